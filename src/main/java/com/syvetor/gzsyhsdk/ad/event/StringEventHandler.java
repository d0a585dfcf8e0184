package com.syvetor.gzsyhsdk.ad.event;

import com.syvetor.gzsyhsdk.adinfo.AdEventData;

public class StringEventHandler extends BaseAdParser<String> {
    public StringEventHandler() {
        skippedPrefixes.add(com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        cachedPath = new String[]{};
    }


    @Override
    public void handleEvent(String findObject, AdEventData eventDataBean) {
        parseFromJsonString(findObject, eventDataBean);
    }

    @Override
    protected boolean isTargetValue(Object fieldObject) {
        return isValidStringJson(fieldObject);
    }
}
