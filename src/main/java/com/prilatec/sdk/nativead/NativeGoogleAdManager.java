/*
 * Loads one native ad through the Google Mobile Ads AdLoader and binds it into views supplied by a
 * BaseNativeAd. loadNativeAd destroys the ad kept from the previous load, prepares the container's
 * NativeAdView, builds the loader, sets the process-wide request configuration and starts the
 * request. Results arrive through the loaded listener or the AdListener, which report back through
 * loadSuccess, loadFailed or onClicked. nativeOnDestroy drops the loader and destroys the kept ad;
 * the loaded listener checks the loader field, so an ad that arrives after that is destroyed
 * instead of shown.
 */
package com.prilatec.sdk.nativead;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.Common;
import com.prilatec.sdk.LogUtil;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.Arrays;
import java.util.List;

/**
 * Admob Custom Ad management class
 */
public class NativeGoogleAdManager {
    // Admob
    private AdLoader admanagerNativeAd;
    /**
     * The ad from the latest successful load; it is destroyed before the next load and in
     * nativeOnDestroy.
     */
    private NativeAd admanagerbNativeView;
    /**
     * Receives every load, failure and click report; callbacks read this field, so a response to
     * an older request reports to the newest receiver.
     */
    private BaseNativeAd mNativeAd;
    private ARPMEntry mLabelEntry;

    /**
     * 네이티브 광고 로드.
     * <p>1. 네이티브 광고 전용 컨테이너 초기화</p>
     * <p>2. 네트워크 로드시 View container 준비</p>
     * <p>3. 네트워크에서 로드를 시도 및 수신(Success / Fail)</p>
     * <p>4. 로드 성공시 화면에 광고를 표시 (Success)</p>
     *
     * @param nativeAd   광고 객체
     * @param adEntry     설정 엔티티 객체
     * @param iconImage      아이콘 이미지 뷰
     * @param customView           미디어 뷰로 대체될 뷰
     * @param adCallToAction     CTA 버튼
     * @param labelEntry     라벨 객체
     */
    public void loadNativeAd(final BaseNativeAd nativeAd, AdEntry adEntry, final ImageView iconImage, final ImageView customView,
                             final Button adCallToAction, final ARPMEntry labelEntry) {
        mNativeAd = nativeAd;
        mLabelEntry =labelEntry;
        if (admanagerbNativeView != null) {
            admanagerbNativeView.destroy();
        }
        admanagerbNativeView = null;

        final CustomNativeAdLayout mView = nativeAd.getNativeAdContainer();
        // Initialising with this ad-type string makes the container build a NativeAdView, so
        // getAdmobLayout returns a new attached view rather than null.
        mView.init("41350b05-4415-44b2-8e17-b5fe52d1bd6e");
        final NativeAdView adView = mView.getAdmobLayout();
        // The caller's inner container becomes the NativeAdView's content; the asset views
        // registered later come from the same BaseNativeAd.
        adView.addView(nativeAd.getNativeAdInnerContainer());

        try {
            // native ad request
            admanagerNativeAd = new AdLoader.Builder(nativeAd.getContext(), adEntry.getAdcode())
                    .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                        @Override
                        public void onNativeAdLoaded(@NonNull NativeAd ad) {
                            // The manager was destroyed while the request was in flight.
                            if (admanagerNativeAd == null) {
                                ad.destroy();
                                return;
                            }
                            // An ad that arrives while the loader still reports isLoading is
                            // treated as a failure and is neither stored nor shown.
                            if (ad == null || admanagerNativeAd.isLoading()) {
                                LogUtil.write_Log("41350b05-4415-44b2-8e17-b5fe52d1bd6e", "native AD onAdFailedToLoad isLoading");
                                mNativeAd.loadFailed("41350b05-4415-44b2-8e17-b5fe52d1bd6e");
                            } else {
                                LogUtil.write_Log("41350b05-4415-44b2-8e17-b5fe52d1bd6e", "native AD loaded.");
                                admanagerbNativeView = ad;
                                VideoController vc = admanagerbNativeView.getMediaContent().getVideoController();

                                // Video content changes only the logging and adds lifecycle
                                // callbacks; the binding below is the same for image and video
                                // ads.
                                if (vc.hasVideoContent()) {
                                    LogUtil.write_Log("41350b05-4415-44b2-8e17-b5fe52d1bd6e", "native Video AD loaded.");
                                    vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                                        @Override
                                        public void onVideoEnd() {
                                            super.onVideoEnd();
                                        }
                                    });
                                } else {
                                    LogUtil.write_Log("41350b05-4415-44b2-8e17-b5fe52d1bd6e", "native Video AD Not loaded.");
                                }
                                // replace the custom view with a MediaView
                                if (customView != null) {
                                    // The MediaView takes the placeholder's layout params and its
                                    // index in the same parent, so sibling layout rules and child
                                    // order still hold; the placeholder must already have a
                                    // parent, or indexOfChild fails on null.
                                    MediaView mediaView = new MediaView(nativeAd.getContext());
                                    mediaView.setLayoutParams(customView.getLayoutParams());
                                    ViewGroup parent = (ViewGroup) customView.getParent();
                                    int index = parent.indexOfChild(customView);
                                    parent.removeView(customView);
                                    parent.addView(mediaView, index);
                                    adView.setMediaView(mediaView);
                                }
                                // Asset views come from the BaseNativeAd getters; the
                                // adCallToAction and iconImage arguments are used only for the
                                // button's visible state and the icon drawable.
                                adView.setHeadlineView(nativeAd.getTitleText());
                                adView.setBodyView(nativeAd.getBodyText());
                                adView.setCallToActionView(nativeAd.getAdCallToAction());
                                adView.setIconView(nativeAd.getIconImage());
                                // INVISIBLE hides a missing call to action but keeps its space,
                                // whereas a missing icon below uses GONE and frees it.
                                if (ad.getCallToAction() == null) {
                                    adView.getCallToActionView().setVisibility(View.INVISIBLE);
                                } else {
                                    adCallToAction.setVisibility(View.VISIBLE);
                                    ((Button) adView.getCallToActionView()).setText(ad.getCallToAction());
                                }
                                // The registered headline and body views must be TextViews, and
                                // the call-to-action view a Button, or the casts throw
                                // ClassCastException.
                                String titleText = ad.getHeadline();
                                String bodyText = ad.getBody();
                                ((TextView) adView.getHeadlineView()).setText(titleText);
                                ((TextView) adView.getBodyView()).setText(bodyText);
                                // The drawable goes to iconImage, while visibility is set on the
                                // registered icon view; these are one view only when the caller
                                // passes the view that getIconImage returns.
                                NativeAd.Image icon = ad.getIcon();
                                if (icon == null) {
                                    adView.getIconView().setVisibility(View.GONE);
                                } else {
                                    iconImage.setImageDrawable(icon.getDrawable());
                                    adView.getIconView().setVisibility(View.VISIBLE);
                                }
                                // setNativeAd runs after every asset view is registered and
                                // filled, and success is reported only after that.
                                adView.setNativeAd(ad);
                                mNativeAd.loadSuccess();
                            }
                        }
                    }).withAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                            int errorCode = adError.getCode();
                            LogUtil.write_Log("41350b05-4415-44b2-8e17-b5fe52d1bd6e", "native AD onAdFailedToLoad : " + errorCode);
                            // Only no-fill is reported separately; every other error code maps to
                            // the general failure name.
                            switch (errorCode) {
                                case AdRequest.ERROR_CODE_NO_FILL:
                                    mNativeAd.loadFailed(ADS.LOGTYPE.TYPE_NOFILL.getName());
                                    break;
                                default:
                                    mNativeAd.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
                                    break;
                            }
                        }
                        @Override
                        public void onAdClicked() {
                            LogUtil.write_Log("41350b05-4415-44b2-8e17-b5fe52d1bd6e", "native AD onAdClicked() - AdListener ");
                            // Clicks are reported with the same ad-type string used for logging.
                            mNativeAd.onClicked("41350b05-4415-44b2-8e17-b5fe52d1bd6e");
                        }
                        @Override
                        public void onAdOpened() {
                            LogUtil.write_Log("41350b05-4415-44b2-8e17-b5fe52d1bd6e", "native AD onAdOpened()");
                            // Code to be executed when an ad opens an overlay that
                            // covers the screen.
                        }
                    }).withNativeAdOptions(new NativeAdOptions.Builder().build())
                    .build();

            // The configuration is rebuilt from empty on each load, so a child-directed tag set by
            // an earlier load does not carry over.
            RequestConfiguration configuration = new RequestConfiguration.Builder().build();
            if (!Common.getGgTestDeviceid().isEmpty()) {
                List<String> testDeviceIds = Arrays.asList(Common.getGgTestDeviceid());
                configuration = configuration.toBuilder().setTestDeviceIds(testDeviceIds).build();
            }

            if (nativeAd.adOpt.isChildDirected()) {
                configuration = configuration.toBuilder().setTagForChildDirectedTreatment(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE).build();
            }

            // This configuration is global to the MobileAds SDK and affects every later request in
            // the process, not only this loader.
            MobileAds.setRequestConfiguration(configuration);

            AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();
            admanagerNativeAd.loadAd(adRequest);

        } catch (Exception e) {
            LogUtil.write_Log("41350b05-4415-44b2-8e17-b5fe52d1bd6e", "Exception loadNativeAd : " + e.getMessage());
            mNativeAd.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
        }
    }

    /**
     * on Destroy native ad
     */
    public void nativeOnDestroy() {
        // Clearing this field is what the loaded listener checks, so a late ad is destroyed; a
        // request already sent is not cancelled here.
        if (admanagerNativeAd != null) {
            admanagerNativeAd = null;
        }
        if (admanagerbNativeView != null) {
            admanagerbNativeView.destroy();
        }
        admanagerbNativeView = null;
    }
}
