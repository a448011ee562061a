/*
 * Public wrapper that creates a BaseAdView for a zone id, stamps the SDK version on it and
 * forwards each setting and lifecycle call to it; getView returns that view for the host to add to
 * its layout.
 */
package ad.helper.openbidding.adview;

import ad.helper.openbidding.Constant;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.prilatec.sdk.adview.AdViewListener;

public class BidmadBannerAd {

    private BaseAdView mAdView;

    public BidmadBannerAd(Context mContext, String id) {
        mAdView = new BaseAdView(mContext);
        mAdView.setAdInfo(id);
        mAdView.setObhVersion(Constant.getSDKVersion());
    }

    public BidmadBannerAd(Activity mActivity, String id) {
        mAdView = new BaseAdView(mActivity);
        mAdView.setAdInfo(id);
        mAdView.setObhVersion(Constant.getSDKVersion());
    }

    public void setCUID(String _value) {
        mAdView.setCUID(_value);
    }

    public void setInterval(int _interval) {
        mAdView.setInterval(_interval);
    }

    public void setAdViewListener(AdViewListener _view) {
        mAdView.setAdViewListener(_view);
    }

    public void setChildDirected(boolean isEnable) {
        mAdView.setChildDirected(isEnable);
    }

    public void load() {
        mAdView.load();
    }

    /**
     * A single fetch with no refresh, whereas load repeats on the interval.
     */
    public void onceload() {
        mAdView.onceLoad();
    }

    /**
     * The returned view is the banner container the host must place in its layout.
     */
    public View getView() {
        return mAdView;
    }

    public void onPause() {
        mAdView.onPause();
    }

    public void onResume() {
        mAdView.onResume();
    }

}
