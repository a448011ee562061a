/*
 * Fills a caller-supplied native ad layout with one feed ad from TTAdSdk and reports the outcome
 * to the owning BaseNativeAd. loadNativeAd stores the views and ids, then initializes the SDK with
 * consent settings applied. Only when init succeeds does it call loadPangleAd, which requests a
 * single feed ad for the zone id. feedAdListener passes the first result to putNativeAds, which
 * attaches videoAdListener and calls linkedNativeAdView to bind title, body, icon, button and
 * media into the stored views. Every failure path ends in mNativeAd.loadFailed, and success ends
 * in loadSuccess followed by click registration.
 */
package com.prilatec.adapter.fnc.nativead;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilatec.adapter.fnc.FNCLog;
import com.prilatec.adapter.fnc.consent.GDPRSettings;
import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdOption;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;
import com.prilatec.sdk.nativead.BaseNativeAd;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class NativePangle {

    private AdEntry adEntry = null;
    private ARPMEntry mLabelEntry;
    private BaseNativeAd mNativeAd;
    private TTAdNative mNativePangle;

    private AdOption adOpt = null;
    /**
     * Both are copied from adEntry in loadNativeAd: the adcode becomes the SDK app id and the
     * pubid becomes the slot code id.
     */
    private String APP_ID = null;
    private String ZONE_ID = null;

    // UI
    private ViewGroup mLayout;

    private ImageView mIconImage;
    private TextView mTitleText;
    private TextView mBodyText;
    private ImageView mCustomView;
    private Button mActionButton;
    /**
     * Holds the ad chosen in putNativeAds, so the object stays referenced after that method
     * returns.
     */
    private TTFeedAd mLoadedFeed;


    /**
     * Must run first, because loadPangleAd and every listener read the fields set here. An
     * exception thrown while setting up is reported as TYPE_FAIL, while the init result itself
     * arrives later through the callback.
     */
    public void loadNativeAd(BaseNativeAd ad, AdEntry adEntry, ViewGroup nativeLayout, ImageView iconView, TextView titleText, TextView bodyText, ImageView customView, Button actionButton, ARPMEntry labelEntry) {
        try {
            this.mNativeAd = ad;
            this.adEntry = adEntry;
            this.mLabelEntry = labelEntry;
            this.APP_ID = adEntry.getAdcode();
            this.ZONE_ID = adEntry.getPubid();

            mLayout = nativeLayout;
            mIconImage = iconView;
            mTitleText = titleText;
            mBodyText = bodyText;
            mCustomView = customView;
            mActionButton = actionButton;

            TTAdConfig.Builder configBuilder = new TTAdConfig.Builder()
                    .appId(APP_ID)
                    .supportMultiProcess(false);

            // GDPRSettings takes the builder and returns the one that gets built, so the consent
            // options are applied before init.
            configBuilder = new GDPRSettings(mNativeAd.getContext()).setPangleAds(configBuilder);

            TTAdSdk.init(mNativeAd.getContext(), configBuilder.build(), new TTAdSdk.InitCallback() {
                @Override
                public void success() {
                    FNCLog.write("640ab9f2-d8b8-11eb-8e02-021baddf8c08", "init Success : ");
                    // The ad request is issued only from inside the success callback, after the
                    // SDK is ready.
                    loadPangleAd();
                }

                @Override
                public void fail(int i, String s) {
                    FNCLog.write("640ab9f2-d8b8-11eb-8e02-021baddf8c08", "init Fail : [" + i + "][" + s + "]");
                    mNativeAd.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
                }
            });
        } catch (Exception e) {
            FNCLog.write("640ab9f2-d8b8-11eb-8e02-021baddf8c08", "Exception loadAdview : " + e.getMessage());
            mNativeAd.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
        }
    }

    private TTAdNative.FeedAdListener feedAdListener = new TTAdNative.FeedAdListener() {

        @Override
        public void onFeedAdLoad(List<TTFeedAd> ttFeedAds) {
            FNCLog.write("640ab9f2-d8b8-11eb-8e02-021baddf8c08", "onFeedAdLoad loaded list size : " + ttFeedAds.size());
            // Only the first ad is used, which matches setAdCount(1). An empty list makes get(0)
            // throw inside putNativeAds, and that method reports TYPE_FAIL.
            putNativeAds(ttFeedAds, 0);
        }

        @Override
        public void onError(int code, String message) {
            FNCLog.write("640ab9f2-d8b8-11eb-8e02-021baddf8c08", "onError code : " + code + " / message : " + message);
            // Error code 20001 is reported to the owner as no-fill, and any other code as a
            // general failure.
            if (code == 20001) {
                mNativeAd.loadFailed(ADS.LOGTYPE.TYPE_NOFILL.getName());
            } else {
                mNativeAd.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
            }
        }

    };

    /**
     * Both click callbacks forward to mNativeAd.onClicked, so a creative click and an ordinary
     * click are counted alike; a show is only logged.
     */
    private TTNativeAd.AdInteractionListener adInteractionListener = new TTNativeAd.AdInteractionListener() {
        @Override
        public void onAdClicked(View view, TTNativeAd ad) {
            FNCLog.write("640ab9f2-d8b8-11eb-8e02-021baddf8c08", "onAdClicked");
            mNativeAd.onClicked("640ab9f2-d8b8-11eb-8e02-021baddf8c08");
        }

        @Override
        public void onAdCreativeClick(View view, TTNativeAd ad) {
            FNCLog.write("640ab9f2-d8b8-11eb-8e02-021baddf8c08", "onAdCreativeClick");
            mNativeAd.onClicked("640ab9f2-d8b8-11eb-8e02-021baddf8c08");
        }

        @Override
        public void onAdShow(TTNativeAd ad) {
            FNCLog.write("640ab9f2-d8b8-11eb-8e02-021baddf8c08", "onAdShow");
        }
    };

    private TTFeedAd.VideoAdListener videoAdListener = new TTFeedAd.VideoAdListener() {

        @Override
        public void onVideoLoad(TTFeedAd ttFeedAd) {
            FNCLog.write("640ab9f2-d8b8-11eb-8e02-021baddf8c08", "onVideoLoad");
        }

        @Override
        public void onVideoAdStartPlay(TTFeedAd ttFeedAd) {
            FNCLog.write("640ab9f2-d8b8-11eb-8e02-021baddf8c08", "onVideoAdStartPlay");
        }

        @Override
        public void onVideoAdPaused(TTFeedAd ttFeedAd) {
            FNCLog.write("640ab9f2-d8b8-11eb-8e02-021baddf8c08", "onVideoAdPaused");
        }

        @Override
        public void onVideoAdContinuePlay(TTFeedAd ttFeedAd) {
            FNCLog.write("640ab9f2-d8b8-11eb-8e02-021baddf8c08", "onVideoAdContinuePlay");
        }

        @Override
        public void onProgressUpdate(long l, long l1) {
        }

        @Override
        public void onVideoAdComplete(TTFeedAd ttFeedAd) {
            FNCLog.write("640ab9f2-d8b8-11eb-8e02-021baddf8c08", "onVideoAdComplete");
        }

        @Override
        public void onVideoError(int errorCode, int extraCode) {
            FNCLog.write("640ab9f2-d8b8-11eb-8e02-021baddf8c08", "onVideoError");
            // Uses the same 20001-to-no-fill mapping as feedAdListener.onError.
            if (errorCode == 20001) {
                mNativeAd.loadFailed(ADS.LOGTYPE.TYPE_NOFILL.getName());
            } else {
                mNativeAd.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
            }
        }
    };

    private void loadPangleAd() {
        // The ad native is created from the current activity rather than from the context passed
        // to init.
        mNativePangle = TTAdSdk.getAdManager().createAdNative(mNativeAd.getCurrentActivity());

        // Asks for exactly one ad in the slot named by the zone id.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(ZONE_ID)
                .setAdCount(1)
                .build();

        mNativePangle.loadFeedAd(adSlot, feedAdListener);
    }

    private void putNativeAds(List<TTFeedAd> feedAdList, int index) {
        try {
            mLoadedFeed = feedAdList.get(index);

            // The video listener is set on the chosen ad before its views are bound and
            // registered.
            mLoadedFeed.setVideoAdListener(videoAdListener);
            linkedNativeAdView(mNativeAd.getCurrentActivity().getApplicationContext(), mLoadedFeed);
        } catch (Exception e) {
            FNCLog.write("640ab9f2-d8b8-11eb-8e02-021baddf8c08", "Exception putNativeAds : " + e.getMessage());
            mNativeAd.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
        }
    }

    /**
     * Builds two view lists and registers them on mLayout. creativeView holds the media view, or
     * the icon's parent as a fallback. clickViewList holds the button, icon and title. The title
     * is forced visible, but the body's visibility is left as it is.
     */
    private void linkedNativeAdView(Context context, TTFeedAd fullNativeAd) {
        FNCLog.write("640ab9f2-d8b8-11eb-8e02-021baddf8c08", "linkedNativeAdView start");
        List<View> clickViewList = new ArrayList<>();
        List<View> creativeView = new ArrayList<>();

        String headLine = fullNativeAd.getTitle();
        mTitleText.setText(headLine);
        mTitleText.setVisibility(View.VISIBLE);

        String bodyTxt = fullNativeAd.getDescription();
        mBodyText.setText(bodyTxt);

        TTImage iconImage = fullNativeAd.getIcon();
        // The icon is loaded asynchronously through Picasso, and only when the SDK marks it valid;
        // otherwise mIconImage keeps its current content.
        if (iconImage != null && iconImage.isValid()) {
            Picasso.get()
                    .load(iconImage.getImageUrl())
                    .into(mIconImage);
        }

        // A null button text leaves the button's existing label in place.
        if (fullNativeAd.getButtonText() != null) {
            mActionButton.setText(fullNativeAd.getButtonText());
        }

        // index records the slot's position, so a video view can take exactly that place among the
        // parent's children.
        if (mCustomView != null) {
            ViewGroup parent = (ViewGroup) mCustomView.getParent();
            int index = parent.indexOfChild(mCustomView);

            // Modes 5 and 50 take the video branch. For example, mode 50 with an unparented ad
            // view at slot index 2 removes mCustomView at 2, inserts the video at 2, and registers
            // it as the creative view. A video view that already has a parent is skipped, which
            // leaves creativeView empty.
            if ((fullNativeAd.getImageMode() == 5 || fullNativeAd.getImageMode() == 50)) {
                // Video Image
                View videoView = fullNativeAd.getAdView();
                if (videoView != null) {
                    if (videoView.getParent() == null) {
                        parent.removeView(mCustomView);
                        parent.addView(videoView, index);
                        creativeView.add(parent.getChildAt(index));
                    }
                }
            } else if ((fullNativeAd.getImageMode() == 3
                    || fullNativeAd.getImageMode() == 33)
                    && fullNativeAd.getImageList() != null && !fullNativeAd.getImageList().isEmpty()) {

                // Static Image
                TTImage image = fullNativeAd.getImageList().get(0);
                // Only the first image in the list is shown, and only if it is valid; mode 3 or 33
                // with a null or empty list skips the branch entirely.
                if (image != null && image.isValid()) {
                    Picasso.get()
                            .load(image.getImageUrl())
                            .into(mCustomView);

                    creativeView.add(mCustomView);
                }
            }
        }

        // When no media was bound, the icon's parent container serves as the creative view, so
        // registration always receives at least one.
        if (creativeView.isEmpty()) {
            // Icon Image
            creativeView.add((ViewGroup) mIconImage.getParent());
        }

        clickViewList.add(mActionButton);
        clickViewList.add(mIconImage);
        clickViewList.add(mTitleText);

        // The inner container is detached from any earlier parent before it is added to mLayout,
        // because addView throws for a view that already has a parent.
        ViewGroup adViewGroup = (ViewGroup) mNativeAd.getNativeAdInnerContainer().getParent();
        if (adViewGroup != null) {
            adViewGroup.removeView(mNativeAd.getNativeAdInnerContainer());
        }
        mLayout.addView(mNativeAd.getNativeAdInnerContainer());

        // Success is reported before registerViewForInteraction, and clicks reach
        // adInteractionListener only after registration.
        mNativeAd.loadSuccess();
        fullNativeAd.registerViewForInteraction(mLayout, creativeView, clickViewList, adInteractionListener);

        FNCLog.write("640ab9f2-d8b8-11eb-8e02-021baddf8c08", "linkedNativeAdView end");
    }
}
