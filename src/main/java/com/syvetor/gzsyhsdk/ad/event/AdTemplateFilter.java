package com.syvetor.gzsyhsdk.ad.event;

import com.kwad.sdk.core.response.model.AdTemplate;

public class AdTemplateFilter extends AbstractSearchHandler<AdTemplate> {
    public AdTemplateFilter() {
        rootFieldName = com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        cachedPath = new String[]{};
    }

    @Override
    protected boolean isTargetValue(Object fieldObject) {
        return fieldObject instanceof AdTemplate;
    }
}
