// Stand-in for Google Mobile Ads (play-services-ads), which can't be had here: only the members this project calls.
package com.google.android.gms.ads.admanager;

import android.content.Context;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/** A banner of the ad-manager kind: loads like AdView, with an AdManagerAdRequest. */
public class AdManagerAdView extends AdView {
    public AdManagerAdView(Context context) {
        super(context);
    }

    /** The first size is the one served. */
    public void setAdSizes(AdSize... adSizes) {
        // The real view may serve any of the given sizes.
        setAdSize(adSizes[0]);
    }
}
