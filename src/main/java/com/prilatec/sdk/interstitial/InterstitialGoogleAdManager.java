/*
 * Loads and shows one interstitial through the Google Mobile Ads Ad Manager API for a
 * BaseInterstitial, which receives every outcome. loadInterstitial must run first. It stores the
 * owner, options and label entry, configures MobileAds, and starts an asynchronous load whose
 * callback keeps the ad and then either shows it at once or reports it loaded. Show() then
 * displays the held ad. The full-screen callback drops the ad once it is shown or fails to show,
 * and reports the close to the owner.
 */
package com.prilatec.sdk.interstitial;

import androidx.annotation.NonNull;

import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdOption;
import com.prilatec.sdk.Common;
import com.prilatec.sdk.LogUtil;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;

import java.util.Arrays;
import java.util.List;

public class InterstitialGoogleAdManager{
	
	private BaseInterstitial mInterstitial;
	/**
	 * Non-null only from a successful load until the ad is shown or fails to show; Show() does
	 * nothing while it is null.
	 */
	private AdManagerInterstitialAd GoogleInterstitial = null;
	private AdEntry adEntry = null;
	private AdOption adOpt = null;
	private ARPMEntry mLabelEntry;
	
	//구글 네트워크를 통해 호출되는 
	private FullScreenContentCallback interstitialListener = new FullScreenContentCallback() {
		// One listener is reused for every ad this instance loads. It reaches the owner through
		// mInterstitial, so it relies on loadInterstitial having set that field.
		@Override
		public void onAdDismissedFullScreenContent() {
			LogUtil.write_Log(ADS.AD_GOOGLE_ADMANAGER,"onAdDismissedFullScreenContent"); 
			mInterstitial.loadClose(); 
		}
		
		@Override
		public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
			LogUtil.write_Log(ADS.AD_GOOGLE_ADMANAGER,"onAdFailedToShowFullScreenContent"); 
			// Dropping the ad keeps a later Show() from retrying it, and loadClose lets the owner
			// finish just as it would after a dismissal.
			GoogleInterstitial = null;
			mInterstitial.loadClose();
		}
				
		@Override
		public void onAdImpression() {
			LogUtil.write_Log(ADS.AD_GOOGLE_ADMANAGER,"onAdImpression"); 
		}
		
		@Override 
		public void onAdShowedFullScreenContent() {
			LogUtil.write_Log(ADS.AD_GOOGLE_ADMANAGER,"onAdShowedFullScreenContent"); 
			// A full-screen ad is displayed once, so a new load is needed before Show() works
			// again.
			GoogleInterstitial = null;
		}
	};
		
	/**
	 * Hands the current activity to the SDK first, then tells the owner and labels the impression.
	 * All three steps are skipped when no ad is held.
	 */
	public void Show() { 
		if (GoogleInterstitial != null) {
			GoogleInterstitial.show(mInterstitial.getCurrentActivity());
			mInterstitial.showAd();
			mInterstitial.mArpmLabel.labelInInterstitial(mLabelEntry,mInterstitial,ADS.AD_GOOGLE_ADMANAGER);
		}
		
	}
	
	/**
	 * Returns AD_GOOGLE_ADMANAGER at once, before the load finishes; the real result arrives later
	 * through the load callback. Exceptions thrown synchronously are caught and reported as
	 * "fail".
	 */
	public String loadInterstitial(BaseInterstitial InterstitialView, AdEntry entry, AdOption option, ARPMEntry labelEntry) {
		try{
			 
			mInterstitial = InterstitialView;
			adOpt = option;
			adEntry = entry;
			mLabelEntry = labelEntry;
			//구글 초기화
			MobileAds.initialize(InterstitialView.getContext());
		
			// Muting is only ever switched on here. MobileAds settings apply to the whole process,
			// so a false option leaves any earlier mute in place.
			if (adOpt.isMute()) {
				MobileAds.setAppMuted(true);
			}
		
			RequestConfiguration configuration = new RequestConfiguration.Builder().build();
			if (!Common.getGgTestDeviceid().isEmpty()) {
				// Wraps the single configured id in a one-element list.
				List<String> listTestDevices = Arrays.asList(Common.getGgTestDeviceid());
				configuration = configuration.toBuilder()
						.setTestDeviceIds(listTestDevices)
						.build();
			}
		
			// This configuration applies to every later request in the process, not only this one.
			// The child-directed tag is added on top of any test-device setting.
			MobileAds.setRequestConfiguration(adOpt.isChildDirected() ? configuration.toBuilder().setTagForChildDirectedTreatment(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE).build() : configuration);
		
			AdManagerAdRequest request = new AdManagerAdRequest.Builder()
					.build();
			
			//AdManager 네트워크 로딩
			AdManagerInterstitialAd.load(InterstitialView.getContext(), entry.getAdcode() , request, new AdManagerInterstitialAdLoadCallback() {
						//로딩 실패시 호출 
					@Override
					public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
						LogUtil.write_Log(ADS.AD_GOOGLE_ADMANAGER,"onAdFailedToLoad : " + loadAdError.getCode()); 
						GoogleInterstitial = null;
						// No fill is reported apart and every other code as a generic failure.
						if (AdRequest.ERROR_CODE_NO_FILL == loadAdError.getCode()){
							mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_NOFILL.getName());
						}else{
							mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
						}
					}
					//로딩 성공시 호출
					@Override
					public void onAdLoaded(@NonNull AdManagerInterstitialAd interstitialAd) {
						// The GoogleInterstitial reference will be null until
						// an ad is loaded.
						LogUtil.write_Log(ADS.AD_GOOGLE_ADMANAGER,"interstitial AD loaded."); 
						GoogleInterstitial = interstitialAd;
						GoogleInterstitial.setFullScreenContentCallback(interstitialListener);
						// Recorded before the owner is notified, so show() or loadAd() can already
						// see which network won.
						mInterstitial.nSuccesCode = ADS.AD_GOOGLE_ADMANAGER;
						//Direct용으로 받기 버튼이 없음. 즉시 보여주기위한 조건
						if (adOpt.isDirect()) {
							mInterstitial.show();
						} else {
							mInterstitial.loadAd();
						}
					}
				});
			
		}catch(Exception e){
			LogUtil.write_Log(ADS.AD_GOOGLE_ADMANAGER,"Exception loadInterstitial : " + e.getMessage());
			// Reports a generic failure when setup throws, for example if option is null.
			mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
		}
		
		// This key is also stored in nSuccesCode when the load succeeds.
		return ADS.AD_GOOGLE_ADMANAGER;
	}
}
