/*
 * Treats strings that isValidStringJson accepts as targets. It parses the matched string as JSON
 * into the event record through parseFromJsonString.
 */
package com.syvetor.gzsyhsdk.ad.event;

import com.syvetor.gzsyhsdk.adinfo.AdEventData;
import com.syvetor.vipgift.StringDecryptor;

public class PlainStringHandler extends BaseAdParser<String> {

    public PlainStringHandler() {
        // One decrypted prefix is added to skippedPrefixes before any search runs.
        this.skippedPrefixes.add(StringDecryptor.decrypt(new byte[] {}, new byte[] {}));
        this.cachedPath = new String[] {};
    }

    @Override
    public void handleEvent(String data, AdEventData targetInfo) {
        this.parseFromJsonString(data, targetInfo);
    }

    @Override
    protected boolean isTargetValue(Object value) {
        return this.isValidStringJson(value);
    }
}
