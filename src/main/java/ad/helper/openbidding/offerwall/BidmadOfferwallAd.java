/*
 * Sends every offerwall call on to one BaseOfferwall, built at construction with the zone and init
 * listener and stamped with the SDK version. Load, show and the two status queries go straight to
 * that object. Ad and currency events reach the caller only through the listeners set here.
 */
package ad.helper.openbidding.offerwall;

import ad.helper.openbidding.Constant;

import android.app.Activity;

import com.prilatec.sdk.offerwall.BaseOfferwall;
import com.prilatec.sdk.offerwall.OfferwallAdListener;
import com.prilatec.sdk.offerwall.OfferwallCurrencyListener;
import com.prilatec.sdk.offerwall.OfferwallInitListener;

public class BidmadOfferwallAd {

    BaseOfferwall mOfferwall;

    public BidmadOfferwallAd(Activity activity, String zoneId, OfferwallInitListener initListener) {
        mOfferwall = new BaseOfferwall(activity, zoneId, initListener);
        mOfferwall.setObhVersion(Constant.getSDKVersion());
    }

    public boolean isSDKInit() {
        return mOfferwall.isSDKInit();
    }

    public void setOfferwallAdListener(OfferwallAdListener adListener) {
        mOfferwall.setOfferwallAdListener(adListener);
    }

    public void setOfferwallCurrencyListener(OfferwallCurrencyListener currencyListener) {
        mOfferwall.setOfferwallCurrencyListener(currencyListener);
    }

    public void load() {
        mOfferwall.load();
    }

    public void show() {
        mOfferwall.show();
    }

    public boolean isLoaded() {
        return mOfferwall.isLoaded();
    }

    /**
     * Returns nothing, so any balance has to come back through a listener rather than from this
     * call.
     */
    public void getCurrencyBalance() {
        mOfferwall.getCurrencyBalance();
    }

    /**
     * The amount is passed on unchanged; this wrapper does no range or sign check.
     */
    public void spendCurrency(final int amount) {
        mOfferwall.spendCurrency(amount);
    }

    public void setCUID(String CUID){
        mOfferwall.setCUID(CUID);
    }

    public void setChildDirected(boolean _bchildDirected) {
        mOfferwall.setChildDirected(_bchildDirected);
    }

}
