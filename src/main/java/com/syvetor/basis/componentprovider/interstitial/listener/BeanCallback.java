/*
 * Receives a loaded InterstitialBean, or an error signal that carries no details.
 */
package com.syvetor.basis.componentprovider.interstitial.listener;

import com.syvetor.basis.componentprovider.interstitial.bean.InterstitialBean;

public interface BeanCallback {

    void onBeanLoaded(InterstitialBean bean);

    void onError();

}
