/*
 * On a share click, captures share_content, merges it with the current child's own bitmap and
 * shows the result in the fragment's share dialog.
 */
package useenergy.fannneng.com.running.view

import android.support.v4.app.Fragment
import android.view.View
import com.torrelix.common.utils.AppUtils
import com.torrelix.common.utils.ScreenshotUtils
import kotlinx.android.synthetic.main.fragment_running.*

internal class RunningShareClickListener(private val fragment: RunningFragment, private val fragments: List<Fragment>) : View.OnClickListener {

    override fun onClick(v: View) {
        // Sharing goes ahead only when AppUtils.isClickAllowed() returns true.
        if (AppUtils.isClickAllowed()) {
            val bitmap = ScreenshotUtils.captureView(fragment.share_content)
            // The child at currentIndex is cast to IShareBitmap, so every child in fragments must
            // implement it or the cast throws.
            val shareBitmap = (fragments[fragment.currentIndex] as IShareBitmap).getShareBitmap()
            fragment.showShareDialog(ScreenshotUtils.mergeBitmaps(bitmap,shareBitmap))
        }
    }
}
