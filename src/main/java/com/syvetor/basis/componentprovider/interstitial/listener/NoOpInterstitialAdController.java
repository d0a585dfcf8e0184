/*
 * Interstitial controller that does nothing: load never calls its ResultCallback, so a caller
 * waiting on it gets no result. show, close and onAction return at once, and onBackPressed always
 * returns false.
 */
package com.syvetor.basis.componentprovider.interstitial.listener;

import android.app.Activity;

import com.syvetor.basis.componentprovider.interstitial.bean.PopupConfig;

public class NoOpInterstitialAdController implements InterstitialAdController {

    @Override
    public void show(Activity activity) {

    }

    @Override
    public void load(PopupConfig config, ResultCallback callback) {

    }


    @Override
    public void close() {

    }

    @Override
    public void onAction(String action) {

    }

    @Override
    public boolean onBackPressed() {
        return false;
    }
}
