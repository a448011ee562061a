/*
 * Each test makes a native ad on one Activity, gives it the app's view ids and layout, and records
 * listener callbacks as "load", "fail" or "click". The ad's layout becomes the Activity's content,
 * so its views can actually be shown. After load() the tests read the filled texts and images back
 * from the app's own views, and wait for the ad server's log lines. One test runs the main looper
 * one task at a time, to pause the ad in the middle of its load and check that no callback then
 * arrives.
 */
package ad.helper.openbidding.nativead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import adserver.AdServerRule;

import com.prilatec.sdk.nativead.BaseNativeAd;
import com.prilatec.sdk.nativead.NativeListener;
import com.squareup.picasso.PicassoProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * The native-ad job as an app runs it: its own layout (src/test/res/layout/app_native_ad.xml) and
 * view ids, a listener, load() against the ad-server stand-in's zones.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeAdJobTest {
    @Rule
    public AdServerRule server = new AdServerRule();

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> events = new ArrayList<>();

    private int id(String name, String type) {
        // getIdentifier resolves a resource name at runtime and returns 0 when there is no such
        // resource, so a misspelled id makes the lookup in shown() fail.
        return activity.getResources().getIdentifier(name, type, activity.getPackageName());
    }

    /** The ad of a zone, given the app's layout and listener, on the app's screen. */
    private BidmadNativeAd nativeAd(String zone) {
        BidmadNativeAd ad = new BidmadNativeAd(activity, zone);
        // The view ids go in the order media, icon, title, body and call to action, and the layout
        // id comes last.
        ad.setViewForInteraction(id("app_native_media", "id"), id("app_native_icon", "id"), id("app_native_title", "id"),
                id("app_native_body", "id"), id("app_native_cta", "id"), id("app_native_ad", "layout"));
        ad.setNativeListener(new NativeListener() {
            @Override
            public void onLoadAd() {
                events.add("load");
            }

            @Override
            public void onFailedAd() {
                events.add("fail");
            }

            @Override
            public void onClickAd() {
                events.add("click");
            }
        });
        // The ad's layout becomes the screen's content, so that isShown() can be true for its
        // views.
        activity.setContentView(ad.getNativeLayout());
        return ad;
    }

    /** The app layout's view of that id, shown on screen inside the ad's layout. */
    private <T extends View> T shown(BidmadNativeAd ad, String name) {
        T view = ad.getNativeLayout().findViewById(id(name, "id"));
        assertNotNull(name + " in the ad's layout", view);
        // isShown() needs the view and all its ancestors to be visible and attached to a window.
        assertTrue(name + " shown", view.isShown());
        return view;
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private void awaitLogs(String... lines) {
        // This checks set containment: lines may come in any order and with other lines between
        // them.
        AdServerRule.await(Arrays.toString(lines), () -> new HashSet<>(server.logLines()).containsAll(Arrays.asList(lines)));
    }

    @Test
    public void loadFillsTheAppLayoutFromTheNextEntryAndReportsClicks() {
        BidmadNativeAd ad = nativeAd("native-failover");
        ad.load();
        AdServerRule.await("onLoadAd", () -> events.contains("load"));

        // The texts name native-unit-2, so the first entry had no fill and the second one filled.
        assertEquals("Ad for native-unit-2", text(shown(ad, "app_native_title")));
        assertEquals("Served for the unit native-unit-2.", text(shown(ad, "app_native_body")));
        assertEquals("Open native-unit-2", text(shown(ad, "app_native_cta")));
        assertNotNull(((ImageView) shown(ad, "app_native_icon")).getDrawable());
        awaitLogs("req Google AdMob", "nofill Google AdMob", "req Google Ad Manager", "load Google Ad Manager");

        shown(ad, "app_native_cta").performClick();
        AdServerRule.await("onClickAd", () -> events.contains("click"));
        assertEquals(Arrays.asList("load", "click"), events);
        awaitLogs("click Google Ad Manager");
    }

    @Test
    public void anAdThatArrivesAfterTheAppPausedIsDropped() throws Exception {
        BidmadNativeAd ad = nativeAd("native-failover");
        // getNativeLayout() returns the SDK's native view, which holds the ad network state.
        BaseNativeAd sdkAd = (BaseNativeAd) ad.getNativeLayout();
        // This private field becomes non-null once the Ad Manager request is out, and so marks the
        // point at which to pause.
        Field adManager = BaseNativeAd.class.getDeclaredField("AdNetworkAdManager");
        adManager.setAccessible(true);
        ad.load();
        // one main-looper task at a time, until the Ad Manager's request is out and its ad on the way
        long end = System.currentTimeMillis() + 30_000;
        // Running only one task at a time lets the loop stop before the ad's delivery; idle()
        // would run all queued work, the delivery included.
        while (adManager.get(sdkAd) == null) {
            assertTrue("the Ad Manager request in time", System.currentTimeMillis() < end);
            // When the looper is idle, the short sleep lets background threads post their next
            // task.
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                Thread.sleep(10);
            } else {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
        // The pause lands while the ad is on its way; idling afterwards lets any late delivery
        // run.
        sdkAd.onPause();
        shadowOf(Looper.getMainLooper()).idle();
        // No callback at all, not even a fail, reaches the listener.
        assertEquals(new ArrayList<String>(), events);
    }

    @Test
    public void zoneWhereNothingFillsEndsInOnFailedAd() {
        BidmadNativeAd ad = nativeAd("native-nothing");
        ad.load();
        AdServerRule.await("onFailedAd", () -> events.contains("fail"));

        assertEquals(Arrays.asList("fail"), events);
        // On failure, the ad's layout is left empty.
        assertEquals(0, ad.getNativeLayout().getChildCount());
        awaitLogs("nofill Google AdMob", "nofill Google Ad Manager", "noshow Google Ad Manager");
    }

    @Test
    public void zoneWithoutEntriesShowsTheHouseAdInTheAppLayout() {
        assertHouseAdShowsIn("native-house");
    }

    @Test
    public void houseAdShowsInTheAppLayoutAfterEveryEntryFailed() {
        assertHouseAdShowsIn("native-nothing");
        // The house ad comes after every entry failed, and the server logs it against the Ad
        // Manager entry.
        awaitLogs("noshow Google Ad Manager", "house Google Ad Manager");
    }

    /** The house ad's texts and images, set on the ad's layout before load, in the app's views. */
    private void assertHouseAdShowsIn(String zone) {
        BidmadNativeAd ad = nativeAd(zone);
        BaseNativeAd house = (BaseNativeAd) ad.getNativeLayout();
        // The house texts and images must be set before load() for the house ad to use them.
        house.setHouseTitleText("House title");
        house.setHouseBodyText("House body");
        house.setHouseAdCallToActionText("House button");
        house.setHouseIconImage(android.R.drawable.ic_dialog_info);
        house.setHouseMainImage(android.R.drawable.ic_menu_gallery);
        ad.load();
        AdServerRule.await("onLoadAd", () -> events.contains("load"));

        assertEquals("House title", text(shown(ad, "app_native_title")));
        assertEquals("House body", text(shown(ad, "app_native_body")));
        assertEquals("House button", text(shown(ad, "app_native_cta")));
        // Drawables are compared by their constant state, because each getDrawable call can return
        // a new object for the same resource.
        assertEquals(activity.getDrawable(android.R.drawable.ic_dialog_info).getConstantState(),
                ((ImageView) shown(ad, "app_native_icon")).getDrawable().getConstantState());
        assertEquals(activity.getDrawable(android.R.drawable.ic_menu_gallery).getConstantState(),
                ((ImageView) shown(ad, "app_native_media")).getDrawable().getConstantState());
    }

    /** A Pangle zone: its no-fill entry, then a feed ad whose texts and images (Picasso) fill the app's views. */
    @Test
    public void aPangleFeedAdFillsTheAppLayoutAndReportsClicks() {
        // the OS starts the provider that the merged manifest brings from Picasso; Robolectric starts none
        Robolectric.setupContentProvider(PicassoProvider.class);
        BidmadNativeAd ad = nativeAd("fnc-native-pangle");
        ad.load();
        AdServerRule.await("onLoadAd", () -> events.contains("load"));

        assertEquals("Title of pangle-native-1", text(shown(ad, "app_native_title")));
        assertEquals("Description of pangle-native-1", text(shown(ad, "app_native_body")));
        assertEquals("Open pangle-native-1", text(shown(ad, "app_native_cta")));
        // Picasso's dispatcher hands its results over in batches after 200 ms of the paused clock
        AdServerRule.await("Picasso's icon and image", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            // The test waits until both images are set, since Picasso loads them separately.
            return ((ImageView) shown(ad, "app_native_icon")).getDrawable() != null
                    && ((ImageView) shown(ad, "app_native_media")).getDrawable() != null;
        });
        // The Pangle entry was requested and had no fill, then Pangle loaded the feed ad.
        awaitLogs("req Pangle", "nofill Pangle", "load Pangle");

        // The click on the call-to-action view must reach the listener as the only event after the
        // load.
        shown(ad, "app_native_cta").performClick();
        AdServerRule.await("onClickAd", () -> events.contains("click"));
        assertEquals(Arrays.asList("load", "click"), events);
    }
}
