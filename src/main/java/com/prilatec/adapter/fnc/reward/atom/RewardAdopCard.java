/*
 * Shows the end card after the video, choosing its form from the entry's getEty value. "tem"
 * renders the getEt HTML in a JavaScript-enabled WebView whose navigations open in an external
 * viewer. An empty value or "img" downloads the getRe image on a worker thread, and onCreate waits
 * for that download; a tap on the image opens a tracking URL built by parseClickUrl and reports
 * onClickAd. Back and the exit button report onCompleteAd and then onCloseAd, and the listener,
 * found in this class's own static map by "listener_key", is removed in onDestroy.
 */
package com.prilatec.adapter.fnc.reward.atom;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.prilatec.adapter.fnc.FNCLog;
import com.prilatec.adapter.fnc.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.HashMap;

import javax.net.ssl.HttpsURLConnection;

public class RewardAdopCard extends Activity {

	/**
	 * The two getEty values this class recognises; any other non-empty value hides both the
	 * WebView and the main image.
	 */
	public static final String END_CARD_HTML = "tem";
	public static final String END_CARD_IMAGE = "img";

	/**
	 * Written by the download thread and read after join(), which makes the thread's write visible
	 * here.
	 */
	private Bitmap mainImgBitmap = null;
	private ImageView adopCardMainImage;
	private ImageView adopCardLogoImage;
	private ImageView adopCardExitBtn;
	private WebView webView;
	/**
	 * Static, set in onCreate; the WebViewClient uses it to start external viewers.
	 */
	public static Context mContext;
	/**
	 * Static and overwritten by each onCreate; the download thread and the image click handler
	 * both read it.
	 */
	private static RewardAdopEntry rewardAdopEntry;
	
	private String sessionId;
	private RewardAdopListener mRewardAdopListener;
	
	private static HashMap<String, RewardAdopListener> listenerMap = new HashMap<String, RewardAdopListener>();
	
	public static void setRewardAdopListener(String key, RewardAdopListener listener){
		listenerMap.put(key, listener);
	}
	private WebSettings webSettings;

	/**
	 * URL-encodes getClk() as UTF-8 and puts it in the last parameter r; for example "a b&c"
	 * becomes "a+b%26c". Every other getter is inserted by %s as is, so a null getter value
	 * appears as the text "null", as does encodedUrl if encoding throws.
	 */
	private static String parseClickUrl(RewardAdopEntry entry){
	    String encodedUrl = null;
	    try{
	        encodedUrl = URLEncoder.encode(entry.getClk(), "utf-8");
	    }catch (UnsupportedEncodingException e){
	        FNCLog.write("143e7311-4538-11e9-9e1d-02c31b446301", "Acme Atom Reward parseClickUrl : " + e.toString());
	    }
		String trackingUrl = String.format("https://dsp.acme.example/serving/c?u=%s&g=%s&c=%s&cm=%s&ta=%s&i=%s&ig=%s&ar=%s&tp=%s&pa=%s&pf=%s&pp=%s&adt=video&rg=%s&r=%s",
				entry.getUi(), entry.getGi(), entry.getCi(), entry.getCmi(), entry.getTi(), entry.getIi(), entry.getIgi(),
				entry.getArea_idx(), entry.getTp(), entry.getTar_price_agency(), entry.getTar_price_fee(), entry.getTar_price_adop(), entry.getTr(), encodedUrl);
		return trackingUrl;
	}
	
	/**
	 * Also called when the image cannot be loaded, so that case reports completion and closing
	 * just as a user exit does.
	 */
	@Override
	public void onBackPressed() {
		mRewardAdopListener.onCompleteAd();
		mRewardAdopListener.onCloseAd();
		finish();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.adop_card);
		
		// Locks the orientation to the one in effect at launch.
		if (Configuration.ORIENTATION_LANDSCAPE == getResources().getConfiguration().orientation ){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);  
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		}
		
		mContext = this;
		FNCLog.write("143e7311-4538-11e9-9e1d-02c31b446301", "Reward End Card loaded.");
		
		Intent intent = getIntent();

		rewardAdopEntry = (RewardAdopEntry)intent.getSerializableExtra("adcode");

		FNCLog.write("143e7311-4538-11e9-9e1d-02c31b446301", " rewardAdopEntry.getEty(): " + rewardAdopEntry.getEty());
		FNCLog.write("143e7311-4538-11e9-9e1d-02c31b446301", " rewardAdopEntry.getEt(): " + rewardAdopEntry.getEt());
		FNCLog.write("143e7311-4538-11e9-9e1d-02c31b446301", " rewardAdopEntry.getRe(): " + rewardAdopEntry.getRe());
		final String html = rewardAdopEntry.getEt();

		// The same key under which RewardAdopActivity found its listener, looked up here in this
		// class's own map.
		sessionId = intent.getStringExtra("listener_key");
		mRewardAdopListener = listenerMap.get(sessionId);
		
		webView = (WebView) findViewById(R.id.webView);
		if(END_CARD_HTML.equals(rewardAdopEntry.getEty())){
		
			webView.getSettings().setJavaScriptEnabled(true);
			// Loading an HTML string, Base64-encoded so '#' and '%' stay as written, with JavaScript
			// on; every navigation is handed to an external viewer instead of the WebView.
			webView.loadData(Base64.encodeToString(html.getBytes(Charset.forName("UTF-8")), Base64.DEFAULT), "text/html; charset=utf-8", "base64");
			webView.setWebViewClient(new WebViewClient(){
				   
				@Override
		        public boolean shouldOverrideUrlLoading(WebView wView, String url) {
		            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		            mContext.startActivity(intent);
		            FNCLog.write("143e7311-4538-11e9-9e1d-02c31b446301", "landing Url = " + url);
		            return true;
		        }
				
				//API 24 
				@TargetApi(Build.VERSION_CODES.N)
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
					
					Intent intent = new Intent(Intent.ACTION_VIEW, request.getUrl());
		            mContext.startActivity(intent);
		            FNCLog.write("143e7311-4538-11e9-9e1d-02c31b446301", "landing getUrl = " + request.getUrl());
					return true;
				}
		        
		    });
			webView.bringToFront();
			webView.setVisibility(View.VISIBLE);
			FNCLog.write("143e7311-4538-11e9-9e1d-02c31b446301", "webView.setVisibility(View.VISIBLE);");
		} else {
			webView.setVisibility(View.GONE);
		}
		
		adopCardExitBtn =  (ImageView) findViewById(R.id.adopCardExitBtn);
		// Brought to front after the WebView, so the exit button ends up drawn above it.
		adopCardExitBtn.bringToFront();
		
		
		adopCardExitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		adopCardMainImage = (ImageView) findViewById(R.id.adopCardMainImage);
		
		FNCLog.write("143e7311-4538-11e9-9e1d-02c31b446301", "TextUtils.isEmpty(rewardAdopEntry.getEty()) : " + TextUtils.isEmpty(rewardAdopEntry.getEty()));
		// Image path, taken when getEty is empty or "img".
		if(TextUtils.isEmpty(rewardAdopEntry.getEty()) || END_CARD_IMAGE.equals(rewardAdopEntry.getEty())){
	
			Thread mThread = new Thread(){
				@Override
				public void run() {
					try {
						
						// A malformed getRe value throws here and is caught by the
						// MalformedURLException handler, leaving the bitmap null.
						URL mainImgUrl = new URL(rewardAdopEntry.getRe());

						InputStream mainImgStream = null;
						// The connection class is picked by substring: a URL containing "https"
						// uses HttpsURLConnection, else one containing "http" uses
						// HttpURLConnection, and any other URL downloads nothing.
						if(rewardAdopEntry.getRe().contains("https")){
							HttpsURLConnection conn = null;
							try {
								conn = (HttpsURLConnection) mainImgUrl.openConnection();
								// 5000 ms to connect and 5000 ms for each read, so a stalled
								// download ends.
								conn.setConnectTimeout(5000);
								conn.setReadTimeout(5000);
								conn.setDoInput(true);  
								conn.connect();
									
								mainImgStream = conn.getInputStream();
								// decodeStream returns null for data it cannot decode, which later
								// closes the card.
								mainImgBitmap = BitmapFactory.decodeStream(mainImgStream);
								
							} catch (IOException e) {
								FNCLog.write("143e7311-4538-11e9-9e1d-02c31b446301", "RewardAdopCard mainImage(https) IOException : " + e.toString());
							} finally{
								// Closing in finally can itself throw IOException, which falls
								// through to the outer catch(Exception).
								if (mainImgStream != null) {
									mainImgStream.close();
								}
								if (conn != null) {
									conn.disconnect();
								}
							}
						}else{
							if(rewardAdopEntry.getRe().contains("http")){
								HttpURLConnection conn = null;
								try {
									conn = (HttpURLConnection) mainImgUrl.openConnection();
									conn.setConnectTimeout(5000);
									conn.setReadTimeout(5000);
									conn.setDoInput(true);  
									conn.connect();
										
									mainImgStream = conn.getInputStream();
									mainImgBitmap = BitmapFactory.decodeStream(mainImgStream);
									
								} catch (IOException e) {
									FNCLog.write("143e7311-4538-11e9-9e1d-02c31b446301", "RewardAdopCard mainImage(http) IOException : " + e.toString());
								} finally{
									if (mainImgStream != null) {
										mainImgStream.close();
									}
									if (conn != null) {
										conn.disconnect();
									}
								}
							}
						}
					} catch (MalformedURLException e) {
						FNCLog.write("143e7311-4538-11e9-9e1d-02c31b446301", "RewardAdopCard mainImage MalformedURLException : " + e.toString());
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			};
	
			mThread.start();
			
			try{
				// join() holds onCreate until the download thread ends, which the 5000 ms connect
				// and read timeouts bound per step.
				mThread.join();
				// No image means the card closes at once through onBackPressed.
				if(mainImgBitmap == null){
					onBackPressed();
				}else{
					adopCardMainImage.setImageBitmap(mainImgBitmap);
				}
			}catch(InterruptedException e){
				FNCLog.write("143e7311-4538-11e9-9e1d-02c31b446301", "RewardAdopCard mainImage InterruptedException : " + e.toString());
				onBackPressed();
			}catch(Exception e){
				FNCLog.write("143e7311-4538-11e9-9e1d-02c31b446301", "RewardAdopCard mainImage Exception : " + e.toString());
				onBackPressed();
			}
	
			adopCardMainImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					// Opens the tracking URL in an external viewer, then reports onClickAd.
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(parseClickUrl(rewardAdopEntry)));
					startActivity(intent);
					mRewardAdopListener.onClickAd();
				}
			});
		
			// The logo appears only on the image path and opens a fixed site.
			adopCardLogoImage = (ImageView) findViewById(R.id.adopCardLogoImage);
			adopCardLogoImage.bringToFront();
			adopCardLogoImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://acme.example"));
					startActivity(intent);
				}
			});
			adopCardLogoImage.setVisibility(View.VISIBLE);
			FNCLog.write("143e7311-4538-11e9-9e1d-02c31b446301", "adopCardLogoImage.setVisibility(View.VISIBLE); ");
		}else{
			// The main image is hidden whenever the image path is not taken.
			adopCardMainImage.setVisibility(View.GONE);
			FNCLog.write("143e7311-4538-11e9-9e1d-02c31b446301", " adopCardMainImage.setVisibility(View.GONE) ");
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Removes the map entry only when a listener was found for this key.
		if(mRewardAdopListener != null){
			listenerMap.remove(sessionId);
		}
	}
	
	
}
