package com.dalnevan.nativemethod.impl;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;

/**
 * @class		NativeMethod_Impl
 *
 * NativeMethod.java로 부터 호출받은 함수를 실제 구현체가 라이브러리로 먼저 전달받고, <br>
 * 그 이후로 처리될 내용을 정의하고자 만들어진 매개체 클래스입니다. <br>
 *
 */
public class NativeMethod_Impl {

//------------------------------------------------------------------------
//		변수
//------------------------------------------------------------------------
	/** 인스턴스 클래스 변수*/
	private static NativeMethod_Impl instance = null;
	/** 액티비티*/
	private Activity Activity = null;
	/** 자동/수동 밝기 모드 저장용*/
	private int BrightnessMode = 0;

//------------------------------------------------------------------------
//		public 멤버 함수 - 팩토리 메서드
//------------------------------------------------------------------------
	public static NativeMethod_Impl GetInstance() {
		// Lazy creation is unsynchronized, so first access from two threads at once can build two
		// instances.
		if ( NativeMethod_Impl.instance == null ) {
			NativeMethod_Impl.instance = new NativeMethod_Impl();
		}
		return NativeMethod_Impl.instance;
	}

//------------------------------------------------------------------------
//		public 멤버 함수 - 시스템
//------------------------------------------------------------------------
	public void Initialize( Activity activity ) {
		// A null activity is logged but still stored, which clears any Activity set earlier.
		if ( activity == null ) {
			// The log text names MarketMove even though it is written from Initialize.
			Log.i("MarketMove() - Activity == null", "information message");
		}
		this.Activity = activity;
	}

//------------------------------------------------------------------------
//		public 멤버 함수 - 그래픽
//------------------------------------------------------------------------
	/**
	 * 아무 동작도 하지 않는다.
	 */
	public void DisableSleepMode() {}

	/**
	 * 아무 동작도 하지 않는다.
	 */
	public void EnableSleepMode() {}

//------------------------------------------------------------------------
//		public 멤버 함수 - 마켓 이동
//------------------------------------------------------------------------
	public void MarketMove() {
		// Without an Activity there is no context to start the intent, so the call is dropped
		// after logging.
		if ( this.Activity == null ) {
			Log.i("MarketMove() - Activity == null", "information message");
			return;
		}

		final Intent intent = new Intent(Intent.ACTION_VIEW);
		// 구글 마켓에 이동한다.
		intent.setData(Uri.parse("market://details?id=com.wemadesvc.icarusm"));
		// Throws ActivityNotFoundException if no app can handle the market scheme; it is caught
		// and logged here.
		try {
			this.Activity.startActivity(intent);
		}
		catch (ActivityNotFoundException exception) {
			Log.i("MarketMove() - ActivityNotFoundException", "information message");
			return;
		}

		Log.i("MarketMove() - Activity.startActivity(intent);", "information message");
	}

	public void OpenCustomerService(String url) {
		if ( this.Activity == null ) {
			Log.i("OpenCustomerService() - Activity == null", "information message");
			return;
		}

		// A null url makes Uri.parse throw; a url no app can handle makes startActivity throw
		// ActivityNotFoundException, which is caught and logged here.
		final Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		try {
			this.Activity.startActivity(intent);
		}
		catch (ActivityNotFoundException exception) {
			Log.i("OpenCustomerService() - ActivityNotFoundException", "information message");
			return;
		}

		Log.i("OpenCustomerService() - Activity.startActivity(intent);", "information message");
	}

//------------------------------------------------------------------------
//		public 멤버 함수 - 폰 밝기 조절
//------------------------------------------------------------------------
	public int GetScreenBrightness(){
		if (this.Activity == null) {
			// -1 lies outside the valid brightness range, so callers can tell a failure from a
			// real reading.
			return -1;
		}

		int screenBrightness = 0;
		try {
			// Read through the application context so the lookup does not hold the Activity
			// itself.
			screenBrightness = Settings.System.getInt(
					this.Activity.getApplicationContext().getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS
			);
		}
		catch (Exception exception) {
			// Any failure, including a missing setting, collapses to the same -1 as a missing
			// Activity.
			screenBrightness = -1;
		}

		return screenBrightness;
	}

	public void SetScreenBrightness(int screenBrightness){
		if(this.Activity == null) {
			return;
		}

		// Writing system settings needs write-settings permission; without it putInt throws and
		// the exception reaches the caller, unlike the getters.
		Settings.System.putInt(
				this.Activity.getApplicationContext().getContentResolver(),
				Settings.System.SCREEN_BRIGHTNESS,
				screenBrightness
		);
	}

	public int GetScreenBrightnessMode(){
		if(this.Activity == null) {
			return -1;
		}
		int screenBrightnessMode = 0;
		try{
			// Only two values are expected here, manual or automatic; -1 marks failure.
			screenBrightnessMode = Settings.System.getInt(
					this.Activity.getApplicationContext().getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS_MODE
			);
		}
		catch (Exception e){
			screenBrightnessMode = -1;
		}

		return screenBrightnessMode;
	}

	public void SetScreenBrightnessMode(int screenBrightnessMode){
		if(this.Activity == null) {
			return;
		}
		// Same permission rule as SetScreenBrightness; the stored BrightnessMode field is not
		// updated.
		Settings.System.putInt(
				this.Activity.getApplicationContext().getContentResolver(),
				Settings.System.SCREEN_BRIGHTNESS_MODE,
				screenBrightnessMode
		);
	}
}
