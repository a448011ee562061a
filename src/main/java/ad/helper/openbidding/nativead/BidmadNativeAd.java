/*
 * Wraps a BaseNativeAd and passes each setting, the listener and the load call straight to it. The
 * wrapped ad itself is the layout the caller adds to its views. The zone is fixed at construction,
 * and options and the listener are set before load. Only the two-argument constructor also stamps
 * the SDK version from Constant.
 */
package ad.helper.openbidding.nativead;

import ad.helper.openbidding.Constant;

import android.app.Activity;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.prilatec.sdk.nativead.BaseNativeAd;
import com.prilatec.sdk.nativead.NativeListener;

public class BidmadNativeAd {

    BaseNativeAd mNativeAd;

    public BidmadNativeAd(Activity act, String zoneId) {
        mNativeAd = new BaseNativeAd(act);
        mNativeAd.setAdInfo(zoneId);
        mNativeAd.setObhVersion(Constant.getSDKVersion());
    }

    public BidmadNativeAd(Activity act, String zoneId, AttributeSet attrs) {
        mNativeAd = new BaseNativeAd(act, attrs);
        mNativeAd.setAdInfo(zoneId);
    }

    /**
     * The wrapped ad is returned as is, because BaseNativeAd is itself a FrameLayout; no new
     * layout is created.
     */
    public FrameLayout getNativeLayout() {
        return mNativeAd;
    }

    /**
     * The six indexes are handed on in the order of BaseNativeAd's parameters; no checks are made here.
     */
    public void setViewForInteraction(int mediaImageViewIndex, int iconImageViewIndex, int titleViewIndex, int contentViewIndex, int ctaViewIndex, int viewForInteractionIndex) {
        // The order changes on the way through: the interaction index goes first, and content
        // comes before title, unlike this method's own parameter list.
        mNativeAd.setViewForInteraction(viewForInteractionIndex, mediaImageViewIndex, iconImageViewIndex, contentViewIndex, titleViewIndex, ctaViewIndex);
    }

    public void setMute(boolean _bmute) {
        mNativeAd.setMute(_bmute);
    }

    public void setChildDirected(boolean _bchildDirected) {
        mNativeAd.setChildDirected(_bchildDirected);
    }

    public void load() {
        mNativeAd.load();
    }

    public void setNativeListener(NativeListener m_Listner) {
        mNativeAd.setNativeListener(m_Listner);
    }

    public void setCUID(String CUID){
        mNativeAd.setCUID(CUID);
    }
}
