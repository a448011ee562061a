/*
 * Adapts Tapjoy offerwall placements to a BaseOfferwall owner. The static initSDK connects Tapjoy
 * with the adcode and reports success or failure to the owner. loadOfferwall, getCurrency and
 * spendCurrency each check Tapjoy.isConnected first and fail at once if it is false. loadOfferwall
 * requests the placement named by the pubid. oListener then turns content-ready into
 * mOfferwall.loadAd and dismissal into loadClose, and Show displays the content once it is ready.
 * Purchase and reward requests are only logged and marked completed.
 */
package com.prilatec.adapter.fnc.offerwall;

import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdOption;
import com.prilatec.sdk.LogUtil;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;
import com.prilatec.sdk.offerwall.BaseOfferwall;
import com.tapjoy.TJActionRequest;
import com.tapjoy.TJConnectListener;
import com.tapjoy.TJError;
import com.tapjoy.TJGetCurrencyBalanceListener;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.TJPlacementVideoListener;
import com.tapjoy.TJPrivacyPolicy;
import com.tapjoy.TJSpendCurrencyListener;
import com.tapjoy.Tapjoy;

import java.util.Hashtable;

public class OfferwallTapjoy {

    private AdEntry adEntry = null;
    private ARPMEntry mLabelEntry;
    private BaseOfferwall mOfferwall;
    private AdOption adOpt = null;

    /**
     * Set by loadOfferwall and read by Show; it stays null until a load runs while Tapjoy is
     * connected.
     */
    private TJPlacement offerwallPlacement;

    /**
     * Returns the same fixed code string whether the request starts, fails or throws. The real
     * outcome arrives later through oListener or loadFailed.
     */
    public String loadOfferwall(BaseOfferwall mOffer, AdEntry entry, AdOption option, ARPMEntry labelEntry) {
        try {
            this.mOfferwall = mOffer;
            this.adOpt = option;
            this.adEntry = entry;
            this.mLabelEntry = labelEntry;

            if (Tapjoy.isConnected()) {
                // A child-directed option marks the user as below the consent age before the
                // placement is requested.
                if (this.adOpt.isChildDirected()) {
                    TJPrivacyPolicy.getInstance().setBelowConsentAge(true);
                }

                // Tapjoy is given the owner's current activity before any content is requested.
                Tapjoy.setActivity(mOfferwall.getCurrentActivity());

                offerwallPlacement = Tapjoy.getPlacement(this.adEntry.getPubid(), oListener);
                // Both listeners are attached before requestContent, so callbacks for this request
                // reach them.
                offerwallPlacement.setVideoListener(vListener);
                offerwallPlacement.requestContent();
            } else {
                // Without an earlier successful initSDK, the load fails immediately instead of
                // waiting.
                mOfferwall.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
            }
        } catch (Exception e) {
            LogUtil.write_Log("6c470ac8-6069-11eb-8e02-021baddf8c08", "Exception loadInterstitial : " + e.getMessage());
            mOfferwall.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
        }
        return "6c470ac8-6069-11eb-8e02-021baddf8c08";
    }

    /**
     * Static, so it can run before any instance exists. The owner learns the result through
     * initSDKSuccess or initSDKFail.
     */
    public static void initSDK(final BaseOfferwall offerwall, AdEntry adEntry_) {
        Hashtable<String, Object> connectFlags = new Hashtable<>();
        // Turns on Tapjoy logging through the connect flags.
        connectFlags.put("TJC_OPTION_ENABLE_LOGGING", "true");

        Tapjoy.connect(offerwall.getCurrentActivity().getApplicationContext(), adEntry_.getAdcode(), connectFlags, new TJConnectListener() {
            @Override
            public void onConnectSuccess() {
                LogUtil.write_Log("6c470ac8-6069-11eb-8e02-021baddf8c08", "Tapjoy onConnectSuccess");
                offerwall.initSDKSuccess();
            }

            @Override
            public void onConnectFailure() {
                LogUtil.write_Log("6c470ac8-6069-11eb-8e02-021baddf8c08", "Tapjoy onConnectFailure");
                offerwall.initSDKFail("Network SDK Init Fail");
            }
        });
    }

    /**
     * Fetches the balance asynchronously and hands the owner either the currency name and balance
     * or an error string. A fixed error string is used when Tapjoy is not connected.
     */
    public static void getCurrency(final BaseOfferwall offerwall) {
        if (Tapjoy.isConnected()) {
            Tapjoy.getCurrencyBalance(new TJGetCurrencyBalanceListener() {
                @Override
                public void onGetCurrencyBalanceResponse(String currencyName, int balance) {
                    offerwall.onGetCurrencyBalanceSuccess(currencyName, balance);
                }

                @Override
                public void onGetCurrencyBalanceResponseFailure(String error) {
                    offerwall.onGetCurrencyBalanceFail(error);
                }
            });
        } else {
            offerwall.onGetCurrencyBalanceFail("Offerwall SDK has not been initialized");
        }
    }

    /**
     * Spends amount and passes on the currency name and balance carried by the response, or the
     * error string on failure.
     */
    public static void spendCurrency(final BaseOfferwall offerwall, int amount) {
        if (Tapjoy.isConnected()) {
            Tapjoy.spendCurrency(amount, new TJSpendCurrencyListener() {
                @Override
                public void onSpendCurrencyResponse(String currencyName, int balance) {
                    offerwall.onSpendCurrencySuccess(currencyName, balance);
                }

                @Override
                public void onSpendCurrencyResponseFailure(String error) {
                    offerwall.onSpendCurrencyFail(error);
                }
            });
        } else {
            offerwall.onSpendCurrencyFail("Offerwall SDK has not been initialized");
        }
    }

    TJPlacementListener oListener = new TJPlacementListener() {
        @Override
        public void onRequestSuccess(TJPlacement placement) {
            LogUtil.write_Log("6c470ac8-6069-11eb-8e02-021baddf8c08", "onRequestSuccess for placement " + placement.getName());
            // A successful request with no content available is treated as a load failure. When
            // content does exist, the load completes only later, in onContentReady.
            if (!placement.isContentAvailable()) {
                LogUtil.write_Log("6c470ac8-6069-11eb-8e02-021baddf8c08", "No Offerwall content available");
                mOfferwall.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
            }
        }

        @Override
        public void onRequestFailure(TJPlacement placement, TJError error) {
            LogUtil.write_Log("6c470ac8-6069-11eb-8e02-021baddf8c08", "Offerwall error: " + error.message);
            mOfferwall.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
        }

        @Override
        public void onContentReady(TJPlacement placement) {
            LogUtil.write_Log("6c470ac8-6069-11eb-8e02-021baddf8c08", "Offerwall request success : " + placement.getName());
            // nSuccesCode is set on the owner before loadAd is called.
            mOfferwall.nSuccesCode = "6c470ac8-6069-11eb-8e02-021baddf8c08";

            mOfferwall.loadAd();
        }

        @Override
        public void onContentShow(TJPlacement placement) {
            LogUtil.write_Log("6c470ac8-6069-11eb-8e02-021baddf8c08", "onContentShow for placement " + placement.getName());
        }

        @Override
        public void onContentDismiss(TJPlacement placement) {
            LogUtil.write_Log("6c470ac8-6069-11eb-8e02-021baddf8c08", "onContentDismiss for placement " + placement.getName());
            // Dismissal is the only callback that reports loadClose to the owner.
            mOfferwall.loadClose();
        }

        @Override
        public void onPurchaseRequest(TJPlacement placement, TJActionRequest request, String productId) {
            LogUtil.write_Log("6c470ac8-6069-11eb-8e02-021baddf8c08", "onPurchaseRequest for placement " + placement.getName());
            LogUtil.write_Log("6c470ac8-6069-11eb-8e02-021baddf8c08", "onPurchaseRequest for placement " + request.getRequestId());
            LogUtil.write_Log("6c470ac8-6069-11eb-8e02-021baddf8c08", "onPurchaseRequest for placement " + productId);
            // The purchase request is marked completed right after its details are logged.
            request.completed();
        }

        @Override
        public void onRewardRequest(TJPlacement placement, TJActionRequest request, String itemId, int quantity) {
            LogUtil.write_Log("6c470ac8-6069-11eb-8e02-021baddf8c08", "onRewardRequest for placement " + placement.getName());
            LogUtil.write_Log("6c470ac8-6069-11eb-8e02-021baddf8c08", "onRewardRequest for placement " + request.getRequestId());
            LogUtil.write_Log("6c470ac8-6069-11eb-8e02-021baddf8c08", "onRewardRequest for placement " + itemId);
            LogUtil.write_Log("6c470ac8-6069-11eb-8e02-021baddf8c08", "onRewardRequest for placement " + quantity);

            // The item id and quantity are only logged before the request is completed; nothing is
            // credited here.
            request.completed();
        }
    };

    /**
     * Does nothing unless a placement exists and its content is ready, so a call before
     * onContentReady has no effect. showAd is reported right after showContent is called.
     */
    public void Show() {
        if (offerwallPlacement != null && offerwallPlacement.isContentReady()) {
            offerwallPlacement.showContent();

            mOfferwall.showAd();
        }
    }

    /**
     * Video events are only logged, and a video error here does not call loadFailed.
     */
    TJPlacementVideoListener vListener = new TJPlacementVideoListener() {
        @Override
        public void onVideoStart(TJPlacement placement) {
            // Video has started to playback
            LogUtil.write_Log("6c470ac8-6069-11eb-8e02-021baddf8c08", "Video has started has started for: " + placement.getName());
        }

        @Override
        public void onVideoComplete(TJPlacement placement) {
            // Video has finished playing
            LogUtil.write_Log("6c470ac8-6069-11eb-8e02-021baddf8c08", "Video has completed for: " + placement.getName());
        }

        @Override
        public void onVideoError(TJPlacement placement, String errorMessage) {
            // Notifies if an error occurred during the video playback
            LogUtil.write_Log("6c470ac8-6069-11eb-8e02-021baddf8c08", "Video error: " + errorMessage + " for " + placement.getName());
        }
    };
}
