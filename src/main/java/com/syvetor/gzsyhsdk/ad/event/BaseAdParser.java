/*
 * Adds support for JSON text to the event parser. handleEvent and parseFromJsonString turn the
 * found string into a JSONObject and fill the event fields from it. isValidStringJson accepts a
 * value only if it is a string, it parses, and the parent's check accepts the parsed object.
 */
package com.syvetor.gzsyhsdk.ad.event;

import com.syvetor.gzsyhsdk.adinfo.AdEventData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Finder whose value may also be JSON text: the text is read as a JSON object and its fields are filled in.
 */
public abstract class BaseAdParser<T> extends AbstractJsonEventParser<T> {

    public void handleEvent(String findObject, AdEventData eventDataBean) {
        parseFromJsonString(findObject, eventDataBean);
    }

    protected void parseFromJsonString(String findObject, AdEventData eventDataBean) {
        try {
            // Text that fails to parse is ignored, and the event data stays as it was.
            fillEventFields(new JSONObject(findObject), eventDataBean);
        } catch (JSONException ignored) {
        }
    }

    protected boolean isValidStringJson(Object fieldObject) {
        if (!(fieldObject instanceof String)) {
            return false;
        }
        try {
            return super.isTargetValue(new JSONObject((String) fieldObject));
        } catch (JSONException e) {
            return false;
        }
    }
}
