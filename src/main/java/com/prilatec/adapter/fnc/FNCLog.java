/*
 * Sends the fnc adapters' log lines to LogUtil under the network's id, prefixed "FNC : ", with the
 * module version logged under Constant.LOG_NAME before the first line.
 */
package com.prilatec.adapter.fnc;

import com.prilatec.sdk.LogUtil;

public class FNCLog {
    /**
     * Cleared after the first write, so the version line is logged once per process.
     */
    private static boolean isVerDisplay = true;

    public static void write(String networkId, String msg){
        if(isVerDisplay){
            LogUtil.write_Log(Constant.LOG_NAME,"FNC Version : " + Constant.getSDKVersion());
            isVerDisplay = false;
        }
        LogUtil.write_Log(networkId,"FNC : " + msg);
    }
}
