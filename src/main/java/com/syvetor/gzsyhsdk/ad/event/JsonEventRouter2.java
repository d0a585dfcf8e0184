/*
 * A concrete AbstractJsonEventParser over JSONObject with an empty cached path. Its handleEvent
 * and isTargetValue simply call the inherited behaviour, so parsing and matching match the base
 * class.
 */
package com.syvetor.gzsyhsdk.ad.event;

import com.syvetor.gzsyhsdk.adinfo.AdEventData;

import org.json.JSONObject;

public class JsonEventRouter2 extends AbstractJsonEventParser<JSONObject> {

    public JsonEventRouter2() {
        // The base constructor has already added its skipped prefix by the time this runs.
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
