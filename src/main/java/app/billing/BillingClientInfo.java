package app.billing;

import androidx.annotation.NonNull;

/**
 * This class contains client information for the Google Play Billing Library.
 */
public final class BillingClientInfo {

    /**
     * Library name.
     */
    public static final @NonNull
    String packageName = "com.android.billingclient";

    /**
     * Library version.
     */
    public static final @NonNull
    String version = "5.0.0";

}
