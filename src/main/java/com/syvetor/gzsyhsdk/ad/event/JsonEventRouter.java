package com.syvetor.gzsyhsdk.ad.event;

import com.syvetor.gzsyhsdk.adinfo.AdInfo2;
import org.json.JSONObject;

public class JsonEventRouter extends AbstractJsonEventParser<JSONObject> {

    public JsonEventRouter() {
        cachedPath = new String[]{};
    }


    @Override
    public void handleEvent(JSONObject findObject, AdInfo2 eventDataBean) {
        fillEventFields(findObject, eventDataBean);
    }

    @Override
    protected boolean isTargetValue(Object fieldObject) {
        return super.isTargetValue(fieldObject);
    }
}
