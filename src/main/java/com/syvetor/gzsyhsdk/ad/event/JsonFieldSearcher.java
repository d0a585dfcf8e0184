/*
 * Searches for a JSONObject under a root field name taken from StringDecryptor. It skips one
 * registered prefix and starts from an empty cached path, and fillEventFields copies the found
 * object's fields into AdEventData.
 */
package com.syvetor.gzsyhsdk.ad.event;

import com.syvetor.gzsyhsdk.adinfo.AdEventData;
import com.syvetor.vipgift.StringDecryptor;

import org.json.JSONObject;

public class JsonFieldSearcher extends GenericSearchHandler<JSONObject> {

    public JsonFieldSearcher() {
        this.skippedPrefixes.add(StringDecryptor.decrypt(new byte[]{},
                new byte[]{}));
        this.rootFieldName = StringDecryptor.decrypt(new byte[]{},
                new byte[]{});
        this.cachedPath = new String[]{};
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
