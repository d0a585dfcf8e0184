/*
 * Fans each AdListener callback out to every listener in one list, in list order, so several
 * observers can follow the same ad. Every method does nothing when the list is null and skips null
 * elements. An exception thrown by one listener propagates out of the loop, so the listeners after
 * it in the list are not called for that event.
 */
package com.syvetor.gzsyhsdk.callback;

import com.syvetor.gzsyhsdk.gromore.result.AdResult;

import java.util.List;

public class CompositeAdListener implements AdListener {
    /**
     * Held by reference and not copied, so later changes to the caller's list change who gets
     * notified.
     */
    private final List<AdListener> listeners;
    public CompositeAdListener(List<AdListener> listeners) {
        this.listeners = listeners;
    }

    @Override
    public void onAdLoaded() {
        // A null list means there are no listeners, so the event is dropped without error.
        if (listeners != null) {
            for (AdListener listener : listeners) {
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }
        }
    }

    @Override
    public void onAdFilled() {
        if (listeners != null) {
            for (AdListener listener : listeners) {
                if (listener != null) {
                    listener.onAdFilled();
                }
            }
        }
    }
    @Override
    public void onAdCompleted() {
        if (listeners != null) {
            for (AdListener listener : listeners) {
                if (listener != null) {
                    listener.onAdCompleted();
                }
            }
        }
    }

    @Override
    public void onAdClicked() {
        if (listeners != null) {
            for (AdListener listener : listeners) {
                if (listener != null) {
                    listener.onAdClicked();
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
    /**
     * The same adError instance is handed to every listener, so a listener that changes it affects
     * those called after it.
     */
    @Override
    public void onAdFillFailed(AdResult adError) {
        if (listeners != null) {
            for (AdListener listener : listeners) {
                if (listener != null) {
                    listener.onAdFillFailed(adError);
                }
            }
        }
    }

    /**
     * Same fan-out as onAdFillFailed, again sharing one adError instance across all listeners.
     */
    @Override
    public void onAdShowFailed(AdResult adError) {
        if (listeners != null) {
            for (AdListener listener : listeners) {
                if (listener != null) {
                    listener.onAdShowFailed(adError);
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
    public void onAdClosed() {
        if (listeners != null) {
            for (AdListener listener : listeners) {
                if (listener != null) {
                    listener.onAdClosed();
                }
            }
        }
    }

    /**
     * The last callback follows the same pattern: null list and null elements are skipped.
     */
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
