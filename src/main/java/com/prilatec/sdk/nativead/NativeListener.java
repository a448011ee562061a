package com.prilatec.sdk.nativead;

/**
 * Callbacks a host receives for a native ad's load result and clicks.
 */
public interface NativeListener {

	/**
	* Method to be called when the ad load succeeded.
	*/
	public void onLoadAd();
	
	
	/**
	* Method to be called when the ad load failed
	*/
	public void onFailedAd();
	
	
	/**
	* Method to call when a user click on the ad occurs.
	*/
	public void onClickAd();
}
