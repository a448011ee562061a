// Stand-in for Google Mobile Ads (play-services-ads), which can't be had here: only the members this project calls.
package com.google.android.gms.ads;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * The screen a full-screen ad shows in (FullScreenAd.show starts it): a solid placeholder. The user
 * watches the ad to its end and closes it, so the screen finishes once it is up; the show ends when
 * it finishes.
 */
public class AdActivity extends Activity {
    static final String SHOW = "com.google.android.gms.ads.show";
    private static final int AD_COLOR = Color.rgb(21, 101, 192);

    private FullScreenAd show;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View ad = new View(this);
        ad.setBackgroundColor(AD_COLOR);
        setContentView(ad);
        show = FullScreenAd.showIn(getIntent());
        if (show != null) {
            show.onScreenCreated();
        }
        // The screen finishes at once, where the real ad screen stays up until the user closes it.
        new Handler(Looper.getMainLooper()).post(this::finish);
    }

    @Override
    public void finish() {
        super.finish();
        if (show != null) {
            FullScreenAd ended = show;
            show = null;
            ended.onScreenFinished();
        }
    }
}
