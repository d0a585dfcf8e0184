/*
 * JSON template parser that takes all behaviour from AbstractJsonEventParser, setting only an
 * empty cached path.
 */
package com.syvetor.gzsyhsdk.ad.event;

import org.json.JSONObject;

public class JsonTemplateHandler extends AbstractJsonEventParser<JSONObject> {

    public JsonTemplateHandler() {
        this.cachedPath = new String[] {};
    }
}
