package com.syvetor.gzsyhsdk.ad.event;

import org.json.JSONObject;

public class JsonDataCache extends GenericObjectSearcher<JSONObject> {

    public JsonDataCache() {
        rootFieldName = null;
        cachedPath = new String[]{};
    }

}
