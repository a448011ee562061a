/*
 * Exposes static calls that forward to the NativeMethod_Impl singleton, which is created on first
 * use, so callers need no instance. Initialize must run first with an Activity: until then the
 * market, customer service and brightness calls do nothing, and the two getters return -1. The
 * sleep mode calls reach methods with empty bodies.
 */
package com.dalnevan.nativemethod;

import android.app.Activity;
import android.util.Log;

import com.dalnevan.nativemethod.impl.NativeMethod_Impl;

/**
 * @class		NativeMethod
 * @brief		NativeMethod_Impl 싱글턴으로 호출을 전달하는 정적 진입점.<br>
 *
 */
public class NativeMethod {

//------------------------------------------------------------------------------
//		System Function
//------------------------------------------------------------------------------
	public static void Initialize(Activity activity) {
		NativeMethod_Impl.GetInstance().Initialize(activity);
	}

//------------------------------------------------------------------------------
//		Graphics Function
//------------------------------------------------------------------------------
	public static void DisableSleepMode() {
		NativeMethod_Impl.GetInstance().DisableSleepMode();
	}

	public static void EnableSleepMode() {
		NativeMethod_Impl.GetInstance().EnableSleepMode();
	}

//------------------------------------------------------------------------------
//		Market Function
//------------------------------------------------------------------------------
	public static void MarketMove() {
		// The implementation opens a store page for a fixed package id through an ACTION_VIEW
		// intent and logs, rather than throws, when no app can handle it.
		Log.i("Call MarketMove (NativeMethod_Impl.GetInstance().MarketMove())", "information message");
		NativeMethod_Impl.GetInstance().MarketMove();
	}

	public static void OpenCustomerService(String url) {
		Log.i("Call OpenCustomerService (NativeMethod_Impl.GetInstance().OpenCustomerService())", "information message");
		NativeMethod_Impl.GetInstance().OpenCustomerService(url);
	}

//------------------------------------------------------------------------------
//		Screen Brightness Function
//------------------------------------------------------------------------------
	public static int GetScreenBrightness(){
		// Returns -1 both when no Activity was given and when the setting cannot be read, so the
		// two cases look the same to a caller.
		return NativeMethod_Impl.GetInstance().GetScreenBrightness();
	}

	public static void SetScreenBrightness(int screenBrightness){
		// The value is written to system settings as given, with no range check on this path.
		NativeMethod_Impl.GetInstance().SetScreenBrightness(screenBrightness);
	}

	public static int GetScreenBrightnessMode(){
		return NativeMethod_Impl.GetInstance().GetScreenBrightnessMode();
	}

	public static void SetScreenBrightnessMode(int screenBrightnessMode){
		NativeMethod_Impl.GetInstance().SetScreenBrightnessMode(screenBrightnessMode);
	}

}
