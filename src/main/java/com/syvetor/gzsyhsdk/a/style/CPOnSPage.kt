/*
 * Shows a video ad in a transparent activity and passes the ad's events on to the listener the ad
 * was configured with. start keeps the ad in a companion field and launches the activity without
 * animation. After layout, initView sizes the container, attaches a forwarding listener and calls
 * show. createView builds a VideoAdAdapter and starts loading it, so it can later be handed to
 * start. The companion field is the only link between start and the activity, so only one pending
 * ad is held at a time.
 */
package com.syvetor.gzsyhsdk.a.style

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.syvetor.basis.adcontrol.Marker
import com.syvetor.basis.base.activity.BaseTransparentActivity
import com.syvetor.basis.componentprovider.ComponentManager
import com.syvetor.basis.componentprovider.ad.AdComponent
import com.syvetor.basis.componentprovider.ad.AdViewListener
import com.syvetor.basis.componentprovider.interstitial.bean.AdErrorBean
import com.syvetor.basis.componentprovider.interstitial.bean.SyhRequestBean
import com.syvetor.basis.utils.ActivityUtils
import com.syvetor.gzsyhsdk.R
import com.syvetor.gzsyhsdk.adsource.VideoAdAdapter
import com.syvetor.vipgift.StringDecryptor

class CPOnSPage : BaseTransparentActivity(), Marker {
    /**
     * Makes sure a close is tracked at most once, whichever of the tap, auto-close or onClose
     * paths fires first.
     */
    private var callCloseTrack: Boolean = false
    // 标记是否已调用了 视频播放完成 回调
    private var callOnVideoFinish: Boolean = false

    /**
     * The listener the ad was created with, captured in initView; finish adds it back to the ad.
     */
    private var callerListener: AdViewListener? = null

    companion object {
        /**
         * Shared between start and the activity it launches; a second start before the first page
         * finishes replaces it.
         */
        private var pendingAd: AdComponent? = null

        private val IN_WIDTH: String = StringDecryptor.decrypt(
            byteArrayOf(),
            byteArrayOf()
        )
        private val IN_HEIGHT: String = StringDecryptor.decrypt(
            byteArrayOf(),
            byteArrayOf()
        )
        private val AUTO_CLOSE: String = StringDecryptor.decrypt(
            byteArrayOf(),
            byteArrayOf()
        )

        /**
         * @param width 容器宽度，与 height 均大于 0 时才生效
         * @param autoClose 是否在视频播放完成后自动关闭当前界面
         */
        fun start(
            context: Context,
            width: Int,
            height: Int,
            autoClose: Boolean,
            ad: AdComponent
        ) {
            // Stored before launching because the activity reads it only later, inside initView's
            // posted block.
            pendingAd = ad
            val intent = Intent(context, CPOnSPage::class.java).apply {
                putExtra(IN_WIDTH, width)
                putExtra(IN_HEIGHT, height)
                putExtra(AUTO_CLOSE, autoClose)
            }
            context.startActivity(intent)
            // Turns off the opening animation when the context resolves to an activity; otherwise
            // the call is skipped.
            com.blankj.utilcode.util.ActivityUtils.getActivityByContext(context)?.overridePendingTransition(0, 0)
        }

        /**
         * Builds a request with the given position and a detached FrameLayout whose bounds are set
         * directly to width by height, then starts loading and returns the adapter.
         */
        fun createView(
            context: Context,
            url: String,
            width: Int,
            height: Int,
            listener: AdViewListener?
        ): AdComponent {
            val request = SyhRequestBean().apply {
                this.context = context
                this.position = url
            }
            request.container = FrameLayout(context).apply {
                left = 0
                right = width
                top = 0
                bottom = height
            }
            val adapter = VideoAdAdapter(request)
            adapter.addListener(listener)
            adapter.load()
            return adapter
        }
    }

    /**
     * Lazy so that the lookup runs after the content view is set; the !! fails immediately if the
     * layout has no such view.
     */
    private val ivClose by lazy { findViewById<View>(R.id.iv_close)!! }

    override fun activityBackgroundColor(): Int {
        return R.color.color_00000000
    }

    override fun backgroundColor(): Int {
        return R.color.color_80000000
    }

    /**
     * Gives the caller's listener back to the ad and clears the pending reference, so a later
     * start cannot reach this ad. The exit animation is disabled, matching the launch.
     */
    override fun finish() {
        pendingAd?.addListener(callerListener)
        pendingAd = null
        super.finish()
        overridePendingTransition(0, 0)
    }

    override fun initBeforeContentView() {
        super.initBeforeContentView()
        ActivityUtils.setupActivity(this)
    }

    override fun initView() {
        val container = findViewById<ViewGroup>(R.id.fl_container)!!
        ivClose.visibility = View.INVISIBLE
        // The -1 defaults make missing values fall into the "keep the layout's size" case below.
        val width = intent.getIntExtra(IN_WIDTH, -1)
        val height = intent.getIntExtra(IN_HEIGHT, -1)
        val autoClose = intent.getBooleanExtra(AUTO_CLOSE, false)
        // Posted so that sizing and showing happen after the container is attached to the view
        // hierarchy.
        container.post {
            // Example: 600 by 400 resizes the container, while 600 by 0 keeps the layout's own
            // size.
            if (width > 0 && height > 0) {
                container.layoutParams.width = width
                container.layoutParams.height = height
                container.requestLayout()
            }

            // Read before this page adds its own listener, so the events below reach the listener
            // the ad was created with.
            callerListener = pendingAd?.config?.listener
            pendingAd?.config?.container = container
            pendingAd?.addListener(object : AdViewListener() {
                override fun onAdFailed(error: AdErrorBean?) {
                    super.onAdFailed(error)
                    callerListener?.onAdFailed(error)
                    finish()
                }

                override fun onShow() {
                    super.onShow()
                    // Once the ad shows, tapping the page content closes it: the caller is told,
                    // the page close is tracked once, and the activity finishes.
                    baseContentMain.setOnClickListener {
                        callerListener?.onClose()
                        if (!callCloseTrack) {
                            ComponentManager.getInstance().getSyhProvider().trackPageClose(pendingAd)
                            callCloseTrack = true
                        }
                        finish()
                    }
                    callerListener?.onShow()
                }

                override fun onVideoFinish() {
                    super.onVideoFinish()
                    // Set so that the next onClose, if the ad raises one after the video, is
                    // ignored below.
                    callOnVideoFinish = true
                    ivClose.visibility = View.VISIBLE
                    callerListener?.onVideoFinish()
                    // With autoClose, the page closes itself after forwarding the finish event,
                    // and it tracks a page close rather than an ad close.
                    if (autoClose) {
                        callerListener?.onClose()
                        if (!callCloseTrack) {
                            ComponentManager.getInstance().getSyhProvider().trackPageClose(pendingAd)
                            callCloseTrack = true
                        }
                        finish()
                    }
                }

                override fun onClose() {
                    super.onClose()
                    // 视频播放完成后的首次关闭回调不再处理
                    if (callOnVideoFinish) {
                        callOnVideoFinish = false
                        return
                    }
                    callOnVideoFinish = false
                    callerListener?.onClose()
                    if (!callCloseTrack) {
                        // This path tracks an ad close, unlike the tap and auto-close paths, which
                        // track a page close.
                        ComponentManager.getInstance().getSyhProvider().trackAdClose(pendingAd)
                        callCloseTrack = true
                    }
                    finish()
                }

                override fun onError(string: String?) {
                    super.onError(string)
                    callerListener?.onError(string)
                    finish()
                }
            })
            // show runs only when a pending ad with a config exists.
            pendingAd?.config?.let { pendingAd?.show(this, it) }
        }
    }

    override fun layoutResID(): Int {
        return R.layout.gz_syh_gz_cp_on_s_page
    }

    /**
     * 禁止用户点击返回键关闭界面
     */
    override fun onBackPressed() {

    }
}
