/*
 * Sends the fc adapters' log lines to LogUtil under the network's id, prefixed "FC : ", with the
 * module version logged once before the first line.
 */
package com.prilatec.adapter.fc;

import com.prilatec.sdk.LogUtil;

public class FCLog {
    /**
     * Cleared after the first write, so the version line is logged once per process.
     */
    private static boolean isVerDisplay = true;

    public static void write(String networkId, String msg){
        if(isVerDisplay){
            LogUtil.write_Log("FCAdapter","FC Version : " + Constant.getSDKVersion());
            isVerDisplay = false;
        }
        LogUtil.write_Log(networkId,"FC : " + msg);
    }
}
