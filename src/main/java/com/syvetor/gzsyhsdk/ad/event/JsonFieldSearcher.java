package com.syvetor.gzsyhsdk.ad.event;

import com.syvetor.gzsyhsdk.adinfo.AdInfo2;
import com.syvetor.vipgift.StringDecryptor;

import org.json.JSONObject;

public class JsonFieldSearcher extends GenericSearchHandler<JSONObject> {

    public JsonFieldSearcher() {
        this.skippedPrefixes.add(StringDecryptor.decrypt(new byte[]{},
                new byte[]{}));
        this.searchKey = StringDecryptor.decrypt(new byte[]{},
                new byte[]{});
        this.targetFieldNames = new String[]{};
    }

    @Override
    public void dispatchEvent(JSONObject findObject, AdInfo2 eventDataBean) {
        processJsonObject(findObject, eventDataBean);
    }

    @Override
    protected boolean isTargetValue(Object fieldObject) {
        return isMatchingValue(fieldObject);
    }
}
