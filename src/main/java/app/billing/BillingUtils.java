/*
 * Holds no members; its private constructor only blocks instantiation.
 */
package app.billing;

public final class BillingUtils {

    private BillingUtils() {
    }

}
