package com.syvetor.gzsyhsdk.ad.event;

import org.json.JSONObject;

public class JsonDataHolder extends AbstractJsonEventParser<JSONObject> {

    public JsonDataHolder() {
        cachedPath = new String[]{};
    }

}
