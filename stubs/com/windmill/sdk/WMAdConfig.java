// Stand-in for the ToBid/WindMill ad SDK (com.windmill.sdk): the start config and its builder.
package com.windmill.sdk;

public class WMAdConfig {

    private WMCustomController customController;

    public static class Builder {
        private final WMAdConfig config = new WMAdConfig();

        public Builder customController(WMCustomController controller) {
            config.customController = controller;
            return this;
        }

        public WMAdConfig build() {
            return config;
        }
    }
}
