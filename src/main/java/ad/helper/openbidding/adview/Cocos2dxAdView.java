/*
 * Hosts one banner ad per zone id for a Cocos2d-x game and forwards the banner's load, fail and
 * click events to native callbacks. getInstance keeps a single object per zone id in a static map,
 * so repeated lookups for the same zone share one banner. The required order is setActivity, then
 * makeAdView, then the setters on the banner, then loadWithY or loadWithXY to attach it. After
 * that, showBannerView, hideBannerView, onPause, onResume and removeBanner act on the attached
 * views. Every view change is posted to the activity's UI thread with runOnUiThread.
 */
package ad.helper.openbidding.adview;

import ad.helper.openbidding.OBHLog;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.prilatec.sdk.adview.AdViewListener;

import java.util.HashMap;
import java.util.Map;

public class Cocos2dxAdView {
    /**
     * Static and shared by all zones: one entry per zone id, and entries are never removed, so an
     * instance lives as long as the class. HashMap also accepts a null key, so a null zone id gets
     * its own single instance.
     */
    private static Map<String, Cocos2dxAdView> mInstanceMap = new HashMap<>();

    private Activity        activity;
    private BaseAdView      mAdView;
    private RelativeLayout  relativeLayout;
    private String          mZoneId;
    /**
     * Banner offsets in dp, set by setLeft and setBottom and read only when a load method builds
     * the layout. Both start at 0, which places the banner flush against the bottom edge.
     */
    private int             mLeft;
    private int             mBottom;
    private static String   LOG_TAG = "Cocos2dxAdView";

    // 컨스트럭터
    public Cocos2dxAdView(String zoneId) {
        this.mZoneId = zoneId;
    }

    /**
     * A second call with the same zone id returns the cached object, so earlier settings such as
     * the activity and the offsets carry over.
     */
    public static Cocos2dxAdView getInstance(String zoneId){

        OBHLog.write(LOG_TAG, "cocos2dx call getInstance");
        if(mInstanceMap.containsKey(zoneId)){
            return mInstanceMap.get(zoneId);
        }
        else {
            Cocos2dxAdView mInstance = new Cocos2dxAdView(zoneId);
            mInstanceMap.put(zoneId, mInstance);
            return mInstance;
        }
    }

    /**
     * Implemented in native code. Each callback receives the zone id the instance was created
     * with, so one native handler can serve several banners.
     */
    private native void onLoadAdCb(String zoneId);
    private native void onFailedAdCb(String zoneId);
    private native void onClickAdCb(String zoneId);

    /* ------------------------------- 공식메소드 --------------------------------------*/

    // 배너 생성
    private void makeAdView() {
        OBHLog.write(LOG_TAG, "cocos2dx call makeAdView");
        // Makes the call idempotent: a second call keeps the existing banner and its listener. The
        // banner is built with activity, so setActivity must run first.
        if (mAdView == null) {
            mAdView = new BaseAdView(activity);

            // The listener captures this instance, so events are reported with this object's
            // mZoneId.
            AdViewListener listener = new AdViewListener() {
                // 광고가 정상적으로 성공시 호출
                public void onLoadAd(String msg) {
                    Log.e("bidmad", "onLoadAd");
                    onLoadAdCb(mZoneId);
                }

                // 광고가 정상적으로 실패시 호출
                public void onFailedAd() {
                    Log.e("bidmad", "onFailedAd");
                    onFailedAdCb(mZoneId);
                }
                public void onClickAd() {
                    onClickAdCb(mZoneId);
                }
            };
            mAdView.setAdViewListener(listener);
        }
    }

    // 배너 다 없애기.
    private void removeBanner() {
        OBHLog.write(LOG_TAG, "cocos2dx AdView Remove : "+ mZoneId);
        // The banner is paused and detached but the field is kept, so a later loadWithY or
        // loadWithXY reuses the same banner and listener.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                if (mAdView != null) {
                    mAdView.onPause();
                    removeCocos2dxAdView();
                }
            }
        });
    }

    // 배너 뷰 제거
    private void removeCocos2dxAdView() {
        // Not posted to the UI thread itself. Every caller here already runs it inside a
        // runOnUiThread runnable. Each view is removed only if it still has a parent, so calling
        // it twice or before any load does nothing.
        if (mAdView != null && mAdView.getParent() != null) {
            OBHLog.write(LOG_TAG, "cocos2dx banner AD remove : ");
            ((ViewGroup) mAdView.getParent()).removeView(mAdView);
        }

        if (relativeLayout != null && relativeLayout.getParent() != null) {
            OBHLog.write(LOG_TAG, "cocos2dx banner AD remove Layout : ");
            ((ViewGroup) relativeLayout.getParent()).removeView(relativeLayout);
        }
    }

    // onResume() 에 일치
    private void onResume() {
        OBHLog.write(LOG_TAG, "cocos2dx AdView onResume");
        activity.runOnUiThread(new Runnable() {
            public void run() {
                if (mAdView != null) {
                    mAdView.onResume();
                }
            }
        });
    }

    // onPause() 에 일치
    private void onPause() {
        OBHLog.write(LOG_TAG, "cocos2dx AdView onPause : "+mZoneId);
        activity.runOnUiThread(new Runnable() {
            public void run() {
                if (mAdView != null) {
                    mAdView.onPause();
                }
            }
        });
    }

    // 배너를 있다가 보여줌.
    private void showBannerView() {
        OBHLog.write(LOG_TAG, "cocos2dx AdView Show : " +mZoneId);
        activity.runOnUiThread(new Runnable() {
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

        OBHLog.write(LOG_TAG, " cocos2dx 배너 addView Y");

        activity.runOnUiThread(new Runnable() {
            public void run() {
                removeCocos2dxAdView();

                if (mAdView != null) {
                    mAdView.setFullBanner(false);
                    mAdView.load();

                    // A fresh full-screen wrapper is added on every load. The old one was detached
                    // just above, so wrappers do not pile up in the content view.
                    relativeLayout = new RelativeLayout(activity.getApplicationContext());
                    RelativeLayout.LayoutParams rlplocal = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

                    RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                    rlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

                    // Converts the dp offset to pixels and truncates. For example, mBottom 50 at
                    // density 2.0 gives a 100 px bottom margin, and mBottom 25 at density 1.5
                    // gives 37.5, which becomes 37.
                    rlp.setMargins(0, 0, 0, (int)(mBottom * activity.getApplicationContext().getResources().getDisplayMetrics().density));

                    mAdView.setLayoutParams(rlp);
                    relativeLayout.addView(mAdView);
                    activity.addContentView(relativeLayout, rlplocal);
                }

            }
        });

    }

    // 설정만 해둔 백그라운드 값을 띄우기 XY
    private void loadWithXY() {

        OBHLog.write(LOG_TAG, " cocos2dx 배너 addView XY");

        activity.runOnUiThread(new Runnable() {
            public void run() {
                removeCocos2dxAdView();

                if (mAdView != null) {
                    mAdView.setFullBanner(false);
                    mAdView.load();

                    relativeLayout = new RelativeLayout(activity.getApplicationContext());
                    RelativeLayout.LayoutParams rlplocal = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

                    RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);

                    // Unlike loadWithY there is no CENTER_HORIZONTAL rule, so the banner sits at
                    // the bottom-left and mLeft shifts it to the right.
                    rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

                    // Both offsets go through the same dp-to-pixel conversion. For example, mLeft
                    // 10 and mBottom 20 at density 3.0 give margins of 30 px on the left and 60 px
                    // at the bottom.
                    rlp.setMargins((int)(mLeft * activity.getApplicationContext().getResources().getDisplayMetrics().density), 0, 0, (int)(
                            mBottom * activity.getApplicationContext().getResources().getDisplayMetrics().density));
                    mAdView.setLayoutParams(rlp);
                    relativeLayout.addView(mAdView);
                    activity.addContentView(relativeLayout, rlplocal);
                }

            }
        });

    }

    // 배너 뷰 숨기기
    private void hideBannerView() {
        OBHLog.write(LOG_TAG, "cocos2dx AdView Hide : "+mZoneId);
        activity.runOnUiThread(new Runnable() {
            public void run() {
                // GONE frees the layout space as well as hiding the views. Both the banner and its
                // wrapper are switched, and showBannerView reverses both.
                if (mAdView != null) {
                    mAdView.setVisibility(View.GONE);
                }

                if (relativeLayout != null) {
                    relativeLayout.setVisibility(View.GONE);
                }
            }
        });
    }


    /* -----------------------------------------------------------------------------------*/

    /* ==============================set 메소드 영역 ====================================== */

    // 코코스2dx에서 액티비티를 세팅
    private void setActivity(Activity _activity) {
        OBHLog.write(LOG_TAG, "cocos2dx call setActivity");
        // Must run before makeAdView and before any method that posts to the UI thread, since
        // those dereference activity.
        activity = _activity;
    }

    // 배너광고에 setAdinfo()
    private void setAdInfo(String adinfo) {
        OBHLog.write(LOG_TAG, "cocos2dx call setAdInfo");
        // Dereferences mAdView, so makeAdView has to have run or this throws. The same holds for
        // setCUID and setInterval.
        mAdView.setAdInfo(adinfo);
    }

    private void setCUID(String cuid) {
        mAdView.setCUID(cuid);
    }

    // 새로고침 주기 셋팅
    private void setInterval(int interval) {
        // The value is passed through unchanged. Its unit and meaning are defined by BaseAdView.
        mAdView.setInterval(interval);
    }

    private void setLeft(int left) {
        mLeft = left;
    }

    private void setBottom(int bottom) {
        mBottom = bottom;
    }


}
