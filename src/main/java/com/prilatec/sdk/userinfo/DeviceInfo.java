/*
 * Collects device and app facts from the Android context and Build, builds JSON log records for an
 * ad entry, and posts JSON to an HTTPS endpoint. Each getter catches its own exceptions and falls
 * back to an empty string, so one failing lookup does not stop a record from being built.
 * getAdidLogData combines the entry's fields with those getters. callApiForPost sends a given
 * JSONObject and returns the HTTP status code as text. The context passed to the constructor
 * serves the first-run check, the network lookup and the package lookup.
 */
package com.prilatec.sdk.userinfo;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.Common;
import com.prilatec.sdk.LogUtil;
import com.prilatec.sdk.defined.ADS;
import com.prilatec.sdk.userinfo.entity.UserEntity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

public class DeviceInfo {
    /*
     * DeviceInfo
     * 디바이스 정보 구현 클래스
     */
    private Context mContext;

    /**
     * The context is kept for the preference, connectivity and package lookups made later.
     */
    public DeviceInfo(Context context) {
        this.mContext = context;
    }

    /**
     * 앱 최초 실행 여부
     */
    private boolean checkAppFirstExecute() {

        // On a fresh store the flag reads false, is written as true, and the method returns true.
        // Every later call reads true and returns false. If reading throws, the flag stays false,
        // so the method returns true.
        boolean isAdopCheck = false;
        try {
            SPUtil sputil = new SPUtil(mContext, "adopPref");
            isAdopCheck = sputil.getData("isAdopFirstCheck", false);
            LogUtil.write_Log("", "checkAppFirstExecute : " + isAdopCheck);

            if (!isAdopCheck) {
                sputil.setData("isAdopFirstCheck", true);
            }
        } catch (Exception e) {
            LogUtil.write_Log("", "Bidmad checkAppFirstExecute error : " + e.toString());
        }

        return !isAdopCheck;
    }

    /**
     * API 레벨
     */
    private String getApiVersion() {
        // Stays empty only if the lookup throws. For example, SDK_INT 33 gives "33".
        String api_version = "";

        try {
            api_version = String.valueOf(Build.VERSION.SDK_INT);

        } catch (Exception e) {
            LogUtil.write_Log("", "Bidmad getApiVersion error : " + e.toString());
        }
        return api_version;
    }

    /**
     * 모델명
     */
    private String getModelName() {
        String modelName = "";

        try {
            modelName = Build.MODEL;

        } catch (Exception e) {
            LogUtil.write_Log("", "Bidmad modelName error : " + e.toString());
        }
        return modelName;
    }


    /**
     * getActiveNetworkInfo can return null when no network is active, so callers must check for
     * null.
     */
    private NetworkInfo getNetworkInfo() {
        return ((ConnectivityManager)
                mContext.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
    }

    private String getNetworkType() {
        String status = "";
        try {
            NetworkInfo info = getNetworkInfo();
            // Results: "W" for Wi-Fi, "M" for mobile, and "N" for any other connected type or for
            // no connection. The empty string remains only when the lookup throws.
            if (info != null && info.isConnected()) {
                if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                    status = "W";

                } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                    status = "M";
                } else {
                    status = "N";
                }

            } else {
                status = "N";
            }
        } catch (Exception e) {
            LogUtil.write_Log("", "Bidmad getNetworkType error : " + e.toString());
        }
        return status;
    }


    /**
     * 패키지명
     */
    private String getPackageName() {
        String packageName = "";
        try {
            packageName = mContext.getPackageName();
        } catch (Exception e) {
            LogUtil.write_Log("", "Bidmad getPackageName error : " + e.toString());
        }
        return packageName;
    }

    private String getRelVersion() {
        String rel_version = "";
        try {
            rel_version = Build.VERSION.RELEASE;

        } catch (Exception e) {
            LogUtil.write_Log("", "Bidmad getRelVersion error : " + e.toString());
        }
        return rel_version;
    }

    /**
     * $desc : 서버로 post방식으로 api요청
     * @param apiUrl : 요청할 전체 url 입력 [protocol] + [domain] + [api 정보]
     * @return String : 응답 코드를 스트링으로 받음
     */

    public String callApiForPost(String apiUrl, JSONObject data) {


        // The connection, stream and reader are declared outside the try so that the finally block
        // can release them.
        HttpsURLConnection conn = null;
        OutputStream os = null;
        BufferedReader br = null;
        String resStr = "";

        try {
            URL url = new URL(apiUrl);
            conn = (HttpsURLConnection) url.openConnection();

            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json");
            conn.setRequestProperty("Accept", "application/json");
            // The connect and read timeouts are each 3000 ms, so a slow server ends in the catch
            // block.
            conn.setConnectTimeout(3000);
            conn.setReadTimeout(3000);
            conn.setDoOutput(true);

            os = conn.getOutputStream();
            os.flush();
            // The body is the JSON text encoded as UTF-8 bytes.
            os.write(data.toString().getBytes(Charset.forName("UTF-8")));

            // getResponseCode sends the request and waits for the status. For example, a 204 reply
            // makes the result "204".
            resStr = String.valueOf(conn.getResponseCode());

            // A status from 200 to 299 opens the normal input stream, and any other status opens
            // the error stream. The result remains the status code.
            if ((200 <= Integer.parseInt(resStr)) && (Integer.parseInt(resStr) <= 299)) {
                br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            } else {
                br = new BufferedReader(new InputStreamReader(conn.getErrorStream()));
            }

        } catch (Exception e) {
            // If the exception came before getResponseCode, the result stays "". If it came after,
            // the status code already read is returned.
            LogUtil.write_Log("", "Bidmad callApiForPost Error URL : " + apiUrl);
            LogUtil.write_Log("", "Bidmad callApiForPost Error : " + e.toString());
        } finally {
            // Each resource is closed in its own try, so a failure while closing one does not stop
            // the others from being closed.
            try {
                br.close();
            } catch (Exception ignore) {
            }
            if (os != null) {
                try {
                    os.close();
                } catch (Exception ignore) {
                }
            }
            if (conn != null) {
                try {
                    conn.disconnect();
                } catch (Exception ignore) {
                }
            }
        }
        return resStr;
    }

    public JSONObject getAdidLogData(String adType, String logType, AdEntry entry) {

        JSONObject obj = new JSONObject();

        try {
            String netname = ADS.getNetworkName(entry.getAdtype());
            String param = "";
            // These three network ids get an empty param. For every other entry, param is the
            // adcode, followed by "/" and the pubid when the pubid is non-empty. For example,
            // adcode "A" with pubid "P" gives "A/P", and with an empty pubid gives "A".
            if ("143e7311-4538-11e9-9e1d-02c31b446301".equals(entry.getAdtype()) ||
                    "2d4833cf-330b-11e8-bbc3-02c31b446301".equals(entry.getAdtype()) ||
                    "ee5efa3b-6dd9-11ec-8e02-021baddf8c08".equals(entry.getAdtype())) {
                param = "";
            } else {
                param = entry.getAdcode();
                if (!entry.getPubid().isEmpty()) {
                    param = param + "/" + entry.getPubid();
                }
            }
            // If a lookup throws, for example because the entry is null, the catch block returns
            // the object with only the keys that were put before the failure.
            obj.put("id", entry.getAdid());
            obj.put("packageNm", getPackageName());
            obj.put("p", "a");
            obj.put("originIdx", entry.getRealzoneid());
            obj.put("areaIdx", entry.getAreaidx());
            obj.put("networkIdx", entry.getAdtype());
            obj.put("networkNm", netname);
            obj.put("fp", entry.getPrice());
            obj.put("param", param);
            obj.put("order", entry.getOrder());
            obj.put("country", getCountry());
            obj.put("adType", adType);
            obj.put("logType", logType);
            obj.put("sessionId", entry.getUuid());
            obj.put("sdkVer", Common.getSDKVersion());
            obj.put("obhVer", entry.getObhversion());
            obj.put("apiVer", getApiVersion());
            obj.put("modelNm", getModelName());
            obj.put("cuid", entry.getCuid());
            obj.put("fcVer", Common.getAdapterVersion(1));
            // The adapter versions read from Common for indexes 1 and 2 are stored under separate
            // keys.
            obj.put("fncVer", Common.getAdapterVersion(2));

        } catch (Exception e) {
            LogUtil.write_Log("", "Bidmad getAdidLogData : " + e.toString());
        }

        return obj;
    }

    public String getCountry() {
        String country = "";
        try {
            // Takes the country from the default locale, such as "US" for en_US. It is empty when
            // the locale has no country.
            country = Locale.getDefault().getCountry();

        } catch (Exception e) {
            LogUtil.write_Log("", "Bidmad getCountry error : " + e.toString());
        }
        return country;
    }

    /**
     * getDeviceInfo
     * 디바이스 정보 세팅
     */
    public void getDeviceInfo() {
        try {
            UserEntity userEntity = new UserEntity();
            userEntity.setLatitude("");
            userEntity.setLongitude("");
            userEntity.setAddr("");
        } catch (Exception e) {
            LogUtil.write_Log("", "Bidmad deviceInfo error : " + e.toString());
        }
    }
}
