/*
 * Clears every registered debug model on the shared manager and returns it so addModel calls can
 * be chained.
 */
package com.syvetor.debugtool;

import android.content.Context;

public class DebugToolHelper {

    /**
     * 清空已注册的模块
     *
     * @param context 上下文
     */
    public static DebugManager resetManager(Context context) {
        return DebugManager.getInstance(context).clearModels();
    }
}
