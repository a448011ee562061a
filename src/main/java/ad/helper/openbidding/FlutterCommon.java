/*
 * Bridges a Flutter plugin to the ad SDK. initChannel opens one fixed method channel whose handler
 * forwards SDK setup, debugging and GDPR consent calls, and on request creates a reward,
 * interstitial, banner or Google GDPR helper with its own channel, whose name is sent back to
 * Dart. The Activity is supplied separately through setActivity and read by each handler that
 * needs it, so setActivity should run first; until then the GDPR calls only log and the ad helpers
 * are built with a null Activity. The banner widget view factory is registered at most once per
 * process through a static flag.
 */
package ad.helper.openbidding;

import ad.helper.openbidding.adview.FlutterAdView;
import ad.helper.openbidding.adview.flutterwidget.FlutterBannerWidgetFactory;
import ad.helper.openbidding.interstitial.FlutterInterstitial;
import ad.helper.openbidding.reward.FlutterReward;

import android.app.Activity;

import com.prilatec.sdk.Common;
import com.prilatec.sdk.LogUtil;
import com.prilatec.sdk.userinfo.consent.Consent;
import com.prilatec.sdk.userinfo.consent.FlutterGoogleGDPRConsent;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.UUID;

public class FlutterCommon {

    private String defualtChannelNm = "com.bidmad.sdk.common/Flutter";
    private String chanNmPrefix = "com.bidmad.sdk/";

    /**
     * Static, so the BidmadBannerWidget view type is registered only on the first BannerWidget
     * request in the process, even when several FlutterCommon instances exist.
     */
    private static boolean initBannerWidgetFactory = false;


    private MethodChannel mChannel;
    private FlutterPlugin.FlutterPluginBinding mFlutterBinding = null;



    private Activity mActivity = null;

    /**
     * The binding supplies the messenger and the platform view registry; initChannel and the
     * BannerWidget case dereference it, so it must not be null.
     */
    public FlutterCommon(FlutterPlugin.FlutterPluginBinding flutterBinding) {
        mFlutterBinding = flutterBinding;
    }

    public Activity getActivity(){
        return mActivity;
    }

    /**
     * Builds a new Consent over the application context on each call and returns its value for
     * other platforms, or -2 when no Activity has been set.
     */
    public int getGDPRSetting() {
        int result = -2;
        if (getActivity() != null) {
            Consent mConsent = new Consent(getActivity().getApplicationContext());
            result = mConsent.getGdprConsentForOtherPlatform();
        } else {
            LogUtil.write_Log("FlutterCommon","Activity is Null");
        }
        return result;
    }

    public void initChannel() {

        // The null check makes repeated calls a no-op, so a single handler serves the fixed
        // channel for the life of this object.
        if(mChannel == null){
            // Captured by the handler and reused as the messenger for every per-ad channel created
            // later.
            BinaryMessenger binaryMessenger = mFlutterBinding.getBinaryMessenger();
            mChannel = new MethodChannel(binaryMessenger, defualtChannelNm);
            mChannel.setMethodCallHandler(new MethodChannel.MethodCallHandler() {
                @Override
                public void onMethodCall(MethodCall call, MethodChannel.Result result)
                {
                    LogUtil.write_Log("FlutterCommon","FlutterCommon - OBH ");

                    switch (call.method)
                    {
                        case "initializeSdk":
                            initializeSdk();
                            result.success(null);
                            break;
                        case "setDebugging"://set
                            // The isDebug entry of the argument map is cast and unboxed, so a
                            // missing or non-boolean value throws instead of replying.
                            setDebugging((boolean)call.argument("isDebug"));
                            result.success(null);
                            break;
                        case "setUseArea"://use GDPR Area.
                            // Here the whole argument is the boolean, not a map entry; it must be
                            // a non-null Boolean for the cast to succeed.
                            setUseArea((boolean)call.arguments);
                            result.success(null);
                            break;
                        case "setGDPRSetting"://set GDPR.
                            setGDPRSetting((boolean)call.arguments);
                            result.success(null);
                            break;
                        case "getGDPRSetting": //Get GDPR.
                            result.success(getGDPRSetting());
                            break;
                        // These five cases leave the reply to the private initChannel, which
                        // answers with the new channel name or null.
                        case "initRewardChannel":
                            initChannel("Reward",binaryMessenger,result);
                            break;
                        case "initInterstitialChannel":
                            initChannel("Interstitial",binaryMessenger,result);
                            break;
                        case "initBannerChannel":
                            initChannel("Banner",binaryMessenger,result);
                            break;
                        case "initBannerWidget":
                            initChannel("BannerWidget",binaryMessenger,result);
                            break;
                        case "initGDPRforGoogle":
                            initChannel("GoogleGDPR", binaryMessenger,result);
                            break;
                        case "getActivity":
                            Activity act = getActivity();
                            if (act == null) {
                                // Lets Dart check whether setActivity has run: an error while no
                                // Activity is set, otherwise the Activity's class name.
                                result.error("s1", "s2", "");
                            }else{
                                result.success(act.getClass().getName());
                            }
                            break;
                        default:
                            result.notImplemented();
                            break;
                    }
                }
            });
        }
    }

    /**
     * Passes whatever Activity is currently set, which is null if setActivity has not been called
     * yet.
     */
    public void initializeSdk(){
        Common.initializeSdk(getActivity());
    }

    public void setActivity(Activity act){
        mActivity = act;
    }

    public void setDebugging(boolean istest) {
        Common.setDebugging(istest);
    }

    public void setGDPRSetting(boolean istrue) {
        if (getActivity() != null) {
            Consent mConsent = new Consent(getActivity().getApplicationContext());
            mConsent.setGdprConsent(istrue);
        } else {
            LogUtil.write_Log("FlutterCommon","Activity is Null");
        }
    }

    public void setUseArea(boolean useArea){
        if (getActivity() != null) {
            Consent mConsent = new Consent(getActivity().getApplicationContext(),useArea);
        } else {
            LogUtil.write_Log("FlutterCommon","Activity is Null");
        }
    }

    private void initChannel(String type, BinaryMessenger binaryMessenger, MethodChannel.Result result) {
        // Each call gets a fresh name, the prefix com.bidmad.sdk/ followed by a random UUID, so
        // several ads of one type can each use their own channel.
        String viewUUID = chanNmPrefix + UUID.randomUUID().toString();
        switch (type) {
            case "Reward":
                FlutterReward mReward = new FlutterReward(getActivity());
                mReward.initChannel(binaryMessenger,viewUUID);
                result.success(viewUUID);
                break;
            case "Interstitial":
                FlutterInterstitial mInterstitial = new FlutterInterstitial(getActivity());
                mInterstitial.initChannel(binaryMessenger,viewUUID);
                result.success(viewUUID);
                break;
            case "Banner":
                FlutterAdView mBanner = new FlutterAdView(getActivity());
                mBanner.initChannel(binaryMessenger,viewUUID);
                result.success(viewUUID);
                break;
            // The GDPR helper does not use the generated name; its fixed channel name is returned
            // instead.
            case "GoogleGDPR":
                FlutterGoogleGDPRConsent mGoogleGDPR = new FlutterGoogleGDPRConsent(getActivity());
                mGoogleGDPR.initChannel(binaryMessenger);
                result.success("com.bidmad.sdk.GoogleGDPR/Flutter");
                break;
            case "BannerWidget":
                if(initBannerWidgetFactory == false){
                    mFlutterBinding.getPlatformViewRegistry().registerViewFactory("BidmadBannerWidget", new FlutterBannerWidgetFactory(getActivity(),binaryMessenger));
                    initBannerWidgetFactory = true;
                }
                // Replies null on every BannerWidget request, including repeats where the flag
                // skips registration.
                result.success(null);
                break;

            default: result.error("s1", "s2", null);
        }
    }

}
