package adserver;

import android.app.Activity;
import android.os.Bundle;

import com.prilatec.sdk.adview.AdViewListener;
import com.prilatec.sdk.appopen.AppOpenLifecycleListener;
import com.prilatec.sdk.appopen.AppOpenListener;
import com.prilatec.sdk.interstitial.InterstitialListener;
import com.prilatec.sdk.offerwall.OfferwallAdListener;
import com.prilatec.sdk.reward.RewardListener;
import com.prilatec.sdk.rewardinterstitial.RewardInterstitialListener;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * What an app hears from an ad job, in order: the ad's calls (with the banner's network or the
 * rewarded ad's zone where the listener names it) and, for app open, the Activity ones mirrored.
 */
public class AppCalls implements InterstitialListener, RewardInterstitialListener, AppOpenListener, AppOpenLifecycleListener,
        AdViewListener, RewardListener, OfferwallAdListener {
    public final List<String> calls = new ArrayList<>();

    /**
     * The ad of a job (its mBaseAppOpen) was loaded the given hours earlier. The code reads the wall
     * clock (new Date()), which a test can't move, so the load time that the ad keeps is moved back.
     */
    public static void loadedHoursAgo(Object job, long hours) throws ReflectiveOperationException {
        Field baseAppOpen = job.getClass().getDeclaredField("mBaseAppOpen");
        baseAppOpen.setAccessible(true);
        Object ad = baseAppOpen.get(job);
        Field loadTime = ad.getClass().getDeclaredField("loadTime");
        loadTime.setAccessible(true);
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
        calls.add("created");
    }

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

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onLoadAd(String networkOrZone) {
        calls.add("load " + networkOrZone);
    }

    @Override
    public void onClickAd() {
        calls.add("click");
    }

    @Override
    public void onFailedAd(String zoneId) {
        calls.add("failed " + zoneId);
    }

    @Override
    public void onShowAd(String zoneId) {
        calls.add("show " + zoneId);
    }

    @Override
    public void onClickAd(String zoneId) {
        calls.add("click " + zoneId);
    }

    @Override
    public void onOpenAd(String zoneId) {
        calls.add("open " + zoneId);
    }

    @Override
    public void onCloseAd(String zoneId) {
        calls.add("close " + zoneId);
    }

    @Override
    public void onCompleteAd(String zoneId) {
        calls.add("complete " + zoneId);
    }

    @Override
    public void onSkippedAd(String zoneId) {
        calls.add("skip " + zoneId);
    }
}
