// Stand-in for the Samsung in-app purchase helper library, which can't be had here: only the members this project calls.
package com.samsung.android.sdk.iap.lib;

/** A listener of every request's result: binding (a), products (b), consumed purchases (c), owned products (d), payment (e). */
public abstract class b_2 implements com.samsung.android.sdk.iap.lib.f.a, com.samsung.android.sdk.iap.lib.f.b_2,
        com.samsung.android.sdk.iap.lib.f.c_2, com.samsung.android.sdk.iap.lib.f.d_2, com.samsung.android.sdk.iap.lib.f.e_2 {
}
