/*
 * Loads a banner through the AdPieSDK singleton and places it in the host BaseAdView. loadAdView
 * initializes the SDK with the entry's ad code if that has not happened yet, then builds an AdView
 * sized to the host's width. It requests the slot named by the entry's pubid, and the listener
 * adds the view and reports success when it loads, or reports no-fill or failure. onDestroy
 * releases the banner.
 */
package com.prilatec.adapter.fnc.adview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.prilatec.adapter.fnc.FNCLog;
import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.adview.BaseAdView;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;
import com.gomfactory.adpie.sdk.AdView;
import com.gomfactory.adpie.sdk.AdPieSDK;

public class AdViewAdpie
{
	private AdEntry 		adEntry 	= null;
	/**
	 * Set by each loadAdView and cleared by onDestroy, so a second onDestroy does nothing.
	 */
	private AdView			adView		= null;
    private Context 		mContext 	= null;

	private BaseAdView mAdview = null;
	private ARPMEntry mLabelEntry = null;
	private RelativeLayout relativeLayout = null;

	public View loadAdView(BaseAdView mBanner, AdEntry adEntry, ARPMEntry arpmLabel)
	{
		try {
			mAdview = mBanner;
			this.adEntry = adEntry;
			mContext = mAdview.getContext();
			mLabelEntry = arpmLabel;

			// Initialization runs once per process; a later entry with a different ad code reuses
			// the first setup.
			if (!AdPieSDK.getInstance().isInitialized()){
				AdPieSDK.getInstance().initialize(mAdview.getContext(), this.adEntry.getAdcode());
			}


			adView = new AdView(mAdview.getContext());

			// getLayoutParams returns the host's own params object, so these changes also apply to
			// the host; null params throw into the catch block as a failure.
			ViewGroup.LayoutParams param = mBanner.getLayoutParams();
			param.width = ViewGroup.LayoutParams.MATCH_PARENT;
			param.height = ViewGroup.LayoutParams.WRAP_CONTENT;

			adView.setLayoutParams(param);

			adView.setAdListener(new AdView.AdListener()
			{
				@Override
				public void onAdFailedToLoad(int errorCode)
				{
					FNCLog.write("c7923801-a94e-11ea-8e02-021baddf8c08", "onAdFailedToLoad : " + errorCode);

					// Error code 100 is reported as no-fill; all others as general failure.
					if(errorCode == 100){
						mAdview.loadFailed(ADS.LOGTYPE.TYPE_NOFILL.getName(), adEntry);
					} else {
						mAdview.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
					}

				}

				@Override
				public void onAdLoaded()
				{
					FNCLog.write("c7923801-a94e-11ea-8e02-021baddf8c08", "onAdLoaded");
					
					mAdview.addView(mAdview.setPlaceCenter(adView, adEntry));
					mAdview.loadSuccess(adEntry);
				}

				@Override
				public void onAdClicked() {
					mAdview.loadClicked(adEntry);
				}
			});

			adView.setSlotId(adEntry.getPubid());
			adView.load();
		}
		catch (Exception e) {
			FNCLog.write("c7923801-a94e-11ea-8e02-021baddf8c08", "Exception loadAdview : " + e.getMessage());
			mAdview.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
		}

		// Returns the banner before it loads; it is added to the host only in onAdLoaded.
		return adView;
	}

	public void onDestroy() {
		if(adView != null) {
			adView.destroy();
			adView = null;
		}
	}


}
