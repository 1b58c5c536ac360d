/*
 * Shows a full-screen, title-less pager of the four guide images. Each image becomes an image view
 * stretched to fill its page, and the list of views is handed to GuideAdapter. A tap on any page
 * but the last moves the pager one page on. A tap on the last page records that the first launch
 * is done and routes to the login screen.
 */
package com.torrelix.useenergy.guide

import android.os.Bundle
import android.support.v7.widget.AppCompatImageView
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import com.torrelix.useenergy.R
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import kotlinx.android.synthetic.main.activity_guide.*

class GuideActivity : RxAppCompatActivity() {

    companion object {
        //引导页图片
        private val guideImages = intArrayOf(
                R.mipmap.guide_01,
                R.mipmap.guide_02,
                R.mipmap.guide_03,
                R.mipmap.guide_04)
    }

    //放引导页图片的集合
    private val pageViews = mutableListOf<AppCompatImageView>()

    override fun onCreate(savedInstanceState: Bundle?) {
        // The window feature and fullscreen flag are set before setContentView, because a window
        // feature cannot be requested once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)

        setContentView(R.layout.activity_guide)
        super.onCreate(savedInstanceState)

        //遍历引导页中各个图片，然后往集合中添加
        for (imageRes in guideImages) {
            val view = AppCompatImageView(this)
            view.adjustViewBounds = true
            view.scaleType = ImageView.ScaleType.FIT_XY
            view.setImageResource(imageRes)
            pageViews.add(view)
        }

        //添加图片 并设置跳页事件
        vpViewPager.adapter = GuideAdapter(pageViews)

        for (index in guideImages.indices) {
            // Index 3 is the last of the four images, so that page gets the login listener instead
            // of the next-page one.
            if (index == 3) {
                //最后一页点击跳转登录
                pageViews[3].setOnClickListener(LoginRedirectListener(this))
            } else {
                pageViews[index].setOnClickListener(NextPageListener(this, index))
            }
        }
    }
}
