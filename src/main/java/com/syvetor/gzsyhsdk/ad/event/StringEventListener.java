package com.syvetor.gzsyhsdk.ad.event;

import com.syvetor.gzsyhsdk.adinfo.AdInfo2;
import com.syvetor.vipgift.StringDecryptor;

public class StringEventListener extends GenericSearchHandler<String> {

    public StringEventListener() {
        this.rootFieldName = StringDecryptor.decrypt(new byte[]{

        }, new byte[]{

        });

        skippedPrefixes.add(StringDecryptor.decrypt(new byte[]{

                }, new byte[]{

                }));

        cachedPath = new String[]{};
    }

    @Override
    public void handleEvent(String findObject, AdInfo2 eventDataBean) {
        parseFromJsonString(findObject, eventDataBean);
    }

    @Override
    protected boolean isTargetValue(Object fieldObject) {
        return isValidStringJson(fieldObject);
    }
}
