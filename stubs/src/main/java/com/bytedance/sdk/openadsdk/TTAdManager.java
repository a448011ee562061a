// Stand-in for the Pangle SDK (TT open ad SDK), which can't be had here: only the members this project calls.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
