/*
 * Receives the eCPM probe's finish and timeout signals and acts on neither; the hub holds a single
 * instance.
 */
package com.syvetor.basis.componentprovider;

/**
 * Where the reward-ad eCPM probe (main.ad2.RewardAdLoader) says it has ended. No module of this build
 * waits on the probe, so nothing more happens.
 */
public class EcpmService {

    public void onEcpmLoadFinished(boolean isRequestLoadEcpm, boolean isSuccess) {
    }

    public void onEcpmLoadTimeout() {
    }
}
