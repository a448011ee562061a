/*
 * Runs the ad bridges the way a game's native code would over JNI, through reflective calls in
 * EngineCalls. It first loads the native library and builds a live activity. Then a Cocos2d-x flow
 * makes a banner, an interstitial and a reward, and an Unreal flow makes an interstitial and a
 * reward. Each bridge is handed its activity, made, given its zone and then loaded, in that order.
 * Only the full-screen ads come back from the flows; a frame loop shows each one the first time it
 * reports loaded. At the end the test prints how many callbacks the native side recorded.
 */
package example;

import static nativehost.EngineCalls.call;
import static nativehost.EngineCalls.getInstance;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import ad.helper.openbidding.adview.Cocos2dxAdView;
import ad.helper.openbidding.interstitial.Cocos2dxInterstitial;
import ad.helper.openbidding.interstitial.UnrealInterstitial;
import ad.helper.openbidding.reward.Cocos2dxReward;
import ad.helper.openbidding.reward.UnrealReward;

import adserver.AdServerRule;
import nativehost.NativeHost;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * The engine example: what a Cocos2d-x game and an Unreal game do over JNI and no more, run under
 * Robolectric against the ad-server stand-in (`mvn -B test -Dtest=ExampleEngine`). The game's
 * native side is the stand-in library, which prints each callback that reaches it (`[native] ...`).
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleEngine {
    /**
     * A JUnit rule, so it is set up before run and torn down after it; every load below happens
     * while it is in place.
     */
    @Rule
    public AdServerRule server = new AdServerRule();

    /**
     * The prefix keeps these lines apart from the native side's own output in the same console.
     */
    static void print(String line) {
        System.out.println("[example] " + line);
    }

    /** The Cocos2d-x game: a banner at the bottom, an interstitial and a reward, each by its zone id. */
    static List<Object> cocos2dxGame(Activity activity) {
        // Here the getInstance id and the zone given to setAdInfo are the same string; the Unreal
        // flow shows they need not be.
        Object banner = getInstance(Cocos2dxAdView.class, "banner-single");
        call(banner, "setActivity", activity);
        call(banner, "makeAdView");
        call(banner, "setAdInfo", "banner-single");
        call(banner, "setBottom", 0);
        call(banner, "loadWithY");

        Object interstitial = getInstance(Cocos2dxInterstitial.class, "interstitial-single");
        call(interstitial, "setActivity", activity);
        call(interstitial, "makeInterstitial");
        call(interstitial, "setAdInfo", "interstitial-single");
        call(interstitial, "setAutoReload", false);   // shown once
        call(interstitial, "load");

        Object reward = getInstance(Cocos2dxReward.class, "reward-failover");
        call(reward, "setActivity", activity);
        call(reward, "makeReward");
        call(reward, "setAdInfo", "reward-failover");
        call(reward, "setAutoReload", false);   // shown once
        call(reward, "load");
        // The banner is left out of the list, so the frame loop never polls or shows it; only
        // these two full-screen ads are.
        return Arrays.asList(interstitial, reward);
    }

    /** The Unreal game: an interstitial and a reward, each under the game's own id. */
    static List<Object> unrealGame(Activity activity) {
        // The instance id "game-interstitial" differs from the zone "interstitial-failover" set
        // below, so which zone is loaded comes from setAdInfo, not from getInstance.
        Object interstitial = getInstance(UnrealInterstitial.class, "game-interstitial");
        call(interstitial, "setActivity", activity);
        call(interstitial, "makeInterstitial");
        call(interstitial, "setAdInfo", "interstitial-failover");
        call(interstitial, "load");

        Object reward = getInstance(UnrealReward.class, "game-reward");
        call(reward, "setActivity", activity);
        call(reward, "makeReward");
        call(reward, "setAdInfo", "reward-bidding");
        // The user id is set before load, so it is already in place when the load runs.
        call(reward, "setUserId", "example-player");
        call(reward, "load");
        return Arrays.asList(interstitial, reward);
    }

    @Test
    public void run() throws Exception {
        NativeHost.load();   // the game's own library, loaded before any bridge calls into it
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Copied into an ArrayList because Arrays.asList gives a fixed-size list, and the frame
        // loop's ads.remove() would throw UnsupportedOperationException on it.
        List<Object> fullScreen = new ArrayList<>(cocos2dxGame(activity));
        fullScreen.addAll(unrealGame(activity));

        // the game's frames: the main looper turns, and each full-screen ad is shown once it has loaded
        for (int frame = 0; frame < 500; frame++) {
            // Runs everything queued on the main looper, so work the bridges post there happens
            // between frames.
            shadowOf(Looper.getMainLooper()).idle();
            for (Iterator<Object> ads = fullScreen.iterator(); ads.hasNext(); ) {
                Object ad = ads.next();
                // call returns Object; the cast unboxes it, so a null result here would throw a
                // NullPointerException.
                if ((Boolean) call(ad, "isLoaded")) {
                    print("show " + ad.getClass().getSimpleName());
                    call(ad, "show");
                    // Removing through the iterator avoids a ConcurrentModificationException and
                    // makes each ad shown at most once.
                    ads.remove();
                }
            }
            // 500 frames of 10 ms give the loads at least about five seconds. An ad still unloaded
            // after the last frame is simply never shown, and the test does not fail for it.
            Thread.sleep(10);
        }
        print(NativeHost.calls().size() + " calls reached the native side");
    }
}
