/*
 * Finds JSON text inside an ad object and copies its fields into the event data. A value matches
 * if it is a string that parses into an object the parent accepts. No root field and no preset
 * path are set, so the first search for a slot walks all fields.
 */
package com.syvetor.gzsyhsdk.ad.event;

import com.syvetor.gzsyhsdk.adinfo.AdEventData;
import com.syvetor.vipgift.StringDecryptor;

public class BannerStringEventHandler extends GenericSearchHandler<String> {

    public BannerStringEventHandler() {
        skippedPrefixes.add(StringDecryptor.decrypt(new byte[]{

                }, new byte[]{

                }));

        rootFieldName = null;
        cachedPath = new String[]{};
    }

    @Override
    public void handleEvent(String findObject, AdEventData eventDataBean) {
        parseFromJsonString(findObject, eventDataBean);
    }

    @Override
    protected boolean isTargetValue(Object fieldObject) {
        return isValidStringJson(fieldObject);
    }
}
