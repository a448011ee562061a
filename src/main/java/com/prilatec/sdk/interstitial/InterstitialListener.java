package com.prilatec.sdk.interstitial;

/**
 * Callbacks an app receives for an interstitial's lifecycle: load, show, close and failure.
 */
public interface InterstitialListener
{
	/**
	 * 광고가 로드되었을 때 호출되는 콜백 메서드
	 *
	 */
	void onLoadAd();

	/**
	 * 광고가 노출되었을 때 호출되는 콜백 메서드 
	 *
	 */
	void onShowAd();

	/**
	 * 광고가 종료되고 닫혔을때 호출되는 콜백 메서드
	 *
	 */
	void onCloseAd();

	/**
	 * 광고 로드가 실패 했을 때 호출되는 콜백 메서드
	 *
	 */
	void onFailedAd();

}
