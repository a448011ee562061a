package app.billing;

import androidx.annotation.l0;

/**
 * This class contains client information for the Google Play Billing Library.
 */
public final class BillingClientInfo {

    /**
     * Library name.
     */
    public static final @l0
    String packageName = "com.android.billingclient";

    /**
     * Library version.
     */
    public static final @l0
    String version = "5.0.0";

}
