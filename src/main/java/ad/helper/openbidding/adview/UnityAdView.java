/*
 * Hosts one banner ad per zone id for a Unity game and reports the load, fail and click events to
 * Unity's BidmadManager object through UnitySendMessage. getInstance caches one object per zone id
 * and swaps in a new one once the cached banner has reported a failure. The banner is built from
 * mActivity, while every UI step casts context to Activity and posts to its UI thread, so
 * setActivity and setContext both have to run before makeAdView and before any load. The setters
 * call straight into the banner and need makeAdView first.
 */
package ad.helper.openbidding.adview;

import ad.helper.openbidding.OBHLog;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.prilatec.sdk.LogUtil;
import com.prilatec.sdk.adview.AdViewListener;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;

public class UnityAdView {
    private Activity        mActivity;
    private BaseAdView      mAdView;
    private RelativeLayout  relativeLayout;
    private String          mZoneId;
    private int             mLeft;
    private int             mBottom;
    private static String   LOG_TAG = "UnityAdView";
    private Context context;
    /**
     * Written by the listener: true after onFailedAd and false again after onLoadAd. getInstance
     * reads it to decide whether to discard this instance.
     */
    private boolean isFailed = false;

    /**
     * Static and shared by all zones. It holds one entry per zone id, and a failed entry is
     * replaced rather than kept.
     */
    private static Map<String, UnityAdView> mInstanceMap = new HashMap<>();

    public UnityAdView(String zoneId) {
        mZoneId = zoneId;
    }

    public static UnityAdView getInstance(String zoneId){

        OBHLog.write(LOG_TAG, "UnityAdView getInstance");
        // Three outcomes are possible. A zone not yet seen gets a new instance. A cached instance
        // whose last event was a failure is removed from the map and replaced. Any other cached
        // instance is returned as is.
        if(mInstanceMap.containsKey(zoneId)){
            UnityAdView mInstance = mInstanceMap.get(zoneId);
            if(mInstance.isFailed){
                // Detaching the failed banner goes through context, so the old instance must have
                // had setContext called. The replacement starts with no activity, context or
                // banner, so the caller has to set these up again.
                mInstance.removeBanner();
                mInstanceMap.remove(zoneId);
                // 배너 새로운 인스턴스 생성.
                mInstance = new UnityAdView(zoneId);
                mInstanceMap.put(zoneId, mInstance);

                OBHLog.write(LOG_TAG, "UnityAdView newInstance(F)");
                return mInstance;
            }
            // A cached instance that has not failed is returned with all its settings intact.
            return mInstanceMap.get(zoneId);
        }
        else {
            UnityAdView mInstance = new UnityAdView(zoneId);
            mInstanceMap.put(zoneId, mInstance);

            OBHLog.write(LOG_TAG, "UnityAdView newInstance(N)");
            return mInstance;
        }
    }

    /* ------------------------------- 공식메소드 --------------------------------------*/

    private void makeAdView() {

        // A second call keeps the existing banner and listener. The banner is built with
        // mActivity, so setActivity must run first.
        if (mAdView == null) {
            mAdView = new BaseAdView(mActivity);

            AdViewListener listener = new AdViewListener() {
                // 광고가 정상적으로 성공시 호출
                public void onLoadAd(String msg) {
                    // A successful load clears the failure flag, so getInstance will keep this
                    // instance.
                    isFailed = false;
                    // Calls the OnBannerLoad method on the scene object named BidmadManager,
                    // passing the zone id as the string message.
                    UnityPlayer.UnitySendMessage("BidmadManager", "OnBannerLoad", mZoneId);
                }

                // 광고가 정상적으로 실패시 호출
                public void onFailedAd() {

                    // 배너 인스턴스 다시 생성
                    isFailed = true;
                    // Only the flag is set here. The replacement happens on the next getInstance
                    // call for this zone.
                    UnityPlayer.UnitySendMessage("BidmadManager", "OnBannerFail", mZoneId);
                }

                public void onClickAd() {
                    UnityPlayer.UnitySendMessage("BidmadManager", "OnBannerClick", mZoneId);
                }
            };
            mAdView.setAdViewListener(listener);
        }
    }

    // 배너 다 없애기.
    private void removeBanner() {
        // This and the other UI methods cast context to Activity, so setContext must be given an
        // Activity.
        OBHLog.write(LOG_TAG, "Unity AdView Remove : "+mZoneId);
        ((Activity)context).runOnUiThread(new Runnable() {
            public void run() {
                if (mAdView != null) {
                    mAdView.onPause();
                    removeUnityAdView();
                }
            }
        });
    }

    // 배너 뷰 제거
    private void removeUnityAdView() {
        // Not posted to the UI thread itself. Every caller here already runs it inside a UI-thread
        // runnable. Views without a parent are skipped, so repeated calls do nothing.
        if (mAdView != null && mAdView.getParent() != null) {
            OBHLog.write(LOG_TAG, "Unity banner AD remove : ");
            ((ViewGroup) mAdView.getParent()).removeView(mAdView);
        }

        if (relativeLayout != null && relativeLayout.getParent() != null) {
            OBHLog.write(LOG_TAG, "Unity banner AD remove Layout : ");
            ((ViewGroup) relativeLayout.getParent()).removeView(relativeLayout);
        }
    }

    // onResume() 에 일치
    private void onResume() {
        OBHLog.write(LOG_TAG, "Unity AdView onResume");
        ((Activity)context).runOnUiThread(new Runnable() {
            public void run() {
                if (mAdView != null) {
                    mAdView.onResume();
                }
            }
        });
    }

    // onPause() 에 일치
    private void onPause() {
        OBHLog.write(LOG_TAG, "Unity AdView onPause : "+mZoneId);
        ((Activity)context).runOnUiThread(new Runnable() {
            public void run() {
                if (mAdView != null) {
                    mAdView.onPause();
                }
            }
        });
    }

    // 배너를 있다가 보여줌.
    private void showBannerView() {
        OBHLog.write(LOG_TAG, "Unity AdView Show : "+mZoneId);
        ((Activity)context).runOnUiThread(new Runnable() {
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

    // 설정만 해둔 백그라운드 값을 띄우기
    private void loadWithY() {

        OBHLog.write(LOG_TAG, " 유니티 배너 addView Y");
        ((Activity)context).runOnUiThread(new Runnable() {
            public void run() {

                // Detaches any previous banner and wrapper first, so re-adding the same banner
                // does not fail because it already has a parent.
                removeUnityAdView();

                if (mAdView != null) {
                    mAdView.setFullBanner(false);
                    mAdView.load();

                    // The wrapper and the pixel density come from context, while the banner itself
                    // was built from mActivity.
                    relativeLayout = new RelativeLayout(context);
                    RelativeLayout.LayoutParams rlplocal = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

                    RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                    rlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

                    // For example, mBottom 50 at density 2.0 gives a 100 px bottom margin. mBottom
                    // defaults to 0, which places the banner flush against the bottom edge.
                    rlp.setMargins(0, 0, 0, (int)(mBottom * context.getResources().getDisplayMetrics().density));

                    mAdView.setLayoutParams(rlp);
                    relativeLayout.addView(mAdView);
                    ((Activity)context).addContentView(relativeLayout, rlplocal);
                }
            }
        });
    }

    // 설정만 해둔 백그라운드 값을 띄우기 XY
    private void loadWithXY() {

        OBHLog.write(LOG_TAG, " 유니티 배너 addView XY");

        ((Activity)context).runOnUiThread(new Runnable() {
            public void run() {
                removeUnityAdView();

                if (mAdView != null) {
                    mAdView.setFullBanner(false);
                    mAdView.load();

                    relativeLayout = new RelativeLayout(context);
                    RelativeLayout.LayoutParams rlplocal = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

                    RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);

                    // There is no CENTER_HORIZONTAL rule, so the banner sits at the bottom-left
                    // and mLeft moves it to the right.
                    rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    // For example, mLeft 10 and mBottom 20 at density 1.5 give 15 px on the left
                    // and 30 px at the bottom. Fractions are truncated.
                    rlp.setMargins((int)(mLeft * context.getResources().getDisplayMetrics().density), 0, 0,
                            (int)(mBottom * context.getResources().getDisplayMetrics().density));
                    mAdView.setLayoutParams(rlp);
                    relativeLayout.addView(mAdView);
                    ((Activity)context).addContentView(relativeLayout, rlplocal);
                }
            }
        });
    }

    // 배너 뷰 숨기기
    private void hideBannerView() {
        OBHLog.write(LOG_TAG, "Unity AdView Hide : "+mZoneId);
        ((Activity)context).runOnUiThread(new Runnable() {
            public void run() {
                if (mAdView != null) {
                    // GONE hides both views and releases their space. showBannerView sets both
                    // back to VISIBLE.
                    mAdView.setVisibility(View.GONE);
                }
                if (relativeLayout != null) {
                    relativeLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /* -----------------------------------------------------------------------------------*/

    private void setActivity(Activity activity) {
        // Feeds only makeAdView. Every UI-thread call uses context instead.
        this.mActivity = activity;
    }

    /**
     * Must hold an Activity, because it is cast to Activity for runOnUiThread and addContentView.
     */
    private void setContext(Context con){ this.context = con; }

    private void setAdInfo(String adInfo) {
        // Needs makeAdView first, since mAdView is dereferenced directly. The same holds for
        // setCUID, setInterval and setChildDirected.
        mAdView.setAdInfo(adInfo);
    }

    private void setCUID(String cuid) {
        LogUtil.write_Log("","OBH unity call setCUID() : " + cuid);
        mAdView.setCUID(cuid);
    }

    private void setInterval(int interval) {
        mAdView.setInterval(interval);
    }

    private void setLeft(int left) {
        mLeft = left;
    }

    private void setBottom(int bottom) {
        mBottom = bottom;
    }

    //아동개인정보보호법
    private void setChildDirected(boolean isChild){
        // Passes the child-directed flag straight to the banner. Like the other setters, it needs
        // makeAdView first.
        mAdView.setChildDirected(isChild);
    }

}
