/*
 * Defines a drawable layer that is sized, drawn onto a canvas, hit-tested and clicked, and reports
 * changes through a Boolean callback.
 */
package com.syvetor.basis.componentprovider.view;

import android.graphics.Canvas;

import com.syvetor.basis.callback.Callback;

public interface CanvasLayer {

    void setSize(int width, int height);

    void setListener(Callback<Boolean> onChanged);

    boolean isReady();

    void draw(Canvas canvas);

    boolean hitTest(float localX, float localY);
    boolean isVisible();
    boolean isEnabled();
    void onClick();

    void post(Runnable runnable);

    void reset();
}
