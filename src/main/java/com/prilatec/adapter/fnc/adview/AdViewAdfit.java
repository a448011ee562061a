/*
 * Wraps a BannerAdView so a host BaseAdView can load, show and track one banner, reporting
 * outcomes through the host's loadSuccess, loadFailed and loadClicked. loadAdView records the
 * host, entry and label, builds the banner on the host's current Activity and starts the request,
 * returning before any result arrives. The listener then finishes the work asynchronously: on load
 * it centers the banner in the host, attaches the label and reports success, and on failure it
 * destroys the banner and reports no-fill or failure. onPause, onResume and onDestroy forward the
 * host's lifecycle to the last banner built.
 */
package com.prilatec.adapter.fnc.adview;

import android.app.Activity;
import android.view.View;

import com.prilatec.adapter.fnc.FNCLog;
import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.adview.BaseAdView;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;
import com.kakao.adfit.ads.AdListener;
import com.kakao.adfit.ads.ba.BannerAdView;

public class AdViewAdfit {

    /**
     * Banner built by the latest loadAdView; the lifecycle methods act on it and do nothing while
     * it is null.
     */
    private BannerAdView adfitAdView  	= null;
	private ARPMEntry mLabelEntry = null;
	private AdEntry adEntry = null;
	private BaseAdView mAdview = null;

    /**
     * If the Activity is missing, no banner is built, the catch block reports failure, and the
     * method returns whatever banner an earlier call left, or null.
     */
    public View loadAdView(BaseAdView mBanner, AdEntry adEntry, ARPMEntry arpmLabel)
    {
        mAdview 	= mBanner;
		this.adEntry = adEntry;
		this.mLabelEntry = arpmLabel;

        try {
            Activity activity = mAdview.getCurrentActivity();

            if(activity == null){
                // The banner needs an Activity, so throwing here sends a missing one through the
                // catch block as a general failure.
                throw new Exception("Adfit SDK requires an Activity context to load");
            }

            adfitAdView = new BannerAdView(activity);

            adfitAdView.setClientId(adEntry.getAdcode());
            adfitAdView.setAdListener(new AdListener() {
                @Override
                public void onAdFailed(int errorCode) {
                    // The failed banner is destroyed before the host hears of it and is never
                    // added to the host.
                    adfitAdView.destroy();
                    FNCLog.write("5e0ce4ec-57ec-4dbd-9703-dc330d027c40", "banner onAdFailed : " + getErrorMessage(errorCode));

                    // Code 302, which getErrorMessage logs as "No Ad", is reported as no-fill;
                    // every other code, including unlisted ones, counts as a general failure.
                    if (errorCode == 302) {
                        mAdview.loadFailed(ADS.LOGTYPE.TYPE_NOFILL.getName(), adEntry);
                    } else {
                        mAdview.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
                    }
                }

                @Override
                public void onAdLoaded() {
                    FNCLog.write("5e0ce4ec-57ec-4dbd-9703-dc330d027c40", "banner AD loaded.");

                    // The banner joins the host only after it loads; the label is then attached
                    // and success reported, in that order.
                    mAdview.addView(mAdview.setPlaceCenter(adfitAdView, adEntry));
                    mAdview.mArpmLabel.labelInBanner(mLabelEntry, mAdview, "5e0ce4ec-57ec-4dbd-9703-dc330d027c40");
                    mAdview.loadSuccess(adEntry);
                }

                @Override
                public void onAdClicked() {
                    FNCLog.write("5e0ce4ec-57ec-4dbd-9703-dc330d027c40", "banner AD clicked.");
                    mAdview.loadClicked(adEntry);
                }
            });

            adfitAdView.loadAd();
        } catch (Exception e) {
            FNCLog.write("5e0ce4ec-57ec-4dbd-9703-dc330d027c40", "Exception loadAdview : " + e.getMessage());
            mAdview.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
        }

        return adfitAdView;
    }

	public void onDestroy()
	{
		if (null != adfitAdView) {
			adfitAdView.destroy();
		}
	}

	public void onPause()
	{
		if (null != adfitAdView) {
			adfitAdView.pause();
		}
	}

	public void onResume()
	{
		if (null != adfitAdView) {
			adfitAdView.resume();
		}
	}

    private String getErrorMessage(int errorCode)
    {
        // Codes not listed below leave the message empty, so code 999 logs as "banner onAdFailed :
        // " with nothing after the colon.
        String message = "";
        switch (errorCode)
        {
            case 301:
                message = "Invalid ad response received";
                break;
            case 302:
                message = "No Ad";
                break;
            case 202:
                message = "Ad request failed";
                break;
            case 501:
                message = "Failed to load ad";
                break;
            case 601:
                message = "Error inside SDK";
                break;
        }
        return message;
    }
}
