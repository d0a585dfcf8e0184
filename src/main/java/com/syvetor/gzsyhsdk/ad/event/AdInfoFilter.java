package com.syvetor.gzsyhsdk.ad.event;

import com.kwad.sdk.core.response.model.AdInfo;

public class AdInfoFilter extends AbstractSearchHandler<AdInfo> {
    public AdInfoFilter() {
        fieldName = com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        pathSegments = new String[]{};
    }

    @Override
    protected boolean isTargetValue(Object fieldObject) {
        return fieldObject instanceof AdInfo;
    }
}
