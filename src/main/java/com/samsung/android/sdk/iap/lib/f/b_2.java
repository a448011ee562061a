/*
 * Single-method callback that receives error info and a list of d_2 results.
 */
package com.samsung.android.sdk.iap.lib.f;

import java.util.ArrayList;

public abstract interface b_2
{
    public abstract void d(com.samsung.android.sdk.iap.lib.result.ErrorInfo paramErrorInfo, ArrayList<com.samsung.android.sdk.iap.lib.result.d_2> paramArrayList);
}
