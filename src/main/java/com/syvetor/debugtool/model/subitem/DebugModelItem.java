/*
 * Subclasses supply a title and a click action and may override getValue. After changing what
 * getValue shows, they call notifyChanged, which runs the listener DebugActivity sets, or does
 * nothing if no listener is set.
 */
package com.syvetor.debugtool.model.subitem;

import android.content.Context;

/**
 * 调试项：一行标题和当前值，点击时执行
 */
public abstract class DebugModelItem {

    private Runnable changeListener;

    public abstract String getTitle();

    public String getValue() {
        return null;
    }

    public abstract void onClick(Context context);

    public void setChangeListener(Runnable changeListener) {
        this.changeListener = changeListener;
    }

    protected void notifyChanged() {
        if (changeListener != null) {
            changeListener.run();
        }
    }
}
