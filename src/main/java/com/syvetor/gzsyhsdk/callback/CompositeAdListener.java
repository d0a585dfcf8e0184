package com.syvetor.gzsyhsdk.callback;

import com.syvetor.gzsyhsdk.gromore.result.AdResult;

import java.util.List;

public class CompositeAdListener implements AdListener {
    private final List<AdListener> listeners;
    public CompositeAdListener(List<AdListener> listeners) {
        this.listeners = listeners;
    }

    @Override
    public void onAdLoaded() {
        if (listeners != null) {
            for (AdListener listener : listeners) {
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }
        }
    }

    @Override
    public void onAdShown() {
        if (listeners != null) {
            for (AdListener listener : listeners) {
                if (listener != null) {
                    listener.onAdShown();
                }
            }
        }
    }
    @Override
    public void onAdClicked2() {
        if (listeners != null) {
            for (AdListener listener : listeners) {
                if (listener != null) {
                    listener.onAdClicked2();
                }
            }
        }
    }

    @Override
    public void onAdClosed() {
        if (listeners != null) {
            for (AdListener listener : listeners) {
                if (listener != null) {
                    listener.onAdClosed();
                }
            }
        }
    }

    @Override
    public void onAdRewarded() {
        if (listeners != null) {
            for (AdListener listener : listeners) {
                if (listener != null) {
                    listener.onAdRewarded();
                }
            }
        }
    }
    @Override
    public void onAdError(AdResult adError) {
        if (listeners != null) {
            for (AdListener listener : listeners) {
                if (listener != null) {
                    listener.onAdError(adError);
                }
            }
        }
    }

    @Override
    public void onAdLoadFailed(AdResult adError) {
        if (listeners != null) {
            for (AdListener listener : listeners) {
                if (listener != null) {
                    listener.onAdLoadFailed(adError);
                }
            }
        }
    }

    @Override
    public void onAdStarted() {
        if (listeners != null) {
            for (AdListener listener : listeners) {
                if (listener != null) {
                    listener.onAdStarted();
                }
            }
        }
    }

    @Override
    public void onAdFinished() {
        if (listeners != null) {
            for (AdListener listener : listeners) {
                if (listener != null) {
                    listener.onAdFinished();
                }
            }
        }
    }

    @Override
    public void onSkippedVideo() {
        if (listeners != null) {
            for (AdListener listener : listeners) {
                if (listener != null) {
                    listener.onSkippedVideo();
                }
            }
        }
    }

}
