// Stand-in for the Kuaishou ad SDK (com.kwad.sdk): one ad response, holding its ads.
package com.kwad.sdk.core.response.model;

import java.util.List;

public class AdTemplate {
    public List<AdInfo> adInfoList;
}
