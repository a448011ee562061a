/*
 * Records what an app hears from any ad job as short strings in one list, so a test can compare
 * the whole sequence. The variants that take a zone id forward to the bare-name methods and drop
 * the zone, except the load that names its argument and "open". Activity lifecycle calls are
 * recorded too, except creation and the two ignored ones, so app-open tests can check them in the
 * same order. loadedHoursAgo lets a test age an app-open ad by reflection.
 */
package adserver;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.ads.AdActivity;
import com.prilatec.sdk.appopen.AppOpenLifecycleListener;
import com.prilatec.sdk.appopen.AppOpenListener;
import com.prilatec.sdk.adview.AdViewListener;
import com.prilatec.sdk.interstitial.InterstitialListener;
import com.prilatec.sdk.reward.RewardListener;
import com.prilatec.sdk.rewardinterstitial.RewardInterstitialListener;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * What an app hears from an ad job, in order: the ad's calls (a banner's and a rewarded ad's load with
 * the argument it names) and, for app open, the Activity ones mirrored (of the app's own Activities).
 */
public class AppCalls implements InterstitialListener, RewardInterstitialListener, AppOpenListener, AppOpenLifecycleListener,
        AdViewListener, RewardListener {
    /**
     * Public and mutable: tests read it directly or alias it.
     */
    public final List<String> calls = new ArrayList<>();

    /**
     * The ad of a job (its mBaseAppOpen) was loaded the given hours earlier. The code reads the wall
     * clock (new Date()), which a test can't move, so the load time that the ad keeps is moved back.
     */
    public static void loadedHoursAgo(Object job, long hours) throws ReflectiveOperationException {
        // getDeclaredField only looks at the job's own class, not its superclasses; a missing
        // field throws NoSuchFieldException.
        Field baseAppOpen = job.getClass().getDeclaredField("mBaseAppOpen");
        baseAppOpen.setAccessible(true);
        Object ad = baseAppOpen.get(job);
        Field loadTime = ad.getClass().getDeclaredField("loadTime");
        loadTime.setAccessible(true);
        // Moves the stored time back by hours times 3,600,000 ms. For example, hours = 5 subtracts
        // 18,000,000 ms, so the ad looks loaded five hours ago.
        loadTime.setLong(ad, loadTime.getLong(ad) - hours * 3_600_000L);
    }

    @Override
    public void onLoadAd() {
        calls.add("load");
    }

    @Override
    public void onFailedAd() {
        calls.add("failed");
    }

    @Override
    public void onExpired() {
        calls.add("expired");
    }

    @Override
    public void onShowAd() {
        calls.add("show");
    }

    @Override
    public void onCloseAd() {
        calls.add("close");
    }

    @Override
    public void onCompleteAd() {
        calls.add("complete");
    }

    @Override
    public void onSkipAd() {
        calls.add("skip");
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        if (!(activity instanceof AdActivity)) {   // the app's own screens; AdActivity is the ad's
            calls.add("created");
        }
    }

    /**
     * Unlike creation, starts are recorded for every Activity, the ad's AdActivity included.
     */
    @Override
    public void onActivityStarted(Activity activity) {
        calls.add("started");
    }

    @Override
    public void onActivityForGround() {
        calls.add("foreground");
    }

    @Override
    public void onActivityResumed(Activity activity) {
        calls.add("resumed");
    }

    @Override
    public void onActivityPaused(Activity activity) {
        calls.add("paused");
    }

    @Override
    public void onActivityStopped(Activity activity) {
        calls.add("stopped");
    }

    /**
     * Not recorded, so save-state and destroy never appear in calls.
     */
    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    /**
     * Keeps the argument, giving "load " plus the name; the other variants that take a zone id
     * drop it.
     */
    @Override
    public void onLoadAd(String which) {
        calls.add("load " + which);
    }

    @Override
    public void onClickAd() {
        calls.add("click");
    }

    /**
     * Forwards to the bare method, so a rewarded ad's failure reads "failed", as an interstitial's
     * does.
     */
    @Override
    public void onFailedAd(String zoneId) {
        onFailedAd();
    }

    @Override
    public void onShowAd(String zoneId) {
        onShowAd();
    }

    @Override
    public void onClickAd(String zoneId) {
        onClickAd();
    }

    @Override
    public void onOpenAd(String zoneId) {
        // Recorded directly; there is no bare open method to forward to.
        calls.add("open");
    }

    @Override
    public void onCloseAd(String zoneId) {
        onCloseAd();
    }

    @Override
    public void onCompleteAd(String zoneId) {
        onCompleteAd();
    }

    @Override
    public void onSkippedAd(String zoneId) {
        onSkipAd();
    }
}
