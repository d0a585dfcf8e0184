package com.syvetor.gzsyhsdk.ad.event;

import com.kwad.sdk.core.response.model.AdInfo;

public class AdInfoFilter extends AbstractSearchHandler<AdInfo> {
    public AdInfoFilter() {
        rootFieldName = com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        cachedPath = new String[]{};
    }

    @Override
    protected boolean isTargetValue(Object fieldObject) {
        return fieldObject instanceof AdInfo;
    }
}
