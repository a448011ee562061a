/*
 * Shows an HTML ad taken directly from the entry's ad code in a WebView inside the host
 * BaseAdView, without a network ad request of its own. loadAdView replaces any earlier WebView and
 * checks that the code is a full HTML document. It then enables JavaScript and DOM storage, loads
 * the markup and reports success right away, or reports no-fill for other content. The WebView
 * stays hidden until its page finishes, and link taps for http or https open through an outside
 * viewer instead of inside the view.
 */
package com.prilatec.adapter.fnc.adview;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.prilatec.adapter.fnc.FNCLog;
import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.adview.BaseAdView;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;

public class AdViewAdopEx
{
	/**
	 * Only the latest WebView is kept; each load destroys the previous one before creating
	 * another.
	 */
	private WebView webView;
	private AdEntry 		adEntry 	= null;
	private BaseAdView mAdview  = null;
	private ARPMEntry mLabelEntry = null;



    public View loadAdView(BaseAdView mBanner, final AdEntry adEntry, ARPMEntry arpmLabel)
    {
		mAdview 	= mBanner;
		mLabelEntry = arpmLabel;
		this.adEntry = adEntry;

		try {
			if(webView !=null)
			{
				webView.destroy();
			}

			webView = new WebView(mAdview.getContext());
			String html  = adEntry.getAdcode();

			// A null code, or one lacking the exact, case-sensitive "<!DOCTYPE html>" marker, is
			// reported as no-fill. For example, "<!doctype html>" does not match.
			if(html != null && html.contains("<!DOCTYPE html>")){
				// Remote WebView debugging is switched on only when the app is built debuggable.
				if (0 != (mAdview.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)) {
					WebView.setWebContentsDebuggingEnabled(true);
				}

				webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
				webView.setNetworkAvailable(true);
				webView.getSettings().setJavaScriptEnabled(true);

				webView.getSettings().setDomStorageEnabled(true);
				webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

				webView.loadDataWithBaseURL(null, html, "text/html;", "UTF-8", null);
				webView.bringToFront();
				// Kept hidden until onPageFinished makes it visible, so a half-rendered page is
				// not shown.
				webView.setVisibility(View.GONE);

				webView.setWebViewClient(new WebViewClient() {
					@Override
					public void onPageFinished(WebView view, String url) {
						webView.setVisibility(View.VISIBLE);
					}

					@SuppressWarnings("deprecation")
					@Override
					public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request)
					{
						Uri uri = null;

						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
							uri = request.getUrl();

						// Only http and https links are handed to an ACTION_VIEW intent; other
						// schemes are dropped. Returning true every time stops the WebView from
						// navigating itself.
						if(("http".equalsIgnoreCase(uri.getScheme()) || "https".equalsIgnoreCase(uri.getScheme())))
						{
							Intent intent = new Intent(Intent.ACTION_VIEW,uri);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							mAdview.getCurrentContext().startActivity(intent);
						}
						return true;
					}
				});

				mAdview.addView(mAdview.setPlaceCenter(webView, this.adEntry));
				// Success is reported once the view is added, before the page has finished
				// rendering.
				mAdview.loadSuccess(this.adEntry);

				mAdview.mArpmLabel.labelInBanner(mLabelEntry, mAdview, "2d4833cf-330b-11e8-bbc3-02c31b446301");
			}
			else{
				FNCLog.write("2d4833cf-330b-11e8-bbc3-02c31b446301", "no ad");
				mAdview.loadFailed(ADS.LOGTYPE.TYPE_NOFILL.getName(), this.adEntry);
			}
		} catch (Exception e) {
			FNCLog.write("2d4833cf-330b-11e8-bbc3-02c31b446301", "Exception AdViewAdop loadAdview : " + e.getMessage());
			mAdview.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), this.adEntry);
		}

        // Returns the host itself on every path, not the WebView.
        return mAdview;
    }


}
