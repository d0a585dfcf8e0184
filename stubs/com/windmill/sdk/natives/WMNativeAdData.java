// Stand-in for the ToBid/WindMill ad SDK (com.windmill.sdk): one filled native ad, rendered as a plain express view.
package com.windmill.sdk.natives;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;

public class WMNativeAdData {

    public interface NativeAdInteractionListener {
        void onADRenderSuccess(AdInfo adInfo, View view, float width, float height);

        void onADError(AdInfo adInfo, WindMillError error);

        void onADExposed(AdInfo adInfo);

        void onADClicked(AdInfo adInfo);
    }

    public interface DislikeInteractionCallback {
        void onShow();

        void onSelected(int position, String value, boolean enforce);

        void onCancel();
    }

    private final WMNativeAd owner;
    final AdInfo adInfo;
    private NativeAdInteractionListener interactionListener;
    private DislikeInteractionCallback dislikeCallback;
    private FrameLayout expressView;
    private boolean exposed;

    WMNativeAdData(WMNativeAd owner, AdInfo adInfo) {
        this.owner = owner;
        this.adInfo = adInfo;
    }

    /**
     * Always true here; in the real SDK it depends on the placement's ad type.
     */
    public boolean isExpressAd() {
        return true;
    }

    public void setInteractionListener(NativeAdInteractionListener listener) {
        this.interactionListener = listener;
    }

    public void setDislikeInteractionCallback(Activity activity, DislikeInteractionCallback callback) {
        this.dislikeCallback = callback;
    }

    /** Builds the ad's view; it counts as shown once it is attached to a window. */
    public void render() {
        expressView = new FrameLayout(owner.context);
        TextView content = new TextView(owner.context);
        content.setText("Ad " + adInfo.getNetworkPlacementId() + ", eCPM " + adInfo.geteCPM());
        content.setGravity(Gravity.CENTER);
        content.setContentDescription("ad");
        content.setOnClickListener(v -> interactionListener.onADClicked(adInfo));
        expressView.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView close = new TextView(owner.context);
        close.setText("X");
        close.setContentDescription("close");
        // The dislike is reported as shown and chosen at once, with no dialog, unlike the real
        // SDK, where the user picks a reason.
        close.setOnClickListener(v -> {
            dislikeCallback.onShow();
            dislikeCallback.onSelected(0, "close", false);
        });
        expressView.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        // An ad counts as shown the first time its view is attached to a window, whether or not it
        // is on screen.
        expressView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (exposed) {
                    return;
                }
                exposed = true;
                owner.onExposed(WMNativeAdData.this);
                interactionListener.onADExposed(adInfo);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        expressView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        interactionListener.onADRenderSuccess(adInfo, expressView, expressView.getMeasuredWidth(), expressView.getMeasuredHeight());
    }

    public View getExpressAdView() {
        return expressView;
    }

    public void destroy() {
        expressView = null;
    }
}
