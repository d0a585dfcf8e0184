/*
 * Builds a dialog whose only content is an empty View, stretched to the full window with a
 * transparent background and no dimming. Touches pass through because of FLAG_NOT_TOUCHABLE, while
 * key events still come to the dialog.
 */
package com.syvetor.gzsyhsdk.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * A clear full-screen overlay over a playing video ad: touches go through to the ad, the Back key comes here.
 */
public class AdDialog extends Dialog {

    public AdDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires the window feature to be requested before setContentView. Calling it
        // afterwards throws AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // An empty View gives the dialog a window to show without drawing anything over the ad.
        setContentView(new View(getContext()));
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            // Without this the default dialog dimming would darken the ad underneath.
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // The dialog window then takes no touches, and Android sends them to the window below
            // it.
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }
}
