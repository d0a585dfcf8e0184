package com.syvetor.gzsyhsdk.ad.event;

import org.json.JSONObject;

public class JsonMessageHolder extends AbstractJsonEventParser<JSONObject> {

    public JsonMessageHolder() {
        cachedPath = new String[]{};
    }

}
