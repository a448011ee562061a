/*
 * Drives one banner ad from Flutter over a MethodChannel. initChannel registers a handler that
 * maps method names from Dart to the private banner operations and replies success or
 * notImplemented. makeAdView builds the banner and a listener that sends onLoadAd, onFailAd and
 * onClickAd back over the same channel with the zone id stored by setAdInfo. load attaches the
 * banner at the bottom centre of the activity. The show, hide and remove operations post their
 * view changes to the UI thread, and removeView detaches the banner and its wrapper.
 */
package ad.helper.openbidding.adview;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.prilatec.sdk.Common;
import com.prilatec.sdk.LogUtil;
import com.prilatec.sdk.adview.AdViewListener;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class FlutterAdView{
    private BaseAdView      mAdView;
    private RelativeLayout  relativeLayout;
    /**
     * Created once in initChannel and used both to receive calls and to send banner events back to
     * Dart.
     */
    private MethodChannel   mChannel;
    private Activity        mActivity;
    /**
     * Set only by setAdInfo. Until then, events go to Dart with a null zone id.
     */
    private String          mZoneId;

    public FlutterAdView(Activity _activity) {
        this.mActivity = _activity;
    }

    public void initChannel(BinaryMessenger messenger,String _channel){

        // Runs on every initChannel call, even when the channel already exists.
        Common.setDebugging(true);

        // Later calls keep the first channel and handler and ignore the new messenger and channel
        // name.
        if(mChannel==null) {
            mChannel = new MethodChannel(messenger, _channel);
            mChannel.setMethodCallHandler(new MethodChannel.MethodCallHandler() {
                @Override
                public void onMethodCall(MethodCall call, MethodChannel.Result result) {
                    // Each handled case falls through to a single success reply. Unknown names
                    // return early, so exactly one reply is sent per call.
                    switch (call.method) {
                        case "makeAdView":
                            makeAdView();
                            break;
                        case "setAdInfo":
                            // setAdInfo, setCUID, setInterval and load need makeAdView to have run
                            // first or they throw. Handled methods reply with success after the
                            // switch; the default branch replies notImplemented.
                            setAdInfo(call.arguments.toString());
                            break;
                        case "setCUID":
                            setCUID(call.arguments.toString());
                            break;
                        case "setInterval":
                            // The "sec" entry is unboxed into the int parameter of setInterval.
                            setInterval(call.argument("sec"));
                            break;
                        case "load":
                            // The "y" entry is the bottom offset in dp. load converts it to
                            // pixels.
                            load(call.argument("y"));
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
                    // The reply is sent as soon as the work is posted. It does not wait for the
                    // UI-thread runnables or for the ad to load.
                    result.success(null);
                }
            });
        }

    }

    // 배너 생성
    private void makeAdView(){

        // There is no null guard, so each makeAdView call replaces the banner and listener with
        // new ones.
        mAdView = new BaseAdView(mActivity);
        // This wrapper is replaced by a new one on every load.
        relativeLayout = new RelativeLayout(mActivity);

        LogUtil.write_Log("FlutterBanner", "FlutterBanner - OBH ");

        AdViewListener listener = new AdViewListener() {
            // 광고가 정상적으로 성공시 호출
            public void onLoadAd(String msg) {
                LogUtil.write_Log("FlutterBanner", "onLoadAd");
                // Events are sent over the channel created in initChannel, so that must have run
                // before any ad event fires.
                mChannel.invokeMethod("onLoadAd",mZoneId);
            }

            // 광고가 정상적으로 실패시 호출
            public void onFailedAd() {
                LogUtil.write_Log("FlutterBanner", "onFailAd");
                // The banner is paused before Dart is told about the failure.
                mAdView.onPause();
                mChannel.invokeMethod("onFailAd",mZoneId);
            }

            public void onClickAd() {

                LogUtil.write_Log("FlutterBanner", "onClickAd");
                mChannel.invokeMethod("onClickAd",mZoneId);
            }
        };
        mAdView.setAdViewListener(listener);
    }


    private void load(int bottom){
        LogUtil.write_Log("FlutterBanner", " Flutter addView ");
        int _bottom = bottom;
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                // This already runs on the UI thread, where runOnUiThread executes at once. So the
                // old banner is paused and detached before it is re-added, and addView does not
                // throw.
                removeBanner();

                if (mAdView != null) {
                    mAdView.load();

                    relativeLayout = new RelativeLayout(mActivity);
                    RelativeLayout.LayoutParams rlplocal = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

                    RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                    rlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    // For example, y 50 at density 3.0 gives a 150 px bottom margin. Fractional
                    // results are truncated.
                    rlp.setMargins(0, 0, 0, (int)(_bottom * mActivity.getResources().getDisplayMetrics().density));

                    mAdView.setLayoutParams(rlp);
                    relativeLayout.addView(mAdView);
                    mActivity.addContentView(relativeLayout, rlplocal);
                }
            }
        });
    }

    /**
     * Same as load, but with no ALIGN_PARENT_BOTTOM rule and no margin, so the banner is centred
     * horizontally at the top of the wrapper.
     */
    private void loadWidget(){
        LogUtil.write_Log("FlutterBanner", " Flutter addView for Widget ");

        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                removeBanner();

                if (mAdView != null) {
                    mAdView.load();

                    relativeLayout = new RelativeLayout(mActivity);
                    RelativeLayout.LayoutParams rlplocal = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

                    RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                    rlp.addRule(RelativeLayout.CENTER_HORIZONTAL);

                    mAdView.setLayoutParams(rlp);
                    relativeLayout.addView(mAdView);
                    mActivity.addContentView(relativeLayout, rlplocal);
                }
            }
        });
    }

    // 배너 다 없애기.
    public void removeBanner(){
        LogUtil.write_Log("", "Flutter AdView Hide : ");
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                // The banner is paused and detached but the field is kept, so load can reuse it.
                if (mAdView != null) {
                    mAdView.onPause();
                    removeView();
                }
            }
        });
    }

    // 배너 뷰 숨기기
    public void hideBannerView() {
        LogUtil.write_Log("", "Flutter AdView Hide : ");
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                if (mAdView != null) {
                    // GONE hides both the banner and its wrapper and frees their space.
                    // showBannerView reverses this.
                    mAdView.setVisibility(View.GONE);
                }

                if (relativeLayout != null) {
                    relativeLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    // 배너를 보여줌.
    public void showBannerView() {
        LogUtil.write_Log("", "Flutter AdView Show : ");
        mActivity.runOnUiThread(new Runnable() {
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

    // 배너 뷰 제거
    protected void removeView() {
        if (mAdView != null && mAdView.getParent() != null) {
            LogUtil.write_Log("", "Flutter banner AD remove : ");
            ((ViewGroup) mAdView.getParent()).removeView(mAdView);
            // Also clears the banner's own child views after detaching it.
            mAdView.removeAllViews();
        }

        if (relativeLayout != null && relativeLayout.getParent() != null) {
            LogUtil.write_Log("", "Flutter banner AD remove Layout : ");
            ((ViewGroup) relativeLayout.getParent()).removeView(relativeLayout);
        }

    }

    // 새로고침 주기 셋팅
    private void setInterval(int sec) {
        LogUtil.write_Log("FlutterBanner", "sec = "+sec);
        mAdView.setInterval(sec);
    }

    // 광고 정보 설정
    private void setAdInfo(String zoneID) {
        // The same value is both sent to the banner and used as the zone id in events sent to
        // Dart.
        mZoneId = zoneID;
        mAdView.setAdInfo(zoneID);
    }

    // CUID 설정
    private void setCUID(String CUID) {
        mAdView.setCUID(CUID);
    }

}
