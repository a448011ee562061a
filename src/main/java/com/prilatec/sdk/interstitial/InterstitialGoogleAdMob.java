/*
 * Loads and shows one interstitial through the Google Mobile Ads AdMob API for a BaseInterstitial,
 * which is told of every outcome. loadInterstitial stores the owner, options and label entry,
 * configures MobileAds for the process, and starts an asynchronous load. The load callback keeps
 * the ad, attaches the shared full-screen listener, and either shows at once or reports readiness.
 * Show() displays the held ad, which is cleared only once it appears on screen.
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
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.Arrays;
import java.util.List;

public class InterstitialGoogleAdMob{
	
	private BaseInterstitial mInterstitial;
	/**
	 * Set by a successful load, and cleared on a failed load or once the ad is on screen. Show()
	 * is a no-op while it is null.
	 */
	private InterstitialAd GoogleInterstitial = null;
	private AdEntry adEntry = null;
	private AdOption adOpt = null;
	private ARPMEntry mLabelEntry;
	
	//구글 네트워크를 통해 호출되는 
	private FullScreenContentCallback interstitialListener = new FullScreenContentCallback() {
		//광고가 닫혔을때 호출
		@Override
		public void onAdDismissedFullScreenContent() {
			LogUtil.write_Log(ADS.AD_GOOGLE_ADMOB,"onAdClosed"); 
			mInterstitial.loadClose();
			 
		}
				
		@Override
		public void onAdFailedToShowFullScreenContent(AdError adError) {
			LogUtil.write_Log(ADS.AD_GOOGLE_ADMOB,"The ad failed to show"); 
			// The held ad is not cleared here; only onAdShowedFullScreenContent clears it.
			mInterstitial.loadClose();
		}
		//광고 노출시 호출  
		@Override
		public void onAdImpression() {
			super.onAdImpression();
			LogUtil.write_Log(ADS.AD_GOOGLE_ADMOB,"onAdImpression"); 
		}
		
		@Override
		public void onAdShowedFullScreenContent() {
			// A full-screen ad is displayed once, so a fresh load is needed before Show() can work
			// again.
			GoogleInterstitial = null;
			LogUtil.write_Log(ADS.AD_GOOGLE_ADMOB,"onAdShowedFullScreenContent"); 
		}
	};
		
	/**
	 * Calls the SDK's show with the owner's current activity first, then notifies the owner and
	 * labels the impression. Does nothing if no ad is held.
	 */
	public void Show() {
		if (GoogleInterstitial != null) {
			GoogleInterstitial.show(mInterstitial.getCurrentActivity());
			mInterstitial.showAd();
			mInterstitial.mArpmLabel.labelInInterstitial(mLabelEntry,mInterstitial,ADS.AD_GOOGLE_ADMOB);
		}
		
	}
	
	/**
	 * Returns AD_GOOGLE_ADMOB immediately, while the load is still pending; the outcome comes
	 * later through the callbacks below. Exceptions during setup are caught and reported to the
	 * owner as "fail".
	 */
	public String loadInterstitial(BaseInterstitial InterstitialView, AdEntry entry, AdOption option, ARPMEntry labelEntry) {
		try{
			 
			mInterstitial = InterstitialView;
			adOpt = option;
			adEntry = entry;
			mLabelEntry = labelEntry;
			
			//구글 초기화
			MobileAds.initialize(InterstitialView.getContext());
		
			// Muting is only ever turned on here. The MobileAds setting is process-wide, so a
			// false option leaves an earlier mute as it was.
			if (adOpt.isMute()) {
				MobileAds.setAppMuted(true);
			}
		
			RequestConfiguration configuration = new RequestConfiguration.Builder().build();
			if (!Common.getGgTestDeviceid().isEmpty()) {
				// A single configured id becomes a one-element list of test devices.
				List<String> listTestDevices = Arrays.asList(Common.getGgTestDeviceid());
				configuration = configuration.toBuilder()
						.setTestDeviceIds(listTestDevices)
						.build();
			}
		
			// This configuration is global and affects every later Google request in the process.
			// The child-directed tag is layered on top of any test-device ids.
			MobileAds.setRequestConfiguration(adOpt.isChildDirected() ? configuration.toBuilder().setTagForChildDirectedTreatment(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE).build() : configuration);
		
			AdRequest request = new AdRequest.Builder()
					.build();
			
			//Admob네트워크 로딩
			InterstitialAd.load(InterstitialView.getContext(), entry.getAdcode() , request, new InterstitialAdLoadCallback() {
						//로딩 실패시 호출 
					@Override
					public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
						LogUtil.write_Log(ADS.AD_GOOGLE_ADMOB,"onAdFailedToLoad : " + loadAdError.getCode()); 
						// Dropping any earlier ad keeps Show() from displaying a stale one after a
						// failed reload.
						GoogleInterstitial = null;
						// Any error other than no-fill is logged as a failure.
						if (AdRequest.ERROR_CODE_NO_FILL == loadAdError.getCode()){
							mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_NOFILL.getName());
						}else{
							mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
						}
					}
					//로딩 성공시 호출
					@Override
					public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
						// The GoogleInterstitial reference will be null until
						// an ad is loaded.
						LogUtil.write_Log(ADS.AD_GOOGLE_ADMOB,"interstitial AD loaded."); 
						GoogleInterstitial = interstitialAd;
						GoogleInterstitial.setFullScreenContentCallback(interstitialListener);
						// Set before the owner is notified, so show() or loadAd() already sees the
						// winning network.
						mInterstitial.nSuccesCode = ADS.AD_GOOGLE_ADMOB;
						//Direct용으로 받기 버튼이 없음. 즉시 보여주기위한 조건
						if (adOpt.isDirect()) {
							mInterstitial.show();
						} else {
							mInterstitial.loadAd();
						}
					}
				});
			
		}catch(Exception e){
			LogUtil.write_Log(ADS.AD_GOOGLE_ADMOB,"Exception loadInterstitial : " + e.getMessage());
			mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
		}
		
		// The same key goes into nSuccesCode once a load succeeds.
		return ADS.AD_GOOGLE_ADMOB;
	}
}
