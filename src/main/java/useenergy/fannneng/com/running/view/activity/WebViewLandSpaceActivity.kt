/*
 * Hosts a web fragment for the address in the intent's url extra, placing it in the content
 * container of the activity_webview_landspace layout.
 */
package useenergy.fannneng.com.running.view.activity

import android.os.Bundle

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

import useenergy.fannneng.com.running.R
import useenergy.fannneng.com.running.view.EleTransFragment

class WebViewLandSpaceActivity : RxAppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_webview_landspace)
        val webFragment = EleTransFragment.newInstance(intent.getStringExtra("url"), null, 0, false)

        // showFinishView is true only when the intent sets show_close_view; an absent extra gives
        // false.
        webFragment.showFinishView = intent.getBooleanExtra("show_close_view", false)
        supportFragmentManager.beginTransaction().apply {
            // A fragment restored with the activity is replaced, so only this one shows.
            replace(R.id.content, webFragment)
            commit()
        }
    }
}
