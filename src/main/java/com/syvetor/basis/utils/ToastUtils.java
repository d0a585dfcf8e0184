/*
 * makeText builds a toast, with one extra step on one platform level. show builds and shows the
 * toast inside a task handed to ThreadHelper.postOnMain rather than on the caller's thread.
 */
package com.syvetor.basis.utils;

import android.content.Context;
import android.os.Build;
import android.widget.Toast;

import com.syvetor.basis.utils.executor.ThreadHelper;
import com.syvetor.basis.utils.handler.ToastHooker;

public class ToastUtils {

    public static Toast makeText(Context context, CharSequence text, int duration) {
        Toast toast = Toast.makeText(context, text, duration);
        // Only on API 25 is the toast handed to ToastHooker.replaceHandler before it is returned.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
            ToastHooker.replaceHandler(toast);
        }
        return toast;
    }

    public static void showToast(Context context, String text) {
        show(context, text, false);
    }

    public static void show(Context context, String text, boolean longDuration) {
        ThreadHelper.postOnMain(() -> makeText(context, text, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show(), false);
    }
}
