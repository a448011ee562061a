/*
 * Hosts a banner ad inside a Flutter platform view and drives it from Dart over a method channel
 * owned by this view. The constructor inflates the container layout, registers this object as the
 * channel's call handler, then builds the ad view with a listener that reports clicks, failures
 * and loads back over the same channel. setAdInfo needs to arrive before loadWidget so the zone id
 * reaches the ad view and the callbacks. Load, show, hide and remove wrap their view changes in
 * runOnUiThread so they run on the activity's UI thread.
 */
package ad.helper.openbidding.adview.flutterwidget;

import ad.helper.openbidding.R;
import ad.helper.openbidding.adview.BaseAdView;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.prilatec.sdk.Common;
import com.prilatec.sdk.LogUtil;
import com.prilatec.sdk.adview.AdViewListener;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformView;

public class FlutterBannerWidget implements PlatformView, MethodChannel.MethodCallHandler {

    /**
     * Inflated root handed to Flutter by getView; the ad is attached under its
     * flutterBannerWidgetLayout ConstraintLayout.
     */
    private View mBannerView;
    private BaseAdView mAdView;
    private MethodChannel mChannel;
    private Activity mActivity;
    /**
     * Zone id from the last setAdInfo call, sent as the argument of every listener callback; null
     * until setAdInfo runs.
     */
    private String mZoneId;
    /**
     * Wrapper that centres the ad; load replaces it with a new instance on each call, so show,
     * hide and removeView act on the latest one.
     */
    private RelativeLayout relativeLayout;

    /**
     * initChannel runs first so mChannel is set before the listener built in makeAdView can fire a
     * callback.
     */
    public FlutterBannerWidget(Activity activity, BinaryMessenger messenger, String channelName) {
        mActivity = activity;
        mBannerView = LayoutInflater.from(activity).inflate(R.layout.flutter_banner_widget, null);

        initChannel(messenger, channelName);
        makeAdView();
    }

    /**
     * Detaches any earlier ad and wrapper first because Android rejects adding a view that already
     * has a parent, so repeated loadWidget calls would otherwise throw IllegalStateException.
     */
    private void load(){
        LogUtil.write_Log("FlutterBanner" , "FlutterBannerWidget - OBH ");
        LogUtil.write_Log("FlutterBanner" , " Flutter addView for Widget ");

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                removeView();

                if (mAdView != null) {

                    mAdView.load();
                    relativeLayout = new RelativeLayout(mActivity);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.MATCH_PARENT);
                    // These params replace the ones above: the ad wraps its content and is centred
                    // horizontally inside the wrapper.
                    params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                    params.addRule(RelativeLayout.CENTER_HORIZONTAL);

                    mAdView.setLayoutParams(params);
                    relativeLayout.addView(mAdView);
                    // Attaching to this layout inside mBannerView is what makes the ad appear in
                    // the Flutter view.
                    ConstraintLayout layout = (ConstraintLayout) mBannerView.findViewById(R.id.flutterBannerWidgetLayout);
                    layout.addView(relativeLayout);
                }
            }
        });

    }
    /**
     * Creates the ad view once per widget; each ad event is forwarded to Dart as a channel method
     * named after the event.
     */
    private void makeAdView() {
        mAdView = new BaseAdView(mActivity);
        relativeLayout = new RelativeLayout(mActivity);
        AdViewListener adViewListener = new AdViewListener() {
            @Override
            public void onClickAd() {
                LogUtil.write_Log("FlutterBanner", "onClickAd");
                mChannel.invokeMethod("onClickAd", mZoneId);
            }

            @Override
            public void onFailedAd() {
                LogUtil.write_Log("FlutterBanner", "onFailAd");
                // The ad view is paused on failure before Dart is told.
                mAdView.onPause();
                mChannel.invokeMethod("onFailAd", mZoneId);
            }

            @Override
            public void onLoadAd(String zoneId) {
                LogUtil.write_Log("FlutterBanner", "onLoadAd");
                // Sends the stored mZoneId rather than the zoneId passed to this callback.
                mChannel.invokeMethod("onLoadAd", mZoneId);
            }
        };

        mAdView.setAdViewListener(adViewListener);
    }

    private void setAdInfo(String zoneId){
        mZoneId = zoneId;
        mAdView.setAdInfo(zoneId);
    }

    private void setCUID(String cuid){
        mAdView.setCUID(cuid);
    }

    private void setInterval(int sec){
        mAdView.setInterval(sec);
    }

    /**
     * Flutter calls dispose when the platform view is torn down; it runs the same pause-and-detach
     * as removeBanner.
     */
    @Override
    public void dispose() {
        removeBanner();
    }

    @NonNull
    @Override
    public View getView() {
        return mBannerView;
    }

    /**
     * Sets both the ad and its wrapper to GONE so the wrapper takes no space; both stay attached,
     * so showBannerView can bring them back without reloading.
     */
    public void hideBannerView(){
        LogUtil.write_Log("", "Flutter AdView Hide : ");
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAdView != null) {
                    mAdView.setVisibility(View.GONE);
                }

                if (relativeLayout != null) {
                    relativeLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    public void initChannel(BinaryMessenger messenger, String ChannelName){
        Log.d("bidmad", "initChannel : " + ChannelName);
        Common.setDebugging(true); // 테스트모드

        // Only the first call creates a channel; later calls keep the existing one and its
        // handler.
        if (mChannel == null) {
            mChannel = new MethodChannel(messenger, ChannelName);
            mChannel.setMethodCallHandler(this);
        }
    }

    /**
     * Each known method is dispatched and then answered with success(null); load, show, hide and
     * remove only post their work, so the reply can reach Dart before the view changes. Unknown
     * names get notImplemented and return early so no second reply is sent.
     */
    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        LogUtil.write_Log("FlutterBanner", "call.method = " + call.method);
        switch (call.method){
            case "loadWidget":
                load();
                break;
            case "setAdInfo":
                // The argument is a plain value, not a map; a call with no argument throws
                // NullPointerException on toString.
                setAdInfo(call.arguments.toString());
                break;
            case "setCUID":
                setCUID(call.arguments.toString());
                break;
            case "setInterval":
                // Expects a map argument with an integer "sec" entry; a missing entry unboxes null
                // and throws NullPointerException.
                setInterval((Integer) call.argument("sec"));
                break;
            case "showBanner":
                showBannerView();
                break;
            case "hideBanner":
                hideBannerView();
                break;
            case "removeBanner":
                removeBanner();
                break;
            default:
                result.notImplemented();
                return;
        }
        result.success(null);
    }

    /**
     * Pauses and detaches but keeps mAdView, so a later loadWidget can reattach and load it again.
     */
    public void removeBanner(){
        LogUtil.write_Log("", "Flutter AdView Hide : ");
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAdView != null) {
                    mAdView.onPause();
                    removeView();
                }
            }
        });
    }

    /**
     * Detaches the ad and the wrapper from whatever parents hold them, each checked on its own;
     * does nothing when neither is attached. It does not post to the UI thread itself, so load and
     * removeBanner call it from inside their UI-thread runnables.
     */
    public void removeView() {
        if (mAdView != null) {
            // 기존 Banner 삭제
            if (mAdView.getParent() != null) {
                LogUtil.write_Log("", "Flutter banner AD remove : ");
                ((ViewGroup) mAdView.getParent()).removeView(mAdView);
            }
        }

        if (relativeLayout != null) {
            if (relativeLayout.getParent() != null) {
                LogUtil.write_Log("", "Flutter banner AD remove Layout : ");
                ((ViewGroup) relativeLayout.getParent()).removeView(relativeLayout);
            }
        }
    }

    /**
     * Reverses hideBannerView by making both the ad and its wrapper visible again.
     */
    public void showBannerView(){
        LogUtil.write_Log("", "Flutter AdView Show : ");
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAdView != null) {
                    mAdView.setVisibility(View.VISIBLE);
                }
                if (relativeLayout != null) {
                    relativeLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
