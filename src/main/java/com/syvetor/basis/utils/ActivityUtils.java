/*
 * Small static helpers that act on a given Activity's window: reading the full display size,
 * making the status bar transparent and hiding the status bar.
 */
package com.syvetor.basis.utils;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.blankj.utilcode.util.BarUtils;

public class ActivityUtils {

    public static DisplayMetrics getScreenMetrics(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        // getRealMetrics measures the whole display, including the areas taken by the system bars,
        // unlike getMetrics.
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        return metrics;
    }

    public static void setupActivity(Activity activity) {
        BarUtils.transparentStatusBar(activity);
    }

    public static void setFullScreen(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
