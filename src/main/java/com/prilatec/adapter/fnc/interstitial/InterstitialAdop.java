/*
 * Serves an interstitial whose creative is HTML carried in the entry's ad code, with no network
 * request. loadInterstitial counts the ad code as a fill only when it contains an HTML doctype,
 * and Show opens InterstitialAdopActivity to display that HTML. Show reads the context, entry and
 * host stored by loadInterstitial, so it must come after it.
 */
package com.prilatec.adapter.fnc.interstitial;

import android.content.Context;
import android.content.Intent;

import com.prilatec.adapter.fnc.FNCLog;
import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdOption;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;
import com.prilatec.sdk.interstitial.BaseInterstitial;

public class InterstitialAdop {

    private Context mContext;
    private AdEntry mAdinfo;
    private BaseInterstitial mInterstitial;
    private AdOption adOpt = null;

    private ARPMEntry mLabelEntry = null;

    public void Show() {
        Intent intent = new Intent(mContext, InterstitialAdopActivity.class);
        intent.putExtra("adopAdCode", mAdinfo.getAdcode());
        // The host's loadClose is handed to the activity's static onClose before the activity
        // starts, so closing the screen reports a close; a later Show replaces it.
        InterstitialAdopActivity.onClose = mInterstitial::loadClose;
        mInterstitial.getCurrentActivity().startActivity(intent);
        FNCLog.write("2d4833cf-330b-11e8-bbc3-02c31b446301", "interstitial AD loaded.");
        mInterstitial.showAd();
        mInterstitial.mArpmLabel.labelInInterstitial(mLabelEntry, mInterstitial, "2d4833cf-330b-11e8-bbc3-02c31b446301");
    }

    public String loadInterstitial(BaseInterstitial adInterstitial, AdEntry adinfo, AdOption adOpt, ARPMEntry adid) {
        mLabelEntry = adid;
        this.adOpt = adOpt;
        mAdinfo = adinfo;

        try {
            mInterstitial = adInterstitial;
            mContext = adInterstitial.getContext();

            // A null ad code, or one without the doctype, goes to the no-fill branch.
            if (adinfo.getAdcode() != null && adinfo.getAdcode().contains("<!DOCTYPE html>")) {//광고 fill
                mInterstitial.nSuccesCode = "2d4833cf-330b-11e8-bbc3-02c31b446301";

                // Direct mode shows right away; otherwise the host is only told the ad is loaded.
                if (adOpt.isDirect()) mInterstitial.show();
                else mInterstitial.loadAd();
            } else {//광고 no fill
                FNCLog.write("2d4833cf-330b-11e8-bbc3-02c31b446301","no ad");
                mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_NOFILL.getName());
            }

        } catch (Exception e) {
            FNCLog.write("2d4833cf-330b-11e8-bbc3-02c31b446301","Exception Adop loadInterstitial : " + e.getMessage());
            mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
        }
        // The same tag string is returned whatever the outcome, including after an exception.
        return "2d4833cf-330b-11e8-bbc3-02c31b446301";
    }

}
