/*
 * Writes ad helper log lines tagged by the caller's id, preceded once per process by a line with
 * the helper's SDK version.
 */
package ad.helper.openbidding;

import com.prilatec.sdk.LogUtil;

public class OBHLog {
    private static boolean isVerDisplay = true;

    public static void write(String uuid , String msg){
        if(isVerDisplay){
            LogUtil.write_Log("AdmobOpenBiddingHeler","OBH Version : " + Constant.getSDKVersion());
            isVerDisplay = false;
        }
        LogUtil.write_Log(uuid,"OBH : " + msg);
    }
}
