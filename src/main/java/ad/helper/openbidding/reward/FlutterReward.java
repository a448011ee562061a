/*
 * Exposes a reward ad to Dart over a method channel named after the zone id. Dart calls such as
 * makeReward, setAdInfo, load, isLoaded and show arrive in initChannel's handler and run on a
 * BaseReward, and that BaseReward's listener sends each ad event back over the same channel with
 * the stored zone id. initChannel must run before any event fires, and makeReward before the other
 * calls, since both the channel and the BaseReward start out null. No reload follows a show, so
 * Dart must call load again.
 */
package ad.helper.openbidding.reward;

import android.app.Activity;

import com.prilatec.sdk.LogUtil;
import com.prilatec.sdk.reward.RewardListener;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class FlutterReward {
    private MethodChannel mChannel;
    private BaseReward mReward;
    private Activity activity;
    private String mZoneId;

    public FlutterReward(Activity activity) {
        this.activity = activity;
    }

    public void initChannel(BinaryMessenger binaryMessenger, String zoneid) {
        // Only the first call creates the channel; later calls, even with another zone id, keep
        // the first channel and handler.
        if(mChannel == null) {
            mChannel = new MethodChannel(binaryMessenger, zoneid);
            mChannel.setMethodCallHandler(new MethodChannel.MethodCallHandler() {
                @Override
                public void onMethodCall(MethodCall call, MethodChannel.Result result) {
                    LogUtil.write_Log("FlutterReward","call.method = " + call.method );
                    switch (call.method) {
                        case "isLoaded":
                            // Replies with the BaseReward's loaded flag; the other known methods
                            // reply null once their work returns.
                            result.success(isLoaded());
                            break;
                        case "load":
                            load();
                            result.success(null);
                            break;
                        case "show":
                            show();
                            result.success(null);
                            break;
                        case "setAdInfo":
                            // call.arguments must not be null here or in setCUID, since toString
                            // is called on it.
                            setAdInfo(call.arguments.toString());
                            result.success(null);
                            break;
                        case "makeReward":
                            makeReward();
                            result.success(null);
                            break;
                        case "setCUID":
                            setCUID(call.arguments.toString());
                            result.success(null);
                            break;
                        default:
                            // Unknown method names are reported back to Dart as not implemented.
                            result.notImplemented();
                    }
                }
            });
        }
    }

    public boolean isLoaded() {
        return mReward.isLoaded();
    }

    public void load() {
        mReward.load();
    }

    public void makeReward() {
        LogUtil.write_Log("FlutterReward","FlutterReward - makeReward Start ");
        // Guarded so repeated makeReward calls keep the first BaseReward and its listener.
        if(mReward == null) {
            mReward = new BaseReward(activity);
            RewardListener rewardListener = new RewardListener() {
                @Override
                public void onClickAd(String zoneId) {
                    LogUtil.write_Log("FlutterReward","onClickAd");
                    // Every event carries mZoneId, which stays null until setAdInfo runs, rather
                    // than the id the event reports.
                    mChannel.invokeMethod("onClickAd", mZoneId);
                }

                @Override
                public void onCloseAd(String zoneId) {
                    LogUtil.write_Log("FlutterReward","onCloseAd");
                    mChannel.invokeMethod("onCloseAd", mZoneId);
                }

                @Override
                public void onCompleteAd(String zoneId) {
                    LogUtil.write_Log("FlutterReward","onCompleteAd");
                    mChannel.invokeMethod("onCompleteAd", mZoneId);
                }

                @Override
                public void onFailedAd(String zoneId) {
                    LogUtil.write_Log("FlutterReward","onFailAd");
                    // Dart-side names differ here: failures go out as onFailAd, and skips below go
                    // out as onSkipAd.
                    mChannel.invokeMethod("onFailAd", mZoneId);
                }

                @Override
                public void onLoadAd(String zoneId) {
                    LogUtil.write_Log("FlutterReward","onLoadAd");
                    mChannel.invokeMethod("onLoadAd", mZoneId);
                }

                @Override
                public void onOpenAd(String zoneId) {
                    LogUtil.write_Log("FlutterReward","onOpenAd");
                    mChannel.invokeMethod("onOpenAd", mZoneId);
                }

                @Override
                public void onShowAd(String zoneId) {
                    LogUtil.write_Log("FlutterReward","onShowAd");
                    mChannel.invokeMethod("onShowAd", mZoneId);
                }

                @Override
                public void onSkippedAd(String zoneId) {
                    LogUtil.write_Log("FlutterReward","onSkippedAd");
                    mChannel.invokeMethod("onSkipAd", mZoneId);
                }
            };
            mReward.setRewardListener(rewardListener);
        }

    }

    public void setAdInfo(String zoneId) {
        // Stored first so that events after this call report this zone id.
        mZoneId = zoneId;
        mReward.setAdInfo(zoneId);
    }

    public void setCUID(String cuid) {
        mReward.setCUID(cuid);
    }

    public void show() {
        mReward.show();
    }
}
