/*
 * Full-screen portrait activity that shows the HTML passed in the "adopAdCode" extra in a
 * JavaScript-enabled WebView on a black layer. The page closes the screen by calling closeBtnClick
 * on the JavaScript object "adop", which finishes the activity. onDestroy then runs the static
 * onClose once and clears it.
 */
package com.prilatec.adapter.fnc.interstitial;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.prilatec.adapter.fnc.FNCLog;
import com.prilatec.sdk.CustomWebView;

import java.nio.charset.Charset;

public class InterstitialAdopActivity extends Activity {

    private WebView webView;
    /** The SDK's close, set by InterstitialAdop.Show: heard once the page or Back has closed the screen. */
    static Runnable onClose;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The window feature and fullscreen flags are set before super.onCreate and before any
        // content is set, since requestWindowFeature must precede setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);

        try {

            String adop_adcode = getIntent().getStringExtra("adopAdCode");

            RelativeLayout mLayer = new RelativeLayout(this);
            mLayer.setBackgroundColor(Color.BLACK);
            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

            webView = new CustomWebView(this);
            webView.setInitialScale(1);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setUseWideViewPort(true);

            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);

            if (Build.VERSION.SDK_INT >= 19){
                webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            }
            else{
                webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
            }

            webView.setScrollbarFadingEnabled(false);
            webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

            // The HTML is Base64-encoded as UTF-8 and loaded with "base64" encoding, so characters
            // such as '#' or '%' in the markup are not read as URL syntax by loadData. A missing
            // extra makes getBytes throw; the exception is caught and logged, and no content view
            // is set.
            String encodeAdcode = Base64.encodeToString(adop_adcode.getBytes(Charset.forName("UTF-8")), Base64.DEFAULT);
            webView.loadData(encodeAdcode, "text/html; charset=utf-8", "base64");

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            // With WRAP_CONTENT height, the centering rules keep a page shorter than the screen in
            // the middle of the black layer.
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            layoutParams.setMargins(0, 0, 0, 0);
            webView.setLayoutParams(layoutParams);

            mLayer.addView(webView);
            // Exposed to the page as "adop"; calling adop.closeBtnClick() finishes the activity,
            // which leads to onDestroy and the close report.
            webView.addJavascriptInterface(new Object() {
                @JavascriptInterface
                public void closeBtnClick() {

                    finish();
                }
            }, "adop");
            setContentView(mLayer, param);

        } catch (Exception e) {
            FNCLog.write("2d4833cf-330b-11e8-bbc3-02c31b446301","Exception Adop Interstitial onCreate : " + e.getMessage());
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only a destroy caused by finishing reports the close, and onClose is cleared after
        // running, so one Show yields at most one close report.
        if (isFinishing() && onClose != null) {
            onClose.run();
            onClose = null;
        }
    }
}
