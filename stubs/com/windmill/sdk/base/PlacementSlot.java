// Stand-in for the ToBid/WindMill ad SDK (com.windmill.sdk): the one ad a placement holds, filled per
// WindMillAd.setPlacementEcpm; what its splash, reward and interstitial ads share.
package com.windmill.sdk.base;

import android.os.Handler;
import android.os.Looper;

import com.windmill.sdk.WindMillAd;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

public class PlacementSlot {

    private final String placementId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdInfo ad;

    public PlacementSlot(String placementId) {
        this.placementId = placementId;
    }

    /** Fills the placement on the main thread, answering with no-fill or the placement id. */
    public void load(BiConsumer<WindMillError, String> onFailed, Consumer<String> onLoaded) {
        handler.post(() -> {
            AdInfo filled = WindMillAd.fill(placementId);
            if (filled == null) {
                onFailed.accept(WindMillError.ERROR_NO_FILL, placementId);
                return;
            }
            ad = filled;
            onLoaded.accept(placementId);
        });
    }

    public boolean isReady() {
        return ad != null;
    }

    public List<AdInfo> checkValidAdCaches() {
        List<AdInfo> caches = new ArrayList<>();
        if (ad != null) {
            caches.add(ad);
        }
        return caches;
    }

    /** The filled ad, used up by the show; null when none is ready. */
    public AdInfo take() {
        AdInfo shown = ad;
        ad = null;
        return shown;
    }

    public String getPlacementId() {
        return placementId;
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        ad = null;
    }
}
