/*
 * Holds SDK-wide static settings: the version, the debug flag, the AppLovin key, the test device
 * ID and the isGetAdid flag. getADID returns the Play services advertising ID or, failing that, a
 * UUID stored through SPUtil, and records the fallback in isGetAdid, which ConnectionUtil.makeUrl
 * then sends. getAdapterVersion asks adapter classes for their versions through Reflection, and
 * initializeSdk starts MobileAds and then loads one test rewarded ad.
 */
package com.prilatec.sdk;

import android.app.Activity;
import android.content.Context;

import com.prilatec.sdk.userinfo.SPUtil;
import com.prilatec.sdk.userinfo.consent.Consent;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.util.UUID;

public class Common {
	public final static String LOG_NAME = "Bidmad";
	private final static String API_VERSION = "2.7.0.0-androidx";
	
	/**
	 * Gates LogUtil message output.
	 */
	private static boolean DEBUG = false;
	private static String APPLOVIN_SDK_KEY = "";
	private static String GG_TEST_DEVICEID = "";
	
	/**
	 * Sent as the ai query value; it starts as Y, and getADID only ever writes N here, each time
	 * it falls back to the UUID.
	 */
	static String isGetAdid = "Y";

	
	public static String getADID(Context context) {
		String ad_Id = null;

		try {
			// Taken first so every failure below still returns the stored per-install ID.
			ad_Id = getUUID(context);
			
			// This call blocks and throws on the main thread; each failure lands in a catch that
			// sets N and keeps the UUID.
			String adId = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
			
			// 동의 거부 또는 광고 ID 가 0 인 경우 UUID 를 사용
			Consent consentInfo = new Consent(context);
			// With GDPR consent NO the fetched ID is dropped and the UUID returned; otherwise a
			// real ID replaces the UUID and the flag is left as it was.
			if (Consent.GDPRConsentStatus.NO == consentInfo.getGdprConsent()) {
				isGetAdid = "N";
			} else {
				if("00000000-0000-0000-0000-000000000000".equals(adId)) {
					isGetAdid = "N";
				} else {
					ad_Id = adId;
				}
			}
		} catch (IOException e) {
			isGetAdid = "N";
			e.printStackTrace();
		} catch (GooglePlayServicesNotAvailableException e) {
			isGetAdid = "N";
			e.printStackTrace();
		} catch (GooglePlayServicesRepairableException e) {
			isGetAdid = "N";
			e.printStackTrace();
		} catch (Exception e) {
			isGetAdid = "N";
			e.printStackTrace();
		}

		return ad_Id;
	}
	
	
	private static String getUUID(Context context) {
		SPUtil sharedPreferenceUtil = new SPUtil(context);
		// The string None marks a missing entry, so the first call creates and stores a random
		// UUID and later calls return that same one.
		String uuId = sharedPreferenceUtil.getData("BidmadUUID", "None");
		if ("None".equals(uuId)) {
			uuId = UUID.randomUUID().toString();
			sharedPreferenceUtil.setData("BidmadUUID", uuId);
		}
		return uuId;
	}
	
	
	/**
	* SDK 버전을 반환한다.
	* @return "2.7.0.0-androidx".
	*/
	public static String getSDKVersion() { 
		return API_VERSION; 
	}
	
						
	public static String getAdapterVersion(int adapterType) {
		String adapterVersion = "";
		
		// Type 1 queries the FC adapter and type 2 the FNC adapter; other values return an empty
		// string.
		switch (adapterType) {
		case 1:
			try {
				// FC 버전 체크 
				Reflection rocket = new Reflection(ReflectionFactor.ClassName.CONSTANT.pop());	
				rocket.setAll(ReflectionFactor.PackageName.FC_ADAPTER.addDetail(""));
				
				Reflection.RunResult response = rocket.run(ReflectionFactor.MethodName.GETVERSION.pop());
				
				// An error result keeps the version empty; otherwise the return value is cast to
				// String, and any exception there is caught below, which also gives empty.
				if (response != null && response.isError()) {
				} else {
					adapterVersion = (String) response.getReturnVaule();
				}
				
			} catch (Exception e) {
				adapterVersion = "";
				e.getMessage();
			} catch (java.lang.NoClassDefFoundError e) {
				adapterVersion = "";
				e.getMessage();
			}
			break;
		case 2:
			try {
				// FNC 버전 체크
				Reflection rocket = new Reflection(ReflectionFactor.ClassName.CONSTANT.pop());	
				rocket.setAll(ReflectionFactor.PackageName.FNC_ADAPTER.addDetail(""));
				
				Reflection.RunResult response = rocket.run(ReflectionFactor.MethodName.GETVERSION.pop());
				
				if (response != null && response.isError()) {
				} else {
					adapterVersion = (String) response.getReturnVaule();
				}
				
			} catch (Exception e) {
				adapterVersion = "";
				e.getMessage();
			} catch (java.lang.NoClassDefFoundError e) {
				adapterVersion = "";
				e.getMessage();
			}
			break;

		default:
			break;
		}
		
		
		return adapterVersion;
	}
	
	public static boolean isDEBUG() {
		return DEBUG;
	}
	
	public static String getApplovinSDKKey() {
		return APPLOVIN_SDK_KEY;
	}
	
	public static String getGgTestDeviceid() {
		return GG_TEST_DEVICEID;
	}
	
	/**
	* Test Device 설정 (Admob Test Device Id 등록하는 메소드)
	*/
	public static void setGgTestDeviceid(String ggTestDeviceid) {
		GG_TEST_DEVICEID = ggTestDeviceid;
	}

	/**
	* Debug 설정
	*/
	public static void setDebugging(boolean setDebug) {
		DEBUG = setDebug;
	}

	/**
	* Applovin Sdk key 등록
	*/
	public static void setApplovinSDKKey(String applovinSDKKey) {
		Common.APPLOVIN_SDK_KEY = applovinSDKKey;
	}
	
	/**
	* MobileAds 를 초기화한 뒤 테스트 리워드 광고를 로드한다.
	*/
    public static void initializeSdk(Activity activity) {

		LogUtil.write_Log("", "Common initializeSdk") ;

		final Context mContext = activity.getApplicationContext();
		MobileAds.initialize(mContext, new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus) {
				LogUtil.write_Log("", "Common onInitializationComplete") ;
				AdRequest mAdRequest = new AdRequest.Builder().build();

				// Posted from the completion listener, so the load starts only after MobileAds
				// reports initialization done.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						RewardedAd.load(mContext, "ca-app-pub-3940256099942544/5224354917",
							mAdRequest,
							new RewardedAdLoadCallback() {
								@Override
								public void onAdLoaded(RewardedAd rewardedAd) {
									super.onAdLoaded(rewardedAd);
									LogUtil.write_Log("", "Common TEST AD onAdLoaded");
								}
								@Override
								public void onAdFailedToLoad(LoadAdError loadAdError) {
									super.onAdFailedToLoad(loadAdError);
									LogUtil.write_Log("", "Common TEST AD onAdFailedToLoad : "+loadAdError.toString());
								}
							});
					}
				});
			}
		});

	}
}
