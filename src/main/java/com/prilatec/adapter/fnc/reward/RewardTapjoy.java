package com.prilatec.adapter.fnc.reward;

import com.prilatec.adapter.fnc.FNCLog;
import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdOption;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;
import com.prilatec.sdk.reward.BaseReward;
import com.tapjoy.TJActionRequest;
import com.tapjoy.TJConnectListener;
import com.tapjoy.TJError;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.TJPlacementVideoListener;
import com.tapjoy.TJPrivacyPolicy;
import com.tapjoy.Tapjoy;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Adapter that connects to Tapjoy and loads and shows a rewarded placement, with a 5 second
 * timeout on the content request.
 */
public class RewardTapjoy {
	/**
	 * Static, so it is shared by all instances: a zone id stays here from content becoming
	 * available until dismissal or a video error, and blocks a second load of the same zone
	 * meanwhile.
	 */
	private static HashMap<String, String> loadedZoneIdMap = new HashMap<String, String>();
    private BaseReward mReward;
	private ARPMEntry mLabelEntry;
    private Timer mTimer;
    private TimerTask mTimerTask;
	private AdEntry adEntry = null;
	private AdOption adOpt = null;
	/**
	 * Set only by onVideoComplete; never reset, so a reused instance keeps the value from an
	 * earlier show.
	 */
	private boolean isRewarded = false;

    private String APP_ID = "";
    private String ZONE_ID = "";
    
    private TJPlacement rewardPlacement;

	/**
	 * Called after a successful connect; a disconnected SDK fails the load immediately without
	 * starting a request.
	 */
	private void rewardLoad() {
		try {
			if(!Tapjoy.isConnected()) {
				mReward.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
				return;
			}

            // Below-consent-age is only ever set to true here; a later non-child request does not
            // clear it.
            if(adOpt.isChildDirected()) {
                TJPrivacyPolicy.getInstance().setBelowConsentAge(true);
            }

			Tapjoy.setActivity(mReward.getCurrentActivity());
			// Listeners must be attached before requestContent so no request callback is missed.
			rewardPlacement = Tapjoy.getPlacement(ZONE_ID, this.iListener);
			rewardPlacement.setVideoListener(this.vListener);
			rewardPlacement.requestContent();

		} catch(Exception e) {
			FNCLog.write("6c470ac8-6069-11eb-8e02-021baddf8c08", "Exception loadReward : " + e.getMessage());
            mReward.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
		}
	}
	
	/*
	 * GET Content SDK Interface 
	 * */
	//Listener interface
	TJPlacementListener iListener = new TJPlacementListener() {
		public void onRequestSuccess(TJPlacement placement) {
            FNCLog.write("6c470ac8-6069-11eb-8e02-021baddf8c08", "onRequestSuccess placemnet name : " + placement.getName());
            // Cancels the timeout first so a late timer cannot report failure after a result has
            // arrived.
            stopTimer();
            
            /**
             * @param placement 로드된 콘텐츠를 나타내는 개체입니다.
             * 
             * 광고 콘텐츠 요청에 성공한 후 호출됩니다.
             * placement.isContentAvailable() 를 호출하여
             * 콘텐츠의 가용성을 확인합니다.
             * */
            if (placement.isContentAvailable()) {
            	FNCLog.write("6c470ac8-6069-11eb-8e02-021baddf8c08", "ContentAvailable");
				mReward.nSuccesCode = "6c470ac8-6069-11eb-8e02-021baddf8c08";
            	// Marks the zone as loaded before notifying success, so a new loadReward for this
            	// zone fails until onContentDismiss or onVideoError removes it.
            	loadedZoneIdMap.put(ZONE_ID, ZONE_ID);
                mReward.getCurrentActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        mReward.loadAd(adEntry);
                    }
                });
            } else {
                mReward.getCurrentActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        mReward.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
                    }
                });
            }
		}

		public void onRequestFailure(TJPlacement placement, TJError e) {
			/**
			 * @param placement 요청 한 콘텐츠를 나타내는 개체입니다.
			 * @param e SDK가 발생한 오류를 나타내는 개체입니다.
			 * 
			 * 광고 콘텐츠 요청에 실패하면 호출됩니다.
			 * */
			FNCLog.write("6c470ac8-6069-11eb-8e02-021baddf8c08", "TJPlacementListener onRequestFailure : " + e.code + " / msg : " + e.message);
            // onRequestFailure stops the timer but, unlike the success path, calls loadFailed on
            // the current thread.
            stopTimer();
			mReward.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
		}

		public void onContentReady(TJPlacement placement) {
			/**
			 * @param placement 로드된 콘텐츠를 나타내는 개체입니다.
			 * 
			 * 콘텐츠를 사용할 수있을 때 호출됩니다.
			 * */
			FNCLog.write("6c470ac8-6069-11eb-8e02-021baddf8c08", "TJPlacementListener onContentReady");
		}

		public void onContentShow(TJPlacement placement) {
			/**
			 * @param placement 로드된 콘텐츠를 나타내는 개체입니다.
			 * 
			 * 콘텐츠가 표시 될 때 호출됩니다.
			 * */
			FNCLog.write("6c470ac8-6069-11eb-8e02-021baddf8c08", "TJPlacementListener onContentShow");
			mReward.loadOpened(adEntry);
		}

		public void onContentDismiss(TJPlacement placement) {
			/**
			 * @param placement 로드된 콘텐츠를 나타내는 개체입니다.
			 * 
			 * 콘텐츠가 해제되면 호출됩니다.
			 * */
			FNCLog.write("6c470ac8-6069-11eb-8e02-021baddf8c08", "TJPlacementListener onContentDismiss");
			// Skip is reported only when the video did not complete before dismissal; close is
			// always reported after it.
			if(!isRewarded) {
				mReward.loadSkipped(adEntry);
			}
			mReward.loadClosed(adEntry);			
			// Frees the zone so the next loadReward for it may proceed.
			loadedZoneIdMap.remove(ZONE_ID);
		}

		public void onPurchaseRequest(TJPlacement placement, TJActionRequest request, String productId) {
			/**
			 * @param placement 로드된 콘텐츠를 나타내는 개체입니다.
			 * @param request TJActionRequest를 통해 제공되는 requestId를 포함하는 개체입니다.
			 * @param productId 요청을 보내는 프로모션의 제품 식별자입니다.
			 * 
			 * 결제 요청이 Placement 개체를 통해 전송 될 때 호출됩니다.
			 * */
			FNCLog.write("6c470ac8-6069-11eb-8e02-021baddf8c08", "TJPlacementListener onPurchaseRequest RequestId : " + request.getRequestId() + " / s : " + productId);
		}

		public void onRewardRequest(TJPlacement placement, TJActionRequest request, String itemId, int quantity) {
			/**
			 * @param placement 로드된 콘텐츠를 나타내는 개체입니다.
			 * @param request TJActionRequest를 통해 제공되는 requestId를 포함하는 개체입니다.
			 * @param itemId 요청을 보내는 보상의 고유한 식별자입니다.
			 * @param quantity 보상 처리 동안 지급해야 할 사용자의 요청 금액입니다.
			 * */
			FNCLog.write("6c470ac8-6069-11eb-8e02-021baddf8c08", "TJPlacementListener onRewardRequest RequestId:" + request.getRequestId() + " / s " + itemId+ "/ i : " + quantity);
		}
		public void onClick(TJPlacement placement) {
			/**
			 * @param placement 로드된 콘텐츠를 나타내는 개체입니다.
			 * 
			 * 광고를 클릭 할 때 호출됩니다.
			 * */
			FNCLog.write("6c470ac8-6069-11eb-8e02-021baddf8c08", "TJPlacementListener onClick");
        	mReward.getCurrentActivity().runOnUiThread(new Runnable() {
				public void run() {
					mReward.loadClicked(adEntry);
				}
			});
		}
	};

	//VideoListener interface
	TJPlacementVideoListener vListener = new TJPlacementVideoListener() {
		public void onVideoStart(TJPlacement placement) {
			/**
			 * @param placement 로드 된 콘텐츠를 나타내는 개체입니다.
			 * 
			 * 비디오 재생이 시작될 때 호출됩니다.
			 * */
			FNCLog.write("6c470ac8-6069-11eb-8e02-021baddf8c08", "TJPlacementVideoListener onVideoStart");
		}
		public void onVideoComplete(TJPlacement placement) {
			/**
			 * @param placement 로드 된 콘텐츠를 나타내는 개체입니다.
			 * 
			 * Rewarded 비디오가 완료되면 호출됩니다.
			 * */
			FNCLog.write("6c470ac8-6069-11eb-8e02-021baddf8c08", "TJPlacementVideoListener onVideoComplete");
			// The flag is set before posting completion so a dismissal after this point is not
			// reported as a skip.
			isRewarded = true;
			mReward.getCurrentActivity().runOnUiThread(new Runnable() {
				public void run() {
					mReward.loadCompleted(adEntry);
				}
			});
		}
		public void onVideoError(TJPlacement placement, String error) {
			/**
			 * @param placement 로드 된 컨텐츠를 나타내는 개체입니다.
			 * @param error 발생한 오류를 나타내는 개체입니다.
			 * 
			 * 비디오 재생 중 오류가 발생했을 때 호출됩니다.
			 * */
			FNCLog.write("6c470ac8-6069-11eb-8e02-021baddf8c08", "TJPlacementVideoListener onVideoError : " + error);
			// The failed content frees its zone, as a dismissal would.
			loadedZoneIdMap.remove(ZONE_ID);
			mReward.getCurrentActivity().runOnUiThread(new Runnable() {
                public void run() {
                    mReward.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
                }
            });
		}
	};
	
	// Reports a load failure if no request result arrives within 5 seconds
	private void startTimer() {
		mTimerTask = new TimerTask() {
	    	public void run() {
    			mReward.getCurrentActivity().runOnUiThread(new Runnable() {
            		public void run() {
    					mReward.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
            		}
        		});
	    	}
	    };
	    
	    mTimer = new Timer();
	    // After 5000 ms the failure is posted to the UI thread; it is cancelled only by stopTimer
	    // from a request callback.
	    mTimer.schedule(mTimerTask, 5000);
	}
	
	/**
	 * Cancelling both task and timer ends the timer thread; fields are nulled so repeated calls
	 * are harmless.
	 */
	private void stopTimer() {
		FNCLog.write("6c470ac8-6069-11eb-8e02-021baddf8c08", "Call stopTimer");
		if (mTimerTask != null) {
			mTimerTask.cancel();
			mTimerTask = null;
		}
		
		if (mTimer != null) {
			mTimer.cancel();
			mTimer.purge();
			mTimer = null;
		}
	}
	
	/**
	 * Shows only when the placement exists and its content is ready; otherwise nothing is shown
	 * and no show or label event is sent.
	 */
	public void Show() {
		FNCLog.write("6c470ac8-6069-11eb-8e02-021baddf8c08", "Show : " + (rewardPlacement != null && rewardPlacement.isContentReady()));
		if (rewardPlacement != null) {
            if (rewardPlacement.isContentReady()) {
				rewardPlacement.showContent();
				mReward.showAd(adEntry);
				mReward.mArpmLabel.labelInReward(mLabelEntry, mReward , "6c470ac8-6069-11eb-8e02-021baddf8c08");
			}
		}
	}
	
	public String loadReward(BaseReward reward, AdEntry entry, AdOption option,ARPMEntry arpm_entry) {
		mReward = reward;
		adOpt = option;
		adEntry = entry;
		mLabelEntry = arpm_entry;

		APP_ID = entry.getAdcode();
		ZONE_ID = entry.getPubid();
		
		FNCLog.write("6c470ac8-6069-11eb-8e02-021baddf8c08", "loadedZoneIdMap = " + (loadedZoneIdMap.get(ZONE_ID) != null));
		
		// A zone still marked as loaded by any instance rejects this load at once, posted on the
		// UI thread, and returns without connecting.
		if(loadedZoneIdMap.get(ZONE_ID) != null) {
			FNCLog.write("6c470ac8-6069-11eb-8e02-021baddf8c08", "Tapjoy ad was loaded with the same ZoneID.");
			mReward.getCurrentActivity().runOnUiThread(new Runnable() {
				public void run() {
					mReward.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
				}
			});
			return "6c470ac8-6069-11eb-8e02-021baddf8c08";
		}
		
		Hashtable<String, Object> connectFlags = new Hashtable<String, Object>();
		// Passed to Tapjoy.connect as a connect flag with the string value "true".
		connectFlags.put("TJC_OPTION_ENABLE_LOGGING", "true");
		Tapjoy.connect(mReward.getCurrentActivity().getApplicationContext(), APP_ID, connectFlags, new TJConnectListener() {
            public void onConnectSuccess() {
                FNCLog.write("6c470ac8-6069-11eb-8e02-021baddf8c08", "onConnectSuccess");
                // Timer starts only after connect succeeds, so connect time is not counted in the
                // 5 second limit.
                startTimer();
                rewardLoad();
            }

            public void onConnectFailure() {
                FNCLog.write("6c470ac8-6069-11eb-8e02-021baddf8c08", "onConnectFailure");
                // Connect failure reports on the callback thread and starts no timer.
                mReward.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
            }
        });
		
		return "6c470ac8-6069-11eb-8e02-021baddf8c08";
	}
	
	/* Started Activity */
    public void onStart() { Tapjoy.onActivityStart(mReward.getCurrentActivity()); }
    
    /* Stopped Activity */
    public void onStop() { Tapjoy.onActivityStop(mReward.getCurrentActivity()); }
}
