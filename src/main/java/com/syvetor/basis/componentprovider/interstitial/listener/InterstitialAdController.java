/*
 * Contract for an interstitial popup that loads from a PopupConfig and reports a string result, is
 * shown in an Activity, and takes actions and back presses.
 */
package com.syvetor.basis.componentprovider.interstitial.listener;

import android.app.Activity;

import com.syvetor.basis.componentprovider.interstitial.bean.PopupConfig;

public interface InterstitialAdController {

    void show(Activity activity);

    void load(PopupConfig config, ResultCallback callback);

    void close();

    void onAction(String action);

    boolean onBackPressed();

    interface ResultCallback {
        void onResult(String result);
    }
}
