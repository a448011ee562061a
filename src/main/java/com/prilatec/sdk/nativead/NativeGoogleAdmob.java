/*
 * Loads one Google Mobile Ads native ad into the container that a BaseNativeAd supplies, fills its
 * headline, body, call-to-action, icon and optional media views, and reports loadSuccess,
 * loadFailed or onClicked back to that BaseNativeAd. The loader and the loaded ad are held in
 * fields that live across calls. A new loadNativeAd destroys the previously shown ad, and
 * nativeOnDestroy releases both. Clearing the loader in nativeOnDestroy is what lets a response
 * arriving afterwards be discarded in the load callback.
 */
package com.prilatec.sdk.nativead;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdOption;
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
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.Arrays;
import java.util.List;

public class NativeGoogleAdmob {
    /**
     * Loader for the current request; nativeOnDestroy sets it to null, and the load callback
     * checks for that to drop responses arriving after destroy.
     */
    private AdLoader admobNativeAd;
    /**
     * Ad currently bound to the view; destroyed before the next request and in nativeOnDestroy.
     */
    private NativeAd admobNativeView;
    private ARPMEntry mLabelEntry;
    private AdOption adOpt;

    /**
     * Receives the result callbacks; the anonymous listeners read this field when they fire, so
     * they report to whichever BaseNativeAd was passed most recently.
     */
    private BaseNativeAd mNativeAd;
    public NativeGoogleAdmob() {}

    /**
     * pImageView may be null, and then no media view is set up; pAdCallToActionButton is used only
     * when the ad has a call-to-action, and pAdIconImageView only when it has an icon.
     */
    public void loadNativeAd(final BaseNativeAd baseNativeAd, AdEntry entry, final ImageView pAdIconImageView, final ImageView pImageView, final Button pAdCallToActionButton, ARPMEntry mLabelEntry, AdOption adOpt) {
        this.mNativeAd = baseNativeAd;
        this.mLabelEntry = mLabelEntry;
        this.adOpt = adOpt;

        MobileAds.initialize(baseNativeAd.getContext());

        // Releases the previously shown ad before a new request replaces it in admobNativeView.
        if (admobNativeView != null) {
            admobNativeView.destroy();
            admobNativeView = null;
        }

        final CustomNativeAdLayout mainLayout = baseNativeAd.getNativeAdContainer();
        mainLayout.init("ce56da00-1a18-11e9-9ed2-02c31b446301");

        final NativeAdView adLayout = mainLayout.getAdmobLayout();

        // A View can have only one parent and addView throws if it already has one, so on a
        // repeated load the inner container is first detached from the NativeAdView it was added
        // to last time.
        ViewGroup parentView = (ViewGroup)baseNativeAd.getNativeAdInnerContainer().getParent();
        if( parentView != null ) {
            parentView.removeView(baseNativeAd.getNativeAdInnerContainer());
        }

        // Wrapping the inner container in the NativeAdView lets its child views be registered
        // below as the ad's asset views.
        adLayout.addView(baseNativeAd.getNativeAdInnerContainer());

        // Muting is app-wide and is only ever switched on here, so once set it stays in effect for
        // later ads.
        if(adOpt.isMute()) {
            MobileAds.setAppMuted(true);;
        }

        LogUtil.write_Log("ce56da00-1a18-11e9-9ed2-02c31b446301", "Ad code :" + entry.getAdcode());
        try {
            admobNativeAd = new AdLoader.Builder(baseNativeAd.getContext(), entry.getAdcode())
                    .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                        @Override
                        public void onNativeAdLoaded(@NonNull NativeAd nativeAd) {
                            // The manager was destroyed while the request was in flight.
                            if (admobNativeAd == null) {
                                nativeAd.destroy();
                                return;
                            }
                            // When the loader still reports loading, this ad is not shown and the
                            // failure is reported with the tag string instead of an ADS.LOGTYPE
                            // name.
                            if(nativeAd == null || admobNativeAd.isLoading()) {
                                LogUtil.write_Log("ce56da00-1a18-11e9-9ed2-02c31b446301", "native AD onAdFailedToLoad isLoading");
                                mNativeAd.loadFailed("ce56da00-1a18-11e9-9ed2-02c31b446301");

                                return;
                            }

                            LogUtil.write_Log("ce56da00-1a18-11e9-9ed2-02c31b446301", "native AD loaded.");

                            // Keeping the ad lets a later reload or nativeOnDestroy call destroy()
                            // on it.
                            admobNativeView = nativeAd;
                            VideoController mediaController = admobNativeView.getMediaContent().getVideoController();

                            // Only video content gets lifecycle callbacks; onVideoEnd just defers
                            // to the default behaviour.
                            if (mediaController.hasVideoContent()) {
                                LogUtil.write_Log("ce56da00-1a18-11e9-9ed2-02c31b446301", "native Video AD loaded.");
                                // Create a new VideoLifecycleCallbacks object and pass it to the MediaController. The
                                // MediaController will invoke the callbacks on the object as the media asset's state
                                // changes.
                                mediaController.setVideoLifecycleCallbacks(
                                        new VideoController.VideoLifecycleCallbacks() {
                                            @Override
                                            public void onVideoEnd() {
                                                super.onVideoEnd();
                                            }
                                        });
                            } else {
                                LogUtil.write_Log("ce56da00-1a18-11e9-9ed2-02c31b446301", "native Video AD Not loaded.");
                            }

                            if(pImageView != null) {
                                // The media asset needs a MediaView, so the placeholder ImageView
                                // is swapped for one with the same layout params at the same child
                                // index. For example, a placeholder at index 2 is removed and the
                                // MediaView is inserted at index 2, keeping sibling order.
                                MediaView imgView = new MediaView(baseNativeAd.getContext());
                                imgView.setLayoutParams(pImageView.getLayoutParams());

                                ViewGroup parentL = (ViewGroup)pImageView.getParent();
                                int oldIndex = parentL.indexOfChild(pImageView);
                                parentL.removeView(pImageView);
                                parentL.addView(imgView, oldIndex);

                                adLayout.setMediaView(imgView);
                            }

                            // The asset views must be registered on the NativeAdView before
                            // setNativeAd so the SDK can associate them with the ad.
                            adLayout.setHeadlineView(baseNativeAd.getTitleText());
                            adLayout.setBodyView(baseNativeAd.getBodyText());
                            adLayout.setCallToActionView(baseNativeAd.getAdCallToAction());
                            adLayout.setIconView(baseNativeAd.getIconImage());

                            // A missing call-to-action hides the button with INVISIBLE, which
                            // keeps its layout space, whereas a missing icon below uses GONE and
                            // collapses it.
                            if(nativeAd.getCallToAction() == null) {
                                adLayout.getCallToActionView().setVisibility(View.INVISIBLE);
                            } else {
                                pAdCallToActionButton.setVisibility(View.VISIBLE);
                                ((Button) adLayout.getCallToActionView()).setText((nativeAd.getCallToAction()));
                            }

                            String title = nativeAd.getHeadline();
                            String body = nativeAd.getBody();
                            ((TextView) adLayout.getHeadlineView()).setText(title);
                            ((TextView) adLayout.getBodyView()).setText(body);

                            // When an icon is present, its drawable is set directly on
                            // pAdIconImageView.
                            NativeAd.Image icon = nativeAd.getIcon();
                            if(icon == null) {
                                adLayout.getIconView().setVisibility(View.GONE);
                            } else {
                                pAdIconImageView.setImageDrawable(icon.getDrawable());
                                adLayout.getIconView().setVisibility(View.VISIBLE);
                            }

                            // Binding happens last, after every asset view has its content and
                            // visibility.
                            adLayout.setNativeAd(nativeAd);

                            // Success is reported only after the ad is fully bound to the layout.
                            mNativeAd.loadSuccess();
                        }
                    })
                    .withAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError err) {
                            int errorCode = err.getCode();
                            LogUtil.write_Log("ce56da00-1a18-11e9-9ed2-02c31b446301", "native AD onAdFailedToLoad : " + errorCode);
                            // Only the no-fill code maps to TYPE_NOFILL; every other code, such as
                            // a network or internal error, is reported as TYPE_FAIL.
                            if(AdRequest.ERROR_CODE_NO_FILL == errorCode) {
                                mNativeAd.loadFailed(ADS.LOGTYPE.TYPE_NOFILL.getName());
                            } else {
                                mNativeAd.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
                            }
                        }

                        @Override
                        public void onAdOpened() {
                            LogUtil.write_Log("ce56da00-1a18-11e9-9ed2-02c31b446301", "native AD onAdOpened()");
                        }

                        @Override
                        public void onAdClicked() {
                            LogUtil.write_Log("ce56da00-1a18-11e9-9ed2-02c31b446301", "native AD onAdClicked() - AdListener ");
                            // Clicks are forwarded to the BaseNativeAd with the same tag string
                            // used in the log.
                            mNativeAd.onClicked("ce56da00-1a18-11e9-9ed2-02c31b446301");
                        }

                    }).withNativeAdOptions(new NativeAdOptions.Builder()
                            // Methods in the NativeAdOptions.Builder class can be
                            // used here to specify individual options settings.
                            .build())
                    .build();

            // Starts from a default configuration; test device settings are added only when Common
            // returns a non-empty id, which becomes a one-element list.
            RequestConfiguration.Builder builder = new RequestConfiguration.Builder();
            RequestConfiguration configuration = builder.build();
            if(!Common.getGgTestDeviceid().isEmpty()) {
                List<String> testDeviceIds = Arrays.asList(Common.getGgTestDeviceid());
                RequestConfiguration configuration_test = builder.setTestDeviceIds(testDeviceIds).build();
                configuration = configuration_test.toBuilder()
                        .setTestDeviceIds(testDeviceIds)
                        .build();
            }

            // The child-directed flag comes from the option object on baseNativeAd rather than
            // from the adOpt parameter.
            if(baseNativeAd.adOpt.isChildDirected()) {
                RequestConfiguration configuration_child = configuration.toBuilder()
                        .setTagForChildDirectedTreatment(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE)
                        .build();
                configuration = configuration_child.toBuilder()
                        .setTagForChildDirectedTreatment(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE)
                        .build();
            }
            // The request configuration is global to the SDK, so it is set before loadAd in order
            // to apply to this request.
            MobileAds.setRequestConfiguration(configuration);

            AdRequest adRequest = new AdRequest.Builder().build();

            admobNativeAd.loadAd(adRequest);


        } catch (Exception e) {
            // Any exception from building the loader, configuring the SDK or starting the load is
            // reported as a TYPE_FAIL failure.
            LogUtil.write_Log("ce56da00-1a18-11e9-9ed2-02c31b446301", "Exception loadNativeAd : " + e.getMessage());
            mNativeAd.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
        }
    }

    /**
     * Setting the loader to null means an in-flight response destroys its ad instead of binding
     * it; the call can be repeated, since both fields are null-checked.
     */
    public void nativeOnDestroy() {
        if (this.admobNativeAd != null) {
            this.admobNativeAd = null;
        }
        if (this.admobNativeView != null) {
            this.admobNativeView.destroy();
        }
        this.admobNativeView = null;
    }
}
