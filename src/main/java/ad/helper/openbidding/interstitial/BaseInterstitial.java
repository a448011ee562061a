/*
 * Loads and shows one interstitial ad for a zone, driven by a load status that moves between IDLE,
 * LOADING and LOADED. load() moves IDLE to LOADING and starts AdidTask, which fetches the
 * advertising ID off the main thread and then starts InterstitialTask to fetch the zone's ad list
 * as JSON from a URL built by ConnectionUtil.makeUrl. Depending on how many entries come back and
 * whether one has an ad type handled by InterstitialGoogleAdMob, control goes either to the
 * wrapped SDK interstitial (callBidmadAd) or straight to callAdNetwork. Results come back through
 * loadAd, loadFailed and showAd, or through the wrapped listener. These update loadStatus, send
 * logs and notify the single InterstitialListener.
 */
package ad.helper.openbidding.interstitial;

import ad.helper.openbidding.Constant;
import ad.helper.openbidding.OBHLog;

import android.app.Activity;
import android.content.Context;

import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdOption;
import com.prilatec.sdk.AdWeight;
import com.prilatec.sdk.BaseAdLayout;
import com.prilatec.sdk.Common;
import com.prilatec.sdk.ConnectionUtil;
import com.prilatec.sdk.CrossCallListener;
import com.prilatec.sdk.defined.ADS;
import com.prilatec.sdk.interstitial.InterstitialListener;
import com.prilatec.sdk.userinfo.DeviceInfo;
import com.google.android.gms.ads.MobileAds;

import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;

import java.util.Iterator;
import java.util.UUID;

import org.json.JSONObject;

public class BaseInterstitial extends BaseAdLayout {
	private Activity mActivity;
	/**
	 * Wrapped SDK interstitial that callBidmadAd creates for each mediated request. onShowAd
	 * clears it, and show() uses it only while it is non-null and reports loaded.
	 */
	private com.prilatec.sdk.interstitial.BaseInterstitial mBidmadInterstitial;
	private DeviceInfo info;

	private InterstitialGoogleAdMob AdNetworkGoogleAdMob = null;
	protected String directNo;
	protected AdEntry adinfo;
	protected AdOption adOpt = new AdOption();
	private InterstitialListener InterstitialListener = null;

	/**
	 * Ad-type code that show() dispatches on. onAdidReceived resets it to "-1" before each
	 * request, and that value falls to show()'s default branch.
	 */
	protected String nSuccesCode = "-1";
	/**
	 * Load state shared by every path. IDLE allows a new request, LOADING makes repeat load()
	 * calls do nothing, and LOADED makes load() re-announce the ad instead of fetching.
	 */
	private String loadStatus = ADS.LOADSTATUS.IDLE.getName();

	public BaseInterstitial(Activity activity) {
		// The layout is built on the application context, while the Activity is kept separately
		// and passed to the SDK interstitial's constructor.
		super(activity.getApplicationContext());
		mActivity = activity;
		initUI();
	}

	private void callAdNetwork(String nCode) {
		// Only entries that are not cross-calls log a request here and roll AdWeight.isHit. A miss
		// blanks the code so the switch falls to loadFailed.
		if (!adinfo.isCrossCall()) {
			ConnectionUtil.send_Log(getContext(), ADS.ADTYPE.TYPE_INTERSTITIAL.getName(), ADS.LOGTYPE.TYPE_REQ.getName(), adinfo);
			if (!AdWeight.isHit(adinfo.getWeight()))
				nCode = "";
		}

		// Only the two listed codes load through InterstitialGoogleAdMob. Any other code,
		// including a blanked one, is reported as a load failure.
		switch (nCode) {
			case "ce56da00-1a18-11e9-9ed2-02c31b446301":
			case "e2678be7-2fbf-11ec-8e02-021baddf8c08":
				AdNetworkGoogleAdMob = new InterstitialGoogleAdMob();
				AdNetworkGoogleAdMob.loadInterstitial(this, adinfo, adOpt);
				break;
			default:
				loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
				break;
		}
	}

	private void callBidmadAd(final BaseInterstitial baseOBInterstitial, JSONObject obj) {
		// Each call replaces the previous SDK interstitial, and its child-directed and mute
		// options are copied from adOpt before the listener is attached.
		mBidmadInterstitial = new com.prilatec.sdk.interstitial.BaseInterstitial(getCurrentActivity());

		mBidmadInterstitial.setChildDirected(adOpt.isChildDirected());
		mBidmadInterstitial.setMute(adOpt.isMute());
		mBidmadInterstitial.setInterstitialListener(new InterstitialListener() {
			@Override
			public void onCloseAd() {
				if (baseOBInterstitial.getInterstitialListener() != null)
					baseOBInterstitial.getInterstitialListener().onCloseAd();
			}

			@Override
			public void onFailedAd() {
				// Failure returns to IDLE so a later load() can start a new request.
				loadStatus = ADS.LOADSTATUS.IDLE.getName();
				if (baseOBInterstitial.getInterstitialListener() != null)
					baseOBInterstitial.getInterstitialListener().onFailedAd();
			}

			@Override
			public void onLoadAd() {
				loadStatus = ADS.LOADSTATUS.LOADED.getName();
				if (baseOBInterstitial.getInterstitialListener() != null)
					baseOBInterstitial.getInterstitialListener().onLoadAd();
			}

			@Override
			public void onShowAd() {
				// After showing, the shown instance is dropped so show() cannot show it twice, and
				// the status returns to IDLE for the next load().
				mBidmadInterstitial = null;
				loadStatus = ADS.LOADSTATUS.IDLE.getName();
				if (baseOBInterstitial.getInterstitialListener() != null)
					baseOBInterstitial.getInterstitialListener().onShowAd();
			}
		});
		// When the SDK interstitial hands a single entry back, callOBHAd runs it through
		// callAdNetwork. For the second handled type, the outcome is then reported back via
		// sendCallResult in loadAd or loadFailed.
		mBidmadInterstitial.setCrossCallListener(new CrossCallListener() {
			@Override
			public void onCalled(AdEntry adEntry) {
				callOBHAd(adEntry);
			}
		});
		// Stamps this helper's SDK version on the entry before the entry and the full JSON
		// response are handed to the SDK interstitial.
		adinfo.setObhversion(Constant.getSDKVersion());
		mBidmadInterstitial.executeDataTask(adinfo, obj);

	}

	/**
	 * Entry point for a single ad entry, reached from the request task or from a cross-call. It
	 * replaces adinfo, so later logging and result reporting use this entry.
	 */
	public void callOBHAd(AdEntry AdInfo) {
		adinfo = AdInfo;
		OBHLog.write("AdmobOpenBiddingHeler", "callOBHAd : " + adinfo.toString());
		callAdNetwork(adinfo.getAdtype());
	}

	public Activity getCurrentActivity() {
		return mActivity;
	}

	public InterstitialListener getInterstitialListener() {
		return InterstitialListener;
	}

	protected void initUI() {
		try {
			info = new DeviceInfo(getContext());
			info.getDeviceInfo();
			// Device info is needed later for the country in the request URL. Any exception during
			// setup is only logged.
			MobileAds.initialize(getContext());

			OBHLog.write("AdmobOpenBiddingHeler", "BaseInterstitial Interstitial");
		} catch (Exception e) {
			OBHLog.write("AdmobOpenBiddingHeler", "BaseInterstitial initUI error : " + e.toString());
		}
	}

	public boolean isLoaded() {
		if (loadStatus.equals(ADS.LOADSTATUS.LOADED.getName()))
			return true;
		else
			return false;
	}

	public void load() {
		try {
			// Marks the request as non-direct. start() runs the same flow with direct set to true.
			adOpt.setDirect(false);

			// Only IDLE starts a fetch. While LOADING the call does nothing, and when LOADED the
			// existing ad is re-announced through loadAd.
			if (loadStatus.equals(ADS.LOADSTATUS.IDLE.getName())) {
				loadStatus = ADS.LOADSTATUS.LOADING.getName();
				new AdidTask(this).execute();
			} else if (isLoaded())
				loadAd();
		} catch (Exception e) {
			OBHLog.write("AdmobOpenBiddingHeler", "BaseInterstitial load error : " + e.toString());
		}
	}

	protected void loadAd() {
		// A cross-call for the second handled ad type reports its load to the SDK interstitial via
		// sendCallResult instead of notifying the listener.
		if(adinfo.isCrossCall() && "e2678be7-2fbf-11ec-8e02-021baddf8c08".equals(adinfo.getAdtype())) {
			loadStatus = ADS.LOADSTATUS.LOADED.getName();
			sendCallResult(ADS.LOGTYPE.TYPE_LOAD.getName(), adinfo);
		} else {
			// The LOAD log is sent only on the transition to LOADED. A repeat load() on a loaded
			// ad notifies the listener again without logging twice.
			if (!isLoaded()) {
				loadStatus = ADS.LOADSTATUS.LOADED.getName();
				ConnectionUtil.send_Log(getContext(), ADS.ADTYPE.TYPE_INTERSTITIAL.getName(), ADS.LOGTYPE.TYPE_LOAD.getName(), adinfo);
			}
			if (InterstitialListener != null)
				InterstitialListener.onLoadAd();
		}
	}

	protected void loadClose() {
		if (InterstitialListener != null) {
			OBHLog.write("AdmobOpenBiddingHeler", "InterstitialListener : close");
			InterstitialListener.onCloseAd();
		}
	}

	protected void loadFailed(String fail) {
		removeAllViews();
		// Same cross-call rule as loadAd: the failure goes back to the SDK interstitial, and
		// loadStatus is left unchanged here.
		if(adinfo.isCrossCall() && "e2678be7-2fbf-11ec-8e02-021baddf8c08".equals(adinfo.getAdtype())) {
			sendCallResult(fail, adinfo);
		} else {
			// Direct failures log both the given fail type and a no-show, then reset to IDLE so
			// load() can retry.
			ConnectionUtil.send_Log(getContext(), ADS.ADTYPE.TYPE_INTERSTITIAL.getName(), fail, adinfo);
			ConnectionUtil.send_Log(getContext(), ADS.ADTYPE.TYPE_INTERSTITIAL.getName(), ADS.LOGTYPE.TYPE_NOSHOW.getName(), adinfo);
			loadStatus = ADS.LOADSTATUS.IDLE.getName();
			if (InterstitialListener != null)
				InterstitialListener.onFailedAd();
		}
	}

	public void sendCallResult(String result, AdEntry adset) {
		// Requires mBidmadInterstitial to have been created by callBidmadAd.
		mBidmadInterstitial.processCallResult(result, adset);
	}

	public void setAdInfo(String str) {

		// Builds a fresh entry from the zone ID string. setCUID and setObhVersion write into
		// adinfo, so they must be called after this.
		adinfo = new AdEntry(str);
	}

	public void setCUID(String str) {
		adinfo.setCuid(str);
	}

	public void setChildDirected(boolean bool) {
		adOpt.setChildDirected(bool);
	}

	public void setInterstitialListener(InterstitialListener InterstitialListener) {
		this.InterstitialListener = InterstitialListener;
	}

	public void setMute(boolean bool) {
		adOpt.setMute(bool);
	}

	public void setObhVersion(String str){
		adinfo.setObhversion(str);
	}

	public void show() {
		// The two handled codes show through InterstitialGoogleAdMob. Any other value, including
		// the reset value "-1", shows the SDK interstitial only if it exists and reports loaded,
		// and otherwise does nothing.
		switch (nSuccesCode) {
			case "ce56da00-1a18-11e9-9ed2-02c31b446301":
			case "e2678be7-2fbf-11ec-8e02-021baddf8c08":
				AdNetworkGoogleAdMob.Show();
				break;
			default:
				if (mBidmadInterstitial != null && mBidmadInterstitial.isLoaded())
					mBidmadInterstitial.show();
				break;
		}
	}

	protected void showAd() {
		// Resets to IDLE before notifying, so a listener that calls load() from onShowAd starts a
		// fresh request.
		loadStatus = ADS.LOADSTATUS.IDLE.getName();
		ConnectionUtil.send_Log(getContext(), ADS.ADTYPE.TYPE_INTERSTITIAL.getName(), ADS.LOGTYPE.TYPE_SHOW.getName(), adinfo);

		if (InterstitialListener != null)
			InterstitialListener.onShowAd();

	}

	@Deprecated
	public void start() {
		try {
			adOpt.setDirect(true);

			if (loadStatus.equals(ADS.LOADSTATUS.IDLE.getName())) {
				loadStatus = ADS.LOADSTATUS.LOADING.getName();
				new AdidTask(this).execute();
			} else if (isLoaded())
				loadAd();
		} catch (Exception e) {
			OBHLog.write("AdmobOpenBiddingHeler", "BaseInterstitial start error : " + e.toString());
		}
	}

	/*
	 *
	 * inner class
	 *
	 * */


	private class AdidTask {
		Disposable backgroundTask;
		final Object layout;

		public AdidTask(Object obj) {
			layout = obj;
		}

		private String fetchAdid() throws Exception {
			String adid = "";
			try {
				// A failed lookup is only logged and yields an empty ID, so the ad request still
				// goes ahead.
				adid = Common.getADID(getContext());
			} catch (Exception e) {
				OBHLog.write("AdmobOpenBiddingHeler", "ARPMLabel Adid Check Fail : " + e.getMessage());
			}
			return adid;
		}

		private void onAdidReceived(String adid) throws Exception {
			adinfo.setAdid(adid);
			// Runs on the main thread. It resets the show dispatch code, then builds the request
			// URL from adinfo and the upper-cased device country.
			nSuccesCode = "-1";

			mInterstitialTask = new InterstitialTask(ConnectionUtil.makeUrl(adinfo, info.getCountry().toUpperCase()), adinfo);
			mInterstitialTask.execute();

			backgroundTask.dispose();
		}

		protected void execute() {
			// fetchAdid runs on an IO thread and its result is delivered on the main thread. A
			// stream error resets to IDLE and reports failure to the listener.
			backgroundTask = Observable.fromCallable(
					() -> fetchAdid())
					.subscribeOn(io.reactivex.schedulers.Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(
							adid -> onAdidReceived(adid),
							e -> {
								OBHLog.write("AdmobOpenBiddingHeler", "AdidLogApiTask subscribe onError : " + e.toString());
								loadStatus = ADS.LOADSTATUS.IDLE.getName();
								if (InterstitialListener != null)
									InterstitialListener.onFailedAd();
							});
		}

	}

	private InterstitialTask mInterstitialTask;

	private class InterstitialTask {
		/**
		 * JSON field names read from each ad entry in the response.
		 */
		static final String ADCODE = "adcode", PUBID = "pubid", ADVIDX = "advidx", AREAIDX = "areaidx", WIDTH = "width", HEIGHT = "height", PRICE = "adv_price";
		static final String ADUNITID = "ad_unit_id", ADTYPE = "adtype", ORDER = "order", ADWEIGHT = "adweight", PASSBACK = "passback";
		private Context mContext = getContext();
		Disposable backgroundTask;
		private JSONObject jsonObj;
		/**
		 * Zone ID, advertising ID and custom user ID are copied from the entry at construction, so
		 * later changes to adinfo do not affect this request.
		 */
		private String _zoneid = "", _realzoneid = "", _adid = "", _cuid = "", _url;
		/**
		 * isCancelled marks a failed request. isIncludedAdmob and dataSize summarize the response
		 * for the routing in handleResult.
		 */
		private boolean isCancelled = false, isIncludedAdmob = false;
		private int dataSize = 0;

		public InterstitialTask(String url, AdEntry adInfo) {
			_url = url;
			_zoneid = adInfo.getZoneid();
			_adid = adInfo.getAdid();
			_cuid = adInfo.getCuid();
		}

		private AdEntry requestAd() throws Exception {
			AdEntry entry = new AdEntry("");

			try {
				JSONObject jsonObject;
				// Runs on an IO thread. A null response, a command other than "ok" or an empty ads
				// object each throw into the catch below, which sets isCancelled.
				jsonObj = ConnectionUtil.getJSONFromUrl(_url);
				OBHLog.write("AdmobOpenBiddingHeler", "AD_URL : " + _url);
				if (jsonObj == null)
					throw new Exception("InterstitialTask jsonObj null");
				if (jsonObj.getString("command").equals("ok")) {
					JSONObject adInfo = jsonObj.getJSONObject("ads");

					// One random log key is attached to the entry built from this response.
					String logkey = UUID.randomUUID().toString();
					Iterator iter = adInfo.keys();
					// First pass over all entries. It counts them, takes the area index of the
					// entry with order 1 as the real zone ID, and notes whether any entry has one
					// of the two handled ad types. An entry without an adtype field throws and
					// cancels the whole request.
					while (iter.hasNext()) {
						String key = (String) iter.next();
						jsonObject = adInfo.getJSONObject(key);

						if (jsonObject.has(AREAIDX) && jsonObject.has(ORDER) && jsonObject.getInt(ORDER) == 1)
							_realzoneid = jsonObject.getString(AREAIDX);
						if (jsonObject.getString(ADTYPE).equals("ce56da00-1a18-11e9-9ed2-02c31b446301") ||  jsonObject.getString(ADTYPE).equals("e2678be7-2fbf-11ec-8e02-021baddf8c08"))
							isIncludedAdmob = true;
						dataSize++;
					}

					// Second pass takes only the first key in iteration order and copies its
					// fields, defaulting each missing field to an empty string or 0.
					iter = adInfo.keys();
					if (iter.hasNext()) {
						String key = (String) iter.next();
						jsonObject = adInfo.getJSONObject(key);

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

						if (jsonObject.has(ADCODE)) {
							adcode = jsonObject.getString(ADCODE);
						}
						if (jsonObject.has(PUBID)) {
							pubid = jsonObject.getString(PUBID);
						}
						if (jsonObject.has(PASSBACK)) {
							passback = jsonObject.getString(PASSBACK);
						}
						if (jsonObject.has(ADTYPE)) {
							adtype = jsonObject.getString(ADTYPE);
						}
						if (jsonObject.has(ADVIDX)) {
							advidx = jsonObject.getString(ADVIDX);
						}
						if (jsonObject.has(AREAIDX)) {
							areaidx = jsonObject.getString(AREAIDX);
						}
						if (jsonObject.has(ADWEIGHT)) {
							adweight = jsonObject.getInt(ADWEIGHT);
						}
						if (jsonObject.has(ORDER)) {
							order = jsonObject.getInt(ORDER);
						}
						if (jsonObject.has(WIDTH)) {
							width = jsonObject.getString(WIDTH);
						}
						if (jsonObject.has(HEIGHT)) {
							height = jsonObject.getString(HEIGHT);
						}
						if (jsonObject.has(PRICE)) {
							price = jsonObject.getString(PRICE);
						}

						entry.setAdid(_adid);
						entry.setZoneid(_zoneid);
						entry.setUuid(logkey);
						entry.setCuid(_cuid);
						entry.setWidth(width);
						entry.setHeight(height);
						entry.setAdcode(adcode);
						entry.setPubid(pubid);
						entry.setAdtype(adtype);
						entry.setAdvidx(advidx);
						entry.setAreaidx(areaidx);
						entry.setWeight(adweight);
						entry.setOrder(order);
						entry.setPrice(price);
						entry.setRealzoneid(_realzoneid);
						entry.setPassback(passback);
						entry.setObhversion(Constant.getSDKVersion());
					} else {
						throw new Exception("InterstitialTask size 0");
					}

				} else {
					throw new Exception("InterstitialTask Not the ok command");
				}
			} catch (Exception e) {
				isCancelled = true;
			}

			OBHLog.write("AdmobOpenBiddingHeler", "BaseInterstitial log : " + entry.toString());

			// A blank zone ID is the failure signal read by handleResult.
			if (isCancelled)
				entry.setZoneid("");

			return entry;
		}

		private void handleResult(AdEntry adset) throws Exception {
			// A cancelled request reports failure through cancel(), and its blank zone ID then
			// skips the routing below.
			if (isCancelled)
				cancel();

			if(!adset.getZoneid().isEmpty()) {
				try {
					removeAllViews();

					// More than one entry, or a single entry of any other ad type, goes to the SDK
					// interstitial with the full JSON. A single entry of a handled type goes
					// straight to callOBHAd. For example, dataSize 2 goes to callBidmadAd, while
					// dataSize 1 with isIncludedAdmob true goes to callOBHAd.
					if (dataSize > 1 || dataSize == 1 && !isIncludedAdmob)
						callBidmadAd(BaseInterstitial.this, jsonObj);
					else
						callOBHAd(adset);

				} catch (Exception e) {
					OBHLog.write("AdmobOpenBiddingHeler", "BaseInterstitial onPostExecute Error");
					e.printStackTrace();
				}
			}
			backgroundTask.dispose();
		}

		/**
		 * Errors raised by the stream itself also end in cancel(); requestAd catches its own
		 * exceptions.
		 */
		private void onError(Throwable e) throws Exception {
			OBHLog.write("AdmobOpenBiddingHeler", "InterstitialTask subscribe onError : " + e.toString());
			isCancelled = true;
			cancel();
		}

		protected void cancel() {
			try {
				OBHLog.write("AdmobOpenBiddingHeler", "Fail Load AD");
				// Logs the failure against the outer adinfo, resets to IDLE and notifies the
				// listener. Any exception inside is only printed.
				ConnectionUtil.send_Log(getContext(), ADS.ADTYPE.TYPE_INTERSTITIAL.getName(), ADS.LOGTYPE.TYPE_FAIL.getName(), adinfo);
				loadStatus = ADS.LOADSTATUS.IDLE.getName();
				if (InterstitialListener != null)
					InterstitialListener.onFailedAd();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		protected void execute() {
			// requestAd runs on an IO thread, and handleResult or onError runs on the main thread.
			backgroundTask = Observable.fromCallable(
					() -> requestAd())
					.subscribeOn(io.reactivex.schedulers.Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(
							adset -> handleResult(adset),
							e -> onError(e));
		}
	}
}
