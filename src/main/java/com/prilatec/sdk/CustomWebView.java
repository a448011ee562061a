/*
 * A WebView that init configures for a transparent, JavaScript-enabled, non-zooming, uncached
 * display without scrollbars; goURL and goHTML load trimmed input and ignore blank strings. The
 * inner clients relay page start, finish and progress to the WebViewCallback in mCallback.
 */
package com.prilatec.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.nio.charset.Charset;

public class CustomWebView extends WebView {
	private WebViewCallback mCallback;
	
	public CustomWebView(Context context) {
		super(context);
		init();
	}
	
	public CustomWebView(Context context, AttributeSet attr) {
		super(context, attr);
		init();
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}
	
	public void init() {
		// WebView 자체 배경 투명하게 그리기 적용
		setBackgroundColor(Color.TRANSPARENT);

		
		WebSettings webSettings = getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(false);
		// This sets the fallback encoding for pages that declare none, while goHTML still names
		// UTF-8 in its MIME type.
		webSettings.setDefaultTextEncodingName("euc-kr");
		// No-cache mode plus the clearCache call below makes each load fetch fresh content.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setDomStorageEnabled(true);
		webSettings.setAllowContentAccess(true);
		webSettings.setAppCacheEnabled(false);
		
		setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		setDrawingCacheEnabled(false);
		clearCache(true);
		
		setHorizontalScrollBarEnabled(false);
		setVerticalScrollBarEnabled(false);
		
		setFocusableInTouchMode(false);
		requestFocus();		
	}    
	
	public boolean isEmpty(String str) {
		// Whitespace-only text counts as empty, so a string of spaces loads nothing.
		if(str == null || str.trim().length() <= 0) return true;
		
		return false;
	}
	
	public void goURL(String url) {
		if(!isEmpty(url)) {
			this.loadUrl(url.trim());			
		}
	}
	
	public void goHTML(String html) {
		if(!isEmpty(html)){
			// Base64 keeps characters such as # and % from being read as URL syntax, which
			// loadData does for non-base64 data; the bytes are UTF-8 to match the declared
			// charset.
			this.loadData(Base64.encodeToString(html.trim().getBytes(Charset.forName("UTF-8")), Base64.DEFAULT), "text/html; charset=utf-8", "base64");
		}
	}
	
	public interface WebViewCallback {
		public void webviewUrlLoading(String url);
		public void webviewUrlLoadComplete();
		public void webviewProgressChanged(int progress);
	}

	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
			return super.shouldOverrideKeyEvent(view, event);
		}
		
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, final String url) {
			// Loads each followed link in this same view and returns true, so navigation stays
			// inside it instead of leaving to another app.
			view.loadUrl(url);				
			return true;	
		}
		
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// mCallback is called without a null check, so a callback has to be assigned before
			// pages load through this client.
			mCallback.webviewUrlLoading(url);
		}
		
		
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			mCallback.webviewUrlLoadComplete();
		}
		
	}
	
	private class MyWebChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			mCallback.webviewProgressChanged(newProgress);
		}
	}
}
