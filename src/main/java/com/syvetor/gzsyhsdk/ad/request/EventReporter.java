/*
 * Turns one AdEventData into a JSON property object for one ad lifecycle event (load, fill result,
 * impression, click, close, error, or a reduced variant) and passes it with an event name to the
 * analytics EventReporter.reportEvent. Each public method returns early on null, builds a fresh
 * JSONObject, fills shared fields through addCommonProperties (which calls addDetailProperties
 * first) or, in reportMinimal, through addDetailProperties alone, then adds its own fields and
 * calls sendEvent. Every key and event name comes from StringDecryptor.decrypt. No state is kept
 * between calls, since each call works only on its own JSONObject.
 */
package com.syvetor.gzsyhsdk.ad.request;

import android.text.TextUtils;

import com.blankj.utilcode.util.JsonUtils;
import com.syvetor.basis.utils.LogSwitch;
import com.syvetor.gzsyhsdk.adinfo.AdEventData;
import com.syvetor.vipgift.StringDecryptor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has only static methods and no fields, so concurrent calls share no data held by this class.
 */
public class EventReporter {
    /**
     * Close event: the common fields, then the label fields, the request result code and info, the
     * status code, and the daily and total impression counts.
     */
    public static void reportClose(AdEventData eventDataBean) {

        // A null argument sends nothing at all, not even an empty event.
        if (eventDataBean == null) return;

        JSONObject extra = new JSONObject();

        // Shared fields go in first. JSONObject.put replaces an existing key, so if an
        // event-specific key below matched a shared key, the event-specific value would win.
        addCommonProperties(eventDataBean, extra);

        // A JSONException leaves the rest of this try block unrun, but the object still reaches
        // sendEvent with whatever was already put. With Android's org.json, putting a null Object
        // value removes the key instead of storing null.
        try {
            extra.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), eventDataBean.reportText);
            extra.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), eventDataBean.getAdTypeName());
            extra.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), eventDataBean.mediationLabel);
            extra.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), eventDataBean.sessionLabel);
            extra.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), eventDataBean.totalImpLabel);

            extra.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), eventDataBean.getAdSourceRequestResultCode());
            extra.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), eventDataBean.getAdSourceRequestInfo());

            extra.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), eventDataBean.getAdSourceStatusCode());

            extra.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), eventDataBean.getTodayImpTimes());
            extra.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), eventDataBean.getTotalImpTimes());
        } catch (JSONException ignored) {
        }

        // The event name is computed here and sent with the payload. The debug print in sendEvent
        // also uses it as the key of the wrapper object.
        sendEvent(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), extra);
    }

    /**
     * Adds the detail fields first, then eCPM, the ad type label and the ad source. Every report
     * method except reportMinimal calls it, so those three fields are missing from minimal events.
     */
    private static void addCommonProperties(AdEventData eventDataBean, JSONObject extra) {
        addDetailProperties(eventDataBean, extra);
        try {
            // These three puts share one try block, so a failure on eCPM also skips the type label
            // and source.
            extra.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), eventDataBean.getAdEcpm());
            extra.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), eventDataBean.adTypeLabel);
            extra.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), eventDataBean.getAdSource());
        } catch (JSONException ignored) {
        }
    }

    /**
     * Load event: the same label and request fields as the others, plus the load elapsed time. It
     * has no impression counts.
     */
    public static void reportLoaded(AdEventData eventDataBean) {

        if (eventDataBean == null) return;

        JSONObject extra = new JSONObject();

        addCommonProperties(eventDataBean, extra);

        try {
            extra.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), eventDataBean.reportText);
            extra.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), eventDataBean.getAdTypeName());
            extra.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), eventDataBean.mediationLabel);
            extra.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), eventDataBean.sessionLabel);
            extra.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), eventDataBean.totalImpLabel);
            extra.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), eventDataBean.getAdSourceRequestResultCode());
            extra.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), eventDataBean.getAdSourceRequestInfo());

            // Added after the request fields. A failure in any earlier put in this block leaves it
            // out.
            extra.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), eventDataBean.getLoadElapsedTime());

        } catch (JSONException ignored) {
        }

        sendEvent(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), extra);
    }

    /**
     * Impression event: the request result, time since the fill completed, daily and total
     * impression counts, and the ad network name.
     */
    public static void reportImpression(AdEventData eventDataBean) {
        if (eventDataBean == null) return;

        JSONObject extra = new JSONObject();

        addCommonProperties(eventDataBean, extra);

        try {
            extra.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), eventDataBean.reportText);
            extra.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), eventDataBean.getAdTypeName());
            extra.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), eventDataBean.mediationLabel);
            extra.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), eventDataBean.sessionLabel);
            extra.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), eventDataBean.totalImpLabel);

            extra.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), eventDataBean.getAdSourceRequestResultCode());
            extra.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), eventDataBean.getAdSourceRequestInfo());
            extra.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), eventDataBean.getElapsedSinceFillCompleteMillis());

            extra.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), eventDataBean.getTodayImpTimes());
            extra.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), eventDataBean.getTotalImpTimes());

            // adNetworkName is a field, not a getter, and comes last. Any earlier failure in the
            // block leaves it out.
            extra.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), eventDataBean.adNetworkName);
        } catch (JSONException ignored) {
        }

        sendEvent(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), extra);
    }

    /**
     * Reduced event that skips addCommonProperties, so eCPM, ad type label and ad source are not
     * sent. It adds the fill count and the ad unit take.
     */
    public static void reportMinimal(AdEventData eventDataBean) {

        if (eventDataBean == null) return;

        JSONObject extra = new JSONObject();

        addDetailProperties(eventDataBean, extra);

        try {
            extra.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), eventDataBean.reportText);
            extra.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), eventDataBean.getAdTypeName());
            extra.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), eventDataBean.mediationLabel);
            extra.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), eventDataBean.sessionLabel);
            extra.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), eventDataBean.totalImpLabel);
            extra.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), eventDataBean.getFillCount());
            extra.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), eventDataBean.getAdUnitTake());
        } catch (JSONException ignored) {
        }

        sendEvent(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), extra);
    }

    /**
     * Fill result event: the request result code and info, plus the fill duration in milliseconds.
     */
    public static void reportFillResult(AdEventData eventDataBean) {

        if (eventDataBean == null) return;

        JSONObject extra = new JSONObject();

        addCommonProperties(eventDataBean, extra);

        try {
            extra.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), eventDataBean.reportText);
            extra.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), eventDataBean.getAdTypeName());
            extra.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), eventDataBean.mediationLabel);
            extra.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), eventDataBean.sessionLabel);
            extra.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), eventDataBean.totalImpLabel);
            extra.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), eventDataBean.getAdSourceRequestResultCode());
            extra.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), eventDataBean.getAdSourceRequestInfo());

            extra.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), eventDataBean.getFillDurationMillis());

        } catch (JSONException ignored) {
        }

        sendEvent(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), extra);
    }

    /**
     * Error event: unlike the other events, it sends the impression result code and info instead
     * of the request ones, plus the time since the fill completed.
     */
    public static void reportError(AdEventData eventDataBean) {

        if (eventDataBean == null) return;

        JSONObject extra = new JSONObject();

        addCommonProperties(eventDataBean, extra);

        try {
            extra.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), eventDataBean.reportText);
            extra.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), eventDataBean.getAdTypeName());
            extra.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), eventDataBean.mediationLabel);
            extra.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), eventDataBean.sessionLabel);
            extra.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), eventDataBean.totalImpLabel);

            extra.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), eventDataBean.getAdSourceImpressionResultCode());
            extra.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), eventDataBean.getAdSourceImpressionInfo());

            extra.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), eventDataBean.getElapsedSinceFillCompleteMillis());

        } catch (JSONException ignored) {
        }

        sendEvent(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), extra);
    }

    /**
     * Click event: the request result, the ad unit result code, and the daily and total impression
     * counts.
     */
    public static void reportClick(AdEventData eventDataBean) {

        if (eventDataBean == null) return;

        JSONObject extra = new JSONObject();

        addCommonProperties(eventDataBean, extra);

        try {
            extra.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), eventDataBean.reportText);
            extra.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), eventDataBean.getAdTypeName());
            extra.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), eventDataBean.mediationLabel);
            extra.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), eventDataBean.sessionLabel);
            extra.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), eventDataBean.totalImpLabel);

            extra.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), eventDataBean.getAdSourceRequestResultCode());
            extra.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), eventDataBean.getAdSourceRequestInfo());
            extra.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), eventDataBean.getAdUnitResultCode());

            extra.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), eventDataBean.getTodayImpTimes());
            extra.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), eventDataBean.getTotalImpTimes());

        } catch (JSONException ignored) {
        }

        sendEvent(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), extra);
    }

    /**
     * Adds the fields every event carries. Getter values are always put. The string fields below
     * are put only when TextUtils.isEmpty is false, so a missing value leaves the key out rather
     * than sending an empty string.
     */
    private static void addDetailProperties(AdEventData eventDataBean, JSONObject extra) {
        try {
            extra.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), eventDataBean.getLoadElapsedMillis());
            extra.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), eventDataBean.getAdposName());
            extra.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), eventDataBean.getHolderSessionId());

            extra.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), eventDataBean.getAdType());
            extra.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), eventDataBean.getAdPosId());
            extra.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), eventDataBean.getAdScene());

            // reportSummary is put directly. If it is null, the key is removed rather than set.
            extra.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), eventDataBean.reportSummary);

            // For example, adUnitId null or "" gives no key, while "u1" puts "u1". The same rule
            // holds for adSourceName, holderLabel, placementLabel, sceneLabel and sourceLabel.
            if (!TextUtils.isEmpty(eventDataBean.adUnitId)) {
                extra.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), eventDataBean.adUnitId);
            }
            if (!TextUtils.isEmpty(eventDataBean.adSourceName)) {
                extra.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), eventDataBean.adSourceName);
            }
            if (!TextUtils.isEmpty(eventDataBean.holderLabel)) {
                extra.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), eventDataBean.holderLabel);
            }
            if (!TextUtils.isEmpty(eventDataBean.placementLabel)) {
                extra.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), eventDataBean.placementLabel);
            }
            if (!TextUtils.isEmpty(eventDataBean.sceneLabel)) {
                extra.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), eventDataBean.sceneLabel);
            }

            // Mediation and placement getters are put without a check, between the optional labels
            // and sourceLabel.
            extra.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), eventDataBean.getAdMediation());
            extra.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), eventDataBean.getAdPlacementName());
            extra.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), eventDataBean.getAdPlacementId());
            if (!TextUtils.isEmpty(eventDataBean.sourceLabel)) {
                extra.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), eventDataBean.sourceLabel);
            }
        } catch (JSONException ignored) {
        }
    }

    /**
     * Delivers one finished event. The debug branch only reads extra and never changes it, so
     * debug and release builds send the same payload.
     */
    private static void sendEvent(String eventName, JSONObject extra) {

        // The formatted preview is built only when LogSwitch reports debug mode, so release builds
        // skip the extra wrapping and string building.
        if (LogSwitch.isDebug()) {
            try {
                JSONObject print = new JSONObject();
                // The payload is nested under the event name in a separate object, so extra itself
                // stays a flat property map for reportEvent.
                print.put(eventName, extra);
                // the decoded value is not used
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                JsonUtils.formatJson(print.toString());
            } catch (JSONException ignored) {
            }

        }

        // Runs on every call, whether or not debug is on. It receives the same object the caller
        // built, so changes the callee makes to extra would be seen by anyone else holding it.
        com.syvetor.gzsyhsdk.analytics.EventReporter.reportEvent(eventName, extra);
    }

}
