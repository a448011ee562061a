/*
 * Loads a Vungle banner into a host BaseAdView and reports each outcome back to that host.
 * loadAdView stores the host, entry and ids, then starts SDK init; only init's onSuccess calls
 * bannerLoad, which picks a size and requests the banner. vungleLoadAdCallback then builds and
 * renders the banner and adds it, centered, to the host. vunglePlayAdCallback turns the first view
 * or play error into loadSuccess or loadFailed and reports clicks. The recvResponse flag, shared
 * by these callbacks, keeps success or failure from being reported twice for one load.
 */
package com.prilatec.adapter.fc.adview;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.prilatec.adapter.fc.FCLog;
import com.prilatec.adapter.fc.consent.GDPRSettings;
import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.adview.BaseAdView;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;
import com.vungle.warren.AdConfig;
import com.vungle.warren.BannerAdConfig;
import com.vungle.warren.Banners;
import com.vungle.warren.InitCallback;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.VungleBanner;
import com.vungle.warren.error.VungleException;

public class AdViewVungle {

    /**
     * The entry supplies the banner size, the Vungle app id (adcode) and the placement id (pubid);
     * it is also passed back to the host with every report.
     */
    private AdEntry adEntry = null;
    private BaseAdView mAdView;
    private Activity mActivity;
    private Context mContext;
    private ARPMEntry mLabelEntry;

    private VungleBanner vungleAdView;
    private BannerAdConfig bannerAdConfig;

    private String APP_ID = null;
    private String ZONE_ID = null;

    /**
     * Reset to false by each loadAdView; the first onAdViewed or play onError sets it, and later
     * calls of either only log.
     */
    private boolean recvResponse = false;

    private void bannerLoad() {
        try {
            bannerAdConfig = new BannerAdConfig();

            // Only the exact string "300x250" selects the MREC size; any other value falls back to
            // a standard banner. A null size throws here and ends in the catch below as a failed
            // load.
            if (adEntry.getbSize().equals("300x250")) {
                bannerAdConfig.setAdSize(AdConfig.AdSize.VUNGLE_MREC);
            }else{
                bannerAdConfig.setAdSize(AdConfig.AdSize.BANNER);
            }

            // The result arrives in vungleLoadAdCallback. bannerAdConfig stays in a field because
            // onAdLoad checks and builds the banner with the same size.
            Banners.loadBanner(ZONE_ID, bannerAdConfig, vungleLoadAdCallback);
        } catch (Exception e) {
            FCLog.write("1e1947d2-eff2-11e9-9e1d-02c31b446301", "exception load fail : " + e.getMessage());
            // Any exception during setup or the request is reported as a generic failure, never as
            // no-fill.
            mAdView.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
        }
    }

    public View loadAdView(BaseAdView adView, AdEntry adEntry, ARPMEntry labelEntry) {
        this.mAdView = adView;
        this.adEntry = adEntry;
        this.mLabelEntry = labelEntry;
        this.mActivity = adView.getCurrentActivity();
        this.mContext = adView.getContext();
        // The entry's adcode is used as the Vungle app id and its pubid as the placement id for
        // every later call.
        APP_ID = adEntry.getAdcode();
        ZONE_ID = adEntry.getPubid();

        try {
            recvResponse = false;

            // A missing host Activity throws into the catch below, so the host gets TYPE_FAIL and
            // init is never called.
            if (mAdView.getCurrentActivity() == null) {
                throw new Exception("Vungle SDK requires an Activity context to load");
            }

            // The banner request only starts from onSuccess; an init error is reported as a
            // generic failure and no banner is requested.
            Vungle.init(APP_ID, mContext, new InitCallback() {
                @Override
                public void onAutoCacheAdAvailable(String placementId) {
                    FCLog.write("1e1947d2-eff2-11e9-9e1d-02c31b446301","init onAutoCacheAdAvailable : " + placementId);
                }

                @Override
                public void onSuccess() {
                    FCLog.write("1e1947d2-eff2-11e9-9e1d-02c31b446301","init onSuccess");
                    bannerLoad();
                }

                @Override
                public void onError(VungleException exception) {
                    FCLog.write("1e1947d2-eff2-11e9-9e1d-02c31b446301","init onError : " + exception.getLocalizedMessage());
                    // Qualified to name the field rather than the method parameter of the same
                    // name; both refer to the same entry here.
                    mAdView.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), AdViewVungle.this.adEntry);
                }
            });

            // Consent is pushed to the SDK on every load, right after the init call is made.
            GDPRSettings gdprSettings = new GDPRSettings(mAdView.getContext());
            gdprSettings.setVungleAds();

        } catch (Exception e) {
            FCLog.write("1e1947d2-eff2-11e9-9e1d-02c31b446301", "Exception loadAdView : " + e.getMessage());
            mAdView.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), this.adEntry);
        }

        // Returns the current vungleAdView field, which only onAdLoad assigns; the new banner
        // reaches the host through addView there, not through this return value.
        return vungleAdView;
    }

    public void onDestroy() {
        FCLog.write("1e1947d2-eff2-11e9-9e1d-02c31b446301", "onDestroy");

        // The guard covers loads where onAdLoad never built a banner, such as init or load errors.
        if (vungleAdView != null) {
            vungleAdView.destroyAd();
        }
    }

    private LoadAdCallback vungleLoadAdCallback = new LoadAdCallback() {
        @Override
        public void onAdLoad(String placementId) {
            FCLog.write("1e1947d2-eff2-11e9-9e1d-02c31b446301", "onAdLoad : " + placementId);

            // The view is built only if the SDK says the placement can play with this size. If it
            // cannot, the load is reported as failed.
            if (Banners.canPlayAd(ZONE_ID, bannerAdConfig.getAdSize())) {
                // Building the banner attaches vunglePlayAdCallback, so view, click and play-error
                // events for this banner arrive there.
                vungleAdView = Banners.getBanner(ZONE_ID, bannerAdConfig, vunglePlayAdCallback);
                vungleAdView.m(true);
                vungleAdView.renderAd();
                // The banner is centered by the host according to the entry and then added as a
                // child of the host view.
                mAdView.addView(mAdView.setPlaceCenter(vungleAdView, adEntry));
            } else {
                mAdView.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
            }
        }

        @Override
        public void onError(String placementId, VungleException exception) {
            FCLog.write("1e1947d2-eff2-11e9-9e1d-02c31b446301", "LoadAdCallback onError : " + placementId + " / VungleException : " + exception.getLocalizedMessage());

            // error code 1 is reported as no fill
            if (exception.getExceptionCode() == VungleException.NO_SERVE) {
                mAdView.loadFailed(ADS.LOGTYPE.TYPE_NOFILL.getName(), adEntry);
            } else {
                mAdView.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
            }
        }
    };

    /**
     * Only onAdViewed, onError and onAdClick report to the host; the other callbacks just log.
     */
    private PlayAdCallback vunglePlayAdCallback = new PlayAdCallback() {

        @Override
        public void creativeId(String creativeId) {
            FCLog.write("1e1947d2-eff2-11e9-9e1d-02c31b446301", "creativeId : " + creativeId);
        }

        @Override
        public void onAdStart(String s) {
            FCLog.write("1e1947d2-eff2-11e9-9e1d-02c31b446301", "onAdStart : " + s);
        }

        @Override
        public void onAdViewed(String s) {
            FCLog.write("1e1947d2-eff2-11e9-9e1d-02c31b446301", "onAdViewed : " + s);

            // Success and the banner label are reported on the first view only; a banner viewed
            // again does not report again.
            if (!recvResponse) {
                mAdView.loadSuccess(adEntry);
                mAdView.mArpmLabel.labelInBanner(mLabelEntry, mAdView, "1e1947d2-eff2-11e9-9e1d-02c31b446301");
            }

            recvResponse = true;
        }

        @Override
        public void onAdEnd(String s) {
            FCLog.write("1e1947d2-eff2-11e9-9e1d-02c31b446301", "onAdEnd : " + s);
        }

        @Override
        public void onAdClick(String placementId) {
            FCLog.write("1e1947d2-eff2-11e9-9e1d-02c31b446301","onAdClick : " + placementId);
            // Clicks are not gated by recvResponse, so every click is reported.
            mAdView.loadClicked(adEntry);
        }

        @Override
        public void onAdLeftApplication(String s) {
            FCLog.write("1e1947d2-eff2-11e9-9e1d-02c31b446301","onAdLeftApplication : " + s);
        }

        @Override
        public void onError(String placementId, VungleException exception) {
            FCLog.write("1e1947d2-eff2-11e9-9e1d-02c31b446301", "PlayAdCallback onError : " + placementId + " / VungleException : " + exception.getLocalizedMessage());

            // Once a view has been reported as success, play errors only log. Before that,
            // NO_SERVE maps to no-fill as in the load callback, and any other code maps to a
            // generic failure.
            if (!recvResponse) {
                if (exception.getExceptionCode() == VungleException.NO_SERVE) {
                    mAdView.loadFailed(ADS.LOGTYPE.TYPE_NOFILL.getName(), adEntry);
                } else {
                    mAdView.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
                }
            }

            recvResponse = true;
        }

        @Override
        public void onAdRewarded(String placementId) {
            FCLog.write("1e1947d2-eff2-11e9-9e1d-02c31b446301","onAdRewarded : " + placementId);
        }

        @Override
        public void onAdEnd(String placementId, boolean wasSuccessfulView, boolean wasCallToActionClicked) {
            FCLog.write("1e1947d2-eff2-11e9-9e1d-02c31b446301","onAdEnd : " + placementId + " / complete : " + wasSuccessfulView + " / isCTAClicked : " + wasCallToActionClicked);
        }
    };
}
