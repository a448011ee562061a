/*
 * Static facade that forwards SDK initialization, debug mode, the Google test device id getter and
 * setter, and the SDK version query unchanged to the Common class of the ad SDK.
 */
package ad.helper.openbidding;

import android.app.Activity;

import com.prilatec.sdk.Common;

public class BidmadCommon{
    public static void initializeSdk(Activity act){

        Common.initializeSdk(act);
    }
    public static String getGgTestDeviceid() {
        return Common.getGgTestDeviceid();
    }
    public static void setDebugging(boolean istest) {
        Common.setDebugging(istest);
    }
    public static void setGgTestDeviceid(String testdivieid){
        Common.setGgTestDeviceid(testdivieid);
    }
    public static String getSDKVersion() {
        return Common.getSDKVersion();
    }
}
