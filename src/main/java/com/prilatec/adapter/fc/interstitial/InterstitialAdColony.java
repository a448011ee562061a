/*
 * Loads and shows an AdColony interstitial for a BaseInterstitial host. loadInterstitial builds
 * app options from the ad option (COPPA flag, user id), configures the SDK with the host's
 * activity, and requests an ad whose result reaches the listener. On fill, the listener stores the
 * ad and either shows it at once through the host or tells the host it is loaded. Show plays the
 * stored ad and places the label. onResume and onExpiring send new requests to the same zone with
 * the same listener.
 */
package com.prilatec.adapter.fc.interstitial;

import android.text.TextUtils;

import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAppOptions;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyZone;
import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdOption;
import com.prilatec.sdk.LogUtil;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;
import com.prilatec.sdk.interstitial.BaseInterstitial;

public class InterstitialAdColony {

    private AdColonyInterstitial mInterstitialAdColony;
    private ARPMEntry mLabelEntry;

    private AdEntry adEntry = null;
    private AdOption adOpt = null;
    private BaseInterstitial mInterstitial;

    private String APP_ID = null;
    private String ZONE_ID = null;

    private AdColonyAppOptions appOptions;

    public String loadInterstitial(BaseInterstitial baseInterstitial, AdEntry entry, AdOption opt, ARPMEntry labelEntry) {

        try {
            this.mInterstitial = baseInterstitial;
            this.adOpt = opt;
            this.mLabelEntry = labelEntry;

            // The entry's adcode is the AdColony app id and its pubid is the zone id; onResume and
            // onExpiring reuse ZONE_ID for later requests.
            APP_ID = entry.getAdcode();
            ZONE_ID = entry.getPubid();

            appOptions = new AdColonyAppOptions().D(true);

            // Mark COPPA-restricted content when the ad option is child-directed.
            if (adOpt.isChildDirected()) {
                // Only a child-directed option sets the COPPA flag; otherwise the options leave
                // COPPA unset.
                appOptions.setPrivacyFrameworkRequired("COPPA", true);
            }

            // Use Callback-To-Callback
            if (!TextUtils.isEmpty(adOpt.getUserId())){
                // Set only for a non-empty user id; an empty or null id leaves the options without
                // one.
                appOptions.setUserID(adOpt.getUserId());
                LogUtil.write_Log("e0d7c94e-d391-11e9-9e1d-02c31b446301", "Use Callback-To-Callback 서버");
            }else{
                LogUtil.write_Log("e0d7c94e-d391-11e9-9e1d-02c31b446301", "Don't Use Callback-To-Callback 서버");
            }

            // The SDK must be configured with the app id before requestInterstitial below, so this
            // order must not change.
            AdColony.configure(mInterstitial.getCurrentActivity(), appOptions, APP_ID);
            // This method never sets the GDPR framework flag itself, so the log shows whatever the
            // options hold by default.
            LogUtil.write_Log("e0d7c94e-d391-11e9-9e1d-02c31b446301", "UMP status : "+appOptions.getPrivacyFrameworkRequired("GDPR"));

            AdColony.requestInterstitial(ZONE_ID, listener);
        } catch (Exception e) {
            LogUtil.write_Log("e0d7c94e-d391-11e9-9e1d-02c31b446301", "Exception loadInterstitial : " + e.getMessage());
            // Any setup exception is reported as a generic failure; no request is then pending.
            mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
        }

        // The same identifier string is returned whether the request was sent or failed.
        return "e0d7c94e-d391-11e9-9e1d-02c31b446301";
    }

    public void Show() {

        // Calling Show before a fill does nothing, and the host gets no showAd call.
        if (mInterstitialAdColony != null) {
            mInterstitialAdColony.show();
            // The host is told and the label is placed right after the ad is shown, not when
            // AdColony reports it opened.
            mInterstitial.showAd();
            mInterstitial.mArpmLabel.labelInInterstitial(mLabelEntry, mInterstitial, "e0d7c94e-d391-11e9-9e1d-02c31b446301");
        }
    }

    public void onDestroy() {
    	if (mInterstitialAdColony != null) {
    		mInterstitialAdColony.destroy();
    	}
    }

    public void onResume() {

        if (mInterstitialAdColony == null || mInterstitialAdColony.F()) {
            // When no ad has been filled yet, resuming sends a new request to the same zone.
            AdColony.requestInterstitial(ZONE_ID, listener);
        }
    }

    private AdColonyInterstitialListener listener = new AdColonyInterstitialListener() {

        @Override
        public void onRequestFilled(AdColonyInterstitial adColonyInterstitial) {
            // Each fill replaces the stored ad, so Show always plays the latest one.
            mInterstitialAdColony = adColonyInterstitial;
            mInterstitial.nSuccesCode = "e0d7c94e-d391-11e9-9e1d-02c31b446301";
            
            // A direct option shows the ad through the host right away; otherwise the host only
            // learns it is loaded and shows it later.
            if(adOpt.isDirect()){
            	mInterstitial.show();
			}else {
				mInterstitial.loadAd();
			}
            LogUtil.write_Log("e0d7c94e-d391-11e9-9e1d-02c31b446301", "onRequestFilled");
        }

        @Override
        public void onRequestNotFilled(AdColonyZone zone) {
            LogUtil.write_Log("e0d7c94e-d391-11e9-9e1d-02c31b446301", "onRequestNotFilled : " + zone.getZoneID());
            // An unfilled zone is reported as no-fill, not as a generic failure.
            mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_NOFILL.getName());
        }

        @Override
        public void onOpened(AdColonyInterstitial adColonyInterstitial) {
            LogUtil.write_Log("e0d7c94e-d391-11e9-9e1d-02c31b446301", "onRewardedVideoAdOpend");
        }

        @Override
        public void onClosed(AdColonyInterstitial adColonyInterstitial) {
            LogUtil.write_Log("e0d7c94e-d391-11e9-9e1d-02c31b446301", "OnClosed");
            // Closing the ad tells the host; the stored ad is not cleared here.
            mInterstitial.loadClose();
        }

        @Override
        public void onExpiring(AdColonyInterstitial adColonyInterstitial) {

            // On expiry a new request goes out with this same listener whenever the zone is known,
            // so a fill later replaces the expired ad.
            if (ZONE_ID != null) {
                AdColony.requestInterstitial(ZONE_ID, this);
            }
            LogUtil.write_Log("e0d7c94e-d391-11e9-9e1d-02c31b446301", "onExpiring");
            // The host also gets loadClose on expiry, even when the ad was never shown.
            mInterstitial.loadClose();
        }
    };
}
