package com.prilatec.adapter.fnc;

import static ad.helper.openbidding.adview.BannerJobTest.find;
import static adserver.AdServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import ad.helper.openbidding.adview.BidmadBannerAd;
import ad.helper.openbidding.interstitial.BidmadInterstitialAd;
import ad.helper.openbidding.reward.BidmadRewardAd;

import com.prilatec.adapter.fnc.interstitial.InterstitialAdopActivity;
import com.prilatec.adapter.fnc.reward.adop.CustomTextureView;
import com.prilatec.adapter.fnc.reward.adop.RewardAtomActivity;
import com.prilatec.adapter.fnc.reward.atom.RewardAdopActivity;
import com.prilatec.adapter.fnc.reward.atom.RewardAdopCard;
import com.prilatec.sdk.CustomWebView;
import com.prilatec.sdk.adview.AdViewListener;
import com.prilatec.sdk.interstitial.InterstitialListener;
import com.prilatec.sdk.reward.RewardListener;

import adserver.AdServer;
import adserver.AdServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The SDK's own formats as an app runs them, each from a zone of the ad-server stand-in: the HTML
 * banner and interstitial, and the "Adop" and "Atom" rewarded videos with their screens. Robolectric
 * plays no media and draws no surface; the tests do the host's part through its shadows.
 */
@RunWith(RobolectricTestRunner.class)
public class OwnFormatsJobTest {
    private static final String VIDEO = "https://compass.ad-vendor.example/media/reward.mp4";

    @Rule
    public AdServerRule server = new AdServerRule();

    /** The names of the listener methods the app hears, in order. */
    private final List<String> calls = new ArrayList<>();

    private <T> T listener(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            calls.add(method.getName());
            return null;
        }));
    }

    private final Activity app = Robolectric.buildActivity(Activity.class).setup().get();

    /** The host and "ty" of each tracking GET the server received, in order. */
    private List<String> tracking() {
        List<String> types = new ArrayList<>();
        for (AdServer.Request request : server.received()) {
            if (request.path.equals("/imp_v")) {
                types.add(request.host + " " + request.query.replaceAll(".*&ty=", ""));
            }
        }
        return types;
    }

    /** The screen that the code started last, as the host builds it from the intent. */
    private static <T extends Activity> ActivityController<T> open(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    @Test
    public void theHtmlBannerShowsTheAdCodeAndOpensLinksOutside() {
        FrameLayout layout = new FrameLayout(app);
        app.setContentView(layout);
        BidmadBannerAd banner = new BidmadBannerAd(app, "banner-adop");
        banner.setAdViewListener(listener(AdViewListener.class));
        layout.addView(banner.getView());
        banner.onceload();
        await("load", () -> calls.contains("onLoadAd"));

        WebView page = find(layout, WebView.class);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("<a href=\"https://app.example/landing\">Play now</a>"));
        WebResourceRequest tap = (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> Uri.parse("https://app.example/landing"));
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, tap));
        Intent link = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://app.example/landing", link.getDataString());
        assertEquals(Arrays.asList("onLoadAd"), calls);
        server.awaitLogLines("load ADOP", "req ADOP");
    }

    @Test
    public void anAdCodeThatIsNoHtmlDocumentIsNoFill() {
        BidmadBannerAd banner = new BidmadBannerAd(app, "banner-adop-nofill");
        banner.setAdViewListener(listener(AdViewListener.class));
        banner.onceload();
        await("failure", () -> calls.contains("onFailedAd"));
        server.awaitLogLines("req ADOP", "nofill ADOP", "noshow ADOP");
        assertEquals(Arrays.asList("onFailedAd"), calls);
    }

    @Test
    public void theHtmlInterstitialShowsItsPageAndThePagesCloseReachesTheApp() throws Exception {
        BidmadInterstitialAd.setAutoReload(false);
        BidmadInterstitialAd ad = new BidmadInterstitialAd(app, "interstitial-adop");
        ad.setInterstitialListener(listener(InterstitialListener.class));
        ad.load();
        await("load", () -> calls.contains("onLoadAd"));
        ad.show();
        ActivityController<InterstitialAdopActivity> screen = open(InterstitialAdopActivity.class);
        WebView page = find(screen.get().getWindow().getDecorView(), WebView.class);
        assertTrue(new String(Base64.decode(shadowOf(page).getLastLoadData().data, 0)).contains("adop.closeBtnClick()"));

        // the page's button calls adop.closeBtnClick()
        Object bridge = shadowOf(page).getJavascriptInterface("adop");
        Method close = bridge.getClass().getMethod("closeBtnClick");
        close.setAccessible(true);
        close.invoke(bridge);
        assertTrue(screen.get().isFinishing());
        screen.pause().stop().destroy();
        assertEquals(Arrays.asList("onLoadAd", "onShowAd", "onCloseAd"), calls);
        server.awaitLogLines("load ADOP", "req ADOP", "show ADOP");
    }

    /** The zone's rewarded ad, loaded until the app hears the call. */
    private BidmadRewardAd loadReward(String zoneId, String call) {
        BidmadRewardAd.setAutoReload(false);
        BidmadRewardAd ad = new BidmadRewardAd(app, zoneId);
        ad.setRewardListener(listener(RewardListener.class));
        ad.load();
        await(call, () -> calls.contains(call));
        return ad;
    }

    /** The zone's Adop video loaded, shown and played to its end: its end card. */
    private ActivityController<RewardAdopCard> playAdop(String zoneId) {
        loadReward(zoneId, "onLoadAd").show();
        ActivityController<RewardAdopActivity> screen = open(RewardAdopActivity.class);
        VideoView video = screen.get().findViewById(R.id.adopRewardView);
        assertEquals(VIDEO, shadowOf(video).getVideoURIString());

        // the host prepares the video, 2 s long; the countdown of its length then ends in the end card
        shadowOf(video).setDuration(2000);
        shadowOf(video).getOnPreparedListener().onPrepared(new MediaPlayer());
        assertEquals(Arrays.asList("onLoadAd", "onShowAd", "onOpenAd"), calls);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(screen.get().isFinishing());
        return open(RewardAdopCard.class);
    }

    @Test
    public void theAdopVideoPlaysToItsEndCardThenCompletesAndCloses() {
        ActivityController<RewardAdopCard> card = playAdop("reward-adop");
        ImageView image = card.get().findViewById(R.id.adopCardMainImage);
        assertEquals("the served card image", 32, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        card.get().findViewById(R.id.adopCardExitBtn).performClick();
        assertRewardEnded("onCompleteAd", "videolog.acme.example cp", "complete ADOP REWARD");
    }

    /**
     * An HTML end card, and HTML in the SDK's own web view, reach the page as written: loadData reads
     * anything but base64 as a URL, where '#' and '%' mean something else.
     */
    @Test
    public void htmlWithHashAndPercentSignsReachesThePageAsWritten() {
        String html = "<html><body style=\"background:#1565C0\"><a href=\"https://app.example/landing\">100% free</a></body></html>";
        WebView card = playAdop("reward-adop-html").get().findViewById(R.id.webView);
        CustomWebView own = new CustomWebView(app);
        own.goHTML(html);
        for (WebView page : Arrays.asList(card, own)) {
            ShadowWebView.LoadData data = shadowOf(page).getLastLoadData();
            assertEquals("base64", data.encoding);
            assertEquals(html, new String(Base64.decode(data.data, 0), StandardCharsets.UTF_8));
        }
    }

    /**
     * The app heard the rewarded ad load, show, open, end with the call and close; the server got the
     * tracking GETs of its impression, its start and the last one, and the event logs ending in
     * the last one.
     */
    private void assertRewardEnded(String call, String lastTracking, String lastLog) {
        assertEquals(Arrays.asList("onLoadAd", "onShowAd", "onOpenAd", call, "onCloseAd"), calls);
        String host = lastTracking.substring(0, lastTracking.indexOf(' '));
        await("tracking", () -> tracking().size() == 3);
        List<String> expected = new ArrayList<>(Arrays.asList(host + " imp", host + " st", lastTracking));
        List<String> sent = tracking();
        Collections.sort(expected);
        Collections.sort(sent);
        assertEquals("sent from parallel threads, so compared in any order", expected, sent);
        String network = lastLog.substring(lastLog.indexOf(' ') + 1);
        server.awaitLogLines("req " + network, "load " + network, "show " + network, lastLog);
    }

    /** The Atom ad loaded, shown and playing: its screen. */
    private RewardAtomActivity playAtom() {
        // the host's player knows the video: 2 s long
        return playAtom(new ShadowMediaPlayer.MediaInfo(2000, 0));
    }

    private RewardAtomActivity playAtom(ShadowMediaPlayer.MediaInfo video) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(VIDEO), video);
        loadReward("reward-atom", "onLoadAd").show();
        RewardAtomActivity atom = open(RewardAtomActivity.class).get();
        // the host's surface is ready: the video starts
        CustomTextureView media = atom.findViewById(R.id.adMedia);
        media.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 100, 100);
        assertEquals(Arrays.asList("onLoadAd", "onShowAd", "onOpenAd"), calls);
        return atom;
    }

    @Test
    public void theAtomVideoShowsTheEntrysValuesAndAConfirmedSkipReportsSkipAndClose() {
        RewardAtomActivity atom = playAtom();
        assertEquals("Install", ((Button) atom.findViewById(R.id.linkBtn)).getText().toString());
        assertEquals("Puzzle Town", ((TextView) atom.findViewById(R.id.appNameTxt)).getText().toString());
        assertEquals("Match three and win", ((TextView) atom.findViewById(R.id.contentTxt)).getText().toString());
        ImageView icon = atom.findViewById(R.id.appIconImg);
        assertEquals("the served icon", 16, ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth());
        assertFalse("closing waits for the entry's 5 s", atom.findViewById(R.id.closeBtn).isEnabled());
        // the host's media volume is 0, so the video starts muted; a tap on the sound button turns the sound on
        ImageButton sound = atom.findViewById(R.id.soundBtn);
        assertEquals(R.drawable.ic_sound_off, shadowOf(sound.getDrawable()).getCreatedFromResId());
        sound.performClick();
        assertEquals(R.drawable.ic_sound_on, shadowOf(sound.getDrawable()).getCreatedFromResId());

        atom.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogNegativeBtn).performClick();
        assertTrue(atom.isFinishing());
        assertRewardEnded("onSkippedAd", "videolog.example sk", "skip ADOP REWARD NEW");
    }

    @Test
    public void theAtomVideoPlayedToItsEndShowsTheEndCardWhoseCloseCompletes() {
        RewardAtomActivity atom = playAtom();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Dialog card = ShadowDialog.getLatestDialog();
        assertEquals("Install", ((Button) card.findViewById(R.id.btn_click)).getText().toString());
        assertEquals("Puzzle Town", ((TextView) card.findViewById(R.id.tv_appname)).getText().toString());
        card.findViewById(R.id.btn_close).performClick();
        assertTrue(atom.isFinishing());
        assertRewardEnded("onCompleteAd", "videolog.example cp", "complete ADOP REWARD NEW");
    }

    @Test
    public void anAtomVideoThatFailsToPlayClosesWithoutTheReward() {
        ShadowMediaPlayer.MediaInfo video = new ShadowMediaPlayer.MediaInfo(2000, 0);
        video.scheduleErrorAtOffset(500, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        RewardAtomActivity atom = playAtom(video);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        atom.onBackPressed();
        assertTrue(atom.isFinishing());
        assertEquals(Arrays.asList("onLoadAd", "onShowAd", "onOpenAd", "onCloseAd"), calls);
    }

    /** The Adop entry is for another region, the Atom entry names no icon: both fail and the app hears it. */
    @Test
    public void anEntryForAnotherRegionOrWithoutItsIconFails() {
        loadReward("reward-own-nothing", "onFailedAd");
        server.awaitLogLines("fail ADOP REWARD", "fail ADOP REWARD NEW", "noshow ADOP REWARD NEW", "req ADOP REWARD", "req ADOP REWARD NEW");
        assertEquals(Arrays.asList("onFailedAd"), calls);
    }
}
