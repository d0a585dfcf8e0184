/*
 * JsonObjectSearcher variant that starts from a decrypted root field name. It fills the event
 * record from the matched JSONObject through fillEventFields.
 */
package com.syvetor.gzsyhsdk.ad.event;

import com.syvetor.gzsyhsdk.adinfo.AdEventData;
import com.syvetor.vipgift.StringDecryptor;

import org.json.JSONObject;

public class JsonSearchHandler extends JsonObjectSearcher {

    public JsonSearchHandler() {
        // Set in the constructor so the root field is known before any search.
        this.rootFieldName = StringDecryptor.decrypt(new byte[] {}, new byte[] {});
        this.cachedPath = new String[] {};
    }

    @Override
    public void handleEvent(JSONObject data, AdEventData targetInfo) {
        fillEventFields(data, targetInfo);
    }

    @Override
    protected boolean isTargetValue(Object value) {
        return super.isTargetValue(value);
    }
}
