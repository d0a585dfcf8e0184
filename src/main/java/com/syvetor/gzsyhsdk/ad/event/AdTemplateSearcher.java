/*
 * Configures an AdInfoExtractor to match values that are AdTemplate instances, starting from an
 * empty cached path.
 */
package com.syvetor.gzsyhsdk.ad.event;

import com.kwad.sdk.core.response.model.AdTemplate;

public class AdTemplateSearcher extends AdInfoExtractor<AdTemplate> {

    public AdTemplateSearcher() {
        this.cachedPath = new String[]{};
    }

    @Override
    protected boolean isTargetValue(Object fieldObject) {
        return fieldObject instanceof AdTemplate;
    }
}
