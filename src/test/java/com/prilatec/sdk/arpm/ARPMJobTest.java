/*
 * Checks the ARPM label through the app-facing ad classes against AdServerRule. A banner and two
 * kinds of interstitial each carry the label view iv_adop_handler. tap presses it, reads the
 * recorded Intent and builds the ARPMActivity that Intent names. Assertions then read that
 * screen's text views and arrow drawables, which are filled from the zone's answer. Two more tests
 * call ARPMLabel.labelInfoParsing directly. One checks its parsing rules. The other binds the
 * parsed items into MyAdapterRecyclerView, with MyItemTouchHelperCallback reporting a drag.
 */
package com.prilatec.sdk.arpm;

import static adserver.AdServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ad.helper.openbidding.adview.BidmadBannerAd;
import ad.helper.openbidding.interstitial.BidmadInterstitialAd;

import com.prilatec.adapter.fnc.interstitial.InterstitialAdopActivity;
import com.prilatec.sdk.R;
import com.prilatec.sdk.arpm.adapter.MyAdapterRecyclerView;
import com.prilatec.sdk.arpm.adapter.MyItemTouchHelperCallback;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.arpm.model.Item;

import adserver.AdServerRule;
import adserver.AppCalls;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The ARPM label as an app meets it: on a banner and on a full-screen ad's screen from a zone whose
 * answer has label_service, and the statistics screen that a tap on it opens with the zone's figures.
 */
@RunWith(RobolectricTestRunner.class)
public class ARPMJobTest {
    @Rule
    public AdServerRule server = new AdServerRule();

    private final AppCalls app = new AppCalls();
    /**
     * One set-up Activity serves every helper in a test: the banner is attached to its content
     * view, and the list test replaces that view.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /** The user taps the label (down and up in one place), and the screen it started comes up. */
    private static ARPMActivity tap(View screen) {
        // findViewById searches the whole tree it is given, so either a banner's layout or a
        // full-screen ad window's decor view works here.
        ImageView label = screen.findViewById(R.id.iv_adop_handler);
        assertNotNull("the label is on the ad", label);
        long now = SystemClock.uptimeMillis();
        // A press and a release at nearly the same point, 50 ms apart, make one tap rather than a
        // move.
        label.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        label.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 6, 5, 0));
        // The started Intent is read from the application's shadow. It is asserted to name
        // ARPMActivity before that activity is built from it.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ARPMActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ARPMActivity.class, intent).setup().get();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The arrow's image (its drawable's resource), or 0 when it is hidden. */
    private static int arrow(Activity screen, int id) {
        ImageView arrow = screen.findViewById(id);
        // A GONE arrow maps to 0 so hidden and shown arrows compare in one list.
        // getCreatedFromResId gives the drawable resource the image was loaded from.
        return arrow.getVisibility() == View.GONE ? 0 : shadowOf(arrow.getDrawable()).getCreatedFromResId();
    }

    /** The zone's interstitial, loaded through the app-facing class and shown. */
    private void showInterstitial(String zoneId) {
        // Set through the class before the ad is made, so this ad is loaded only by the load call
        // below.
        BidmadInterstitialAd.setAutoReload(false);
        BidmadInterstitialAd ad = new BidmadInterstitialAd(activity, zoneId);
        ad.setInterstitialListener(app);
        ad.load();
        // show is called only after the listener has heard load.
        await("load", () -> app.calls.contains("load"));
        ad.show();
    }

    @Test
    public void theBannersLabelOpensTheScreenWithTheZonesFiguresAndTheAdminRows() {
        FrameLayout layout = new FrameLayout(activity);
        activity.setContentView(layout);
        BidmadBannerAd banner = new BidmadBannerAd(activity, "label-banner");
        banner.setAdViewListener(app);
        layout.addView(banner.getView());
        banner.onceload();
        // The banner's listener reports the network name with the load, so the wait names the
        // network expected for label-banner.
        await("load", () -> app.calls.contains("load Google Ad Manager"));

        ARPMActivity screen = tap(layout);
        // Each figure appears twice: as a percent, and as a signed change with a thousands
        // separator, e.g. +12,345 impressions. A fall keeps its minus sign, as in -4% and -120.
        assertEquals(Arrays.asList("12%", "+12,345", "5%", "+3", "-4%", "-120"), Arrays.asList(text(screen, R.id.impPercent),
                text(screen, R.id.impValue), text(screen, R.id.ecpmPercent), text(screen, R.id.ecpmValue),
                text(screen, R.id.revPercent), text(screen, R.id.revValue)));
        // impressions and eCPM rose, revenue fell
        assertEquals(Arrays.asList(R.drawable.icon_arrow_up, R.drawable.icon_arrow_up, R.drawable.icon_arrow_down),
                Arrays.asList(arrow(screen, R.id.iv_arrow_1), arrow(screen, R.id.iv_arrow_2), arrow(screen, R.id.iv_arrow_3)));
        assertEquals(Arrays.asList("$1.25", "$42", "12.13", "2026.12.13 기준"), Arrays.asList(text(screen, R.id.tv_desc_1_1),
                text(screen, R.id.tv_desc_1_2), text(screen, R.id.tv_desc_1_2_date), text(screen, R.id.tv_date_value)));
        assertEquals(Arrays.asList("Automated", "Main banner", "Waterfall", "Direct"), Arrays.asList(text(screen, R.id.mediationTypeDesc),
                text(screen, R.id.inventoryNameDesc), text(screen, R.id.inventoryTypeDesc), text(screen, R.id.publisherTypeDesc)));

        // Clicking the zone id row copies the zone id, so the clipboard's first item must be
        // label-banner.
        screen.findViewById(R.id.zoneIdDesc).performClick();
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("label-banner", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        screen.findViewById(R.id.layout_date).performClick();
        // The date row's dialog holds two date ranges on separate lines. The (?s) flag lets .*
        // cross those line breaks, so only the order of the two ranges is checked.
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
                .matches("(?s).*2026\\.11\\.30 ~ 2026\\.12\\.06.*2026\\.12\\.07 ~ 2026\\.12\\.13.*"));
        screen.findViewById(R.id.adopIconView).performClick();
        // The icon's click starts an ACTION_VIEW intent, recorded on this activity's own shadow.
        assertEquals(Intent.ACTION_VIEW, shadowOf(screen).getNextStartedActivity().getAction());
        screen.findViewById(R.id.adopARPMCloseBtn).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theGoogleInterstitialsScreenGetsTheLabelWhoseScreenHidesTheAdminRows() {
        showInterstitial("label-interstitial");
        await("close", () -> app.calls.contains("close"));
        assertEquals(Arrays.asList("load", "show", "close"), app.calls);

        // This interstitial's full screen is not built by the test, so the window comes from
        // AdServerRule's adScreens, and the label is found in its decor view.
        ARPMActivity screen = tap(server.adScreens().get(0).getWindow().getDecorView());
        // A zero change prints as 0 with no sign, and its arrow is hidden, so arrow gives 0 for
        // eCPM.
        assertEquals(Arrays.asList("-40", "0", "+15"), Arrays.asList(text(screen, R.id.impValue),
                text(screen, R.id.ecpmValue), text(screen, R.id.revValue)));
        // impressions fell, eCPM stayed, revenue rose
        assertEquals(Arrays.asList(R.drawable.icon_arrow_down, 0, R.drawable.icon_arrow_up),
                Arrays.asList(arrow(screen, R.id.iv_arrow_1), arrow(screen, R.id.iv_arrow_2), arrow(screen, R.id.iv_arrow_3)));
        // Each admin row and the admin section must be GONE on this screen. The inventory name is
        // checked through its layout, not its text view.
        for (int admin : new int[] {R.id.mediationTypeDesc, R.id.inventoryNameLayout, R.id.inventoryTypeDesc,
                R.id.publisherTypeDesc, R.id.zoneIdDesc, R.id.adminVertical}) {
            assertEquals(View.GONE, screen.findViewById(admin).getVisibility());
        }
    }

    @Test
    public void theOwnInterstitialsScreenGetsTheLabel() {
        showInterstitial("label-interstitial-adop");
        // This zone shows InterstitialAdopActivity through a started Intent. The test builds that
        // activity from the Intent so its window exists for tap.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        InterstitialAdopActivity screen = Robolectric.buildActivity(InterstitialAdopActivity.class, intent).setup().get();
        assertNotNull(tap(screen.getWindow().getDecorView()));
    }

    /** label_service is kept only from a whole answer, and shows the label only when isL is "t". */
    @Test
    public void theLabelServiceRules() throws Exception {
        ARPMLabel label = new ARPMLabel();
        // This area_info has only area_idx, so getLabelService stays null even though
        // label_service has isL 't'.
        label.labelInfoParsing(new JSONObject("{label_service: {isL: 't', isA: 'f'}, area_info: {area_idx: 'z'}}"));
        assertNull("an area_info without its fields stops the parse", label.getLabelService());
        // With isL 'f' the label is not shown. The entry stays non-admin although isA is 't'.
        label.labelInfoParsing(new JSONObject("{label_service: {isL: 'f', isA: 't'}}"));
        ARPMEntry entry = new ARPMEntry();
        assertFalse(ARPMLabel.isShowARPM(label.getLabelService(), "adid", entry));
        assertFalse(entry.isAdmin());
    }

    /** The mediation list as a caller builds it: the entry's items in rows, a drag reported as a move. */
    @Test
    public void theMediationListBindsTheEntrysItemsAndReportsADrag() throws Exception {
        // Ads a and b carry advidx 11 and 12 with weights 70 and 30. ad_order, ad_ecpm and ad_fill
        // are read as parallel arrays, so the one adtype listed gets eCPM 1.5 and fill 80, which
        // shows on b's row.
        ARPMEntry entry = new ARPMLabel().labelInfoParsing(new JSONObject("{ads: {"
                + "a: {adtype: 'ce56da00-1a18-11e9-9ed2-02c31b446301', advidx: '11', adweight: '70'},"
                + "b: {adtype: '41350b05-4415-44b2-8e17-b5fe52d1bd6e', advidx: '12', adweight: '30'}},"
                + "area_info: {area_idx: 'z', area_nm: 'n', type: 'W', ci_tier: 'D', ci_site_nm: 's', site_nm: 's', op_type: 'A',"
                + "ad_order: ['41350b05-4415-44b2-8e17-b5fe52d1bd6e'], ad_ecpm: ['1.5'], ad_fill: ['80']}}"));
        List<Item> items = new ArrayList<>(entry.getItemMap().values());
        // The order of getItemMap's values is not relied on: sorting by area number puts b's item
        // second (area 2). That item is then marked admin and current.
        items.sort((a, b) -> a.getAreaNo().compareTo(b.getAreaNo()));
        items.get(1).setAdmin(true);
        items.get(1).setCurrentNetIdx(true);

        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new MyAdapterRecyclerView(items, "KR"));
        activity.setContentView(list);
        List<String> moves = new ArrayList<>();
        ItemTouchHelper helper = new ItemTouchHelper(new MyItemTouchHelperCallback((from, to) -> moves.add(from + ">" + to)));
        helper.attachToRecyclerView(list);
        // Measuring and laying out by hand at 480 by 800 makes the RecyclerView create its two
        // rows without a window pass.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        assertEquals(2, list.getChildCount());
        LinearLayout row = (LinearLayout) list.getChildAt(1);
        assertEquals(Arrays.asList("2", "Google Ad Manager", "eCPM : 1.5  |  FR : 80", "12", "30"),
                Arrays.asList(((TextView) row.findViewById(R.id.areaNoText)).getText().toString(),
                        ((TextView) row.findViewById(R.id.netNmText)).getText().toString(),
                        ((TextView) row.findViewById(R.id.msgText)).getText().toString(),
                        ((TextView) row.findViewById(R.id.advIdxText)).getText().toString(),
                        ((TextView) row.findViewById(R.id.weightText)).getText().toString()));

        // the user holds the first row and drags it down past the second
        View first = list.getChildAt(0);
        long now = SystemClock.uptimeMillis();
        // The finger goes down at the first row's middle, then moves twice by 0.8 row heights,
        // ending 1.6 rows lower, past the second row. The callback records that as the single move
        // 0>1.
        float y = first.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, y, 0));
        helper.startDrag(list.getChildViewHolder(first));
        for (int step = 1; step <= 2; step++) {
            list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50 * step, MotionEvent.ACTION_MOVE, 10, y + first.getHeight() * 0.8f * step, 0));
        }
        assertEquals(Arrays.asList("0>1"), moves);
    }
}
