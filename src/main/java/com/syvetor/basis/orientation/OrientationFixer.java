/*
 * On API 26 only, reads a boolean from the Activity's styled attributes through a reflected static
 * ActivityInfo method. When that boolean is true, it sets the Activity's stored screenOrientation
 * to SCREEN_ORIENTATION_UNSPECIFIED through a reflected field. Both reflection steps catch and
 * print every exception, so if the read fails the check returns false and the orientation is left
 * unchanged.
 */
package com.syvetor.basis.orientation;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Build;

import com.syvetor.vipgift.StringDecryptor;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class OrientationFixer {


    /**
     * 在 API 26 上，若样式标志成立，则将Activity的方向设置为未指定
     *
     * @param activity Activity
     */
    public static void fixOrientation(Activity activity) {
        // Any other SDK level returns without using reflection, and the orientation is changed
        // only when the style check returns true.
        if (Build.VERSION.SDK_INT == 26 && hasStyleFlag(activity)) {
            setUnspecifiedOrientation(activity);
        }
    }

    /**
     * 通过反射读取Activity样式属性中的标志
     *
     * @param activity Activity
     * @return boolean
     */
    private static boolean hasStyleFlag(Activity activity) {
        boolean result = false;
        try {
            Class<?> styleableClass = Class.forName(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            Field field = styleableClass.getField(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            // The field is static, hence get(null), and holds the attribute ids that are resolved
            // against the Activity's theme.
            int[] styleAttrs = (int[]) field.get(null);
            TypedArray typedArray = activity.obtainStyledAttributes(styleAttrs);
            Method checkMethod = ActivityInfo.class.getMethod(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), TypedArray.class);
            checkMethod.setAccessible(true);
            // The reflected method is static, so it is invoked with a null receiver and the
            // TypedArray as its only argument.
            result = (boolean) checkMethod.invoke(null, typedArray);
            checkMethod.setAccessible(false);
            // recycle runs only if every earlier step succeeded; an exception skips it.
            typedArray.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 将当前的Activity设置成SCREEN_ORIENTATION_UNSPECIFIED方向
     *
     * @param activity Activity
     * @return boolean
     */
    private static boolean setUnspecifiedOrientation(Activity activity) {
        boolean setSucceeded = false;
        try {
            Field activityInfo = Activity.class.getDeclaredField(StringDecryptor.decrypt(new byte[]{},
                    new byte[]{}));
            activityInfo.setAccessible(true);
            ActivityInfo info = (ActivityInfo) activityInfo.get(activity);
            // Writes into the Activity's own ActivityInfo object, so that object reports the new
            // value from here on. fixOrientation ignores the returned flag.
            info.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            activityInfo.setAccessible(false);
            setSucceeded = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return setSucceeded;
    }

}
