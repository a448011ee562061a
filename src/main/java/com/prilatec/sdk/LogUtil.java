/*
 * Logs under the Common.LOG_NAME tag: the first call always prints the SDK version, and messages
 * print only while Common debug mode is on.
 */
package com.prilatec.sdk;

import android.util.Log;

import com.prilatec.sdk.defined.ADS;

public class LogUtil {
	private static boolean isVerDisplay = true;
	public static void write_Log(String sdkName, String message) {
		String s_adnet = ADS.getNetworkName(sdkName);
		
		// 최초 1회 SDK 버전 출력
		if (isVerDisplay) {
			Log.d(Common.LOG_NAME, "SDK Version : " + Common.getSDKVersion());
			isVerDisplay = false;
		}
		if (Common.isDEBUG()) {
			Log.d(Common.LOG_NAME, s_adnet + " : " + message);
		}

	}
}
