/*
 * Single-method callback that receives error info and one f result.
 */
package com.samsung.android.sdk.iap.lib.f;

public abstract interface e_2
{
    public abstract void e(com.samsung.android.sdk.iap.lib.result.ErrorInfo paramErrorInfo, com.samsung.android.sdk.iap.lib.result.f paramPaymentData);
}
