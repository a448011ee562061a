package ad.helper.openbidding.interstitial;

import ad.helper.openbidding.Constant;

import android.app.Activity;

import com.prilatec.sdk.interstitial.InterstitialListener;

/**
 * BaseInterstitial 클래스를 쉽게 사용하기 위해 만든 클래스입니다.
 * 이 클래스를 사용하면서 자동 리로드 기능 등을 같이 사용할 수 있습니다.
 *
 * BidmadInterstitialAd를 아래와 같이 호출합니다.
 * <code>
 * BidmadInterstitialAd Interstitial_ad_1 = new BidmadInterstitialAd(MainActivity.this, "YOUR_ZONE_ID");
 * Interstitial_ad_1.setInterstitialListener(new InterstitialListener() {
 * 	public void onCloseAd() {
 * 	}
 * 	public void onFailedAd() {
 * 	}
 * 	public void onLoadAd() {
 * Interstitial_ad_1.show();
 *  }
 * 	public void onShowAd() {
 * 	}
 * });
 * Interstitial_ad_1.load();
 * </code>
 *
 * @see		BaseInterstitial
 *
 */
public class BidmadInterstitialAd {
	/**
	 * Static, so the setting is shared by every instance in the process.
	 */
	private static boolean sAutoReload = true;
	/**
	 * Requires the same call order as BaseInterstitial: zone info is set in the constructor,
	 * before any CUID or load.
	 */
	BaseInterstitial mInterstitial;

	/**
	 * @param activity 호출할 액티비티를 이용하여 화면에 광고를 표시합니다. 일반적으로 this 값을 넣으면 됩니다.
	 * @param zoneId	광고 영역의 Key 값을 입력합니다.
	 */
	public BidmadInterstitialAd(Activity activity, String zoneId){
		mInterstitial = new BaseInterstitial(activity);
		mInterstitial.setAdInfo(zoneId);
		mInterstitial.setObhVersion(Constant.getSDKVersion());
	}

	/**
	 * 전면형 광고를 보여주었을 때, 자동으로 리로드 하는 기능을 적용 및 해제 할 수 있습니다.
	 * @param aAutoReload 자동 적용/해제 feature 를 설정합니다.
	 */
	public static void setAutoReload(boolean aAutoReload){
		sAutoReload = aAutoReload;
	}

	/**
	 * 광고가 로드되었는지 확인 할 수 있습니다.
	 */
	public boolean isLoaded(){
		return mInterstitial.isLoaded();
	}

	/**
	 * 광고를 로드합니다.
	 */
	public void load(){
		mInterstitial.load();
	}

	/**
	 * 사용자 고유값이 있을 경우 해당 값을 설정합니다.
	 * @param uid 사용자 ID 고유값을 입력합니다.
	 */
	public void setCUID(String uid){
		mInterstitial.setCUID(uid);
	}

	/**
	 * 아동 타겟 앱으로 지정하는 기능입니다.
	 * @param childdirected 아동 여부를 설정합니다.
	 */
	public void setChildDirected(boolean childdirected){
		mInterstitial.setChildDirected(childdirected);
	}

	/**
	 * 전면형 광고의 이벤트를 받습니다.
	 * @param listener 전면광고의 이벤트를 받을 수 있습니다.
	 */
	public void setInterstitialListener(final InterstitialListener listener){
		// The wrapper lets a reload start right after show; without a listener set, shown ads
		// never reload.
		mInterstitial.setInterstitialListener(new InterstitialListener() {
			@Override
			public void onCloseAd() {
				listener.onCloseAd();
			}
			@Override
			public void onFailedAd() {
				listener.onFailedAd();
			}
			@Override
			public void onLoadAd() {
				listener.onLoadAd();
			}
			@Override
			public void onShowAd() {
				listener.onShowAd();
				// Reload starts only after the user's callback, so the callback still sees the
				// just-shown state.
				if (sAutoReload)
					load();
			}
		});
	}

	/**
	 * 전면형 광고의 음소거 여부를 설정합니다.
	 * @param mute 전면형 광고를 mute 처리합니다.
	 */
	public void setMute(boolean mute){
		mInterstitial.setMute(mute);
	}



	/**
	 * 광고를 보여줍니다.
	 */
	public void show(){
		mInterstitial.show();
	}


}
