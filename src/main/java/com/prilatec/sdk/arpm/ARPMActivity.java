/*
 * Full-screen report page for one ARPMEntry that is passed in as a serializable extra. open()
 * starts the activity with a fade transition. onCreate takes the entry from the intent on first
 * launch, or from the saved state after recreation, and finishes at once if there is none.
 * bindLayout then looks up the views, and initLayout fills them: background tints, total eCPM and
 * revenue split at the currency sign, three metrics each with a percent, a sign and an arrow, a
 * date dialog and date label, and detail rows that only admins see. onSaveInstanceState stores the
 * entry again so recreation keeps it.
 */
package com.prilatec.sdk.arpm;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;

import com.prilatec.sdk.R;
import com.prilatec.sdk.arpm.adapter.MyAdapterRecyclerView;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.arpm.model.Item;

import java.util.Map;

public class ARPMActivity extends Activity {

    /**
     * Shared key for the entry in both the launch Intent and the saved-state Bundle; onCreate
     * reads it back from whichever of the two applies.
     */
    private static  final String LABELKEY = "mEntry";

    /**
     * Filled from the entry's area index in onCreate; the clipboard copy in the admin section
     * reads it.
     */
    private String ZONE_ID;
    /**
     * The default here is replaced in onCreate by the entry's ad id.
     */
    private String MANAGER = "ANDROID_ARPM";
    private Map<String,Item> mItemMap;
    private Context mContext;
    ImageView adopIconView;
    View closeButton;

    private ARPMEntry mEntry;

    private RecyclerView mRecyclerView;

    private MyAdapterRecyclerView myAdapterRecyclerView;

    private ItemTouchHelper touchHelper;
    TextView impPercent;
    TextView impValue;
    TextView ecpmPercent;
    TextView ecpmValue;
    TextView revPercent;
    TextView revValue;

    LinearLayout impLayout;
    LinearLayout ecpmLayout;
    LinearLayout revLayout;

    TextView mediationTypeText;
    TextView inventoryNameText;
    TextView inventoryTypeText;
    TextView publisherTypeText;
    TextView inventoryZoneIdText;

    TextView mediationTypeDesc;
    TextView inventoryNameDesc;
    TextView inventoryTypeDesc;
    TextView publisherTypeDesc;
    View inventoryZoneIdDesc;

    TextView tv_date_value;

    View adminVertical;
    View inventoryNameLayout;


    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-activity context start the page; the separate Activity
     * argument is only used to apply the fade transition.
     */
    public static void open(Context context, Activity act, ARPMEntry entry) {
        Intent intent = new Intent(context, ARPMActivity.class);
        intent.putExtra(LABELKEY, entry);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        act.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * The context must itself be an Activity, because it is cast to apply the transition and the
     * cast throws ClassCastException otherwise.
     */
    public static void open(Context context, ARPMEntry entry) {
        Intent intent = new Intent(context, ARPMActivity.class);
        intent.putExtra(LABELKEY, entry);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        Activity a = (Activity) context;

        a.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onBackPressed() {
        // Finishes straight away with the same fade used on open; the close button routes here as
        // well.
        super.finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_arpm);

        // On first launch the entry comes from the Intent; after recreation it comes from the
        // Bundle written in onSaveInstanceState.
        if (savedInstanceState == null) {
            mEntry = (ARPMEntry)getIntent().getSerializableExtra(LABELKEY);
        } else {
            mEntry = (ARPMEntry)savedInstanceState.getSerializable(LABELKEY);
        }

        // Returning here keeps bindLayout and initLayout from ever running with a null entry.
        if (mEntry == null) {
            Toast.makeText(mContext, "entry load failed", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        ZONE_ID = mEntry.getAreaIdx();
        MANAGER = mEntry.getAdId();

        bindLayout();
        initLayout();
    }


    /**
     * Must run before initLayout, which uses these fields without checking them for null.
     */
    private void bindLayout() {
        adopIconView = findViewById(R.id.adopIconView);

        impPercent = findViewById(R.id.impPercent);
        impValue = findViewById(R.id.impValue);
        impLayout = findViewById(R.id.impLayout);

        ecpmPercent = findViewById(R.id.ecpmPercent);
        ecpmValue = findViewById(R.id.ecpmValue);
        ecpmLayout = findViewById(R.id.ecpmLayout);

        revPercent = findViewById(R.id.revPercent);
        revValue = findViewById(R.id.revValue);
        revLayout = findViewById(R.id.revLayout);

        tv_date_value = findViewById(R.id.tv_date_value);

        mediationTypeText = findViewById(R.id.mediationTypeText);
        mediationTypeDesc = findViewById(R.id.mediationTypeDesc);
        inventoryNameText = findViewById(R.id.inventoryNameText);
        inventoryNameDesc = findViewById(R.id.inventoryNameDesc);
        inventoryNameLayout = findViewById(R.id.inventoryNameLayout);
        inventoryTypeText = findViewById(R.id.inventoryTypeText);
        inventoryTypeDesc = findViewById(R.id.inventoryTypeDesc);
        publisherTypeText = findViewById(R.id.publisherTypeText);
        publisherTypeDesc = findViewById(R.id.publisherTypeDesc);
        inventoryZoneIdText = findViewById(R.id.zoneIdText);
        inventoryZoneIdDesc = findViewById(R.id.zoneIdDesc);

        adminVertical = findViewById(R.id.adminVertical);

        closeButton = findViewById(R.id.adopARPMCloseBtn);
    }

    private void initLayout() {
        mItemMap = mEntry.getItemMap();

        adopIconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://insight.example/label"));
                startActivity(browserIntent);
            }
        });

        // desc bg Color
        LinearLayout zoneIdLayout = findViewById(R.id.zoneIdLayout);
        // SRC_ATOP recolours each background only where it is already drawn, so the shape of the
        // drawable is kept.
        zoneIdLayout.getBackground().setColorFilter(new PorterDuffColorFilter(Color.parseColor("#563888"), PorterDuff.Mode.SRC_ATOP));
        impLayout.getBackground().setColorFilter(new PorterDuffColorFilter(Color.parseColor("#875fc0"), PorterDuff.Mode.SRC_ATOP));
        ecpmLayout.getBackground().setColorFilter(new PorterDuffColorFilter(Color.parseColor("#7acabd"), PorterDuff.Mode.SRC_ATOP));
        revLayout.getBackground().setColorFilter(new PorterDuffColorFilter(Color.parseColor("#eb4985"), PorterDuff.Mode.SRC_ATOP));
        final TextView dollar = findViewById(R.id.tv_desc_1_1);
        final TextView won = findViewById(R.id.tv_desc_1_2);
        dollar.getBackground().setColorFilter(new PorterDuffColorFilter(Color.parseColor("#5672c5"), PorterDuff.Mode.SRC_ATOP));
        won.getBackground().setColorFilter(new PorterDuffColorFilter(Color.parseColor("#5672c5"), PorterDuff.Mode.SRC_ATOP));

        mEntry.getRegion();
        // Keeps the text from the currency sign to the end; for example "avg $1.25" gives "$1.25".
        // Because the test is "> 0", a sign at position 0 is treated like no sign and shows "-"; a
        // null or empty total leaves the view unchanged.
        if (mEntry.getTotalEcpm() != null && mEntry.getTotalEcpm().length() > 0) {
            String totalEcpm = mEntry.getTotalEcpm();
            if (totalEcpm.indexOf("$") > 0) {
                totalEcpm = totalEcpm.substring(totalEcpm.indexOf("$"), totalEcpm.length());
            } else if (totalEcpm.indexOf("₩") > 0) {
                totalEcpm = totalEcpm.substring(totalEcpm.indexOf("₩"), totalEcpm.length());
            } else {
                totalEcpm = "-";
            }
            dollar.setText(totalEcpm);
        }

        final TextView date = findViewById(R.id.tv_desc_1_2_date);
        if (mEntry.getTotalRev() != null && mEntry.getTotalRev().length() > 0) {
            String totalRev = mEntry.getTotalRev();
            String won_str = "-";
            String date_str = "-";
            // Splits at the currency sign: for "Q1 $120", indexOf("$") is 3, so the amount is
            // "$120" and the date is "Q1", which drops the one character just before the sign.
            // Without a sign at position 1 or later both parts become "-".
            if (totalRev.indexOf("$") > 0) {
                won_str = totalRev.substring(totalRev.indexOf("$"), totalRev.length());
                date_str = totalRev.substring(0, totalRev.indexOf("$") - 1);
            } else if (totalRev.indexOf("₩") > 0) {
                won_str = totalRev.substring(totalRev.indexOf("₩"), totalRev.length());
                date_str = totalRev.substring(0, totalRev.indexOf("₩") - 1);
            } else {
                won_str = "-";
                date_str = "-";
            }

            date.setText(date_str);
            won.setText(won_str);
        }

        final ImageView impImage = findViewById(R.id.iv_arrow_1);
        final ImageView ecpmImage = findViewById(R.id.iv_arrow_2);
        final ImageView revImage = findViewById(R.id.iv_arrow_3);

        impPercent.setText(mEntry.getImp()+"%");

        // A numeric percent chooses the look: zero hides the arrow, a negative value switches to
        // the down arrow with no prefix, and a positive one adds "+". The value is parsed as an
        // int and printed with grouping, so a percent of "5" with a value of "12345" shows
        // "+12,345"; any minus sign comes from the value itself. For "-", or null, the raw value
        // is shown and the arrow is hidden.
        if (mEntry.getImp() != null && !mEntry.getImp().equals("-")) {
            final int imp_val = Integer.parseInt(mEntry.getImp());
            String imp_sign = "";
            if (imp_val == 0) {
                impImage.setVisibility(View.GONE);
                imp_sign = "";
            } else if (imp_val < 0) {
                impImage.setImageResource(R.drawable.icon_arrow_down);
                imp_sign = "";
            } else {
                imp_sign = "+";
            }

            int impValue_int = Integer.parseInt(mEntry.getImpValue());
            String imp_string_value = String.format("%,d", impValue_int);

            impValue.setText(imp_sign + imp_string_value);
        } else {
            impValue.setText(mEntry.getImpValue());
            impImage.setVisibility(View.GONE);
        }

        ecpmPercent.setText(mEntry.getEcpm()+"%");
        // Same rules as the impressions block, applied to the eCPM percent and value.
        if (mEntry.getEcpm() != null && !mEntry.getEcpm().equals("-")) {
            int ecpm_value_int = Integer.parseInt(mEntry.getEcpmValue());
            String ecpm_string_value = String.format("%,d", ecpm_value_int);
            String ecpm_sign = "";
            int ecpm_val = Integer.parseInt(mEntry.getEcpm());

            if (ecpm_val == 0) {
                ecpm_sign = "";
                ecpmImage.setVisibility(View.GONE);
            } else if (ecpm_val < 0) {
                ecpm_sign = "";
                ecpmImage.setImageResource(R.drawable.icon_arrow_down);
            } else{
                ecpm_sign = "+";
            }

            ecpmValue.setText(ecpm_sign + ecpm_string_value);
        } else {
            ecpmValue.setText(mEntry.getEcpmValue());
            ecpmImage.setVisibility(View.GONE);
        }

        revPercent.setText(mEntry.getRev()+"%");
        // Same rules again, applied to the revenue percent and value.
        if (mEntry.getRev() != null && !mEntry.getRev().equals("-")) {
            int rev_value_int = Integer.parseInt(mEntry.getRevValue());
            String rev_string_value = String.format("%,d", rev_value_int);

            String rev_sign = "";
            int rev_val = Integer.parseInt(mEntry.getRev());
            if (rev_val == 0) {
                rev_sign = "";
                revImage.setVisibility(View.GONE);
            }else if(rev_val < 0) {
                rev_sign = "";
                revImage.setImageResource(R.drawable.icon_arrow_down);
            } else {
                rev_sign = "+";
            }

            revValue.setText(rev_sign + rev_string_value);
        } else {
            revValue.setText(mEntry.getRevValue());
            revImage.setVisibility(View.GONE);
        }

        final View date_layout = findViewById(R.id.layout_date );
        date_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The message inserts the entry's pd and nd into a string resource; the OK button
                // has no action of its own beyond closing the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle(getString(R.string.title_arpm_alert_title));
                builder.setMessage(String.format(getString(R.string.title_arpm_sub), mEntry.getPd(), mEntry.getNd()));
                builder.setPositiveButton(getString(R.string.ok),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                            }
                        }
                );

                builder.show();
            }
        });

        String ndInfo = mEntry.getNd();
        if (ndInfo != null && ndInfo.length() > 0) {
            // Skips the "~" and the one character after it: for "A ~ B", indexOf("~") is 2, so n
            // is 4 and "B" is kept. With no "~", indexOf returns -1, n is 1, and only the first
            // character is dropped.
            int n = ndInfo.indexOf("~") + 2;
            ndInfo = ndInfo.substring(n, ndInfo.length());
            tv_date_value.setText(ndInfo + " 기준");
        } else {
            tv_date_value.setText("-");
        }

        // for Admin permission
        if(mEntry.isAdmin()) {
            // Admins see the filled detail rows; everyone else gets the else branch, which hides
            // every one of them along with the vertical divider.
            mediationTypeDesc.setText(getMediationType(mEntry.getOpType()));

            String inventoryName = mEntry.getAreaNm();
            // The name is set only when it is longer than one character; otherwise the text from
            // the layout stays.
            if (inventoryName != null) {
                if (inventoryName.length() > 1) {
                    inventoryNameDesc.setText(inventoryName);
                }
            }

            inventoryTypeDesc.setText(getInventoryType(mEntry.getType()));
            publisherTypeDesc.setText(getPublilsherType(mEntry.getCiTier()));

            inventoryZoneIdDesc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Copies the zone id that onCreate took from the entry, under the clip label
                    // "zoneId", and confirms with a toast.
                    ClipboardManager clipboard =
                            (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("zoneId", ZONE_ID);
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(ARPMActivity.this, "Zone Id Copy Complete.", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            mediationTypeText.setVisibility(View.GONE);
            mediationTypeDesc.setVisibility(View.GONE);
            inventoryNameLayout.setVisibility(View.GONE);
            inventoryTypeText.setVisibility(View.GONE);
            inventoryTypeDesc.setVisibility(View.GONE);
            publisherTypeText.setVisibility(View.GONE);
            publisherTypeDesc.setVisibility(View.GONE);
            inventoryZoneIdText.setVisibility(View.GONE);
            inventoryZoneIdDesc.setVisibility(View.GONE);
            adminVertical.setVisibility(View.GONE);
        }

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delegates to onBackPressed so closing uses the same fade transition as the back
                // key.
                onBackPressed();
            }
        });

    }

    /**
     * Maps a one-letter code to a label, with "none" for any other code; switching on a null
     * String throws NullPointerException.
     */
    public String getMediationType(String str) {
        switch (str) {
            case "A":
                str = "Automated";
                break;
            case "M":
                str = "Manual";
                break;
            default:
                str = "none";
                break;
        }

        return str;
    }

    /**
     * Maps an inventory code to its display label; any unknown code gives "none", and a null code
     * throws NullPointerException.
     */
    public String getInventoryType(String str) {
        switch (str) {
            case "NW":
                str = "Ad Weight (NoFrame)";
                break;
            case "AW":
                str = "Ad Weight";
                break;
            case "W":
                str = "Waterfall";
                break;
            case "NAW":
                str = "Waterfall (NoFrame)";
                break;
            default:
                str = "none";
                break;
        }

        return str;
    }

    /**
     * Maps a tier code to "Syndication" or "Direct", and any other code to "none"; a null code
     * throws NullPointerException.
     */
    public String getPublilsherType(String str) {
        switch (str) {
            case "S":
                str = "Syndication";
                break;
            case "D":
                str = "Direct";
                break;
            default:
                str = "none";
                break;
        }

        return str;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes the entry under the same key that onCreate reads when savedInstanceState is not
        // null.
        outState.putSerializable(LABELKEY, mEntry);
    }
}
