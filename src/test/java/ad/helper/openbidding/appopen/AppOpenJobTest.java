/*
 * Each test makes the app-open ad on the Application and sets one AppCalls object as both its ad
 * listener and its lifecycle listener. Lifecycle events and ad callbacks therefore land in one
 * ordered list. The test starts the ad, then launches an Activity through AppProcessRule to bring
 * the app to the foreground, which sets off the load. It then shows, expires or ends the ad, and
 * compares that list with the server's sorted log lines.
 */
package ad.helper.openbidding.appopen;

import static adserver.AdServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.prilatec.sdk.appopen.AppProcessRule;

import adserver.AdServerRule;
import adserver.AppCalls;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/** The app-open ad as an app runs it: started with the app, loaded when the app comes to the foreground. */
@RunWith(RobolectricTestRunner.class)
public class AppOpenJobTest {
    @Rule
    public AdServerRule server = new AdServerRule();
    @Rule
    public AppProcessRule process = new AppProcessRule();

    private final AppCalls app = new AppCalls();

    private BidmadAppOpenAd started(String zone) {
        BidmadAppOpenAd ad = new BidmadAppOpenAd(RuntimeEnvironment.getApplication(), zone, BidmadAppOpenAd.ORIENTATION_PORTRAIT);
        ad.setAppOpenListener(app);
        ad.setAppOpenLifecycleListener(app);
        // The ad is started before any Activity launches, so it sees the app's lifecycle from its
        // first created event.
        ad.start();
        return ad;
    }

    @Test
    public void aSingleAdMobEntryLoadsOnTheForegroundAndShowsOnRequest() {
        BidmadAppOpenAd ad = started("appopen-single");
        process.launch(Activity.class);
        await("load", ad::isAdLoaded);
        // The four lifecycle entries come first, and the load comes only after the app reached the
        // foreground.
        assertEquals(Arrays.asList("created", "started", "foreground", "resumed", "load"), app.calls);

        ad.adShow();
        await("close", () -> app.calls.contains("close"));
        assertFalse("a shown ad is used up", ad.isAdLoaded());
        await("logs", () -> server.logLines().size() == 3);
        assertEquals(Arrays.asList("load Google AdMob", "req Google AdMob", "show Google AdMob"), server.sortedLogLines());

        // A show with no loaded ad adds nothing to calls, as the final list below shows.
        ad.adShow();
        // after end() the app's comings and goings no longer reach the ad
        ad.end();
        process.toBackground();
        process.toForeground();
        assertEquals(Arrays.asList("created", "started", "foreground", "resumed", "load", "show", "close"), app.calls);
    }

    @Test
    public void severalEntriesRunTheWaterfallThatCrossCallsTheOpenBiddingEntry() {
        BidmadAppOpenAd ad = started("appopen-crosscall");
        process.launch(Activity.class);
        await("load", ad::isAdLoaded);
        ad.adShow();
        await("close", () -> app.calls.contains("close"));
        ad.end();

        // subList(4, ...) skips the four lifecycle entries that the launch recorded.
        assertEquals(Arrays.asList("load", "show", "close"), app.calls.subList(4, app.calls.size()));
        await("logs", () -> server.logLines().size() == 5);
        assertEquals(Arrays.asList("load Google AdMob OB", "nofill Google AdMob", "req Google AdMob", "req Google AdMob OB",
                "show Google AdMob OB"), server.sortedLogLines());
    }

    @Test
    public void anAdLoadedMoreThanThreeHoursAgoExpiresAndTheNextLoadFetchesAnew() throws Exception {
        BidmadAppOpenAd ad = started("appopen-single");
        process.launch(Activity.class);
        await("load", ad::isAdLoaded);
        // This back-dates the ad's load time by four hours, one past the three-hour limit.
        AppCalls.loadedHoursAgo(ad, 4);
        app.calls.clear();

        ad.adShow();
        // Showing an expired ad reports "expired" alone: no show and no close.
        assertEquals(Arrays.asList("expired"), app.calls);
        ad.adLoad();
        await("load", ad::isAdLoaded);
        ad.adShow();
        await("close", () -> app.calls.contains("close"));
        ad.end();
        assertEquals(Arrays.asList("expired", "load", "show", "close"), app.calls);
        // There are two requests to the serving path: the first load and the fresh adLoad after
        // the expiry.
        assertEquals(2, server.received().stream().filter(r -> r.path.equals("/serving/ms.php")).count());
    }
}
