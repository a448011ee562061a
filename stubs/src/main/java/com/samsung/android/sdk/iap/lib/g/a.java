// Stand-in for the Samsung in-app purchase helper library, which can't be had here: only the members this project calls.
package com.samsung.android.sdk.iap.lib.g;

import android.content.Context;

import com.samsung.android.sdk.iap.lib.helper.IapHelper;
import com.samsung.android.sdk.iap.lib.result.ErrorInfo;

/** One request to the store's service: d() runs it once the service is bound, b() finishes it and c() hands its result on. */
public abstract class a {
    protected ErrorInfo a = new ErrorInfo();
    protected IapHelper b;
    protected Context c;

    public a(IapHelper helper, Context context) {
        b = helper;
        c = context;
    }

    public void b() {
        c();
    }

    public abstract void c();

    public abstract void d();
}
