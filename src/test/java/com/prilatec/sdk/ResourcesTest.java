/*
 * Checks the linked resource table against what the code relies on. Each layout is inflated, and
 * every looked-up id must resolve to a view of the type the code casts it to. Each R constant must
 * equal the id the table returns for its name. Strings and drawables must resolve, and the
 * manifest must declare the started activities and service. assertViews walks (id, type) pairs and
 * names a failing entry by its resource name.
 */
package com.prilatec.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.prilatec.adapter.fnc.reward.adop.CustomTextureView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** The resource table that aapt links, as the code reaches it: committed ids, layouts, strings, art, manifest. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    /**
     * The application context, so inflation and lookups see the resources of the app and of its
     * libraries together.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final Resources res = context.getResources();

    private View inflate(int layout) {
        // With a null parent, the root gets no layout params from a parent, but the views inside
        // it still get theirs from their own parents.
        return LayoutInflater.from(context).inflate(layout, null);
    }

    /** Pairs of (id, the type that the code casts the view to). */
    private View assertViews(View root, Object... idsAndTypes) {
        // Steps by two because the arguments alternate id then type; an odd count would throw
        // ArrayIndexOutOfBoundsException on the last, missing type.
        for (int i = 0; i < idsAndTypes.length; i += 2) {
            int id = (Integer) idsAndTypes[i];
            Class<?> type = (Class<?>) idsAndTypes[i + 1];
            View view = root.findViewById(id);
            // isInstance is false for a null view, so a missing id fails the same way as a wrong
            // type. The message uses the entry name rather than the numeric id.
            assertTrue(res.getResourceEntryName(id) + " is a " + type.getSimpleName(), type.isInstance(view));
        }
        return root;
    }

    @Test
    public void eachLayoutHoldsTheViewsTheCodeLooksUp() {
        // Entries typed View.class only require the view to be present; the narrower types must
        // match exactly or by subclass.
        View arpm = assertViews(inflate(R.layout.activity_arpm),
                R.id.adopIconView, ImageView.class, R.id.iv_arrow_1, ImageView.class,
                R.id.iv_arrow_2, ImageView.class, R.id.iv_arrow_3, ImageView.class,
                R.id.impPercent, TextView.class, R.id.impValue, TextView.class,
                R.id.ecpmPercent, TextView.class, R.id.ecpmValue, TextView.class,
                R.id.revPercent, TextView.class, R.id.revValue, TextView.class,
                R.id.tv_date_value, TextView.class, R.id.tv_desc_1_2_date, TextView.class,
                R.id.mediationTypeText, TextView.class, R.id.mediationTypeDesc, TextView.class,
                R.id.inventoryNameText, TextView.class, R.id.inventoryNameDesc, TextView.class,
                R.id.inventoryTypeText, TextView.class, R.id.inventoryTypeDesc, TextView.class,
                R.id.publisherTypeText, TextView.class, R.id.publisherTypeDesc, TextView.class,
                R.id.zoneIdText, TextView.class, R.id.zoneIdDesc, View.class,
                R.id.inventoryNameLayout, View.class, R.id.adminVertical, View.class,
                R.id.adopARPMCloseBtn, View.class, R.id.layout_date, View.class,
                R.id.impLayout, LinearLayout.class, R.id.ecpmLayout, LinearLayout.class,
                R.id.revLayout, LinearLayout.class, R.id.zoneIdLayout, LinearLayout.class,
                R.id.tv_desc_1_1, TextView.class, R.id.tv_desc_1_2, TextView.class);
        // ARPMActivity tints these backgrounds with a colour filter
        for (int id : new int[] {R.id.impLayout, R.id.ecpmLayout, R.id.revLayout, R.id.zoneIdLayout,
                R.id.tv_desc_1_1, R.id.tv_desc_1_2}) {
            // A null background would leave nothing for the colour filter to act on, so each of
            // these views must declare one.
            assertNotNull(res.getResourceEntryName(id), arpm.findViewById(id).getBackground());
        }

        // ARPMLabelWidget gives the handler FrameLayout.LayoutParams
        View widget = assertViews(inflate(R.layout.adop_widget),
                R.id.iv_adop_handler, ImageView.class, R.id.layout_adop_handler, FrameLayout.class);
        // A child's layout params must suit its parent's type. FrameLayout.LayoutParams under
        // another parent can fail with a ClassCastException when that parent lays the child out.
        assertTrue(widget.findViewById(R.id.layout_adop_handler).getParent() instanceof FrameLayout);

        // Every field of a mediation row is expected to be a TextView, inside a LinearLayout item.
        assertViews(inflate(R.layout.mediation_item), R.id.itemLayout, LinearLayout.class,
                R.id.areaNoText, TextView.class, R.id.netNmText, TextView.class, R.id.msgText, TextView.class,
                R.id.netIdxText, TextView.class, R.id.advIdxText, TextView.class,
                R.id.adStateText, TextView.class, R.id.weightText, TextView.class);

        // This layout and its id belong to the openbidding package's R, so the constants come from
        // that class, not from this module's R.
        assertViews(inflate(ad.helper.openbidding.R.layout.flutter_banner_widget),
                ad.helper.openbidding.R.id.flutterBannerWidgetLayout, ConstraintLayout.class);

        for (int layout : new int[] {com.prilatec.adapter.fnc.R.layout.atom_reward_portrait,
                com.prilatec.adapter.fnc.R.layout.atom_reward_landscape}) {
            // Both orientations are checked against the same list, so an id added to one reward
            // layout must be added to the other.
            View atom = assertViews(inflate(layout),
                    com.prilatec.adapter.fnc.R.id.mainArea, ConstraintLayout.class,
                    com.prilatec.adapter.fnc.R.id.bottomArea, ConstraintLayout.class,
                    com.prilatec.adapter.fnc.R.id.closeArea, ConstraintLayout.class,
                    com.prilatec.adapter.fnc.R.id.adMedia, CustomTextureView.class,
                    com.prilatec.adapter.fnc.R.id.appIconImg, ImageView.class,
                    com.prilatec.adapter.fnc.R.id.appNameTxt, TextView.class,
                    com.prilatec.adapter.fnc.R.id.soundBtn, ImageButton.class,
                    com.prilatec.adapter.fnc.R.id.remeinTimeTxt, TextView.class,
                    com.prilatec.adapter.fnc.R.id.linkBtn, Button.class,
                    com.prilatec.adapter.fnc.R.id.closeBtn, ImageButton.class,
                    com.prilatec.adapter.fnc.R.id.iv_adop_icon, FrameLayout.class);
            // RewardAtomActivity clones the three areas into ConstraintSets (every child needs an id)
            // and casts the remaining-time text, its seconds suffix, to String
            for (int area : new int[] {com.prilatec.adapter.fnc.R.id.mainArea,
                    com.prilatec.adapter.fnc.R.id.bottomArea, com.prilatec.adapter.fnc.R.id.closeArea}) {
                // clone throws a RuntimeException on a child without an id, so a missing id fails
                // the test at that area instead of when the activity runs.
                new ConstraintSet().clone((ConstraintLayout) atom.findViewById(area));
            }
            TextView remaining = atom.findViewById(com.prilatec.adapter.fnc.R.id.remeinTimeTxt);
            // Styled text in the layout would come back as a Spanned rather than a String, and the
            // cast would then fail.
            assertTrue(remaining.getText() instanceof String);
        }
        // contentTxt is required in the portrait layout only.
        assertViews(inflate(com.prilatec.adapter.fnc.R.layout.atom_reward_portrait),
                com.prilatec.adapter.fnc.R.id.contentTxt, TextView.class);
        // The close dialog's two choices must both be Buttons.
        assertViews(inflate(com.prilatec.adapter.fnc.R.layout.atom_dialog_close),
                com.prilatec.adapter.fnc.R.id.dialogNegativeBtn, Button.class,
                com.prilatec.adapter.fnc.R.id.dialogPositiveBtn, Button.class);
        // On the ending card, the click control is a Button while the close control is an
        // ImageButton; both are checked by exact role.
        assertViews(inflate(com.prilatec.adapter.fnc.R.layout.atom_dialog_endingcard),
                com.prilatec.adapter.fnc.R.id.iv_icon, ImageView.class,
                com.prilatec.adapter.fnc.R.id.tv_appname, TextView.class,
                com.prilatec.adapter.fnc.R.id.btn_click, Button.class,
                com.prilatec.adapter.fnc.R.id.btn_close, ImageButton.class);

        // The skip controls are typed View.class, so they only have to exist; the video and the
        // seconds text have narrower types.
        View adop = assertViews(inflate(com.prilatec.adapter.fnc.R.layout.adop_reward_portrait),
                com.prilatec.adapter.fnc.R.id.adopRewardView, VideoView.class,
                com.prilatec.adapter.fnc.R.id.adopExitBtn, ImageView.class,
                com.prilatec.adapter.fnc.R.id.skipDialog, View.class,
                com.prilatec.adapter.fnc.R.id.btn_skip_cancle, View.class,
                com.prilatec.adapter.fnc.R.id.btn_skip_ok, View.class,
                com.prilatec.adapter.fnc.R.id.adopSecondsTxtView, TextView.class);
        // Inflation builds each child's params from its parent, so RelativeLayout.LayoutParams
        // show the video view sits directly in a RelativeLayout.
        assertTrue(adop.findViewById(com.prilatec.adapter.fnc.R.id.adopRewardView).getLayoutParams()
                instanceof RelativeLayout.LayoutParams);
        // The skip dialog starts GONE in the layout, so it stays hidden until code shows it.
        assertEquals(View.GONE, adop.findViewById(com.prilatec.adapter.fnc.R.id.skipDialog).getVisibility());

        // The card layout needs a WebView and three ImageViews.
        assertViews(inflate(com.prilatec.adapter.fnc.R.layout.adop_card),
                com.prilatec.adapter.fnc.R.id.webView, WebView.class,
                com.prilatec.adapter.fnc.R.id.adopCardExitBtn, ImageView.class,
                com.prilatec.adapter.fnc.R.id.adopCardMainImage, ImageView.class,
                com.prilatec.adapter.fnc.R.id.adopCardLogoImage, ImageView.class);

        // the IAP library's dialog inflates its view, puts a caller's view into the frame and
        // colours its buttons
        View content = new View(context);
        com.samsung.android.sdk.iap.lib.e.a dialog = com.samsung.android.sdk.iap.lib.e.a.b(context)
                .g(content, new ViewGroup.LayoutParams(10, 10)).n().j();
        // The caller's view ends up with a FrameLayout parent, and that parent must be visible or
        // the view would not show.
        assertTrue(content.getParent() instanceof FrameLayout);
        assertEquals(View.VISIBLE, ((View) content.getParent()).getVisibility());
        // Shown before getButton is read, so the button comes from a dialog that has been built.
        dialog.show();
        // The positive button's text colour must match the library's iap_dialog_button colour.
        assertEquals(context.getColor(com.samsung.android.sdk.iap.lib.R.color.iap_dialog_button),
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).getCurrentTextColor());
    }

    @Test
    public void theTableGivesEveryCommittedNameItsCommittedId() throws Exception {
        // Two names are pinned to fixed ids, so a shift in id assignment fails here even when the
        // R classes are regenerated to match it.
        assertEquals("activity_arpm", res.getResourceEntryName(2131558428));
        assertEquals("adopCardExitBtn", res.getResourceEntryName(2131361875));
        // Counts the matches, so a loop in which every lookup returns 0 cannot pass.
        int checked = 0;
        for (Class<?> r : new Class<?>[] {R.class, ad.helper.openbidding.R.class, com.prilatec.adapter.fnc.R.class}) {
            for (Class<?> type : r.getDeclaredClasses()) {
                for (Field field : type.getDeclaredFields()) {
                    // The nested class's simple name (id, layout, string and so on) serves as the
                    // resource type; getIdentifier returns 0 when no entry has that name and type.
                    int id = res.getIdentifier(field.getName(), type.getSimpleName(), context.getPackageName());
                    // Entries that aren't in the table are skipped rather than failed. Styleable
                    // is not a resource type, so its fields also give 0, and the skip keeps getInt
                    // away from their int[] values.
                    if (id != 0) {
                        // getInt(null) reads the static constant; a mismatch means code compiled
                        // against R would reach a different resource.
                        assertEquals(type.getSimpleName() + "/" + field.getName(), field.getInt(null), id);
                        checked++;
                    }
                }
            }
        }
        // More than 100 matches shows the comparison really ran across all three R classes.
        assertTrue(checked > 100);

        // The string must take two format arguments, with the first appearing before the second.
        // (?s) lets the dots match across line breaks.
        assertTrue(String.format(context.getString(R.string.title_arpm_sub), "pd", "nd").matches("(?s).*pd.*nd.*"));
        for (int string : new int[] {R.string.ok, R.string.title_arpm_alert_title,
                com.prilatec.adapter.fnc.R.string.reward_loading,
                com.samsung.android.sdk.iap.lib.R.string.task_error,
                com.samsung.android.sdk.iap.lib.R.string.iap_request_failed}) {
            // An empty string resolves without error, so each string is checked to have text.
            assertNotEquals("", context.getString(string));
        }
        for (int drawable : new int[] {R.drawable.icon_arrow_down, com.prilatec.adapter.fnc.R.drawable.ic_close,
                com.prilatec.adapter.fnc.R.drawable.ic_sound_on, com.prilatec.adapter.fnc.R.drawable.ic_sound_off}) {
            // A missing id makes getDrawable throw Resources.NotFoundException, failing the test
            // before the assertion.
            assertNotNull(context.getDrawable(drawable));
        }
        // NPatchDownload_Impl and NPatchIntentService look the notification icon up by name
        int icon = res.getIdentifier("ic_stat_ic_notification", "mipmap", context.getPackageName());
        // An absent name gives id 0, and getDrawable(0) throws, so a renamed or missing icon fails
        // here.
        assertNotNull(context.getDrawable(icon));
    }

    @Test
    public void theManifestDeclaresWhatTheCodeStarts() throws Exception {
        // Each lookup below throws NameNotFoundException for an undeclared component, which fails
        // the test; the returned info is never used.
        PackageManager pm = context.getPackageManager();
        for (String activity : new String[] {"com.prilatec.sdk.arpm.ARPMActivity",
                "com.prilatec.adapter.fnc.interstitial.InterstitialAdopActivity",
                "com.prilatec.adapter.fnc.reward.adop.RewardAtomActivity",
                "com.prilatec.adapter.fnc.reward.atom.RewardAdopActivity",
                "com.prilatec.adapter.fnc.reward.atom.RewardAdopCard"}) {
            pm.getActivityInfo(new ComponentName(context, activity), 0);
        }
        // The notification service must be declared as well, or this lookup throws.
        pm.getServiceInfo(new ComponentName(context, "com.beldalor.nativesdk.Impl.NPatchIntentService"), 0);
    }
}
