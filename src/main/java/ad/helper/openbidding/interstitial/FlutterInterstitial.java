/*
 * Bridges one interstitial ad to Flutter over a MethodChannel: initChannel installs a handler that
 * maps Dart method names onto the private wrappers, and the listener built in makeInterstitial
 * sends ad events back over the same channel. Calls must come in order. makeInterstitial goes
 * first, since setAdInfo, setCUID, load, show and isLoaded all dereference mInterstitial.
 * setAdInfo should follow before any event is expected, because each event carries mZoneId as its
 * argument and that is null until then.
 */
package ad.helper.openbidding.interstitial;

import android.app.Activity;

import com.prilatec.sdk.LogUtil;
import com.prilatec.sdk.interstitial.InterstitialListener;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class FlutterInterstitial{

    private MethodChannel mChannel;

    /**
     * Zone id from the last setAdInfo call, passed as the argument of all four events so Dart can
     * tell which ad fired.
     */
    private String mZoneId;
    private BaseInterstitial mInterstitial;

    private Activity activity;

    public FlutterInterstitial(Activity activity) {
        this.activity = activity;
    }

    private void setAdInfo(String adInfo) {
        mZoneId = adInfo;
        mInterstitial.setAdInfo(adInfo);
    }

    private void setCUID(String adinfo) {
        mInterstitial.setCUID(adinfo);
    }


    private void load() {
        mInterstitial.load();
    }

    /**
     * The ad is shown on the UI thread, but the channel reply in the handler is sent at once, so
     * Dart learns of the actual display only from the later onShowAd event.
     */
    private void show() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mInterstitial.show();
            }
        });
    }

    public boolean isLoaded() {
        return mInterstitial.isLoaded();
    }

    private void makeInterstitial() {
        LogUtil.write_Log("FlutterInterstitial", "FlutterInterstitial - OBH ");
        // Each call builds a new BaseInterstitial and listener, replacing any earlier one together
        // with its loaded state.
        mInterstitial = new BaseInterstitial(activity);
        // mChannel is already non-null when these callbacks run, because makeInterstitial is only
        // reached through the handler that initChannel installs.
        InterstitialListener interstitialListener = new InterstitialListener() {
            @Override
            public void onCloseAd() {
                LogUtil.write_Log("FlutterInterstitial", "onCloseAd");
                mChannel.invokeMethod("onCloseAd",mZoneId);
            }

            @Override
            public void onFailedAd() {
                LogUtil.write_Log("FlutterInterstitial", "onFailAd");
                mChannel.invokeMethod("onFailAd",mZoneId);
            }

            @Override
            public void onLoadAd() {
                LogUtil.write_Log("FlutterInterstitial", "onLoadAd");
                mChannel.invokeMethod("onLoadAd",mZoneId);
            }

            @Override
            public void onShowAd() {
                LogUtil.write_Log("FlutterInterstitial", "onShowAd");
                mChannel.invokeMethod("onShowAd",mZoneId);
            }
        };

        mInterstitial.setInterstitialListener(interstitialListener);
    }

    public void initChannel(BinaryMessenger messenger, String channelName){
        // Only the first call creates the channel; later calls keep the existing one, even if they
        // pass another messenger or name.
        if (mChannel == null) {
            mChannel = new MethodChannel(messenger, channelName);
            mChannel.setMethodCallHandler(new MethodChannel.MethodCallHandler() {
                @Override
                public void onMethodCall(MethodCall call, MethodChannel.Result result) {
                    switch (call.method) {
                        case "makeInterstitial":
                            makeInterstitial();
                            result.success(null);
                            break;
                        case "setAdInfo":
                            // The argument must be non-null; its string form becomes the zone id,
                            // so a Dart int 1234 arrives as "1234".
                            final String adinfo = call.arguments.toString();
                            setAdInfo(adinfo);
                            result.success(null);
                            break;
                        case "setCUID":
                            final String setCuid = call.arguments.toString();
                            setCUID(setCuid);
                            result.success(null);
                            break;
                        case "load":
                            load();
                            result.success(null);
                            break;
                        case "show":
                            show();
                            result.success(null);
                            break;
                        case "isLoaded":
                            // This is the only case that returns a value; the boolean goes back as
                            // the Dart result.
                            result.success(isLoaded());
                            break;
                        default:
                            // Unknown method names get notImplemented, which the Dart side sees as
                            // a MissingPluginException.
                            result.notImplemented();
                    }
                }
            });
        }

    }
}
