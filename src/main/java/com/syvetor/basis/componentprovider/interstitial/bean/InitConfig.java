/*
 * Mutable options passed to IGZSyhService.init: enabled and debug flags plus FeatureFlags.
 */
package com.syvetor.basis.componentprovider.interstitial.bean;

public class InitConfig {
    public boolean enabled;
    public boolean debug;
    public FeatureFlags featureFlags;
}
