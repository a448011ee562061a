/*
 * Network helpers built on HttpsURLConnection: getJSONFromUrl fetches and parses JSON, makeUrl
 * builds the ad serving URL from an AdEntry, a country and Common.isGetAdid, and the two callApi
 * overloads return the HTTP status as text for a GET or a JSON POST. AdidLogApiTask sends a
 * DeviceInfo log payload on an RxJava io thread. The synchronous methods block, and each catches
 * its own failures, returning null or an empty string.
 */
package com.prilatec.sdk;

import android.content.Context;

import com.prilatec.sdk.userinfo.DeviceInfo;

import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.Charset;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

public class ConnectionUtil {
	
	public static JSONObject getJSONFromUrl(String url) {
		HttpsURLConnection connection = null;
		InputStream is = null;
		JSONObject jsonObj = null;

		try {
			// Spaces become +, so a query value like a b is sent as a+b.
			url = url.replace(" ", "+");

			// A plain http URL fails this cast, which the catch turns into null.
			connection = (HttpsURLConnection) new URL(url).openConnection();

			connection.setConnectTimeout(5000); // 5초로 설정
			connection.setReadTimeout(5000); // 5초로 설정

			// Only 200 proceeds; any other status, even 204, returns null, and the finally block
			// still closes the connection.
			if (connection.getResponseCode() != HttpsURLConnection.HTTP_OK) {
				return null;
			} else {
				StringBuilder sb = new StringBuilder();

				is = connection.getInputStream();
				// The body is decoded as EUC-KR and rejoined line by line with a trailing newline;
				// a body that is not a JSON object makes JSONObject throw, which also returns
				// null.
				BufferedReader reader = new BufferedReader(new InputStreamReader(
					is, "EUC-KR"), 8);

				String line = null;
				while ((line = reader.readLine()) != null) {
					sb.append(line + "\n");
				}

				jsonObj = new JSONObject(sb.toString());
			}

		} catch (Exception e) {
			LogUtil.write_Log("", "JSONObject error : " + e.toString());
			jsonObj = null;
		} finally {	
			try {
				if (is != null) {
					is.close();
				}
			} catch (Exception e) {
				
			}
			try {
				if (connection != null) {
					connection.disconnect();
				}
			} catch (Exception e) {
				
			}
		}

		return jsonObj;
	}
		
	// 광고 서빙 요청 URL 생성
	public static String makeUrl(AdEntry adset, String country) {
		String URL = "" ;

		LogUtil.write_Log("", "Bidmad makeUrl countryCode : " + country) ;
		
		try {
			// Values are inserted unencoded; zone 12, id 34, country KR and flag Y give the query
			// area_idx=12&id=34&ct=KR&ai=Y. On any exception the empty string is returned.
			URL = String.format(
				"https://compass.ad-vendor.example/serving/ms.php?area_idx=%s&id=%s&ct=%s&ai=%s", 
				adset.getZoneid(), 
				adset.getAdid(), 
				country,
				Common.isGetAdid
			);
			
		} catch(Exception e) {
			LogUtil.write_Log("", "Bidmad makeUrl error : " + e.toString()) ;
		}
		
		return URL;
	}
	
	public static String callApi(String urlString) {
		String responseCode = "";
		
		HttpsURLConnection con = null;
		
		try {
			URL url = new URL(urlString);
			
			con = (HttpsURLConnection)url.openConnection();
			
			con.setConnectTimeout(3000); // 3초로 설정
			con.setReadTimeout(3000); // 3초로 설정
			
			// Only the status is read, so for example 404 becomes the string 404; a failure
			// returns an empty string, and the body is never read.
			responseCode = String.valueOf(con.getResponseCode());
			
		} catch (Exception e) {
			LogUtil.write_Log("", "callApi error : " + e.toString());
		} finally {
			try {
				if (con != null) {
					con.disconnect();
				}
			} catch (Exception e) {
				
			}
		}
		
		return responseCode;
	}

	/** 광고 로그를 수집 서버로 POST 전송하는 작업 */
	public static class AdidLogApiTask {
		Context mContext;
		String adType;
		String logType;
		AdEntry adInfo;
		DeviceInfo deviceInfo;
		Disposable backgroundTask ;

		public AdidLogApiTask(Context context, String adType, String logType, AdEntry aInfo) {
			deviceInfo = new DeviceInfo(context);
			this.mContext = context;
			this.adType = adType;
			this.logType = logType;
			adInfo = aInfo;
		}
		private String postAdidLog() throws Exception {
			String url = "https://appinfo.ad-vendor.example/app_collect.php";
			JSONObject jsonObject = deviceInfo.getAdidLogData(adType, logType, adInfo);

			return deviceInfo.callApiForPost(url, jsonObject);
		}
		private void onTaskResult(String s) throws Exception {
			backgroundTask.dispose();
		}
		/**
		 * postAdidLog runs on the io scheduler, its result arrives on the main thread, and
		 * onTaskResult then disposes the stored subscription; an error is only logged.
		 */
		protected void execute() {
			backgroundTask = Observable.fromCallable(() ->  {
				return postAdidLog();
			})
			.subscribeOn(io.reactivex.schedulers.Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(s -> {
				onTaskResult(s);
			}, throwable -> {
				LogUtil.write_Log("", "AdidLogApiTask subscribe onError : "+throwable.toString());
			});
		}
	}
	/**
	 * Fire and forget: returns at once, and the outcome is only visible in logs.
	 */
	public static void send_Log(Context context, String adType, String logType, AdEntry aInfo) {
		new AdidLogApiTask(context, adType, logType, aInfo).execute();
	}

	public static String callApi(String urlString, JSONObject postJson) {
		String responseCode = "";
		
		HttpsURLConnection con = null;
		URL url;
		OutputStream os = null;
		
		try {
			
			url = new URL(urlString);
			con = (HttpsURLConnection)url.openConnection();
			con.setRequestMethod("POST");
			con.setRequestProperty("Content-Type", "application/json");
			con.setRequestProperty("Accept", "application/json");
			con.setConnectTimeout(3000); // 3초로 설정
			con.setReadTimeout(3000); // 3초로 설정
			con.setDoOutput(true);
			
			os = con.getOutputStream();
			os.flush();
			os.write(postJson.toString().getBytes(Charset.forName("UTF-8")));
			
			responseCode = String.valueOf(con.getResponseCode());
			
			BufferedReader br;
			// A 2xx status opens the input stream, anything else the error stream; either is
			// closed unread, so only the status code is returned.
			if (200 <= Integer.parseInt(responseCode) && Integer.parseInt(responseCode) <= 299) {
				br = new BufferedReader(new InputStreamReader(con.getInputStream()));
			} else {
				br = new BufferedReader(new InputStreamReader(con.getErrorStream()));
			}
			
			try {
				br.close();
			} catch (Exception e) {
				
			}
		} catch (Exception e) {
			LogUtil.write_Log("", "Bidmad userinfo callApi error : " + e.toString());
		} finally {
			try {
				if (os != null) {
					os.close();
				}
			} catch (Exception e) {
				
			}
			
			try {
				if (con != null) {
					con.disconnect();
				}
			} catch (Exception e) {
				
			}		
		}
		
		return responseCode;

	}
	

}
