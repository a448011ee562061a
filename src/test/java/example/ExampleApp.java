package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.widget.LinearLayout;

import ad.helper.openbidding.BidmadCommon;
import ad.helper.openbidding.adview.BidmadBannerAd;

import adserver.AdServer;

import com.prilatec.sdk.adview.AdViewListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The example: an app's part and no more, run under Robolectric against the ad-server stand-in
 * (`mvn -B test -Dtest=ExampleApp`). It prints each listener call and the event logs the server
 * received.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleApp {

    /** The app's screen: sets the SDK up and shows a banner. */
    public static class ExampleActivity extends Activity {
        BidmadBannerAd banner;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            LinearLayout layout = new LinearLayout(this);
            layout.setOrientation(LinearLayout.VERTICAL);
            setContentView(layout);

            BidmadCommon.initializeSdk(this);

            banner = new BidmadBannerAd(this, "banner-failover");
            banner.setAdViewListener(new AdViewListener() {
                @Override
                public void onLoadAd(String which) {
                    print("banner onLoadAd: " + which);
                }

                @Override
                public void onFailedAd() {
                    print("banner onFailedAd");
                }

                @Override
                public void onClickAd() {
                    print("banner onClickAd");
                }
            });
            layout.addView(banner.getView());
            banner.load();
        }

        @Override
        protected void onPause() {
            banner.onPause();
            super.onPause();
        }
    }

    static void print(String line) {
        System.out.println("[example] " + line);
    }

    @Test
    public void run() throws Exception {
        AdServer server = AdServer.start();
        try {
            Robolectric.buildActivity(ExampleActivity.class).setup();
            // the app runs for a while: its main looper turns while the SDK's work completes
            for (int i = 0; i < 300; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            for (AdServer.Request request : server.received()) {
                print("server received: " + request);
            }
        } finally {
            server.stop();
        }
    }
}
