package com.syvetor.gzsyhsdk.ad.event;

import com.syvetor.gzsyhsdk.adinfo.AdEventData;
import org.json.JSONObject;

public class KeyedJsonEventDispatcher extends JsonObjectSearcher {

    public KeyedJsonEventDispatcher() {
        rootFieldName = com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, new byte[]{});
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
