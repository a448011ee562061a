/*
 * Drives one interstitial load at a time. loadStatus holds the state as the name of IDLE, LOADING
 * or LOADED, and adList, nFailCount and mAdinfo together form the cursor of the waterfall. load()
 * reads the advertising id on the io scheduler. InterstitialTask then fetches and parses the
 * zone's entries and hands the first to callAdNetwork on the main thread. Each loader ends its
 * attempt by calling loadAd or loadFailed, and loadFailed moves the cursor on until the list runs
 * out. setAdInfo must come before load() and setCUID, which both use mAdinfo; executeDataTask sets
 * it itself.
 */
package com.prilatec.sdk.interstitial;

import android.app.Activity;

import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdOption;
import com.prilatec.sdk.AdWeight;
import com.prilatec.sdk.BaseAdLayout;
import com.prilatec.sdk.Common;
import com.prilatec.sdk.ConnectionUtil;
import com.prilatec.sdk.CrossCallListener;
import com.prilatec.sdk.LogUtil;
import com.prilatec.sdk.Reflection;
import com.prilatec.sdk.ReflectionFactor;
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
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;

import org.json.JSONObject;

/**
 * The SDK's own interstitial. It fetches the zone's entries from the ad server (or takes the open
 * bidding wrapper's response through executeDataTask) and runs the waterfall over them: AdMob and
 * Ad Manager entries load through InterstitialGoogleAdMob and InterstitialGoogleAdManager, the
 * cross-call entry goes to the CrossCallListener, and the other networks to their adapter,
 * com.prilatec.adapter.{fc,fnc}.interstitial.Interstitial&lt;Net&gt;, through Reflection. The loaders
 * report back through loadAd, loadFailed, showAd and loadClose; show() goes to the loader that
 * filled, named by nSuccesCode.
 */
public class BaseInterstitial extends BaseAdLayout {
	/**
	 * A new AdMob or Ad Manager loader is created for each attempt of that type, and show() calls
	 * the latest one.
	 */
	private InterstitialGoogleAdMob AdNetworkGoogleAdMob = null;
	private InterstitialGoogleAdManager AdNetworkGoogleAdManager = null;
	/** One adapter per network, by adtype: show() reaches the one that filled. */
	private final Map<String, Reflection> AdNetworkAdapters = new HashMap<>();
	/**
	 * Null unless the wrapper has set one; a cross-call entry then fails at once.
	 */
	private CrossCallListener CrossCallListener = null;
	private Activity mActivity = null;
	private DeviceInfo info;
	/**
	 * Parsed from each response and passed to every loader together with the entry.
	 */
	protected ARPMEntry labelInfo;
	public ARPMLabel mArpmLabel;
	/**
	 * Options passed to every loader: load() clears direct, and setChildDirected and setMute write
	 * into it.
	 */
	protected AdOption adOpt = new AdOption();
	private InterstitialListener interstitialListener = null;
	protected AdEntry mAdinfo;

	/**
	 * The sorted entries of the current round, replaced as a whole by each response.
	 */
	protected List<AdEntry> adList;
	/**
	 * Despite its name, this is the index in adList of the entry being tried. It is set to the
	 * weighted pick and raised by one on each failure.
	 */
	private int nFailCount = 0;
	/** The adtype of the loader that filled; "-1" while none has. */
	public String nSuccesCode = "-1";

	/**
	 * Compared as a string against the names of ADS.LOADSTATUS values.
	 */
	private String loadStatus = ADS.LOADSTATUS.IDLE.getName();

	/**
	 * The application context backs the layout; the Activity is kept for the ad networks.
	 */
	public BaseInterstitial(Activity activity) {
		super(activity.getApplicationContext());
		this.mActivity = activity;
		initUI();
	}

	protected void initUI() {
		try {
			// The country that info reports is later put, upper-cased, into the request URL.
			info = new DeviceInfo(getContext());
			info.getDeviceInfo();
			(new ARPMLabel.AdidTask(this)).execute();
		} catch (Exception e) {
			LogUtil.write_Log("", "BaseInterstitial initUI error : " + e.toString());
		}
	}

	/**
	 * Runs the waterfall over a response that the open bidding wrapper already holds; its entries
	 * are cross-call entries, and the wrapper's own adtype among them goes to the CrossCallListener.
	 */
	public void executeDataTask(AdEntry adInfo, JSONObject jsonObj) {
		// Starts a new AdEntry for the zone and copies the wrapper's ids into it. InterstitialTask
		// reads these when it is built, so they must be set first.
		setAdInfo(adInfo.getZoneid());
		mAdinfo.setAdid(adInfo.getAdid());
		mAdinfo.setCuid(adInfo.getCuid());
		mAdinfo.setObhversion(adInfo.getObhversion());
		// The response is already in hand, so the callable only returns it, and true marks every
		// entry as cross-call.
		new InterstitialTask(mAdinfo).execute(() -> jsonObj, true);
	}

	/**
	 * Only IDLE starts a new request: LOADING ignores repeated calls, LOADED re-fires onLoadAd.
	 */
	public void load() {
		try {
			// Every load clears the direct flag on the options before requesting.
			adOpt.setDirect(false);
			if (loadStatus.equals(ADS.LOADSTATUS.IDLE.getName())) {
				// Set before the asynchronous work starts, so a second load() during the fetch is
				// ignored.
				loadStatus = ADS.LOADSTATUS.LOADING.getName();
				// The advertising id is read off the main thread, and both the success path and
				// the error path run back on the main thread.
				Observable.fromCallable(() -> fetchAdid()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
						.subscribe((adid) -> onAdidFetched(adid), (error) -> {
							LogUtil.write_Log("", "AdidTask subscribe onError : " + error.toString());
							// An error returns the state to IDLE, so a later load() can try again.
							loadStatus = ADS.LOADSTATUS.IDLE.getName();
							if (null != interstitialListener) {
								interstitialListener.onFailedAd();
							}
						});
			} else if (isLoaded()) {
				loadAd();
			}
		} catch (Exception e) {
			LogUtil.write_Log("", "BaseInterstitial load error : " + e.toString());
		}
	}

	/** A failure to read the advertising id gives an empty one instead of stopping the load. */
	private String fetchAdid() {
		try {
			return Common.getADID(getContext());
		} catch (Exception e) {
			LogUtil.write_Log("", "BaseInterstitial Adid Check Fail : " + e.getMessage());
			return "";
		}
	}

	/**
	 * Runs on the main thread once the id is known; the id is written into mAdinfo before the task
	 * copies it.
	 */
	private void onAdidFetched(String adid) {
		mAdinfo.setAdid(adid);
		// Each request restarts the waterfall at the first entry and clears an earlier success.
		nFailCount = 0;
		nSuccesCode = "-1";
		String url = ConnectionUtil.makeUrl(mAdinfo, info.getCountry().toUpperCase());
		LogUtil.write_Log("", "BaseInterstitial AD_URL : " + url);
		// The URL read runs inside the callable, so it happens on the io scheduler, not the main
		// thread.
		new InterstitialTask(mAdinfo).execute(() -> ConnectionUtil.getJSONFromUrl(url), false);
	}

	/**
	 * One request round. It copies the zone, ad id, CUID and open-bidding version from an entry
	 * and stamps them on every parsed entry.
	 */
	private class InterstitialTask {
		/**
		 * Field names read from each row of the response's ads object.
		 */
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
		final static String PASSBACK = "passback";

		private final String _zoneid, _adid, _cuid, _obhversion;
		/**
		 * Kept so that onAdsReady can dispose of the subscription once the list has arrived.
		 */
		Disposable backgroundTask;

		InterstitialTask(AdEntry adEntry) {
			_zoneid = adEntry.getZoneid();
			_adid = adEntry.getAdid();
			_cuid = adEntry.getCuid();
			_obhversion = adEntry.getObhversion();
		}

		/**
		 * Reads the response on the io scheduler and starts the first network on the main thread;
		 * no response, a command other than "ok" or no usable entry ends the load as a failure.
		 */
		void execute(Callable<JSONObject> response, boolean byData) {
			// parseAds runs inside the callable, so any exception it throws reaches onAdsError.
			backgroundTask = Observable.fromCallable(() -> parseAds(response.call(), byData)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
					.subscribe((list) -> onAdsReady(list), (error) -> onAdsError(error));
		}

		/**
		 * The entries of the response, sorted with CompareFPDesc then processNewAdList: the Google
		 * entries, the other networks whose adapter module is present and, on the data path, the
		 * cross-call entry. Every entry carries one uuid for the round and the area of the row with
		 * order 1 as its real zone id.
		 */
		private List<AdEntry> parseAds(JSONObject jsonObj, boolean byData) throws Exception {
			if (jsonObj == null) {
				throw new Exception("InterstitialTask jsonObj null");
			}
			if (!jsonObj.getString("command").equals("ok")) {
				throw new Exception("InterstitialTask Not the ok command");
			}

			// A new label is parsed from every response, replacing the previous one.
			mArpmLabel = new ARPMLabel();
			labelInfo = mArpmLabel.labelInfoParsing(jsonObj);

			JSONObject ads = jsonObj.getJSONObject("ads");
			// One uuid per response links the logs of all the entries of this round.
			String uuid = UUID.randomUUID().toString();
			String realzoneid = "";
			// This first pass only finds realzoneid, so every entry in the second pass gets the
			// same value whatever the key order. If several rows have order 1, the last one met
			// wins; if none has, the value stays empty.
			for (Iterator<String> keys = ads.keys(); keys.hasNext(); ) {
				JSONObject row = ads.getJSONObject(keys.next());
				if (row.has(AREAIDX) && row.has(ORDER) && row.getInt(ORDER) == 1) {
					realzoneid = row.getString(AREAIDX);
				}
			}

			List<AdEntry> list = new ArrayList<>();
			for (Iterator<String> keys = ads.keys(); keys.hasNext(); ) {
				JSONObject row = ads.getJSONObject(keys.next());

				// Missing fields arrive through optString and optInt as "" and 0, and a weight of
				// 0 can never win in AdWeight.
				AdEntry adItem = new AdEntry("");
				adItem.setAdid(_adid);
				adItem.setZoneid(_zoneid);
				adItem.setUuid(uuid);
				adItem.setCuid(_cuid);
				adItem.setWidth(row.optString(WIDTH));
				adItem.setHeight(row.optString(HEIGHT));
				adItem.setAdcode(row.optString(ADCODE));
				adItem.setPubid(row.optString(PUBID));
				adItem.setPassback(row.optString(PASSBACK));
				adItem.setAdtype(row.optString(ADTYPE));
				adItem.setAdvidx(row.optString(ADVIDX));
				adItem.setAreaidx(row.optString(AREAIDX));
				adItem.setWeight(row.optInt(ADWEIGHT));
				adItem.setOrder(row.optInt(ORDER));
				adItem.setPrice(row.optString(PRICE));
				adItem.setRealzoneid(realzoneid);
				// On the data path every entry is cross-call and carries the wrapper's version.
				if (byData) {
					adItem.setCrossCall(true);
					adItem.setObhversion(_obhversion);
				}

				String adtype = adItem.getAdtype();
				// AdMob and Ad Manager entries are always kept, and the open-bidding type only on
				// the data path. Any other type is kept only if its adapter module answers. E.g.
				// an AppLovin row without the fc module is dropped.
				if (ADS.AD_GOOGLE_ADMOB.equals(adtype) || ADS.AD_GOOGLE_ADMANAGER.equals(adtype)
						|| (byData && ADS.AD_GOOGLE_ADMOB_OB.equals(adtype)) || checkAdapter(adtype)) {
					list.add(adItem);
				}
			}

			// An empty list is an error, so onAdsError runs instead of callAdNetwork.
			if (list.isEmpty()) {
				throw new Exception("InterstitialTask size 0");
			}
			// The waterfall follows the order of processNewAdList's result, not the order of the
			// response.
			Collections.sort(list, new AdEntry.CompareFPDesc());
			list = AdEntry.processNewAdList(list);
			for (AdEntry entry : list) {
				LogUtil.write_Log("", "BaseInterstitial execute log : " + entry.toString());
			}
			return list;
		}

		private void onAdsReady(List<AdEntry> list) {
			backgroundTask.dispose();
			adList = list;
			// On the load() path onAdidFetched has just set nFailCount to 0, so this is the first
			// entry.
			mAdinfo = adList.get(nFailCount);
			// Clears any views left from an earlier round before the first network is called.
			removeAllViews();
			callAdNetwork(mAdinfo.getAdtype());
		}

		private void onAdsError(Throwable error) {
			LogUtil.write_Log("", "InterstitialTask subscribe onError : " + error.toString());
			// No list entry exists yet, so the failure is logged with the request's own entry.
			ConnectionUtil.send_Log(getContext(), ADS.ADTYPE.TYPE_INTERSTITIAL.getName(), ADS.LOGTYPE.TYPE_FAIL.getName(), mAdinfo);
			loadStatus = ADS.LOADSTATUS.IDLE.getName();
			if (null != interstitialListener) {
				interstitialListener.onFailedAd();
			}
		}
	}

	/** The adapter class of a network that loads through Reflection, or null. */
	private static ReflectionFactor.ClassName adapterClass(String adtype) {
		// ClassName values not returned here, such as ATOM or ADFIT, give no interstitial entry.
		switch (adtype) {
			case ADS.AD_ADCOLONY: return ReflectionFactor.ClassName.ADCOLONY;
			case ADS.AD_APPLOVIN: return ReflectionFactor.ClassName.APPLOVIN;
			case ADS.AD_INMOBI: return ReflectionFactor.ClassName.INMOBI;
			case ADS.AD_IRONSOURCE: return ReflectionFactor.ClassName.IRONSOURCE;
			case ADS.AD_UNITYADS: return ReflectionFactor.ClassName.UNITYADS;
			case ADS.AD_VUNGLE: return ReflectionFactor.ClassName.VUNGLE;
			case ADS.AD_ADOP: return ReflectionFactor.ClassName.ADOP;
			case ADS.AD_ADPIE: return ReflectionFactor.ClassName.ADPIE;
			case ADS.AD_FYBER: return ReflectionFactor.ClassName.FYBER;
			case ADS.AD_PANGLE: return ReflectionFactor.ClassName.PANGLE;
			case ADS.AD_TAPJOY: return ReflectionFactor.ClassName.TAPJOY;
			default: return null;
		}
	}

	/** The adapter module of a network that loads through Reflection. */
	private static ReflectionFactor.PackageName adapterPackage(String adtype) {
		switch (adtype) {
			// These six networks live in the fc module; every other network, including unknown
			// ones, resolves to fnc.
			case ADS.AD_ADCOLONY: case ADS.AD_APPLOVIN: case ADS.AD_INMOBI: case ADS.AD_IRONSOURCE: case ADS.AD_UNITYADS: case ADS.AD_VUNGLE:
				return ReflectionFactor.PackageName.FC_ADAPTER;
			default:
				return ReflectionFactor.PackageName.FNC_ADAPTER;
		}
	}

	/** True when the entry's network loads through an adapter module that is present. */
	private static boolean checkAdapter(String adtype) {
		ReflectionFactor.ClassName name = adapterClass(adtype);
		if (name == null) {
			return false;
		}
		// Loads the module's Constant class and calls getSDKVersion. A class that cannot be
		// resolved or a call that errors counts as an absent module. This check runs for each row
		// of every response.
		Reflection constant = new Reflection(ReflectionFactor.ClassName.CONSTANT.pop());
		return constant.setAll(adapterPackage(adtype).addDetail(null)) && !constant.run(ReflectionFactor.MethodName.GETVERSION.pop()).isError();
	}

	private void callAdNetwork(String adtype) {
		// Weighting runs only on the first attempt; later attempts walk the list in order and
		// send a request log.
		if (nFailCount < 1) {
			// The roll always starts from index 0, where mAdinfo sits on this path. E.g. with
			// three entries where only the second hits, nFailCount becomes 1, and a failure there
			// moves the round on to index 2.
			AdEntry adEntry = new AdWeight(mActivity, adList, ADS.ADTYPE.TYPE_INTERSTITIAL.getName()).applyWeight(mAdinfo, 0);
			if (null == adEntry) {
				// Nothing picked: park on the last entry, so the failure below ends the round.
				LogUtil.write_Log("AdWeight", "AdWeight All Fail");
				nFailCount = adList.size() - 1;
				mAdinfo = adList.get(nFailCount);
				loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
				return;
			}
			// The round goes on from the entry after the weighted pick.
			nFailCount = adEntry.getWeightorder();
			mAdinfo = adEntry;
			adtype = adEntry.getAdtype();
		} else {
			ConnectionUtil.send_Log(getContext(), ADS.ADTYPE.TYPE_INTERSTITIAL.getName(), ADS.LOGTYPE.TYPE_REQ.getName(), mAdinfo);
		}

		switch (adtype) {
			case ADS.AD_GOOGLE_ADMOB:
				// The loader reports back through this view, which is passed in as the first
				// argument.
				AdNetworkGoogleAdMob = new InterstitialGoogleAdMob();
				AdNetworkGoogleAdMob.loadInterstitial(this, mAdinfo, adOpt, labelInfo);
				break;
			case ADS.AD_GOOGLE_ADMANAGER:
				AdNetworkGoogleAdManager = new InterstitialGoogleAdManager();
				AdNetworkGoogleAdManager.loadInterstitial(this, mAdinfo, adOpt, labelInfo);
				break;
			case ADS.AD_GOOGLE_ADMOB_OB:
				// The wrapper loads its own network and answers through processCallResult.
				if (CrossCallListener == null) {
					// With no listener the entry fails at once and the waterfall moves on.
					loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
				} else {
					CrossCallListener.onCalled(mAdinfo);
				}
				break;
			default:
				// A missing adapter class or a load that throws counts as a failure of this entry.
				ReflectionFactor.ClassName name = adapterClass(adtype);
				Reflection adapter = name == null ? null : new Reflection(name.pop());
				// setAll resolves the class in the format's sub-package, e.g.
				// com.prilatec.adapter.fc.interstitial, and Reflection turns LOAD into
				// loadInterstitial for it. The call passes this view, the entry, the options and
				// the label.
				if (adapter == null || !adapter.setAll(adapterPackage(adtype).addDetail("interstitial"))
						|| adapter.run(ReflectionFactor.MethodName.LOAD.pop(), this, mAdinfo, adOpt, labelInfo).isError()) {
					LogUtil.write_Log("", "Reflection callNetwork Error");
					loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
				} else {
					// Kept by adtype so show() can reach it; a later load of the same network
					// replaces it.
					AdNetworkAdapters.put(adtype, adapter);
				}
				break;
		}
	}

	/**
	 * Advances the waterfall by one entry. When every entry has failed: IDLE, a no-show log,
	 * onFailedAd, and nFailCount back to 0 so the next load starts over.
	 */
	public void loadFailed(String logType) {
		// The failure is logged with mAdinfo before the cursor moves, so the log names the entry
		// that failed.
		nFailCount++;
		removeAllViews();
		ConnectionUtil.send_Log(getContext(), ADS.ADTYPE.TYPE_INTERSTITIAL.getName(), logType, mAdinfo);

		// E.g. with three entries and a failure at index 2, nFailCount becomes 3, which is not
		// below 3, so the round ends.
		if (nFailCount < adList.size()) {
			mAdinfo = adList.get(nFailCount);
			callAdNetwork(mAdinfo.getAdtype());
		} else {
			loadStatus = ADS.LOADSTATUS.IDLE.getName();
			ConnectionUtil.send_Log(getContext(), ADS.ADTYPE.TYPE_INTERSTITIAL.getName(), ADS.LOGTYPE.TYPE_NOSHOW.getName(), mAdinfo);
			if (null != interstitialListener) {
				interstitialListener.onFailedAd();
			}
			nFailCount = 0;
		}
	}

	/**
	 * The LOADED state and the load log are set once; the listener hears every call.
	 */
	public void loadAd() {
		// A repeat call, such as from load() while LOADED, logs nothing more.
		if (!isLoaded()) {
			loadStatus = ADS.LOADSTATUS.LOADED.getName();
			ConnectionUtil.send_Log(getContext(), ADS.ADTYPE.TYPE_INTERSTITIAL.getName(), ADS.LOGTYPE.TYPE_LOAD.getName(), mAdinfo);
		}
		if (null != interstitialListener) {
			interstitialListener.onLoadAd();
		}
	}

	/**
	 * Showing returns to IDLE so the next load() fetches a fresh ad.
	 */
	public void showAd() {
		loadStatus = ADS.LOADSTATUS.IDLE.getName();
		// With nSuccesCode cleared, show() reaches no loader until another one fills.
		nSuccesCode = "-1";
		ConnectionUtil.send_Log(getContext(), ADS.ADTYPE.TYPE_INTERSTITIAL.getName(), ADS.LOGTYPE.TYPE_SHOW.getName(), mAdinfo);
		if (null != interstitialListener) {
			interstitialListener.onShowAd();
		}
	}

	public void loadClose() {
		// Only notifies the listener; the state and the cursor are left as they are.
		if (null != interstitialListener) {
			interstitialListener.onCloseAd();
		}
	}

	/**
	 * The cross-call result: a load goes to loadAd, anything else is this entry's failure.
	 */
	public void processCallResult(String str_msg, AdEntry adInfo) {
		// Only the exact load log name counts as success, and any other message becomes the log
		// type of the failure.
		if (ADS.LOGTYPE.TYPE_LOAD.getName().equals(str_msg)) {
			loadAd();
		} else {
			loadFailed(str_msg);
		}
	}

	/**
	 * Goes to the loader that filled. The state is not reset first: some adapters check
	 * isLoaded() in their Show.
	 */
	public void show() {
		// This class only ever sets nSuccesCode to "-1". show() reaches a loader only after
		// something else has set nSuccesCode to that loader's adtype. With "-1" the map lookup
		// finds nothing and the call does nothing.
		switch (nSuccesCode) {
			case ADS.AD_GOOGLE_ADMOB:
				AdNetworkGoogleAdMob.Show();
				break;
			case ADS.AD_GOOGLE_ADMANAGER:
				AdNetworkGoogleAdManager.Show();
				break;
			default:
				Reflection adapter = AdNetworkAdapters.get(nSuccesCode);
				if (adapter != null) {
					adapter.run(ReflectionFactor.MethodName.SHOW.pop());
				}
				break;
		}
	}

	public boolean isLoaded() {
		return loadStatus.equals(ADS.LOADSTATUS.LOADED.getName());
	}

	public void setAdInfo(String zoneId) {
		// Replaces the whole entry, dropping any CUID or ids set earlier, so setCUID must follow
		// it.
		mAdinfo = new AdEntry(zoneId);
	}

	public Activity getCurrentActivity() {
		return mActivity;
	}

	public void setInterstitialListener(InterstitialListener l) {
		interstitialListener = l;
	}

	public void setCrossCallListener(CrossCallListener listener) {
		this.CrossCallListener = listener;
	}

	public void setCUID(String CUID) {
		// Writes into the current mAdinfo, so it needs setAdInfo first and is lost by a later
		// setAdInfo.
		mAdinfo.setCuid(CUID);
	}

	public void setChildDirected(boolean isChildDirected) {
		adOpt.setChildDirected(isChildDirected);
	}

	public void setMute(boolean isMute) {
		adOpt.setMute(isMute);
	}
}
