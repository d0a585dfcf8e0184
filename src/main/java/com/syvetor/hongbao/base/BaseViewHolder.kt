/*
 * Base RecyclerView view holder that sends bind, resume and scroll-stop events into
 * trackModuleShow and offers visibility checks against its list. checkViewFullVisible depends on
 * checkViewInListVisible, which needs the caller to set the recyclerView field and the list to use
 * a LinearLayoutManager. When either is missing, both checks report the item as not visible.
 */
package com.syvetor.hongbao.base

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syvetor.vipgift.StringDecryptor

open class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val TAG = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
    private var callOnBindTrackModuleShow = true
    protected var moduleName: String? = null
    protected var moduleOrder: Int = 0
    var recyclerView: RecyclerView? = null

    open fun onBind(position: Int) {
        trackModuleShow()
    }

    fun trackModuleShow() {
        // The block is posted to the item view, so it runs later on the view's thread and not
        // inside onBind, onResume or onScrollStop.
        itemView.post {
            // The flag is only read here; nothing else is done with it
            val callOnBindTrackModuleShow = callOnBindTrackModuleShow
        }
    }

    open fun onResume() {
        trackModuleShow()
    }

    fun onScrollStop() {
        trackModuleShow()
    }

    /**
     * Fully visible means the list check passes and the view's local visible rectangle reaches its
     * measured height. For a 200 px item, a rect bottom of 200 gives true and 150 gives false, and
     * a measured height of zero always gives false.
     */
    fun checkViewFullVisible(): Boolean {
        if (!checkViewInListVisible()) {
            return false
        }

        val rect = Rect()
        val localVisibleRect = itemView.getLocalVisibleRect(rect)
        StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()) + localVisibleRect
        if (localVisibleRect) {
            rect.height()
            StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()) + rect.bottom
            val measuredHeight = itemView.measuredHeight
            StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()) + measuredHeight
            if (measuredHeight > 0 && rect.bottom >= measuredHeight) {
                StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
                return true
            }
        }
        StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
        return false
    }

    fun checkViewInListVisible(): Boolean {
        if (recyclerView == null) {
            return false
        }
        val layoutManager = recyclerView?.layoutManager
        if (layoutManager is LinearLayoutManager) {
            val findFirstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
            val findLastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
            val layoutPosition = layoutPosition
            StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()) + findFirstVisibleItemPosition
            StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()) + findLastVisibleItemPosition
            StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()) + layoutPosition
            // Minus one means the holder has no layout position, for example while it is not
            // bound.
            if (layoutPosition == -1) {
                return false
            }
            // Any position before the last visible one counts as visible. With first 3 and last 7,
            // positions 5 and 1 return true here, position 7 falls through to the range check, and
            // position 8 returns false.
            if (findLastVisibleItemPosition > layoutPosition) {
                return true
            }
            return layoutPosition >= findFirstVisibleItemPosition && layoutPosition <= findLastVisibleItemPosition
        }
        return false
    }
}
