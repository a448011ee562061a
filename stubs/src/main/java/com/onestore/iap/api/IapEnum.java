// Stand-in for ONE store IAP v17 (com.onestore.iap.api), which can't be had here: only the members this project calls.
package com.onestore.iap.api;

public final class IapEnum {
    private IapEnum() {
    }

    public enum ProductType {
        IN_APP("inapp");

        private final String type;

        ProductType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }
}
