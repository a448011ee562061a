/*
 * Hosts a native ad inside a child container chosen by ad type. init builds a NativeAdView from
 * the Google Mobile Ads library for two specific ad-type strings, and a plain FrameLayout for any
 * other type. It gives the new container full width and content height and adds it to this layout.
 * The getters return whichever container was built, and each stays null until init has created one
 * of its kind.
 */
package com.prilatec.sdk.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.nativead.NativeAdView;

/**
 * Native Ad layout
 */
public class CustomNativeAdLayout extends FrameLayout {
    private Context mContext;
    private NativeAdView admobLayout;
    private FrameLayout defaultLayout;


    public CustomNativeAdLayout(final Context context) {
        super(context);
        this.mContext = context;
    }

    public CustomNativeAdLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public CustomNativeAdLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

    public NativeAdView getAdmobLayout() {
        return admobLayout;
    }

    public FrameLayout getDefaultLayout() {
        return defaultLayout;
    }

    /**
     * 광고 타입에 따라 미디어로 예약된 레이아웃 결정.
     *
     * @param adType 광고타입
     */
    protected void init(final String adType) {
        // Earlier containers are only emptied here, not detached from this layout, and the field
        // for the kind not chosen keeps its old reference.
        if (admobLayout != null) {
            admobLayout.removeAllViews();
        }
        if (defaultLayout != null) {
            defaultLayout.removeAllViews();
        }
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // adType must be non-null; switching on a null String throws NullPointerException.
        switch (adType) {
            case "ce56da00-1a18-11e9-9ed2-02c31b446301":
            case "41350b05-4415-44b2-8e17-b5fe52d1bd6e":
                admobLayout = new NativeAdView(mContext);
                admobLayout.setLayoutParams(lp);
                addView(admobLayout);
                break;
            default:
                // 기본 레이아웃을 사용.
                defaultLayout = new FrameLayout(mContext);
                defaultLayout.setLayoutParams(lp);
                addView(defaultLayout);
                break;
        }
    }
}
