/*
 * Searches for JSONObject values, starting from an empty cached path, and copies each found
 * object's fields into the AdEventData through fillEventFields.
 */
package com.syvetor.gzsyhsdk.ad.event;

import com.syvetor.gzsyhsdk.adinfo.AdEventData;

import org.json.JSONObject;

public class JsonEventSearcher extends AbstractJsonEventParser<JSONObject> {

    public JsonEventSearcher() {
        this.cachedPath = new String[]{};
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
