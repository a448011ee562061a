/*
 * Adapts a Unity Ads interstitial to the shared BaseInterstitial flow. loadInterstitial stores the
 * owner, entry, option and label data, applies GDPR settings, initialises the SDK if it is not yet
 * initialised, and requests a load of the placement. The load listener then either shows the ad at
 * once, when the option is direct, or hands control back to the owner through loadAd. Failures are
 * reported with loadFailed. Show reads the activity, zone and option fields that loadInterstitial
 * sets, so it must run after that call.
 */
package com.prilatec.adapter.fc.interstitial;

import android.app.Activity;
import android.text.TextUtils;

import com.prilatec.adapter.fc.consent.GDPRSettings;
import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdOption;
import com.prilatec.sdk.LogUtil;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;
import com.prilatec.sdk.interstitial.BaseInterstitial;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.metadata.PlayerMetaData;

public class InterstitialUnityAds {

	/**
	 * Tag for every log line; also returned from loadInterstitial and written into the owner's
	 * nSuccesCode when a load succeeds.
	 */
	private static final String NETWORK_ID = "2e88609b-d916-11e9-9e1d-02c31b446301";
	private Activity mActivity;

	private BaseInterstitial mInterstitial;

	/**
	 * Taken from the entry's adcode and passed to UnityAds.initialize.
	 */
	private String APP_ID = null;
	/**
	 * Taken from the entry's pubid and used as the placement id for both load and show.
	 */
	private String ZONE_ID = null;

	private AdEntry adEntry = null;
	private ARPMEntry mLabelInfo = null;
	private AdOption adOpt = null;
	private boolean doInit = false;

	
	/**
	 * Shared by every load request. A loaded ad in direct mode goes straight to the owner's show;
	 * otherwise the owner is told through loadAd and decides when to call Show.
	 */
	private IUnityAdsLoadListener iUnityAdsLoadListener = new IUnityAdsLoadListener() {
		@Override
		public void onUnityAdsAdLoaded(String placementId) {
			
			LogUtil.write_Log(NETWORK_ID, "interstitial onUnityAdsAdLoaded");
			mInterstitial.nSuccesCode = NETWORK_ID;
			if (adOpt.isDirect()) {
				mInterstitial.show();
			} else {
				mInterstitial.loadAd();
			}
			
		}

		@Override
		public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message) {
			LogUtil.write_Log(NETWORK_ID, "interstitial onUnityAdsError error[" + error + "]:" + message);
			// No-fill is reported apart from other errors, e.g. NO_FILL gives the TYPE_NOFILL name
			// while TIMEOUT gives TYPE_FAIL.
			if (error.equals(UnityAds.UnityAdsLoadError.NO_FILL)) {
				mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_NOFILL.getName());
			} else {
				mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
			}
		}

	};


	private void loadUnityAdsAd() {
		LogUtil.write_Log(NETWORK_ID, "loadUnityAdsAd");
		
		// Reached only once the SDK counts as initialised, either already at load time or from the
		// initialization callback.
		UnityAds.load(ZONE_ID, iUnityAdsLoadListener);
	}
	
	public void Show() {
		LogUtil.write_Log(NETWORK_ID, "interstitial Show");
		if (mInterstitial != null) {

			// TextUtils.isEmpty is true for null and for an empty id, so in those cases no player
			// server id is committed before the show and the step is only logged.
			if(!TextUtils.isEmpty(adOpt.getUserId())) {
				PlayerMetaData playerMetaData = new PlayerMetaData(mActivity.getApplicationContext());
				playerMetaData.setServerId(adOpt.getUserId());
				playerMetaData.commit();
			}else {
				LogUtil.write_Log(NETWORK_ID, "Set User disabled !!! ");
				LogUtil.write_Log(NETWORK_ID, "Don't Use Callback-To-Callback ");
			}
				
			UnityAds.show(mActivity, ZONE_ID, new IUnityAdsShowListener() {

				@Override public void onUnityAdsShowClick(String placementId) {
					LogUtil.write_Log(NETWORK_ID, "onUnityAdsShowClick");

				}

				@Override public void onUnityAdsShowComplete(final String placementId, UnityAds.UnityAdsShowCompletionState unityAdsShowCompletionState) {
					LogUtil.write_Log(NETWORK_ID, "onUnityAdsShowComplete");
					// Close is reported on completion, whatever the completion state; a show
					// failure is also reported to the owner as a close.
					mInterstitial.loadClose();
				}

				@Override
				public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError unityAdsShowError, String message) {
					LogUtil.write_Log(NETWORK_ID, "onUnityAdsShowFailure : "+message);
					mInterstitial.loadClose();
				}

				@Override
				public void onUnityAdsShowStart(String placementId) {
					LogUtil.write_Log(NETWORK_ID, "onUnityAdsShowStart");

				}
			});
			// These run right after the asynchronous show request returns, without waiting for
			// onUnityAdsShowStart.
			mInterstitial.showAd();
			mInterstitial.mArpmLabel.labelInInterstitial(mLabelInfo, mInterstitial, NETWORK_ID);
		}
	}

	/**
	 * Returns NETWORK_ID in every case, even when setup throws; an exception during setup is
	 * logged and reported as a TYPE_FAIL load failure.
	 */
	public String loadInterstitial(BaseInterstitial interstitial, AdEntry adEntry, AdOption adOption, ARPMEntry labelInfo) {
		try {
			this.mInterstitial = interstitial;
			this.adOpt = adOption;
			this.adEntry = adEntry;
			this.mLabelInfo = labelInfo;

			mActivity = interstitial.getCurrentActivity();
			APP_ID = adEntry.getAdcode();
			ZONE_ID = adEntry.getPubid();

			LogUtil.write_Log(NETWORK_ID, "APP_ID : " + APP_ID);
			LogUtil.write_Log(NETWORK_ID, "ZONE_ID : " + ZONE_ID);
			LogUtil.write_Log(NETWORK_ID, "mActivity : " + mActivity);

			
			// Consent settings are applied before any initialize or load call in this method.
			GDPRSettings mGDPRSettings = new GDPRSettings(mInterstitial.getContext());
			mGDPRSettings.setUnityAds();

			LogUtil.write_Log(NETWORK_ID, "UnityAds.isInitialized() : " + UnityAds.isInitialized());
			// An initialised SDK loads directly; otherwise the load waits for
			// onInitializationComplete, and an initialization failure ends the attempt with
			// TYPE_FAIL.
			if (UnityAds.isInitialized()) {
				loadUnityAdsAd();
			} else {
				UnityAds.initialize(mActivity.getApplicationContext(), APP_ID, new IUnityAdsInitializationListener() {
					@Override
					public void onInitializationComplete() {
						LogUtil.write_Log(NETWORK_ID, "onInitializationComplete");
						doInit = true;
						loadUnityAdsAd();
					}

					@Override
					public void onInitializationFailed(UnityAds.UnityAdsInitializationError unityAdsInitializationError, String message) {
						LogUtil.write_Log(NETWORK_ID, "onInitializationFailed : " + message);
						mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
					}
				});
			}
		} catch (Exception e) {
			LogUtil.write_Log(NETWORK_ID, "Exception loadinterstitial : " + e.getMessage());
			mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
		}

		return NETWORK_ID;
	}



	/**
	 * The lifecycle hooks only log and release nothing.
	 */
	public void onDestroy() {
		LogUtil.write_Log(NETWORK_ID, "onDestroy");
	}

	public void onPause() {
		LogUtil.write_Log(NETWORK_ID, "onPause");
	}

	public void onResume() {
		LogUtil.write_Log(NETWORK_ID, "onResume");
	}
}
