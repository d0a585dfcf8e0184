/*
 * Draws the text fake-bold by changing the view's paint, then redraws the view.
 */
package com.syvetor.basis.utils;

import android.widget.TextView;

public class TextStyler {

    public static void applyStyle(TextView textView) {
        textView.getPaint().setFakeBoldText(true);
        textView.invalidate();
    }
}
