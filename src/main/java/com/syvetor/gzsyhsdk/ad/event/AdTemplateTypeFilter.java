package com.syvetor.gzsyhsdk.ad.event;

import com.kwad.sdk.core.response.model.AdTemplate;

public class AdTemplateTypeFilter extends AbstractSearchHandler<AdTemplate> {
    public AdTemplateTypeFilter() {
        rootFieldName = com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        cachedPath = new String[]{};
    }

    @Override
    protected boolean isTargetValue(Object fieldObject) {
        return fieldObject instanceof AdTemplate;
    }
}
