/*
 * Tracks the permission screen as one event name with an action property. The actions are the two
 * shown actions, a storage result and a phone-state result with a granted flag, and a finish
 * action whose flag says whether it finished. report builds the properties and sends them through
 * Analytics.
 */
package com.syvetor.basis.statistics;

import com.syvetor.basis.utils.Analytics;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports the permission screen: its showing, each permission's result and how it closed.
 */
public class StatsReporter {
    static final String EVENT_PERMISSION = "permission_page";
    static final String KEY_ACTION = "action";
    static final String KEY_GRANTED = "granted";
    static final String ACTION_SHOWN = "storage_shown";
    static final String ACTION_PHONE_SHOWN = "phone_state_shown";
    static final String ACTION_STORAGE = "storage_result";
    static final String ACTION_PHONE_STATE = "phone_state_result";
    static final String ACTION_FINISH = "finish";

    public static void reportShown() {
        report(ACTION_SHOWN, null);
    }

    public static void reportPhoneShown() {
        report(ACTION_PHONE_SHOWN, null);
    }

    public static void reportStorage(boolean granted) {
        report(ACTION_STORAGE, granted);
    }

    public static void reportPhoneState(boolean granted) {
        report(ACTION_PHONE_STATE, granted);
    }

    public static void reportFinish(boolean finished) {
        // The finish flag is stored under the same granted key as the permission results.
        report(ACTION_FINISH, finished);
    }

    private static void report(String action, Boolean granted) {
        try {
            JSONObject properties = new JSONObject();
            properties.put(KEY_ACTION, action);
            // A null flag leaves out the granted key, which is how the shown actions differ from
            // the results.
            if (granted != null) {
                properties.put(KEY_GRANTED, granted);
            }
            // A JSONException skips the event without any trace.
            Analytics.trackEvent(EVENT_PERMISSION, properties);
        } catch (JSONException e) {
        }
    }
}
