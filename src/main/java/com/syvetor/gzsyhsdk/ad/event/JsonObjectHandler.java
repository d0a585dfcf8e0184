/*
 * JSON object parser that takes all behaviour from AbstractJsonEventParser, setting only an empty
 * cached path.
 */
package com.syvetor.gzsyhsdk.ad.event;

import org.json.JSONObject;

public class JsonObjectHandler extends AbstractJsonEventParser<JSONObject> {

    public JsonObjectHandler() {
        this.cachedPath = new String[] {};
    }
}
