/*
 * Callback through which g.b_2 returns its error info and item list.
 */
package com.samsung.android.sdk.iap.lib.f;

import java.util.ArrayList;

public abstract interface a
{
    public abstract void c(com.samsung.android.sdk.iap.lib.result.ErrorInfo paramErrorInfo, ArrayList<com.samsung.android.sdk.iap.lib.h.b_2> paramArrayList);
}
