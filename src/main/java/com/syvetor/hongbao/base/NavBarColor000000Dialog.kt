/*
 * Abstract animated dialog whose init colours the window's navigation bar with the color_000000
 * resource, and does nothing when the dialog has no window.
 */
package com.syvetor.hongbao.base

import android.content.Context
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.BarUtils
import com.syvetor.basis.base.dialog.AnimationDialog
import com.syvetor.hongbao.R

abstract class NavBarColor000000Dialog(context: Context, themeResId: Int) :
    AnimationDialog(context, themeResId) {
    override fun init() {
        window?.let {
            BarUtils.setNavBarColor(it, ContextCompat.getColor(it.context, R.color.color_000000))
        }
    }
}
