/*
 * Matches any AdInfo instance met during the search, with no root field name and an empty cached
 * path.
 */
package com.syvetor.gzsyhsdk.ad.event;

import com.kwad.sdk.core.response.model.AdInfo;

public class AdInfoSearchHandler extends AbstractSearchHandler<AdInfo> {

    public AdInfoSearchHandler() {
        this.rootFieldName = null;
        this.cachedPath = new String[] {};
    }

    @Override
    protected boolean isTargetValue(Object value) {
        return value instanceof AdInfo;
    }
}
