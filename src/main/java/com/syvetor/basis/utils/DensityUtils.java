/*
 * Converts between dp and px with a stored density taken from the system display until initDensity
 * replaces it with the application's density.
 */
package com.syvetor.basis.utils;

import android.app.Application;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public class DensityUtils {

    private static float density = Resources.getSystem().getDisplayMetrics().density;

    public static void initDensity(Application application) {
        density = application.getResources().getDisplayMetrics().density;
    }

    public static int dp2px(float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 10 dp at density 2.75 is 27.5,
        // which gives 28 px.
        return (int) (dp * density + 0.5f);
    }

    public static int px2dp(float px) {
        return (int) (px / density + 0.5f);
    }

    public static float getDensityScale(DisplayMetrics metrics) {
        return metrics.density;
    }
}
