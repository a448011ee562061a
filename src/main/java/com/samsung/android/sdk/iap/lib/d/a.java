/*
 * Groups four shared string constants; two are the consumable and non-consumable labels.
 */
package com.samsung.android.sdk.iap.lib.d;

public class a {
    public static final String a = "consumable";
    public static final String b = "non-consumable";
    public static final String c = "ARS";
    public static final String d = "0";
}
