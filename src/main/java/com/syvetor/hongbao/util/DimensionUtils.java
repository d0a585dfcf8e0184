/*
 * Reads dimension resources through the application object's Resources, so callers need no Context
 * of their own.
 */
package com.syvetor.hongbao.util;

import androidx.annotation.DimenRes;

import com.syvetor.basis.utils.AppHelper;

public class DimensionUtils {
    /**
     * getDimensionPixelSize returns whole pixels, while getDimension below keeps the unrounded
     * float value.
     */
    public static int getPixelSize(@DimenRes int resId) {
       return AppHelper.getApplication().getResources().getDimensionPixelSize(resId);
   }

    public static float getDimension(@DimenRes int id) {
       return AppHelper.getApplication().getResources().getDimension(id);
   }
}
