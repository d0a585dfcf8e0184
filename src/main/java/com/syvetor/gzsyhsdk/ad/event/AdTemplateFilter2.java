/*
 * Supplies an AdInfoExtractor that accepts only AdTemplate objects as target values and starts
 * with an empty cached field path.
 */
package com.syvetor.gzsyhsdk.ad.event;

import com.kwad.sdk.core.response.model.AdTemplate;

/**
 * Extractor whose target values are {@link AdTemplate} instances.
 */
public class AdTemplateFilter2 extends AdInfoExtractor<AdTemplate> {
    public AdTemplateFilter2() {
        super();
        cachedPath = new String[]{};
    }

    @Override
    protected boolean isTargetValue(Object fieldObject) {
        return fieldObject instanceof AdTemplate;
    }
}
