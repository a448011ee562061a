/*
 * Holds the error state and item list of one request and passes both to a listener when c() runs.
 * When d() runs, it calls b.u with itself and the stored group id; if b is null or u returns
 * false, it records error -1000 with the request-failed string and calls b(). The listener and the
 * group id are static, so all instances share them, and each new instance replaces the listener.
 */
package com.samsung.android.sdk.iap.lib.g;

import android.content.Context;
import android.util.Log;

import com.samsung.android.sdk.iap.lib.helper.IapHelper;

import java.util.ArrayList;

public class b_2 extends a
{
    /**
     * Log tag
     */
    private final static String f_3 = "b";
    private static b_2 g = null;
    private static com.samsung.android.sdk.iap.lib.f.a h = null;
    protected ArrayList<com.samsung.android.sdk.iap.lib.h.b_2> e = null;

    private static String i = "";

    public b_2(IapHelper iapMan, Context context, com.samsung.android.sdk.iap.lib.f.a listener)
    {
        super(iapMan, context);
        b_2.h = listener;
    }

    public static void g(String groupId) {
        b_2.i = groupId;
    }

    @Override
    public void c()
    {
        Log.v(f_3, "OwnedProduct.onEndProcess");
        if (h != null)
            h.c(a, e);
    }

    @Override
    public void d()
    {
        Log.v(f_3, "succeedBind");
        if (b != null && b.u(this, i, true))
        {
            return;
        }
        a.setError(-1000, c.getString(com.samsung.android.sdk.iap.lib.R.string.iap_request_failed));
        b();
    }

    public void f(ArrayList<com.samsung.android.sdk.iap.lib.h.b_2> products)
    {
        this.e = products;
    }
}
