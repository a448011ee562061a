/*
 * Builds a fixed native-ad card in code. The card is a 300dp-tall inner RelativeLayout holding a
 * full-width main image, a square icon below it, a title and body to the right of the icon, and a
 * call-to-action button under the icon. init creates every view and attaches the card, and the
 * protected getters then hand those views out to be filled; they return null before init runs. The
 * background comes from bgColor, so setBgColor must be called before init for it to apply. Fixed
 * ids 1 to 5 tie the children together through RelativeLayout rules.
 */
package com.prilatec.sdk.nativead;

import android.content.Context;
import android.graphics.Typeface;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * ex. Custom Native Template
 */
public class CustomNativeTemplate extends RelativeLayout {
    private Context mContext;
    private ImageView iconView;
    private ImageView imageView;
    private TextView titleView;
    private TextView bodyView;
    private Button ctaBtn;
    private RelativeLayout adChoiceView;
    /**
     * Zero until setBgColor runs, which as an ARGB color int is fully transparent.
     */
    private int bgColor;
    private RelativeLayout tempLayout;

    public CustomNativeTemplate(Context context) {
        super(context);
        this.mContext = context;
    }

    public CustomNativeTemplate(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public CustomNativeTemplate(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

    /** get adChoiceView */
    protected RelativeLayout getAdChoiceView() { return adChoiceView; }

    /** get bgColor */
    protected int getBgColor() {
        return bgColor;
    }

    /** get bodyView */
    protected TextView getBodyView() {
        return bodyView;
    }

    /** get ctaBtn */
    protected Button getCtaBtn() {
        return ctaBtn;
    }

    /** get iconView */
    protected ImageView getIconView() {
        return iconView;
    }

    /** get imageView */
    protected ImageView getImageView() {
        return imageView;
    }

    /** get titleView */
    protected TextView getTitleView() {
        return titleView;
    }

    /**
     * init
     *
     * @param adType 광고 타입
     */
    protected void init(final String adType) {
        // A fresh card is made on each call and the color is read now, so a later setBgColor does
        // not repaint an existing card.
        tempLayout = new RelativeLayout(mContext);
        tempLayout.setBackgroundColor(getBgColor());

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int cardHeight;
        // The view ID 1 of the main image.
        int mainImageId = 1;
        // applyDimension scales dp by screen density and the cast truncates: at density 2.625,
        // 300dp gives 787.5, so the card is 787 px tall.
        cardHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300, displayMetrics);
        LayoutParams cardParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cardHeight);
        tempLayout.setLayoutParams(cardParams);
        // main image
        int imageViewHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200, getResources().getDisplayMetrics());
        LayoutParams imageViewDpParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, imageViewHeight);
        // Both branches build the same full-width 200dp image with id 1 and FIT_XY scaling.
        switch (adType) {
            case "HOUSE":
                // house ad
                imageView = new ImageView(mContext);
                imageView.setId(mainImageId);
                imageView.setLayoutParams(imageViewDpParams);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                // The rule is added after setLayoutParams and still takes effect, because the view
                // holds this same params object.
                imageViewDpParams.addRule(ALIGN_TOP);
                tempLayout.addView(imageView);
                break;
            default:
                imageView = new ImageView(mContext);
                imageView.setId(mainImageId);
                imageView.setLayoutParams(imageViewDpParams);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageViewDpParams.addRule(ALIGN_TOP);
                tempLayout.addView(imageView);
                break;
        }

        // Matches mainImageId; the fallback is the same id, 1, that the image was just given.
        int imageViewId = 1;
        if (imageView != null) {
            imageViewId = imageView.getId();
        }
        int iconImageViewWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 65, getResources().getDisplayMetrics());
        int iconScImageViewHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 65, getResources().getDisplayMetrics());
        // iconView to default
        LayoutParams iconViewLayoutParams = new LayoutParams(iconImageViewWidth /*widthDp*/, iconScImageViewHeight/*heightDp*/);
        // Neither branch does anything, so the icon is the same for every ad type.
        switch (adType) {
            case "HOUSE":
                break;
            default:
                break;
        }

        // Define as a common object
        iconView = new ImageView(mContext);
        iconView.setId(2);
        // Margins are raw pixel values, not dp, so their on-screen size varies with density.
        iconViewLayoutParams.setMargins(20, 20, 10, 8);
        iconViewLayoutParams.addRule(BELOW, imageViewId); // below of the mainImageView
        iconView.setLayoutParams(iconViewLayoutParams);
        tempLayout.addView(iconView);
        int iconImageId = iconView.getId();

        // titleView
        titleView = new TextView(mContext);
        titleView.setId(3);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        titleView.setMaxLines(2);
        titleView.setTypeface(null,Typeface.BOLD);
        LayoutParams titleViewPlayoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleViewPlayoutParams.setMargins(10, 20, 20, 3);
        titleViewPlayoutParams.addRule(BELOW, imageViewId);
        // The title sits under the main image and starts right of the icon, which is why the icon
        // needs its id before these rules are built.
        titleViewPlayoutParams.addRule(RIGHT_OF, iconImageId); // right of the iconImageView
        titleViewPlayoutParams.addRule(ALIGN_BASELINE, iconImageId);
        titleView.setLayoutParams(titleViewPlayoutParams);
        tempLayout.addView(titleView);

        //bodyView
        bodyView = new TextView(mContext);
        bodyView.setId(4);
        bodyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        bodyView.setMaxLines(2);
        LayoutParams bodyViewPlayoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bodyViewPlayoutParams.setMargins(10 , 2, 20, 4);
        // ScrollingMovementMethod lets body text longer than the two-line limit scroll inside the
        // view.
        bodyView.setMovementMethod(new ScrollingMovementMethod());
        bodyViewPlayoutParams.addRule(BELOW, titleView.getId());
        bodyViewPlayoutParams.addRule(RIGHT_OF, iconImageId); // right of the iconImageView
        bodyView.setLayoutParams(bodyViewPlayoutParams);
        tempLayout.addView(bodyView);

        // ctaBtn
        ctaBtn = new Button(mContext);
        ctaBtn.setId(5);
        ctaBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        ctaBtn.setPadding(0, 0, 0, 0);
        // The CTA button height: 18dp.
        int ctaButtonHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18, getResources().getDisplayMetrics());
        LayoutParams ctaBtnLayoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ctaButtonHeight);
        ctaBtnLayoutParams.setMargins(20, 4, 20, 6);
        // The button follows the icon, not the body text, so its position does not shift with
        // title or body length.
        ctaBtnLayoutParams.addRule(BELOW, iconImageId); // below of the iconImageView
        ctaBtn.setLayoutParams(ctaBtnLayoutParams);
        tempLayout.addView(ctaBtn);
        addView(tempLayout);
    }

    /**
     * 배경색
     *
     * @param bgColor - color integer
     *                - ex. 0xFF000000
     */
    protected void setBgColor(int bgColor) {
        // Stored as an ARGB int such as 0xFF000000, opaque black; only the next init applies it.
        this.bgColor = bgColor;
    }
}
