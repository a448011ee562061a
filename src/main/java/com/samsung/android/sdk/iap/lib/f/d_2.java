/*
 * Single-method callback that is given an integer status.
 */
package com.samsung.android.sdk.iap.lib.f;

public abstract interface d_2
{
    public abstract void a(int status);
}
