/*
 * Loads a reward-interstitial ad by fetching a ranked list of candidate entries, trying them one
 * at a time, and reporting the outcome to a listener. load() moves the status from idle to loading
 * and starts AdidTask, which reads the advertising ID off the main thread, builds the request URL
 * and runs RewardInterstitialTask. executeDataTask instead feeds an already-received JSON object
 * to the same task. The task turns the "ads" object into sorted AdEntry candidates and passes them
 * to callAdNetwork, which picks one by weight and dispatches by adtype. Results reported through
 * processCallResult either mark the ad loaded or make loadFailed move on to the next candidate,
 * with loadStatus, mAdinfo, adList and nFailCount shared by every stage.
 */
package com.prilatec.sdk.rewardinterstitial;

import android.app.Activity;
import android.content.Context;

import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdOption;
import com.prilatec.sdk.AdWeight;
import com.prilatec.sdk.BaseAdLayout;
import com.prilatec.sdk.Common;
import com.prilatec.sdk.ConnectionUtil;
import com.prilatec.sdk.CrossCallListener;
import com.prilatec.sdk.LogUtil;
import com.prilatec.sdk.arpm.ARPMLabel;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;
import com.prilatec.sdk.userinfo.DeviceInfo;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

public class BaseRewardInterstitial extends BaseAdLayout {
	/**
	 * Created anew each time callAdNetwork dispatches the AdMob adtype; show() calls it, so it is
	 * null until that dispatch has happened.
	 */
	private RewardInterstitialGoogleAdMob AdNetworkGoogleAdMob = null;
	/**
	 * Because this field has the same name as its type, an expression such as
	 * CrossCallListener.onCalled in this class resolves to this field.
	 */
	private CrossCallListener CrossCallListener = null;
	/**
	 * Kept because the layout itself is built on the application context, while AdWeight is given
	 * this Activity.
	 */
	private Activity mActivity = null;
	private RewardInterstitialTask mRewardInterstitialTask;
	/**
	 * Created in initUI; its country, upper-cased, goes into the request URL.
	 */
	private DeviceInfo info;
	protected ARPMEntry labelInfo;
	protected ARPMLabel mArpmLabel;
	/**
	 * Read from the entry in setAdInfo; when it is non-empty, the URL path keeps only rows whose
	 * order equals its integer value.
	 */
	protected String directNo;
	/**
	 * Filled by setChildDirected and setMute and passed to the AdMob loader; load() sets direct to
	 * false on each call.
	 */
	protected AdOption adOpt = new AdOption();
	private RewardInterstitialListener rewardInterstitialListener = null;
	/**
	 * Entry currently being tried; it is null until setAdInfo runs, so setAdInfo must come before
	 * setCUID or load().
	 */
	protected AdEntry mAdinfo;

	protected List<AdEntry> adList;
	/**
	 * Index into adList of the entry being tried; 0 marks the first attempt, the only one where
	 * weighting applies.
	 */
	private int nFailCount = 0;
	/**
	 * Adtype string that show() switches on; "-1" matches no case, so show() does nothing after a
	 * reset.
	 */
	protected String nSuccesCode = "-1";

	/**
	 * Moves IDLE to LOADING in load(), to LOADED in loadAd(), and back to IDLE on show or on a
	 * final failure.
	 */
	private String loadStatus = ADS.LOADSTATUS.IDLE.getName();
	
	public BaseRewardInterstitial(Activity activity) {
		// The base layout uses the application context; initUI runs at once so device info is
		// ready before any load().
		super(activity.getApplicationContext());
		this.mActivity = activity;
		initUI();
	}

	/**
	 * Data 처리
	 * @param adInfo
	 * @param jsonObj
	 */
	public void executeDataTask(AdEntry adInfo, JSONObject jsonObj) {
		// setAdInfo replaces mAdinfo with a fresh entry for the zone, so the ADID, CUID and
		// version are copied onto it afterwards.
		setAdInfo(adInfo.getZoneid());
		mAdinfo.setAdid(adInfo.getAdid());
		mAdinfo.setCuid(adInfo.getCuid());
		mAdinfo.setObhversion(adInfo.getObhversion());
		// Skips the ADID lookup and the URL request and leaves loadStatus as it is.
		new RewardInterstitialTask(mAdinfo, jsonObj).executeByData();
	}

	/**
	 * Advertising ID 를 호출합니다.
	 *
	 * @param objParent
	 */

	private class AdidTask {
		final Object layout;
		Disposable backgroundTask;

		public AdidTask(Object objParent) {
			this.layout = objParent;
		}

		/**
		 * A failed lookup is only logged and yields the empty string, so the request still goes
		 * ahead.
		 */
		private String fetchAdid() throws Exception {
			String adid="";
			try {
				adid = Common.getADID(getContext());
			} catch (Exception e) {
				LogUtil.write_Log("", "ARPMLabel Adid Check Fail : " + e.getMessage());
			}
			return adid;
		}

		private void onAdidFetched(String adid) throws Exception {
			mAdinfo.setAdid(adid);

			// Resets the candidate index before the new request, so the new list starts at its
			// first entry with weighting.
			nFailCount = 0;
			nSuccesCode = "-1";

			// info is created in initUI; if that failed, this throws inside onNext and the error
			// handler reports a failed load.
			mRewardInterstitialTask = new RewardInterstitialTask(ConnectionUtil.makeUrl(mAdinfo, info.getCountry().toUpperCase()), mAdinfo);
			LogUtil.write_Log("", "BaseRewardInterstitial AdidTask subscribe adinfo cuid : " + mAdinfo.getCuid());
			mRewardInterstitialTask.execute();

			// fromCallable emits a single value, so the subscription is released once that value
			// has been handled.
			backgroundTask.dispose();
		}

		/**
		 * The lookup runs on the io scheduler and its result is handled on the main thread; the
		 * error path returns the status to IDLE so a later load() can start again.
		 */
		protected void execute() {
			backgroundTask = Observable.fromCallable(()->fetchAdid()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
					.subscribe((param)->onAdidFetched(param), (error)->{
						LogUtil.write_Log("", "AdidTask api connection subcribe onError :"+error.toString());
						loadStatus = ADS.LOADSTATUS.IDLE.getName();
						if (null != rewardInterstitialListener) {
							rewardInterstitialListener.onFailedAd();
						}
					});
		}
	}

	/**
	 * Builds the candidate list either from a URL (execute) or from a supplied JSON object
	 * (executeByData), then starts the first network on the main thread.
	 */
	private class RewardInterstitialTask  {
		final static String AREAIDX = "areaidx";
		final static String PUBID = "pubid";
		final static String ORDER = "order";
		final static String ADWEIGHT = "adweight";
		final static String WIDTH = "width";
		final static String HEIGHT = "height";
		final static String ADCODE = "adcode";
		final static String ADTYPE = "adtype";
		final static String ADVIDX = "advidx";
		final static String PRICE = "adv_price";
		final static String ADUNITID = "ad_unit_id";

		/**
		 * Copied from the entry at construction, so later changes to mAdinfo do not alter the
		 * entries built here.
		 */
		private String _url, _zoneid="", _realzoneid="", _adid="", _cuid = "", _obhversion = "";
		Disposable backgroundTask;
		/**
		 * cancel() reports a failure only when this is set.
		 */
		private boolean isHouseAd = false; 
		/**
		 * Set by any parse failure; it forces an empty result and makes the main-thread handler
		 * call cancel().
		 */
		private boolean  isCancelled = false;
		private Context mContext = null;
		private JSONObject _jsonobj;
		final static String PASSBACK = "passback";

		public RewardInterstitialTask(String url, AdEntry adEntry) {
			mContext = getContext();
			_url = url;
			_zoneid = adEntry.getZoneid();
			_adid = adEntry.getAdid();
			_cuid = adEntry.getCuid();
		}

		public RewardInterstitialTask(AdEntry adEntry,JSONObject jsonObj) {
			mContext = getContext();
			_jsonobj = jsonObj;
			_zoneid = adEntry.getZoneid();
			_adid = adEntry.getAdid();
			_cuid = adEntry.getCuid();
			_obhversion = adEntry.getObhversion();
		}
		
		/**
		 * Runs on the io thread and catches every exception of its own work, so it returns an
		 * empty list rather than throwing.
		 */
		private List  parseAdsFromUrl() throws Exception {
			List tlist = new ArrayList();

			try {
				JSONObject jsonObj = ConnectionUtil.getJSONFromUrl(_url);
				
				LogUtil.write_Log("", "AD_URL : "+_url);
				if (jsonObj == null) {					
					 isHouseAd = true;
					throw new Exception("RewardInterstitialTask jsonObj null");
				}
				
				if (!jsonObj.getString("command").equals("ok")) {
				 	isHouseAd = true;
					throw new Exception("RewardInterstitialTask Not the ok command");
				}
				
				// Overwrites the outer label fields from the background thread before the entries
				// are built.
				mArpmLabel = new ARPMLabel();
				labelInfo = mArpmLabel.labelInfoParsing(jsonObj);

				JSONObject ads = jsonObj.getJSONObject("ads");
				
				// One UUID per response, shared by every entry built from it.
				String uuid = UUID.randomUUID().toString();
				
				// First pass finds the area index of the row with order 1; if several rows have
				// it, the last one iterated wins, and with none it stays empty.
				for (Iterator<String> keys = ads.keys(); keys.hasNext(); ) {
					String id = keys.next();
					JSONObject row = ads.getJSONObject(id);

					if (row.has(AREAIDX) && row.has(ORDER)) {
						if (row.getInt(ORDER) == 1) {
							_realzoneid = row.getString(AREAIDX);
						}
					}
				}
				
				for (Iterator<String> keys = ads.keys(); keys.hasNext();) {
					String id = keys.next();
					JSONObject row = ads.getJSONObject(id);

					// Missing keys leave these defaults; a value of the wrong type makes getString
					// or getInt throw, which discards the whole response.
					String adcode = "";
					String pubid = "";
					String passback = "";
					String adtype = "";
					String advidx = "";
					String areaidx = "";
					int adweight = 0;
					int order = 0;
					String width = "";
					String height = "";
					String price = "";

						if (row.has(ADCODE)) {
							adcode = row.getString(ADCODE);
						}
					if (row.has(PUBID)) {
						pubid = row.getString(PUBID);
					}
					if (row.has(PASSBACK)) {
						passback = row.getString(PASSBACK);
					}
						if (row.has(ADTYPE)) {
							adtype = row.getString(ADTYPE);
						}
						if (row.has(ADVIDX)) {
							advidx = row.getString(ADVIDX);
						}
						if (row.has(AREAIDX)) {
							areaidx = row.getString(AREAIDX);
						}
						if (row.has(ADWEIGHT)) {
							adweight = row.getInt(ADWEIGHT);
						}
						if (row.has(ORDER)) {
							order = row.getInt(ORDER);
						}
					if (row.has(WIDTH)) {
						width = row.getString(WIDTH);
					}
					if (row.has(HEIGHT)) {
						height = row.getString(HEIGHT);
					}
					if (row.has(PRICE)) {
						price = row.getString(PRICE);
					}

					AdEntry adItem = new AdEntry("");
					adItem.setAdid(_adid);
					adItem.setZoneid(_zoneid);
					adItem.setUuid(uuid);
					adItem.setCuid(_cuid);
					adItem.setWidth(width);
					adItem.setHeight(height);
					adItem.setAdcode(adcode);
					adItem.setPubid(pubid);
					adItem.setAdtype(adtype);
					adItem.setAdvidx(advidx);
					adItem.setAreaidx(areaidx);
					adItem.setWeight(adweight);
					adItem.setOrder(order);
					adItem.setPrice(price);
					adItem.setRealzoneid(_realzoneid);

					// Only one adtype is kept here; with directNo "2", only the row whose order is
					// 2 survives, and a non-numeric directNo throws and empties the list.
					switch (adtype) {
						case "ce56da00-1a18-11e9-9ed2-02c31b446301":
							if (!directNo.equals("")) {
								if (adItem.getOrder() == Integer.parseInt(directNo)) {
									tlist.add(adItem);
								}
							} else {
								tlist.add(adItem);
							}
							break;
						default:
							break;
					}
				}

				// A response whose rows were all filtered out counts as a failure.
				if (tlist.size() < 1) {
					LogUtil.write_Log("", "adList null");
					isHouseAd = true;
					throw new Exception("RewardInterstitialTask size 0");
				}
			} catch (Exception e) {
				isHouseAd = true;
				isCancelled = true;
			}

			if(isCancelled) {
				// Discards even a partly built list, so a failure never yields some of the
				// candidates.
				tlist.clear();
			}

			if (!tlist.isEmpty()) {
				// The sorted, processed order is the fallback order that loadFailed walks.
				Collections.sort(tlist, new AdEntry.CompareFPDesc());
				tlist = AdEntry.processNewAdList(tlist);
				for(Iterator<AdEntry> it = tlist.iterator(); it.hasNext(); ){
					AdEntry tGetAd = it.next();
					LogUtil.write_Log("",  "BaseRewardInterstitial execute log : " + tGetAd.toString());
				}
			}

			return tlist;
		}

		/**
		 * Runs on the main thread; nFailCount is 0 here after onAdidFetched, so the first
		 * candidate is tried.
		 */
		private void onAdsLoaded(List mAdList) throws Exception {
			if(isCancelled) {
				cancel();
			}

			if (!mAdList.isEmpty()) {
				try {
					adList = mAdList;
					mAdinfo = adList.get(nFailCount);
					removeAllViews();

					String adtype = mAdinfo.getAdtype();
					callAdNetwork(adtype);
				} catch (Exception e) {
					LogUtil.write_Log("", "RewardInterstitialTask onPostExecute Error");
					e.printStackTrace();
				}
			}
		}

		private void onUrlError(Throwable error) throws Exception  {
			LogUtil.write_Log("", "RewardInterstitialTask subcribe onError : " + error.toString());
			isCancelled = true;
			// Both flags are set so cancel() sends the failure log and notifies the listener.
			isHouseAd = true;
			cancel();
		}
		
		/**
		 * Same parsing as the URL path, but entries are marked as cross-call, carry the version,
		 * two adtypes are kept, and directNo is not applied.
		 */
		private List parseAdsFromJson() throws Exception {
			List mAdList = new ArrayList();

			try {
				if(_jsonobj == null) {
					throw new Exception("RewardInterstitialTask jsonObj null");
				}
				
				if (!_jsonobj.getString("command").equals("ok")) {
					throw new Exception("RewardInterstitialTask Not the ok command");
				}

				if(!_jsonobj.isNull("label_service")) {
					JSONObject _labelJobj = _jsonobj.getJSONObject("label_service");
				}
				
				mArpmLabel = new ARPMLabel();
				labelInfo = mArpmLabel.labelInfoParsing(_jsonobj);

				JSONObject jsonObjs = _jsonobj.getJSONObject("ads");

				String uuid = UUID.randomUUID().toString();
				
				for(Iterator<String> keys = jsonObjs.keys(); keys.hasNext();) {
					String key = keys.next();
					JSONObject temp = jsonObjs.getJSONObject(key);
					
					if(temp.has(AREAIDX) && temp.has(ORDER)) {
						if(temp.getInt(ORDER) == 1) {
							_realzoneid = temp.getString(AREAIDX);
						}
					}
				}
				
				for(Iterator<String> keys = jsonObjs.keys(); keys.hasNext();){
					String key = keys.next();
					JSONObject jobj = jsonObjs.getJSONObject(key);
					
					String adcode = "";
					String pubid = "";
					String passback = "";
					String adtype = "";
					String advidx = "";
					String areaidx = "";
					int adweight = 0;
					int order = 0;
					String width = "";
					String height = "";
					String price = "";
					
					if(jobj.has(ADCODE)) adcode = jobj.getString(ADCODE);
					if(jobj.has(PUBID)) pubid = jobj.getString(PUBID);
					if(jobj.has(PASSBACK)) passback =  jobj.getString(PASSBACK);
					if(jobj.has(ADTYPE)) adtype = jobj.getString(ADTYPE);
					if(jobj.has(ADVIDX)) advidx = jobj.getString(ADVIDX);
					if(jobj.has(AREAIDX)) areaidx = jobj.getString(AREAIDX);
					if(jobj.has(ADWEIGHT)) adweight = jobj.getInt(ADWEIGHT);
					if(jobj.has(ORDER)) order = jobj.getInt(ORDER);
					if(jobj.has(WIDTH)) width = jobj.getString(WIDTH);
					if(jobj.has(HEIGHT)) height = jobj.getString(HEIGHT);
					if(jobj.has(PRICE)) price = jobj.getString(PRICE);

					AdEntry adItem = new AdEntry("");
					adItem.setAdid(_adid);
					adItem.setZoneid(_zoneid);
					adItem.setUuid(uuid);
					adItem.setCuid(_cuid);
					adItem.setWidth(width);
					adItem.setHeight(height);
					adItem.setAdcode(adcode);
					adItem.setPubid(pubid);
					adItem.setAdtype(adtype);
					adItem.setAdvidx(advidx);
					adItem.setAreaidx(areaidx);
					adItem.setWeight(adweight);
					adItem.setOrder(order);
					adItem.setPrice(price);
					adItem.setRealzoneid(_realzoneid);
					adItem.setCrossCall(true);
					adItem.setObhversion(_obhversion);

					// Rows of any other adtype are dropped.
					switch (adtype) {
						case "ce56da00-1a18-11e9-9ed2-02c31b446301":
							mAdList.add(adItem);
							break;

						case "e2678be7-2fbf-11ec-8e02-021baddf8c08":
							mAdList.add(adItem);
							break;
					}
				}

				if (mAdList.size() < 1) {
					LogUtil.write_Log("", "adList null");
					throw new Exception("RewardInterstitialTask size 0");
				}
			} catch (Exception e) {
				isHouseAd = true;
				isCancelled = true;
			}

			if(isCancelled) {
				mAdList.clear();
			}

			if (!mAdList.isEmpty()) {
				Collections.sort(mAdList, new AdEntry.CompareFPDesc());
				mAdList = AdEntry.processNewAdList(mAdList);
				LogUtil.write_Log("", "RewardInterstitialTask processNewAdList : " + mAdList.size());
				for(Iterator<AdEntry> it = mAdList.iterator(); it.hasNext(); ){
					AdEntry tGetAd = it.next();
					LogUtil.write_Log("",  "RewardInterstitialTask executeByData log : " + tGetAd.toString());
				}
			}
			return mAdList;
		}

		private void onDataAdsReady(List mAdList) throws Exception {

			if(isCancelled){
				cancel();
			}

			if (!mAdList.isEmpty()) {
				try {
					adList = mAdList;
					mAdinfo = adList.get(nFailCount);
					removeAllViews();

					String adtype = mAdinfo.getAdtype();
					callAdNetwork(adtype);
				} catch (Exception e) {
					LogUtil.write_Log("", "RewardInterstitialTask onPostExecute Error");
					e.printStackTrace();
				}
			}

			// Releases the single-value subscription after its result has been handled.
			backgroundTask.dispose();
		}

		private void onDataError(Throwable error) throws Exception {
			LogUtil.write_Log("", "RewardInterstitialTask subscribe onError : " + error.toString());
			isCancelled = true;
			isHouseAd = true;
			cancel();
		}

		/**
		 * Network fetch and parsing run on the io scheduler; results and errors are handled on the
		 * main thread.
		 */
		protected void execute() {
			backgroundTask = Observable.fromCallable(()->parseAdsFromUrl()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
					.subscribe((param)->onAdsLoaded(param), (error)->onUrlError(error));
		}

		protected void executeByData() {
			backgroundTask = Observable.fromCallable(()->parseAdsFromJson()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
					.subscribe((param)->onDataAdsReady(param), (error)->onDataError(error));
		}


		/**
		 * Sends the failure log for the current entry, resets the status to IDLE and notifies the
		 * listener; errors from these steps are only printed.
		 */
		protected void cancel() {
			if(isHouseAd) {
				try {
					LogUtil.write_Log("", "Fail Load AD");
					ConnectionUtil.send_Log(getContext(), ADS.ADTYPE.TYPE_REWARDINTERSTITIAL.getName(), ADS.LOGTYPE.TYPE_FAIL.getName(), mAdinfo);

					loadStatus = ADS.LOADSTATUS.IDLE.getName();

					if (null != rewardInterstitialListener) {
						rewardInterstitialListener.onFailedAd();
					}
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * On the first attempt the adtype argument is replaced by that of the weighted pick; on later
	 * attempts the given entry is used as it is and a request log is sent first.
	 */
	private void callAdNetwork(String adtype) {
		if (nFailCount < 1) {
			AdWeight adWeight = new AdWeight(mActivity, adList, ADS.ADTYPE.TYPE_REWARDINTERSTITIAL.getName());
			AdEntry adEntry = adWeight.applyWeight(mAdinfo, 0);
			int order = mAdinfo.getOrder();

			LogUtil.write_Log("AdWeight", "getOrder : " + order);

			if (null == adEntry) {
				LogUtil.write_Log("AdWeight", "AdWeight All Fail");

				// With three entries nFailCount becomes 2, loadFailed raises it to 3, and since 3
				// is not below 3 the listener gets onFailedAd.
				nFailCount = adList.size() - 1;
				mAdinfo = adList.get(nFailCount);
				loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
				return;
			} else {
				order = adEntry.getOrder();
				LogUtil.write_Log("AdWeight", "weightEntry getOrder : " + order);

				// Later fallbacks continue from the position of the weighted pick in the list.
				nFailCount = adEntry.getWeightorder();
				mAdinfo = adEntry;
				adtype = adEntry.getAdtype();
			}
		} else {
			ConnectionUtil.send_Log(getContext(), ADS.ADTYPE.TYPE_REWARDINTERSTITIAL.getName(), ADS.LOGTYPE.TYPE_REQ.getName(), mAdinfo);
		}

		switch (adtype) {
			case "ce56da00-1a18-11e9-9ed2-02c31b446301":
				AdNetworkGoogleAdMob = new RewardInterstitialGoogleAdMob();
				AdNetworkGoogleAdMob.loadRewardInterstitial(this, mAdinfo, adOpt, labelInfo);
				break;

			case "e2678be7-2fbf-11ec-8e02-021baddf8c08":
				CrossCallListener.onCalled(mAdinfo);
				break;

			// An unknown adtype counts as a failure and moves on to the next candidate;
			// consecutive failures recurse at most once per remaining entry.
			default:
				loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
				break;

		}
	}

	/**
	 * Runs from the constructor; any error is only logged. The ADID task started here is
	 * ARPMLabel's own, not the inner AdidTask.
	 */
	protected void initUI() {
		try {
			info = new DeviceInfo(getContext());
			info.getDeviceInfo();
			(new ARPMLabel.AdidTask(this)).execute();
		}catch (Exception e){
			LogUtil.write_Log("", "Bidmad BaseRewardInterstitial initUI error : " + e.toString());
		}
	}

	/**
	 * Advances to the next candidate; once past the end it resets the status, logs no-show,
	 * notifies the listener and sets the index back to 0. With two entries, a failure at index 1
	 * gives 2, which ends the run.
	 */
	protected void loadFailed(String logType) {
		nFailCount++;
		removeAllViews();
		ConnectionUtil.send_Log(getContext(), ADS.ADTYPE.TYPE_REWARDINTERSTITIAL.getName(), logType, mAdinfo);

		if (nFailCount < adList.size()) {
			mAdinfo = adList.get(nFailCount);
			callAdNetwork(mAdinfo.getAdtype());
		} else {
			loadStatus = ADS.LOADSTATUS.IDLE.getName();
			ConnectionUtil.send_Log(getContext(), ADS.ADTYPE.TYPE_REWARDINTERSTITIAL.getName(), ADS.LOGTYPE.TYPE_NOSHOW.getName(), mAdinfo);

			if (null != rewardInterstitialListener) {
				rewardInterstitialListener.onFailedAd();
			}
			nFailCount = 0;
		}
	}

	protected void loadClose() {
		if (null != rewardInterstitialListener) {
			LogUtil.write_Log("", "Bidmad RewardInterstitialListener : close");
			rewardInterstitialListener.onCloseAd();
		}
	}
	
	/**
	 * Logs with the entry passed in rather than mAdinfo.
	 */
	protected void loadSkipped(AdEntry adIfno) {
		ConnectionUtil.send_Log(getContext(), ADS.ADTYPE.TYPE_REWARDINTERSTITIAL.getName(), ADS.LOGTYPE.TYPE_SKIP.getName(), adIfno);
		if (null != rewardInterstitialListener) {
			LogUtil.write_Log("", "Bidmad RewardInterstitialListener : skip");
			rewardInterstitialListener.onSkipAd();
		}
	}

	protected void loadCompleted(AdEntry adinfo) {
		ConnectionUtil.send_Log(getContext(), ADS.ADTYPE.TYPE_REWARDINTERSTITIAL.getName(), ADS.LOGTYPE.TYPE_COMPLETE.getName(), adinfo);
		if (null != rewardInterstitialListener) {
			LogUtil.write_Log("", "Bidmad RewardInterstitialListener : complete");
			rewardInterstitialListener.onCompleteAd();
		}
	}

	/**
	 * The load log is sent only on the change to LOADED, but the listener is told on every call,
	 * including a repeated load() while already loaded.
	 */
	protected void loadAd() {
		if(!isLoaded()) {
			loadStatus = ADS.LOADSTATUS.LOADED.getName();
			ConnectionUtil.send_Log(getContext(), ADS.ADTYPE.TYPE_REWARDINTERSTITIAL.getName(), ADS.LOGTYPE.TYPE_LOAD.getName(), mAdinfo);
		}

		if (null != rewardInterstitialListener) {
			rewardInterstitialListener.onLoadAd();
		}
	}

	protected void showAd() {
		// Returning to IDLE lets the next load() start a fresh request.
		loadStatus = ADS.LOADSTATUS.IDLE.getName();
		nSuccesCode = "-1";
		ConnectionUtil.send_Log(getContext(), ADS.ADTYPE.TYPE_REWARDINTERSTITIAL.getName(), ADS.LOGTYPE.TYPE_SHOW.getName(), mAdinfo);
		if (null != rewardInterstitialListener) {
			rewardInterstitialListener.onShowAd();
		}
	}

	/**
	 * Any message other than the load log type counts as a failure and becomes the log type of
	 * that failure.
	 */
	public void processCallResult(String str_msg, AdEntry adInfo) {
		if(ADS.LOGTYPE.TYPE_LOAD.getName().equals(str_msg)) {
			loadAd();
		}else {
			loadFailed(str_msg);
		}
	}
	
	public void setAdInfo(String zoneId) {
		mAdinfo = new AdEntry(zoneId);
		// Replaces any CUID or ADID set earlier, so setCUID must follow this call.
		directNo = mAdinfo.getDirectNo();
	}
	
	public Activity getCurrentActivity() {
		return mActivity;
	}
	
	public void setRewardInterstitialListener(RewardInterstitialListener l) {
		rewardInterstitialListener = l;
	}

	public void setCrossCallListener(CrossCallListener listener) {
		this.CrossCallListener = listener;
	}
	
	public void setCUID(String CUID) {
		mAdinfo.setCuid(CUID);
	}
	
	public void setChildDirected(boolean isChildDirected) {
		adOpt.setChildDirected(isChildDirected);
	}
	
	public void setMute(boolean isMute) {
		adOpt.setMute(isMute);
	}
	
	/**
	 * Acts only when nSuccesCode holds the AdMob adtype; any other value does nothing.
	 */
	public void show() {
		switch (nSuccesCode) {
		case "ce56da00-1a18-11e9-9ed2-02c31b446301":
			AdNetworkGoogleAdMob.Show();
			break;
		}
	}
	
	public boolean isLoaded() {
		if(loadStatus.equals(ADS.LOADSTATUS.LOADED.getName())) {
			return true;
		}else {
			return false;
		}
	}
	
	/**
	 * A request starts only from IDLE; while LOADING the call is ignored, and when LOADED it only
	 * reports the load again.
	 */
	public void load() {
		try {
			adOpt.setDirect(false);

			if(loadStatus.equals(ADS.LOADSTATUS.IDLE.getName())) {
				loadStatus = ADS.LOADSTATUS.LOADING.getName();
				(new AdidTask(this)).execute();
			}else {
				if(isLoaded()) {
					loadAd();
				}
			}
		}catch (Exception e){
			LogUtil.write_Log("", "Bidmad BaseRewardInterstitial load error : " + e.toString());
		}
	}
}
