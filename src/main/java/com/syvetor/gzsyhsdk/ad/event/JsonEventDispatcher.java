package com.syvetor.gzsyhsdk.ad.event;

import com.syvetor.gzsyhsdk.adinfo.AdEventData;
import org.json.JSONObject;

public class JsonEventDispatcher extends JsonObjectSearcher {

    public JsonEventDispatcher() {
        rootFieldName = null;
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
