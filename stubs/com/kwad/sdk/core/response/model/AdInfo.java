// Stand-in for the Kuaishou ad SDK (com.kwad.sdk): the advertiser part of one ad, as the SDK's ad objects hold it.
package com.kwad.sdk.core.response.model;

public class AdInfo {
    public AdBaseInfo adBaseInfo;

    public static class AdBaseInfo {
        public String appName;
        public String corporationName;
        public String appPackageName;
        public String productName;
        public String adDescription;
    }
}
