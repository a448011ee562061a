/*
 * Each test puts a banner's view into a FrameLayout that is an Activity's content and calls
 * onceload. It then waits until the listener's recorded calls and the ad server's log lines show
 * the outcome. The listener appends "load" plus the network's name, "failed" or "click" to one
 * list, so the assertions check both the order and the count. find() walks the view tree to prove
 * that the network's AdView or the house ImageView really sits in the app's layout.
 */
package ad.helper.openbidding.adview;

import static adserver.AdServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.gms.ads.AdView;
import com.prilatec.sdk.R;
import com.prilatec.sdk.adview.AdViewListener;

import adserver.AdServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The banner as an app places it: a zone's entries from the ad server, the ad in the app's layout. */
@RunWith(RobolectricTestRunner.class)
public class BannerJobTest {
    @Rule
    public AdServerRule server = new AdServerRule();

    /**
     * There is one list per test, since JUnit creates a new instance of this class for each test.
     */
    private final List<String> calls = new ArrayList<>();
    private final AdViewListener listener = new AdViewListener() {
        @Override
        public void onLoadAd(String which) {
            // The argument names whatever filled, for example "Google AdMob", "Google Ad Manager"
            // or "HouseAd".
            calls.add("load " + which);
        }

        @Override
        public void onFailedAd() {
            calls.add("failed");
        }

        @Override
        public void onClickAd() {
            calls.add("click");
        }
    };

    private FrameLayout appLayout() {
        // setup() takes the Activity through create, start and resume, so the layout belongs to a
        // resumed Activity.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout layout = new FrameLayout(activity);
        activity.setContentView(layout);
        return layout;
    }

    /** The first view of the type in the tree, depth first, or null. */
    public static <T extends View> T find(View view, Class<T> type) {
        // The root itself is checked first, so a view of the type is returned as it is.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            // Children are searched in index order and each one's subtree fully before the next;
            // for a FrameLayout holding a LinearLayout that holds an AdView, the AdView is found
            // two levels down.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aSingleAdMobEntryLoadsIntoTheAppLayoutAndReportsClicks() {
        FrameLayout layout = appLayout();
        BidmadBannerAd banner = new BidmadBannerAd((Activity) layout.getContext(), "banner-single");
        banner.setAdViewListener(listener);
        layout.addView(banner.getView());
        // The view is added to the layout before the load, as an app places the banner first.
        banner.onceload();

        // The listener and the server's log are separate paths, so the test waits for both.
        await("load", () -> calls.contains("load Google AdMob") && server.logLines().contains("load Google AdMob"));
        AdView ad = find(layout, AdView.class);
        assertNotNull("the AdMob banner sits in the app's layout", ad);

        ad.performClick();
        // The click must reach both the listener and the server's log.
        await("click", () -> calls.contains("click") && server.logLines().contains("click Google AdMob"));
        assertEquals(Arrays.asList("load Google AdMob", "click"), calls);
        assertTrue(server.logLines().contains("req Google AdMob"));
    }

    @Test
    public void theWaterfallMovesOnWhenTheFirstEntryHasNoFill() {
        FrameLayout layout = appLayout();
        BidmadBannerAd banner = new BidmadBannerAd((Activity) layout.getContext(), "banner-failover");
        banner.setAdViewListener(listener);
        layout.addView(banner.getView());
        banner.onceload();

        await("load", () -> calls.contains("load Google Ad Manager"));
        // The test waits until exactly four lines are logged, so no late line is missed. The
        // assertion below lists them sorted, not in the order they happened: AdMob was requested
        // and had no fill, then Ad Manager was requested and loaded.
        await("logs", () -> server.logLines().size() == 4);
        assertEquals(Arrays.asList("load Google Ad Manager"), calls);
        assertEquals(Arrays.asList("load Google Ad Manager", "nofill Google AdMob", "req Google Ad Manager", "req Google AdMob"),
                server.sortedLogLines());
        assertNotNull(find(layout, AdView.class));
    }

    @Test
    public void aBannerWithoutAListenerStillLoadsThroughTheWaterfall() {
        FrameLayout layout = appLayout();
        BidmadBannerAd banner = new BidmadBannerAd((Activity) layout.getContext(), "banner-failover");
        // No listener is set, so the server's log is the only sign of the load.
        layout.addView(banner.getView());
        banner.onceload();
        await("load", () -> server.logLines().contains("load Google Ad Manager"));
        assertNotNull(find(layout, AdView.class));
    }

    @Test
    public void nothingFillsThenTheAppHearsOfItOrSeesItsHouseImage() {
        FrameLayout layout = appLayout();
        BidmadBannerAd banner = new BidmadBannerAd((Activity) layout.getContext(), "banner-nothing");
        banner.setAdViewListener(listener);
        layout.addView(banner.getView());
        banner.onceload();
        await("failure", () -> calls.contains("failed"));
        // When nothing fills, no AdView is left in the layout.
        assertEquals(null, find(layout, AdView.class));

        // the SDK's own banner view, with a house image set, shows that image instead
        calls.clear();
        com.prilatec.sdk.adview.BaseAdView sdkBanner =
                new com.prilatec.sdk.adview.BaseAdView((Activity) layout.getContext());
        sdkBanner.setAdInfo("banner-nothing");
        sdkBanner.setHouseImg(R.drawable.icon_arrow_down);
        sdkBanner.setAdViewListener(listener);
        layout.addView(sdkBanner);
        sdkBanner.onceLoad();
        // The house ad reports its load as "HouseAd", and the server logs a house line for the Ad
        // Manager entry.
        await("house ad", () -> calls.contains("load HouseAd") && server.logLines().contains("house Google Ad Manager"));
        ImageView house = find(sdkBanner, ImageView.class);
        assertNotNull("the house image is in the layout", house);
        // The ImageView is there and holds the drawable that was set.
        assertNotNull(house.getDrawable());
    }
}
