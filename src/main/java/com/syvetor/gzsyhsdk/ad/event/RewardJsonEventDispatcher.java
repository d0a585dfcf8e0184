/*
 * Reads the JSONObject held in one named root field and copies its fields into the event data.
 * isTargetValue defers completely to the parent's check, and no preset path is given.
 */
package com.syvetor.gzsyhsdk.ad.event;

import com.syvetor.gzsyhsdk.adinfo.AdEventData;
import com.syvetor.vipgift.StringDecryptor;

import org.json.JSONObject;

public class RewardJsonEventDispatcher extends JsonObjectSearcher {

    public RewardJsonEventDispatcher() {
        rootFieldName = StringDecryptor.decrypt(new byte[]{

                }, new byte[]{

                });

        cachedPath = new String[]{};
    }

    @Override
    public void handleEvent(JSONObject findObject, AdEventData eventDataBean) {
        fillEventFields(findObject, eventDataBean);
    }

    @Override
    protected boolean isTargetValue(Object fieldObject) {
        return super.isTargetValue(fieldObject);
    }
}
