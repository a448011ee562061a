// Stand-in for the Pangle SDK (TT open ad SDK), which can't be had here: only the members this project calls.
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {
    final String appId;

    private TTAdConfig(String appId) {
        this.appId = appId;
    }

    public static class Builder {
        private String appId;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        /** One process only here. */
        public Builder supportMultiProcess(boolean support) {
            return this;
        }

        /** No personalised ads are served here, so the flag changes nothing. */
        public Builder setGDPR(int gdpr) {
            return this;
        }

        public TTAdConfig build() {
            return new TTAdConfig(appId);
        }
    }
}
