/*
 * Single-method callback that receives error info and a list of e_2 results.
 */
package com.samsung.android.sdk.iap.lib.f;

import java.util.ArrayList;

public abstract interface c_2
{
    public abstract void b(com.samsung.android.sdk.iap.lib.result.ErrorInfo paramErrorInfo, ArrayList<com.samsung.android.sdk.iap.lib.result.e_2> paramArrayList);
}
