/*
 * Runs a banner ad slot that asks an ad server for a ranked list of networks, tries them one at a
 * time, and falls back to a house image when none fills. load() starts a Timer whose task
 * refreshes the advertising ID off the main thread and then starts an AdViewTask;
 * executeDataTask() starts an AdViewTask from a JSON object it is handed instead. Each AdViewTask
 * parses the ads into AdEntry objects on an io thread and, back on the main thread, stores them in
 * adList and calls callAdNetwork() on the first entry. Adapters report back through
 * processCallResult(), loadSuccess() or loadFailed(); the last of these walks down adList by
 * nFailCount. A round is live only while its shared uuid is marked in statusAdCall, and onPause()
 * tears down adapters, tasks and timer, which onResume() rebuilds.
 */
package com.prilatec.sdk.adview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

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

import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.json.JSONObject;

public class BaseAdView extends BaseAdLayout {
	/**
	 * The ad view an adapter last handed to setPlaceCenter() and the layout wrapping it, kept so
	 * the next banner can detach both first.
	 */
	private View mLoadView;
	private RelativeLayout mLoadLayout;

	/**
	 * Entries of the current round in try order; nFailCount indexes into it.
	 */
	protected List<AdEntry> adList;

	/**
	 * Starts as the request template built by setAdInfo() and is later replaced by the entry
	 * picked for a round, so setAdInfo() must run before load(), onceLoad() or setCUID().
	 */
	protected AdEntry mAdinfo;
	/**
	 * Label data parsed from the latest server response and passed to every adapter load call.
	 */
	protected ARPMEntry labelInfo;

	/**
	 * Only tasks started through AdidTask are stored here; onPause() disposes this one, while
	 * executeDataTask() keeps no reference to the task it starts.
	 */
	AdViewTask mAdViewTask;
	Timer mTimer;
	TimerTask mTimerTask;

	private ImageView mHouseAd;
	private RelativeLayout mLoadHouseLayout;
	/**
	 * Drawable resource ID of the house image; 0 means no resource image is set.
	 */
	private int bHouseImg;
	/**
	 * Encoded image bytes for the house image; setting them switches the fallback to
	 * loadHouseAdInUnity().
	 */
	private byte[] uHouseImg;
	/**
	 * When true, the resource house image is shown at once and removed by loadSuccess() after the
	 * first real fill.
	 */
	private boolean bPreloadHouseBanner;

	/**
	 * Each adapter holder is built lazily the first time its adtype is called and reused after
	 * that, so onPause() only touches adapters that were actually used.
	 */
	private AdViewGoogleAdMob AdNetworkGoogleAdMob = null;
	private AdViewGoogleAdManager AdNetworkGoogleAdManager = null;
	private Reflection AdNetworkAdop = null;
	private Reflection AdNetworkAdPie = null;

	private Reflection AdNetworkAdfit = null;

	private Reflection AdNetworkPangle = null;

	private Reflection AdNetworkFyber = null;

	private Reflection AdNetworkAdColony = null;
	private Reflection AdNetworkUnityAds = null;
	private Reflection AdNetworkApplovin = null;
	private Reflection AdNetworkInMobi = null;
	private Reflection AdNetworkIronSource = null;
	private Reflection AdNetworkVungle = null;

	private Context mContext;
	private Activity mActivity;
	private CrossCallListener CrossCallListener = null;

	public AdOption adOpt = new AdOption();

	public ARPMLabel mArpmLabel;
	/**
	 * Zone ID from setAdInfo(); each timer tick writes it back into mAdinfo, since a round
	 * replaces mAdinfo with whichever entry it picked.
	 */
	private String originalZoneId;

	/**
	 * Supplies the country code that goes into the request URL.
	 */
	private DeviceInfo info;

	private AdViewListener AdViewListener = null;
	/**
	 * Index in adList of the entry being tried; it is reset to 0 when a round ends or succeeds.
	 */
	private int nFailCount = 0;
	/**
	 * Timer period in milliseconds, 60000 unless setInterval() ran before load() created the
	 * Timer.
	 */
	private long nIntervalTime = 60000;
	/**
	 * Gates every house-ad path; onPause() clears it together with mHouseAd, so neither house
	 * loader touches a nulled view until onResume() restores both.
	 */
	private boolean bHouseAd = true;
	/**
	 * Set only by the byte-array setHouseImg(), after which cancel() and loadFailed() use the byte
	 * image instead of the resource.
	 */
	private boolean isUnity = false;
	/**
	 * Becomes true on the first onPause() that has a context, so onResume() does nothing before a
	 * pause.
	 */
	private boolean isFirst = false;
	private boolean isFullBanner = true;

	/**
	 * Maps a round's uuid to true while that round may still take a result; loadSuccess() and
	 * loadFailed() ignore any entry whose uuid is not marked here, and removing the mark ends the
	 * round.
	 */
	private Map<String, Boolean> statusAdCall = new HashMap<String, Boolean>();
	protected void loadClose() {}

	/**
	 * The super class gets the application context, so getContext() returns it; the Activity
	 * itself is only reachable through getCurrentActivity().
	 */
	public BaseAdView(Activity activity) {
		super(activity.getApplicationContext());
		mActivity = activity;
		mContext = activity.getApplicationContext();
		initUI();
	}
	
	/**
	 * mActivity stays null unless the context passed in is itself an Activity.
	 */
	public BaseAdView(Context context) {
		super(context);
		mContext = context;
		mActivity = (mContext instanceof Activity) ? (Activity) mContext : null;
		initUI();
	}

	protected boolean isFullBanner(){
		return isFullBanner;
	}
	
	/**
	 * Reads device info before the request URL needs the country, and creates a fresh house
	 * ImageView. It also clears any child views, so calling it from onResume() drops the banner
	 * that was shown; any exception is only logged.
	 */
	protected void initUI() {
		try{
			info = new DeviceInfo(getContext());
			info.getDeviceInfo();

			mHouseAd = new ImageView(getContext());
			removeAllViews();
		} catch(Exception e){
			LogUtil.write_Log("", "Bidmad BaseAdView initUI error : " + e.toString());
		}
	}

	/**
	 * Skips the advertising ID lookup and the network request and parses the given JSON instead.
	 * mAdinfo is rebuilt from entry's zone ID, and entry's adid, cuid and obhversion are copied
	 * over. Those values reach each parsed entry through the AdViewTask constructor.
	 */
	public void executeDataTask(AdEntry entry, JSONObject jsonobj){
		setAdInfo(entry.getZoneid());
		mAdinfo.setAdid(entry.getAdid());
		mAdinfo.setCuid(entry.getCuid());
		mAdinfo.setObhversion(entry.getObhversion());

		new AdViewTask(mAdinfo, jsonobj).executeByData();
	}

	/**
	 * Both the task and the Timer are created only when absent, so repeated calls do not stack
	 * timers. scheduleAtFixedRate with delay 0 runs the first round at once and then every
	 * nIntervalTime milliseconds on the Timer's own thread.
	 */
	public void load() {
		try{
			 if (mTimerTask == null) {
	            mTimerTask = new TimerTask() {
	                @Override
	                public void run() {
	                	// mAdinfo must already exist here, since this runs on the Timer thread
	                	// without a null check.
	                	mAdinfo.setZoneid(originalZoneId);
						new AdidTask().execute();
	                }
	            };
			 }

	        if (mTimer == null) {
	            mTimer = new Timer();
	            mTimer.scheduleAtFixedRate(mTimerTask, 0, nIntervalTime);
	        }
		} catch(Exception e){
			LogUtil.write_Log("", "Bidmad BaseAdView load error : " + e.toString());
		}
    }

	/**
	 * Fetches the advertising ID on an io thread and then, on the main thread, builds the request
	 * URL and starts an AdViewTask.
	 */
	private class AdidTask {

		Disposable backgroundTask;

		/**
		 * A failed lookup is logged and yields an empty string, so the request still goes out
		 * without an ID.
		 */
		private String fetchAdid() throws Exception {
			String adid = "";
			try {
				adid = Common.getADID(getContext());
			} catch (Exception e) {
				LogUtil.write_Log("", "ARPMLabel Adid Check Fail : " + e.getMessage());
			}
			return adid;
		}

		/**
		 * The ID is stored both in mAdinfo and ARPMLabel before the URL is built from mAdinfo and
		 * the upper-cased device country.
		 */
		private void onAdidFetched(String adid) throws Exception {
			mAdinfo.setAdid(adid);
			ARPMLabel.setAdId(adid);
			String url = ConnectionUtil.makeUrl(mAdinfo, info.getCountry().toUpperCase());
			mAdViewTask = new AdViewTask(url, getContext(), mAdinfo);
			mAdViewTask.execute();
			// The subscription has delivered its one value, so it is disposed once the AdViewTask
			// is started.
			backgroundTask.dispose();
		}

		/**
		 * fromCallable emits the single fetched ID. subscribeOn moves the lookup to an io thread
		 * and observeOn brings the result to the main thread, where the view is touched.
		 */
		protected void execute() {
			backgroundTask = Observable.fromCallable(this::fetchAdid)
				.subscribeOn(io.reactivex.schedulers.Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(this::onAdidFetched,
					e -> LogUtil.write_Log("", "AdidTask api connection onError :" + e.toString()));
		}
	}

	/**
	 * Turns one server response into a sorted adList and starts the first network call. Parsing
	 * runs on an io thread, and the apply or error step runs on the main thread.
	 */
	private class AdViewTask {

		/**
		 * isHouseAd decides whether cancel() shows a fallback, and isCancelled marks a round that
		 * produced no usable list. onResume() also reads isCancelled.
		 */
		private String _url;
		private boolean isHouseAd = false;
		private boolean isCancelled = false;
		private String _zoneid = "";
		private String _realzoneid = "";
		private String _adid = "";
		private String _cuid = "";
		private String _obhversion = "";
		private Context mContext;
		private JSONObject _jsonobj;

		Disposable backgroundTask;

		/**
		 * Used by the timer path; the request itself is made later from _url by parseAdsFromUrl().
		 */
		public AdViewTask(String _url, Context mContext, AdEntry entry){
			this._url = _url;
			this.mContext = mContext;
			this._zoneid = entry.getZoneid();
			this._adid = entry.getAdid();
			this._cuid = entry.getCuid();
		}

		/**
		 * Used by executeDataTask(); obhversion is carried only on this path and stamped on every
		 * entry parsed from the data.
		 */
		public AdViewTask(AdEntry entry, JSONObject jsonobj){
			this._jsonobj = jsonobj;
			this._zoneid = entry.getZoneid();
			this._adid = entry.getAdid();
			this._cuid = entry.getCuid();
			this._obhversion = entry.getObhversion();
		}

		/**
		 * JSON key names read from each object inside the response's "ads" object.
		 */
		private class ApiCon {

			final static String PUBID = "pubid";
			final static String ADWEIGHT = "adweight";
			final static String AREAIDX = "areaidx";
			final static String WIDTH = "width";
			final static String HEIGHT = "height";
			final static String ADTYPE = "adtype";
			final static String ADCODE = "adcode";
			final static String ADVIDX = "advidx";
			final static String ORDER = "order";
			final static String PASSBACK = "passback";

			final static String PRICE = "adv_price";
			final static String PUBLISHERCODE = "publisher_code";
			final static String MEDIACODE = "media_code";
			final static String SECTIONCODE = "section_code";
		}

		/**
		 * Every failure inside the try block, including a missing "ok" command or an empty result,
		 * is caught here and turns into an empty list with isCancelled and isHouseAd set. Such
		 * failures therefore reach applyAdList() and not the onError handler. A non-empty list is
		 * sorted with CompareFPDesc and then passed through processNewAdList before it is
		 * returned.
		 */
		private List parseAdsFromUrl() throws Exception {
			List adList = new ArrayList<AdEntry>();
			try {
				// This is a blocking network call, which is why execute() runs this method on an
				// io thread.
				JSONObject jsonObj = ConnectionUtil.getJSONFromUrl(_url);
				LogUtil.write_Log("", "AD_URL : " + _url);
				if (jsonObj != null) {
					// Any command other than "ok" marks the round for the house ad; getString
					// throws if the key is missing, and the catch below handles that the same way.
					if (jsonObj.getString("command").equals("ok")) {
						JSONObject labelObj = null;
						if (!jsonObj.isNull("label_service")) {
							labelObj = jsonObj.getJSONObject("label_service");
						}
						// The label service object and its parsed form are shared fields, so each
						// round overwrites what the previous round passed to adapters.
						mArpmLabel = new ARPMLabel();
						labelInfo = mArpmLabel.labelInfoParsing(jsonObj);

						JSONObject ads = jsonObj.getJSONObject("ads");
						// One uuid is shared by every entry of this round, so statusAdCall holds a
						// single mark for the whole waterfall.
						String uuid = UUID.randomUUID().toString();

						// First pass: the areaidx of an ad whose order is 1 becomes the real zone
						// ID for all entries. If several ads have order 1, the last one iterated
						// wins, and if none does the ID stays "".
						Iterator<?> keys = ads.keys();
						while (keys.hasNext()) {
							String ad = (String) keys.next();
							JSONObject temp = ads.getJSONObject(ad);
							if (temp.has(ApiCon.AREAIDX)) {
								if (temp.has(ApiCon.ORDER)) {
									if (temp.getInt(ApiCon.ORDER) == 1) {
										_realzoneid = temp.getString(ApiCon.AREAIDX);
									}
								}
							}
						}

						// Second pass: each ad object becomes an AdEntry. Keys that are missing
						// keep their defaults of "" or 0, so bSize can come out as "x".
						keys = ads.keys();
						while (keys.hasNext()) {
							String ad = (String) keys.next();
							JSONObject temp = ads.getJSONObject(ad);
							String adcode = "";
							String pubid = "";
							String passback = "";
							String adtype = "";
							String advidx = "";
							String areaidx = "";
							String width = "";
							String height = "";
							
							String price = "";
							String publishercode = "";
							String mediacode = "";
							String sectioncode = "";
							int weight = 0;
							int order = 0;

							if (temp.has(ApiCon.ADCODE)) {
								adcode = temp.getString(ApiCon.ADCODE);
							}
							if (temp.has(ApiCon.PUBID)) {
								pubid = temp.getString(ApiCon.PUBID);
							}
							if (temp.has(ApiCon.PASSBACK)) {
								passback = temp.getString(ApiCon.PASSBACK);
							}
							if (temp.has(ApiCon.ADTYPE)) {
								adtype = temp.getString(ApiCon.ADTYPE);
							}
							if (temp.has(ApiCon.ADVIDX)) {
								advidx = temp.getString(ApiCon.ADVIDX);
							}
							if (temp.has(ApiCon.AREAIDX)) {
								areaidx = temp.getString(ApiCon.AREAIDX);
							}
							if (temp.has(ApiCon.ADWEIGHT)) {
								weight = temp.getInt(ApiCon.ADWEIGHT);
							}
							if (temp.has(ApiCon.ORDER)) {
								order = temp.getInt(ApiCon.ORDER);
							}
							if (temp.has(ApiCon.WIDTH)) {
								width = temp.getString(ApiCon.WIDTH);
							}
							if (temp.has(ApiCon.HEIGHT)) {
								height = temp.getString(ApiCon.HEIGHT);
							}
							if (temp.has(ApiCon.PRICE)) {
								price = temp.getString(ApiCon.PRICE);
							}
							if (temp.has(ApiCon.PUBLISHERCODE)) {
								publishercode = temp.getString(ApiCon.PUBLISHERCODE);
							}
							if (temp.has(ApiCon.MEDIACODE)) {
								mediacode = temp.getString(ApiCon.MEDIACODE);
							}
							if (temp.has(ApiCon.SECTIONCODE)) {
								sectioncode = temp.getString(ApiCon.SECTIONCODE);
							}

							AdEntry adInfo = new AdEntry("");
							adInfo.setAdid(_adid);
							adInfo.setZoneid(_zoneid);
							adInfo.setCuid(_cuid);
							adInfo.setUuid(uuid);
							adInfo.setWidth(width);
							adInfo.setHeight(height);
							adInfo.setAdcode(adcode);
							adInfo.setPubid(pubid);
                            adInfo.setAdtype(adtype);
							adInfo.setAdvidx(advidx);
							adInfo.setAreaidx(areaidx);
							adInfo.setOrder(order);
							adInfo.setbSize(width + "x" + height);
							adInfo.setPrice(price);
							adInfo.setWeight(weight);
							adInfo.setPublishercode(publishercode);
							adInfo.setMediacode(mediacode);
							adInfo.setSectioncode(sectioncode);
							adInfo.setRealzoneid(_realzoneid);
							adInfo.setPassback(passback);

							// Adds the entry only when its adtype belongs to an adapter package
							// whose presence checkAdapter() can confirm.
							checkAdapter(adtype, adInfo, adList);

							// These adtypes are loaded by classes in this package, so they are
							// added without an adapter check. They are not among checkAdapter()'s
							// types, so no entry is added twice, and an adtype matched by neither
							// is dropped.
							switch (adtype){
								case "ce56da00-1a18-11e9-9ed2-02c31b446301":
								case "41350b05-4415-44b2-8e17-b5fe52d1bd6e":
									adList.add(adInfo);
									LogUtil.write_Log("", "Basic add List");
									break;
							}
						}

						// A response that yields no loadable entries is treated like a failed
						// request.
						if(adList.size() < 1){
							LogUtil.write_Log("", "adList null");
							throw new Exception("AdViewTask size 0");
						}
					} else {
						isHouseAd = true;
						throw new Exception("AdViewTask Not the ok command");
					}
				} else {
					isHouseAd = true;
					throw new Exception("AdViewTask jsonObj null");
				}
			} catch (Exception e) {
				// Both flags are set so the apply step calls cancel(), which shows the house ad if
				// one is configured.
				isHouseAd = true;
				isCancelled = true;
			}
			
			if(isCancelled){
				adList.clear();
			}

			// Example: if entries come back with orders 2 and 1, they are put in the order that
			// CompareFPDesc defines, and the list processNewAdList returns becomes the try order.
			if(!adList.isEmpty()) {
				Collections.sort(adList, new AdEntry.CompareFPDesc());
				adList = AdEntry.processNewAdList(adList);
				for (AdEntry entry : (List<AdEntry>) adList) {
					LogUtil.write_Log("", "AdViewTask execute log : " + entry.toString());
				}
			}

			return adList;
		}

		/**
		 * A cancelled round calls cancel() first, and the list is empty in that case, so no
		 * network is called.
		 */
		private void applyAdList(List adList) throws Exception {
			if(isCancelled){
				cancel();
			}

			if(!adList.isEmpty()) {
				try{
					BaseAdView.this.adList = adList;
					// A new round replaces any round still running, so its marks are dropped and
					// the index starts again from zero.
					statusAdCall.clear();
					nFailCount = 0;
					// The first pick is always index 0; callAdNetwork() may then move to another
					// entry by weight.
					AdEntry entry = (AdEntry) adList.get(nFailCount);
					mAdinfo = entry;
					statusAdCall.put(entry.getUuid(), true);
					String adtype = entry.getAdtype();
					callAdNetwork(adtype, entry);
				} catch (Exception e) {
					LogUtil.write_Log("", "AdViewTask execute onPostExecute Error : " + e.toString());
					e.printStackTrace();
				}
			}
			// The subscription has delivered its single result, so it is released here.
			backgroundTask.dispose();
		}

		/**
		 * Reached only for errors outside parseAdsFromUrl's try block. The round is then treated
		 * as failed and cancel() offers the house ad.
		 */
		private void handleUrlError(Throwable e) throws Exception {
			LogUtil.write_Log("", "AdViewTask subscribe onError : " + e.toString());
			isCancelled = true;
			isHouseAd = true;
			cancel();
		}

		/**
		 * Same parsing as parseAdsFromUrl(), but on the JSON given to the constructor. Every entry
		 * is also flagged as a cross call and stamped with obhversion. Failures again become an
		 * empty list with isHouseAd and isCancelled set.
		 */
		private List parseAdsFromData() throws Exception {
			List adList = new ArrayList<AdEntry>();

			try {
				if (_jsonobj != null) {
					if (_jsonobj.getString("command").equals("ok")) {
						JSONObject labelObj = null;
						if (!_jsonobj.isNull("label_service")) {
							labelObj = _jsonobj.getJSONObject("label_service");
						}
						mArpmLabel = new ARPMLabel();
						labelInfo = mArpmLabel.labelInfoParsing(_jsonobj);

						JSONObject ads = _jsonobj.getJSONObject("ads");
						String uuid = UUID.randomUUID().toString();

						Iterator<?> keys = ads.keys();
						while (keys.hasNext()) {
							String ad = (String) keys.next();
							JSONObject temp = ads.getJSONObject(ad);
							if (temp.has(ApiCon.AREAIDX)) {
								if (temp.has(ApiCon.ORDER)) {
									if (temp.getInt(ApiCon.ORDER) == 1) {
										_realzoneid = temp.getString(ApiCon.AREAIDX);
									}
								}
							}
						}

						keys = ads.keys();
						while (keys.hasNext()) {
							String ad = (String) keys.next();
							JSONObject temp = ads.getJSONObject(ad);
							String adcode = "";
							String pubid = "";
							String passback = "";
							String adtype = "";
							String advidx = "";
							String areaidx = "";
							String width = "";
							String height = "";
							String price = "";
							String publishercode = "";
							String mediacode = "";
							String sectioncode = "";
							int weight = 0;
							int order = 0;

							if (temp.has(ApiCon.ADCODE)) {
								adcode = temp.getString(ApiCon.ADCODE);
							}
							if (temp.has(ApiCon.PUBID)) {
								pubid = temp.getString(ApiCon.PUBID);
							}
							if (temp.has(ApiCon.PASSBACK)) {
								passback = temp.getString(ApiCon.PASSBACK);
							}
							if (temp.has(ApiCon.ADTYPE)) {
								adtype = temp.getString(ApiCon.ADTYPE);
							}
							if (temp.has(ApiCon.ADVIDX)) {
								advidx = temp.getString(ApiCon.ADVIDX);
							}
							if (temp.has(ApiCon.AREAIDX)) {
								areaidx = temp.getString(ApiCon.AREAIDX);
							}
							if (temp.has(ApiCon.ADWEIGHT)) {
								weight = temp.getInt(ApiCon.ADWEIGHT);
							}
							if (temp.has(ApiCon.ORDER)) {
								order = temp.getInt(ApiCon.ORDER);
							}
							if (temp.has(ApiCon.WIDTH)) {
								width = temp.getString(ApiCon.WIDTH);
							}
							if (temp.has(ApiCon.HEIGHT)) {
								height = temp.getString(ApiCon.HEIGHT);
							}
							if (temp.has(ApiCon.PRICE)) {
								price = temp.getString(ApiCon.PRICE);
							}
							if (temp.has(ApiCon.PUBLISHERCODE)) {
								publishercode = temp.getString(ApiCon.PUBLISHERCODE);
							}
							if (temp.has(ApiCon.MEDIACODE)) {
								mediacode = temp.getString(ApiCon.MEDIACODE);
							}
							if (temp.has(ApiCon.SECTIONCODE)) {
								sectioncode = temp.getString(ApiCon.SECTIONCODE);
							}

							AdEntry adInfo = new AdEntry("");
							adInfo.setAdid(_adid);
							adInfo.setZoneid(_zoneid);
							adInfo.setCuid(_cuid);
							adInfo.setUuid(uuid);
							adInfo.setWidth(width);
							adInfo.setHeight(height);
							adInfo.setAdcode(adcode);
							adInfo.setPubid(pubid);
                            adInfo.setAdtype(adtype);
							adInfo.setAdvidx(advidx);
							adInfo.setAreaidx(areaidx);
							adInfo.setOrder(order);
							adInfo.setbSize(width + "x" + height);
							adInfo.setPrice(price);
							adInfo.setWeight(weight);
							adInfo.setPublishercode(publishercode);
							adInfo.setMediacode(mediacode);
							adInfo.setSectioncode(sectioncode);
							adInfo.setRealzoneid(_realzoneid);
							adInfo.setPassback(passback);
							// Marks entries that came in through executeDataTask() rather than
							// through the timer's own request.
							adInfo.setCrossCall(true);
							adInfo.setObhversion(_obhversion);

							checkAdapter(adtype, adInfo, adList);

							// On this path the cross-call adtype is also added directly, and
							// callAdNetwork() sends it to the CrossCallListener.
							switch (adtype){
								case "ce56da00-1a18-11e9-9ed2-02c31b446301":
								case "41350b05-4415-44b2-8e17-b5fe52d1bd6e":
								case "e2678be7-2fbf-11ec-8e02-021baddf8c08":
									LogUtil.write_Log("", "Basic add List");
									adList.add(adInfo);
									break;
							}
						}

						if(adList.size() < 1){
							LogUtil.write_Log("", "adList null");
							throw new Exception("AdViewTask size 0");
						}
					} else {
						throw new Exception("AdViewTask Not the ok command");
					}
				} else {
					throw new Exception("AdViewTask jsonObj null");
				}
			} catch (Exception e) {
				isHouseAd = true;
				isCancelled = true;
			}

			if(isCancelled){
				adList.clear();
			}

			if(!adList.isEmpty()) {
				Collections.sort(adList, new AdEntry.CompareFPDesc());
				adList = AdEntry.processNewAdList(adList);
				LogUtil.write_Log("", "AdViewTask processNewAdList : " + adList.size());
				for (AdEntry entry : (List<AdEntry>) adList) {
					LogUtil.write_Log("", "AdViewTask executeByData log : " + entry.toString());
				}
			}

			return adList;
		}

		/**
		 * Unlike applyAdList(), this neither clears statusAdCall nor resets nFailCount, so the
		 * first entry tried is adList[nFailCount]. If that index is past the new list, get()
		 * throws and the catch only logs it.
		 */
		private void applyDataAdList(List adList) throws Exception {
			if(isCancelled){
				cancel();
			}

			if(!adList.isEmpty()) {
				try{
					BaseAdView.this.adList = adList;
					AdEntry entry = (AdEntry) adList.get(nFailCount);
					mAdinfo = entry;
					statusAdCall.put(entry.getUuid(), true);
					String adtype = entry.getAdtype();
					callAdNetwork(adtype, entry);
				} catch (Exception e) {
					LogUtil.write_Log("", "AdViewTask executeByData onPostExecute Error : " + e.toString());
					e.printStackTrace();
				}
			}
			// Disposed after use, as in applyAdList().
			backgroundTask.dispose();
		}

		/**
		 * Treats any stream error as a failed round and offers the house ad.
		 */
		private void handleDataError(Throwable e) throws Exception {
			LogUtil.write_Log("", "AdViewTask subscribe onError :" + e.toString());
			isCancelled = true;
			isHouseAd = true;
			cancel();
		}

		/**
		 * One-shot stream: the request and parsing run on an io thread, and the list is applied on
		 * the main thread.
		 */
		protected void execute() {
			backgroundTask = Observable.fromCallable(this::parseAdsFromUrl)
				.subscribeOn(io.reactivex.schedulers.Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(this::applyAdList,
					e -> handleUrlError(e));
		}

		/**
		 * Same threading as execute(), but the source is the JSON handed in through
		 * executeDataTask().
		 */
		protected void executeByData() {
			backgroundTask = Observable.fromCallable(this::parseAdsFromData)
				.subscribeOn(io.reactivex.schedulers.Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(this::applyDataAdList,
					e -> handleDataError(e));
		}

		/**
		 * Acts only when the round was marked for the house ad. With neither a byte image nor a
		 * resource ID set it reports onFailedAd(); otherwise it shows the house image and reports
		 * onLoadAd("HouseAd"). nFailCount is reset only when a listener is set.
		 */
		protected void cancel() {
			if(isHouseAd) {
				try {
					LogUtil.write_Log("", "Fail Load AD");
					if (uHouseImg == null && bHouseImg == 0) {
						if(AdViewListener != null){
							nFailCount = 0;
							AdViewListener.onFailedAd();
						}
					} else {
						LogUtil.write_Log("", "Fail Load AD");
						// isUnity is true only after a byte-array house image was given, so it
						// picks the decoder path.
						if (isUnity) {
							loadHouseAdInUnity();
						} else {
							loadHouseAd();
						}
						if(AdViewListener != null){
							nFailCount = 0;
							AdViewListener.onLoadAd("HouseAd");
						}
					}
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Returns true when more than numHours hours have passed since loadTime, an epoch time in
	 * milliseconds; for numHours 1 the limit is 3,600,000 ms.
	 */
	private boolean wasLoadTimeLessThanNHoursAgo(long numHours, long loadTime) {
		Date dateNow = new Date();
		long intervalTime = (numHours * 60 * 60 * 1000);
		return dateNow.getTime() - loadTime > intervalTime;
	}

	/**
	 * Starts one network attempt for entry. Reflection adapters are run with this view, the entry
	 * and labelInfo, and a RunResult that reports an error is turned into loadFailed() so the
	 * waterfall moves on. The two classes in this package and the cross-call listener report
	 * nothing back here. When no case matches adtype, no load starts and the round stays open with
	 * no result.
	 */
	private void callAdNetwork(String adtype, AdEntry entry) {
		// nFailCount below 1 means this is the first pick of a round, so AdWeight may swap in a
		// different entry. Later calls come from loadFailed() and log a request first.
		if (nFailCount < 1) {
			AdWeight weight = new AdWeight(getCurrentContext(), adList, ADS.ADTYPE.TYPE_BANNER.getName());
			AdEntry weightEntry = weight.applyWeight(entry, 0);
			LogUtil.write_Log("AdWeight", "getOrder : " + entry.getOrder());
			// When weighting yields nothing, the index jumps to the last entry and that entry is
			// failed. For example, with 3 entries nFailCount becomes 2, loadFailed() raises it to
			// 3, 3 < 3 is false, and the round ends with the no-show and house-ad handling.
			if(weightEntry == null){
				nFailCount = adList.size() - 1;
				AdEntry failEntry = adList.get(nFailCount);
				loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), failEntry);
				return;
			}else{
				LogUtil.write_Log("AdWeight", "weightEntry getOrder : " + weightEntry.getOrder());
				// The waterfall continues after the weighted entry's order. For example, a
				// weightorder of 1 in a list of 3 means a failure next tries adList[2], and
				// entries before index 1 are skipped.
				nFailCount = weightEntry.getWeightorder();
				adtype = weightEntry.getAdtype();
				entry = weightEntry;
			}
		} else {
			ConnectionUtil.send_Log(getContext(), ADS.ADTYPE.TYPE_BANNER.getName(),
					ADS.LOGTYPE.TYPE_REQ.getName(), entry);
		}

		// Each case compares the adtype string exactly against the same set that parsing and
		// checkAdapter() accept.
		switch (adtype) {

		case "2d4833cf-330b-11e8-bbc3-02c31b446301":
			// The Reflection holder is created once and reused. setAll then points it at the
			// adapter package, and run invokes the LOAD method.
			if (AdNetworkAdop == null)
				AdNetworkAdop = new Reflection(ReflectionFactor.ClassName.ADOPEX.pop());
			AdNetworkAdop.setAll(ReflectionFactor.PackageName.FNC_ADAPTER.addDetail("adview"));
			final Reflection.RunResult adopResult = AdNetworkAdop.run(ReflectionFactor.MethodName.LOAD.pop(), this, entry, labelInfo);
			if (adopResult != null && adopResult.isError()) {
				LogUtil.write_Log("", "Reflection callNetwork Error");
				loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), entry);
			}
			break;

		case "c7923801-a94e-11ea-8e02-021baddf8c08":
			if (AdNetworkAdPie == null)
				AdNetworkAdPie = new Reflection(ReflectionFactor.ClassName.ADPIE.pop());
			AdNetworkAdPie.setAll(ReflectionFactor.PackageName.FNC_ADAPTER.addDetail("adview"));
			final Reflection.RunResult adPieResult = AdNetworkAdPie.run(ReflectionFactor.MethodName.LOAD.pop(), this, entry, labelInfo);
			if (adPieResult != null && adPieResult.isError()) {
				LogUtil.write_Log("", "Reflection callNetwork Error");
				loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), entry);
			}
			break;

		case "5e0ce4ec-57ec-4dbd-9703-dc330d027c40":
			if (AdNetworkAdfit == null)
				AdNetworkAdfit = new Reflection(ReflectionFactor.ClassName.ADFIT.pop());
			AdNetworkAdfit.setAll(ReflectionFactor.PackageName.FNC_ADAPTER.addDetail("adview"));
			final Reflection.RunResult adfitResult = AdNetworkAdfit.run(ReflectionFactor.MethodName.LOAD.pop(), this, entry, labelInfo);
			if (adfitResult != null && adfitResult.isError()) {
				LogUtil.write_Log("", "Reflection callNetwork Error");
				loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), entry);
			}
			break;

		case "640ab9f2-d8b8-11eb-8e02-021baddf8c08":
			if (AdNetworkPangle == null)
				AdNetworkPangle = new Reflection(ReflectionFactor.ClassName.PANGLE.pop());
			AdNetworkPangle.setAll(ReflectionFactor.PackageName.FNC_ADAPTER.addDetail("adview"));
			final Reflection.RunResult pangleResult = AdNetworkPangle.run(ReflectionFactor.MethodName.LOAD.pop(), this, entry, labelInfo);
			if (pangleResult != null && pangleResult.isError()) {
				LogUtil.write_Log("", "Reflection callNetwork Error");
				loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), entry);
			}
			break;

		case "b0745bea-6069-11eb-8e02-021baddf8c08":
			if (AdNetworkFyber == null)
				AdNetworkFyber = new Reflection(ReflectionFactor.ClassName.FYBER.pop());
			AdNetworkFyber.setAll(ReflectionFactor.PackageName.FNC_ADAPTER.addDetail("adview"));
			final Reflection.RunResult fyberResult = AdNetworkFyber.run(ReflectionFactor.MethodName.LOAD.pop(), this, entry, labelInfo);
			if (fyberResult != null && fyberResult.isError()) {
				LogUtil.write_Log("", "Reflection callNetwork Error");
				loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), entry);
			}
			break;

		case "e0d7c94e-d391-11e9-9e1d-02c31b446301":
			if (AdNetworkAdColony == null)
				AdNetworkAdColony = new Reflection(ReflectionFactor.ClassName.ADCOLONY.pop());
			// This and the following four adtypes load through the FC adapter package, while the
			// five cases above use the FNC package, matching the grouping in checkAdapter().
			AdNetworkAdColony.setAll(ReflectionFactor.PackageName.FC_ADAPTER.addDetail("adview"));
			final Reflection.RunResult adColonyResult = AdNetworkAdColony.run(ReflectionFactor.MethodName.LOAD.pop(), this, entry, labelInfo);
			if (adColonyResult != null && adColonyResult.isError()) {
				LogUtil.write_Log("", "Reflection callNetwork Error");
				loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), entry);
			}
			break;

		case "2e88609b-d916-11e9-9e1d-02c31b446301":
			if (AdNetworkUnityAds == null)
				AdNetworkUnityAds = new Reflection(ReflectionFactor.ClassName.UNITYADS.pop());
			AdNetworkUnityAds.setAll(ReflectionFactor.PackageName.FC_ADAPTER.addDetail("adview"));
			final Reflection.RunResult unityAdsResult = AdNetworkUnityAds.run(ReflectionFactor.MethodName.LOAD.pop(), this, entry, labelInfo);
			if (unityAdsResult != null && unityAdsResult.isError()) {
				LogUtil.write_Log("", "Reflection callNetwork Error");
				loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), entry);
			}
			break;

		case "b45c4d16-fa13-11e9-9e1d-02c31b446301":
			if (AdNetworkApplovin == null)
				AdNetworkApplovin = new Reflection(ReflectionFactor.ClassName.APPLOVIN.pop());
			AdNetworkApplovin.setAll(ReflectionFactor.PackageName.FC_ADAPTER.addDetail("adview"));
			final Reflection.RunResult appLovinResult = AdNetworkApplovin.run(ReflectionFactor.MethodName.LOAD.pop(), this, entry, labelInfo);
			if (appLovinResult != null && appLovinResult.isError()) {
				LogUtil.write_Log("", "Reflection callNetwork Error");
				loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), entry);
			}
			break;

		case "f32a2be4-476b-4ddb-85dc-27e98e81e111":
			if (AdNetworkInMobi == null)
				AdNetworkInMobi = new Reflection(ReflectionFactor.ClassName.INMOBI.pop());
			AdNetworkInMobi.setAll(ReflectionFactor.PackageName.FC_ADAPTER.addDetail("adview"));
			final Reflection.RunResult inMobiResult = AdNetworkInMobi.run(ReflectionFactor.MethodName.LOAD.pop(), this, entry, labelInfo);
			if (inMobiResult != null && inMobiResult.isError()) {
				LogUtil.write_Log("", "Reflection callNetwork Error");
				loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), entry);
			}
			break;

		case "defa83bc-d2e0-11ea-8e02-021baddf8c08":
			if (AdNetworkIronSource == null)
				AdNetworkIronSource = new Reflection(ReflectionFactor.ClassName.IRONSOURCE.pop());
			AdNetworkIronSource.setAll(ReflectionFactor.PackageName.FC_ADAPTER.addDetail("adview"));
			final Reflection.RunResult ironSourceResult = AdNetworkIronSource.run(ReflectionFactor.MethodName.LOAD.pop(), this, entry, labelInfo);
			if (ironSourceResult != null && ironSourceResult.isError()) {
				LogUtil.write_Log("", "Reflection callNetwork Error");
				loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), entry);
			}
			break;

		case "1e1947d2-eff2-11e9-9e1d-02c31b446301":
			if (AdNetworkVungle == null)
				AdNetworkVungle = new Reflection(ReflectionFactor.ClassName.VUNGLE.pop());
			AdNetworkVungle.setAll(ReflectionFactor.PackageName.FC_ADAPTER.addDetail("adview"));
			final Reflection.RunResult vungleResult = AdNetworkVungle.run(ReflectionFactor.MethodName.LOAD.pop(), this, entry, labelInfo);
			if (vungleResult != null && vungleResult.isError()) {
				LogUtil.write_Log("", "Reflection callNetwork Error");
				loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), entry);
			}
			break;

		// Hands the entry to the listener set through setCrossCallListener(), which must be set
		// before such an entry is reached.
		case "e2678be7-2fbf-11ec-8e02-021baddf8c08":
			CrossCallListener.onCalled(entry);
			break;

		// These two adtypes use classes in this package directly, so no Reflection result is
		// checked here.
		case "ce56da00-1a18-11e9-9ed2-02c31b446301":
			if (AdNetworkGoogleAdMob == null)
				AdNetworkGoogleAdMob = new AdViewGoogleAdMob();
			AdNetworkGoogleAdMob.loadAdview(this, entry, labelInfo);
			break;
		case "41350b05-4415-44b2-8e17-b5fe52d1bd6e":
			if (AdNetworkGoogleAdManager == null)
				AdNetworkGoogleAdManager = new AdViewGoogleAdManager();
			AdNetworkGoogleAdManager.loadAdview(this, entry, labelInfo);
			break;
		}
	}

    /**
     * Null when the view was built from a Context that is not an Activity.
     */
    public Activity getCurrentActivity() {
		return mActivity;
	}

    public Context getCurrentContext(){
    	return mContext;
    }
    
    /**
     * Shows the resource house image in a centered, full-width layout. removeAllViews() runs
     * first, so the getChildCount() check below passes and any shown banner is replaced. The image
     * size is the current entry's width and height in dp times the screen density; for example,
     * 320x50 at density 2.0 gives 640x100 px.
     */
    private void loadHouseAd(){
    	if (bHouseAd) {
			removeAllViews();

			RelativeLayout bannerLayout = new RelativeLayout(getContext());
			RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			bannerLayout.setLayoutParams(relativeLayoutParams);
			bannerLayout.setGravity(Gravity.CENTER);

			if (mAdinfo != null && !mAdinfo.getWidth().isEmpty()) {
				int bestWidth = (int) (Integer.parseInt(mAdinfo.getWidth())
						* getContext().getResources().getDisplayMetrics().density);
				int bestHeight = (int) (Integer.parseInt(mAdinfo.getHeight())
						* getContext().getResources().getDisplayMetrics().density);

				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(bestWidth, bestHeight);
				mHouseAd.setLayoutParams(params);
				mHouseAd.setAdjustViewBounds(true);
				mHouseAd.setScaleType(ImageView.ScaleType.FIT_CENTER);
			}

			// With bHouseImg at 0 the ImageView is given resource 0, which shows no image.
			mHouseAd.setImageResource(bHouseImg);
			// removeHouseView() detaches mHouseAd from any earlier wrapper, because Android
			// rejects adding a view that still has a parent.
			if (getChildCount() == 0) {
				removeHouseView();
				mLoadHouseLayout = bannerLayout;

				bannerLayout.addView(mHouseAd);
				addView(bannerLayout);
			}
		}
    }

    // unity load House Ad (Image Size 320x50, dp unit)
    private void loadHouseAdInUnity(){
		// Unlike loadHouseAd(), this does not clear the children first, so the image is added only
		// when the view is empty. The bytes are decoded and scaled to 320x50 dp using
		// ARPMLabel.dp2pixel.
		if( bHouseAd && getResources() != null ) {
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
				mHouseAd.setLayoutParams(params);
				mHouseAd.setAdjustViewBounds(true);

				int bestWidth = (int)ARPMLabel.dp2pixel(getResources(), 320.0f);
				int bestHeight = (int)ARPMLabel.dp2pixel(getResources(), 50.0f);

				Bitmap bmp = BitmapFactory.decodeByteArray(uHouseImg, 0, uHouseImg.length);
				Bitmap resizedBmp = Bitmap.createScaledBitmap(bmp, bestWidth, bestHeight, true);
				mHouseAd.setImageBitmap(resizedBmp);

				if (getChildCount() == 0) {
					removeHouseView();
					addView(mHouseAd);
				}
		}
	}

	/**
	 * Detaches both the house image and its wrapper layout from whatever parent holds them, so
	 * either can be added again later.
	 */
	private void removeHouseView() {
		if(mHouseAd != null && mHouseAd.getParent() != null) {
			LogUtil.write_Log("", "mHouseAd remove : ");
			((ViewGroup)mHouseAd.getParent()).removeView(mHouseAd);
		}
		if(mLoadHouseLayout != null && mLoadHouseLayout.getParent() != null) {
			LogUtil.write_Log("", "banner AD remove Layout : ");
			((ViewGroup)mLoadHouseLayout.getParent()).removeView(mLoadHouseLayout);
		}
	}

    /**
     * Acts only for a result of the live round. Removing the uuid mark means later success or
     * failure callbacks for that round are ignored. A preloaded resource house image is removed
     * only when preloading was turned on.
     */
    public void loadSuccess(AdEntry entry){
		if (statusAdCall.get(entry.getUuid()) != null) {
			if (statusAdCall.get(entry.getUuid())) {
				statusAdCall.remove(entry.getUuid());
				nFailCount = 0;
				if(bHouseImg > 0 && bPreloadHouseBanner) {
					removeHouseView();
				}
				ConnectionUtil.send_Log(getContext(), ADS.ADTYPE.TYPE_BANNER.getName(), ADS.LOGTYPE.TYPE_LOAD.getName(), entry);
				if(AdViewListener != null){
					AdViewListener.onLoadAd(ADS.getNetworkName(entry.getAdtype()));
				}
			}
		}
    }

    /**
     * Waterfall step for the live round: the failure is logged and nFailCount advances to the next
     * entry. For example, with 3 entries and a failure at index 0, adList[1] is tried next; a
     * failure at index 2 raises the count to 3 and ends the round.
     */
    public void loadFailed(String logtype, AdEntry entry){
		if (statusAdCall.get(entry.getUuid()) != null) {
			if (statusAdCall.get(entry.getUuid())) {
				ConnectionUtil.send_Log(getContext(), ADS.ADTYPE.TYPE_BANNER.getName(), logtype, entry);
				nFailCount += 1;
				if (nFailCount < adList.size()) {
					AdEntry nextEntry  = adList.get(nFailCount);
					callAdNetwork(nextEntry.getAdtype(), nextEntry);
				} else {
					// The round is over, so its mark is dropped and later callbacks for it are
					// ignored before the no-show log is sent.
					statusAdCall.remove(entry.getUuid());
					ConnectionUtil.send_Log(getContext(), ADS.ADTYPE.TYPE_BANNER.getName(), ADS.LOGTYPE.TYPE_NOSHOW.getName(), entry);
					// Without any house image the app is told the ad failed. Otherwise the house
					// image is shown and reported as a load, and a house log is sent.
					if (uHouseImg == null && bHouseImg == 0) {

						if(AdViewListener != null){
							AdViewListener.onFailedAd();
						}
					} else {

						if (isUnity) {
							loadHouseAdInUnity();
						} else {
							loadHouseAd();
						}
						ConnectionUtil.send_Log(getContext(), ADS.ADTYPE.TYPE_BANNER.getName(), ADS.LOGTYPE.TYPE_HOUSE.getName(), entry);
						if(AdViewListener != null){
							AdViewListener.onLoadAd("HouseAd");
						}
					}
					// Reset here so the next round's first callAdNetwork() applies weighting
					// again.
					nFailCount = 0;
				}
			}
		}
    }

    /**
     * Every click is logged and forwarded to the listener; clicks are not filtered by
     * statusAdCall.
     */
    public void loadClicked(AdEntry entry) {
        ConnectionUtil.send_Log(getContext(), ADS.ADTYPE.TYPE_BANNER.getName(), ADS.LOGTYPE.TYPE_CLICK.getName(), entry);
        if(AdViewListener != null){
			AdViewListener.onClickAd();
		}
    }

	/**
	 * A value above 0 enables the resource house image in cancel(), loadFailed() and
	 * setHouseImgPreload().
	 */
	public void setHouseImg(int res) {
		bHouseImg = res;
	}

	/**
	 * Also sets isUnity, so from then on every house-ad fallback decodes these bytes instead of
	 * using the resource.
	 */
	public void setHouseImg(byte[] bHouseImage) {
		uHouseImg = bHouseImage;
		isUnity = true;
		}

	/**
	 * Shows the resource image at once only when a resource was set earlier, so call
	 * setHouseImg(int) first.
	 */
	public void setHouseImgPreload(boolean val) {
		bPreloadHouseBanner = val;
		if(val) {
			if (bHouseImg > 0) {
				loadHouseAd();
			}
		}
	}

	public void setCrossCallListener(CrossCallListener listener) {
		CrossCallListener = listener;
	}

	public void setAdViewListener(AdViewListener listener) {
		AdViewListener = listener;
	}

    /**
     * Replaces the request template and remembers the zone ID that each timer tick writes back
     * before requesting.
     */
    public void setAdInfo(String zoneId) {
		mAdinfo = new AdEntry(zoneId);
		originalZoneId = zoneId;
	}
    
    public void setChildDirected(boolean val) {
    	adOpt.setChildDirected(val);
    }
    
    /**
     * Writes into the current mAdinfo, so it needs setAdInfo() first; a later setAdInfo() starts a
     * new entry without this value.
     */
    public void setCUID(String cuid) {
    	mAdinfo.setCuid(cuid);
    }

	private void setGender(String val) {
		mAdinfo.setGender(val);
	}

	private void setAge(int val) {
		mAdinfo.setAge(val);
	}

	private void setKeyword(String val) {
		mAdinfo.setKeyword(val);
	}

	/**
	 * The argument is read as seconds and clamped to 60..120, then stored in milliseconds; for
	 * example 90 gives 90000, 30 gives 60000 and 500 gives 120000. The new value only takes effect
	 * when load() next creates the Timer.
	 */
	public void setInterval(int seconds) {
		// The interval is given in seconds and kept within the range of 1 minute ~ 2 minutes
		if(seconds > 120) {
			nIntervalTime = 1000 * 120;
		} else if (seconds < 60) {
			nIntervalTime = 1000 * 60;
		} else {
			nIntervalTime = seconds * 1000;
		}
	}
	
	/**
	 * Callers can turn off the gate that every house-ad display path checks.
	 */
	private void setHouseAd(boolean val) {
		bHouseAd = val;
	}

	/**
	 * False makes setPlaceCenter() size the wrapper to the entry's own width and height instead of
	 * the full width.
	 */
	public void setFullBanner(boolean fullbanner){
		isFullBanner = fullbanner;
	}

	/**
	 * Stops everything the view started: used adapters are told to pause or are destroyed, the
	 * running request is disposed, and the timer is stopped. The house ImageView is then dropped,
	 * and isFirst is set so the next onResume() rebuilds the view.
	 */
	public void onPause() {
		LogUtil.write_Log("", "onPause : " + (getContext() != null));
		if (getContext() != null) {
			isFirst = true;
			if(AdNetworkGoogleAdManager != null) {
				AdNetworkGoogleAdManager.onPause();
			}
			if(AdNetworkGoogleAdManager != null) {
				AdNetworkGoogleAdManager.onDestroy();
			}
			if(AdNetworkGoogleAdMob != null) {
				AdNetworkGoogleAdMob.onPause();
			}
			if (AdNetworkIronSource != null) {
				AdNetworkIronSource.run(ReflectionFactor.MethodName.ONPAUSE.pop());
			}
			if(AdNetworkGoogleAdMob != null) {
				AdNetworkGoogleAdMob.onDestroy();
			}
			if (AdNetworkAdPie != null) {
				AdNetworkAdPie.run(ReflectionFactor.MethodName.ONDESTROY.pop());
			}
			if (AdNetworkAdfit != null) {
				AdNetworkAdfit.run(ReflectionFactor.MethodName.ONDESTROY.pop());
			}
			if (AdNetworkPangle != null) {
				AdNetworkPangle.run(ReflectionFactor.MethodName.ONDESTROY.pop());
			}
			if (AdNetworkFyber != null) {
				AdNetworkFyber.run(ReflectionFactor.MethodName.ONDESTROY.pop());
			}
			if(AdNetworkApplovin != null) {
				AdNetworkApplovin.run(ReflectionFactor.MethodName.ONDESTROY.pop());
			}
			if (AdNetworkAdColony != null) {
				AdNetworkAdColony.run(ReflectionFactor.MethodName.ONDESTROY.pop());
			}
			if (AdNetworkUnityAds != null) {
				AdNetworkUnityAds.run(ReflectionFactor.MethodName.ONDESTROY.pop());
			}
			if (AdNetworkInMobi != null) {
				AdNetworkInMobi.run(ReflectionFactor.MethodName.ONDESTROY.pop());
			}
			if (AdNetworkIronSource != null) {
				AdNetworkIronSource.run(ReflectionFactor.MethodName.ONDESTROY.pop());
			}
			if (AdNetworkVungle != null) {
				AdNetworkVungle.run(ReflectionFactor.MethodName.ONDESTROY.pop());
			}

			// Disposing drops a pending result, so no adapter is called after the pause.
			if (mAdViewTask != null) {
				if (!mAdViewTask.backgroundTask.isDisposed()) {
					mAdViewTask.backgroundTask.dispose();
				}
				mAdViewTask = null;
			}
			// A cancelled TimerTask and a cancelled Timer cannot be scheduled again, so both are
			// nulled and load() creates new ones.
			if (mTimerTask != null) {
				mTimerTask.cancel();
				mTimerTask = null;
			}
			if (mTimer != null) {
				mTimer.cancel();
				mTimer.purge();
				mTimer = null;
			}
			// Cleared together with mHouseAd so no house-ad path uses the nulled view until
			// onResume() restores both.
			bHouseAd = false;
			mHouseAd = null;
		}
	}

	/**
	 * Does nothing until a pause has happened. It then runs onPause() again to stop anything
	 * started since, rebuilds the house view with initUI() and restarts the timer.
	 */
	public void onResume() {

		if (getContext() != null) {
			if(isFirst) {
				onPause();

				// onPause() just nulled mHouseAd, so this always restores the house-ad gate and a
				// new ImageView.
				if (mHouseAd == null) {
					bHouseAd = true;
					initUI();
				}

				// onPause() always leaves mAdViewTask null, so this branch runs and load()
				// restarts the timer.
				if (mAdViewTask == null) {
					load();
				} else {
					if (mAdViewTask.isCancelled) {
						load();
					}
				}

				if (AdNetworkIronSource != null) {
					AdNetworkIronSource.run(ReflectionFactor.MethodName.ONRESUME.pop());
					}
			}
		}
	}

    /**
     * Runs one request round without starting the Timer; mAdinfo must have been set by setAdInfo()
     * first.
     */
    public void onceLoad() {
		try{
			new AdidTask().execute();
		} catch(Exception e){
			LogUtil.write_Log("", "Bidmad BaseAdView onceLoad error : " + e.toString());
		}
	}

	/**
	 * Wraps an adapter's ad view in a new layout and returns it for the caller to add. Before
	 * that, the previous view and wrapper are detached so only one banner stays attached.
	 */
	public View setPlaceCenter(View view, AdEntry entry){

    	// The house image is removed only while house ads are enabled.
    	if(bHouseAd){
    		removeHouseView();
		}

        if (mLoadView != null) {
            ViewGroup parent = (ViewGroup) mLoadView.getParent();
            if (parent != null) {
				LogUtil.write_Log("", "banner AD removeView.");
                parent.removeView(mLoadView);
            }
        }

		if (mLoadLayout != null) {
			ViewGroup parent = (ViewGroup) mLoadLayout.getParent();
			if (parent != null) {
				LogUtil.write_Log("", "banner AD remove Layout.");
				parent.removeView(mLoadLayout);
			}
		}

		RelativeLayout bannerLayout = new RelativeLayout(getContext());
		int width = ViewGroup.LayoutParams.MATCH_PARENT;
		int height = ViewGroup.LayoutParams.WRAP_CONTENT;

		// A full banner uses full width and wrap-content height, centered. Otherwise the entry's
		// size in dp times density is used; for example, 300x250 at density 2.0 gives 600x500 px,
		// and a width or height that is not numeric makes parseInt throw.
		if(isFullBanner()) {
			RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(width, height);
			bannerLayout.setLayoutParams(relativeLayoutParams);
			bannerLayout.setGravity(Gravity.CENTER);
		}else{
			int bestWidth = (int) (Integer.parseInt(entry.getWidth())
					* getContext().getResources().getDisplayMetrics().density);
			int bestHeight = (int) (Integer.parseInt(entry.getHeight())
					* getContext().getResources().getDisplayMetrics().density);

			RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(bestWidth, bestHeight);
			bannerLayout.setLayoutParams(relativeLayoutParams);
		}

        // Both references are kept so the next call can detach them.
        bannerLayout.addView(view);
        mLoadView = view;
		mLoadLayout = bannerLayout;
        return mLoadLayout;
    }

    /**
     * Adapters report here: only the LOAD log type counts as success, and any other type is
     * treated as a failure and passed to the failure log unchanged.
     */
    public void processCallResult(String logtype, AdEntry resultEntry) {
        if (ADS.LOGTYPE.TYPE_LOAD.getName().equals(logtype)) {
			loadSuccess(resultEntry);
		} else {
			loadFailed(logtype, resultEntry);
		}
	}

    /**
     * Adds adInfo to adList when its adtype belongs to an adapter package that is present. Each
     * package is probed by running GETVERSION on its CONSTANT class. Each probe has its own try
     * block, so a missing FC package does not stop the FNC check.
     */
    private void checkAdapter(String adtype, AdEntry adInfo, List<AdEntry> adList) {
		try {
			// A new probe is built for every parsed entry, so the check repeats for each ad in the
			// response.
			Reflection fcinfo = new Reflection(ReflectionFactor.ClassName.CONSTANT.pop());
			fcinfo.setAll(ReflectionFactor.PackageName.FC_ADAPTER.addDetail(null));
			Reflection.RunResult fcAdapter = fcinfo.run(ReflectionFactor.MethodName.GETVERSION.pop());
			// An error result means the package is not usable; the throw skips the add and is
			// logged by the catch below.
			if(fcAdapter != null && fcAdapter.isError()){
				throw new Exception("Dettach FcAdapter");
			}

			int fcType = -1;
			// Only the six adtypes listed here get an index, so the test below adds exactly those
			// and leaves other adtypes to the other probe or to the caller's switch.
			switch (adtype){
				case "e0d7c94e-d391-11e9-9e1d-02c31b446301":
					fcType = 0;
					break;
				case "b45c4d16-fa13-11e9-9e1d-02c31b446301":
					fcType = 1;
					break;
				case "2e88609b-d916-11e9-9e1d-02c31b446301":
					fcType = 2;
					break;
				case "f32a2be4-476b-4ddb-85dc-27e98e81e111":
					fcType = 3;
					break;
				case "defa83bc-d2e0-11ea-8e02-021baddf8c08":
					fcType = 4;
					break;
				case "1e1947d2-eff2-11e9-9e1d-02c31b446301":
					fcType = 5;
					break;
			}
			if(fcType == 0 || fcType == 1 || fcType == 2 || fcType == 3 || fcType == 4 || fcType == 5){
				adList.add(adInfo);
				LogUtil.write_Log("", "FcAdapter add List");
			}
		} catch (Exception e){
			LogUtil.write_Log("", "Dettach FcAdapter : [" + e.getMessage() + "]");
		} catch (NoClassDefFoundError ecnfdfe) {
			ecnfdfe.getMessage();
			LogUtil.write_Log("", "Dettach FcAdapter NoClassDefFoundError!");
		}

		// Same probe for the FNC package; its five adtypes do not overlap the FC ones, so an entry
		// is added at most once.
		try {
			Reflection fninfo = new Reflection(ReflectionFactor.ClassName.CONSTANT.pop());
			fninfo.setAll(ReflectionFactor.PackageName.FNC_ADAPTER.addDetail(null));
			Reflection.RunResult fncAdapter = fninfo.run(ReflectionFactor.MethodName.GETVERSION.pop());
			if(fncAdapter != null && fncAdapter.isError()){
				throw new Exception("Dettach FncAdapter");
			}
			int fncType = -1;
			// Maps the five FNC adtypes to 0..4; any other adtype stays at -1 and is not added.
			switch (adtype){
				case "2d4833cf-330b-11e8-bbc3-02c31b446301":
					fncType = 0;
					break;
				case "c7923801-a94e-11ea-8e02-021baddf8c08":
					fncType = 1;
					break;
				case "5e0ce4ec-57ec-4dbd-9703-dc330d027c40":
					fncType = 2;
					break;
				case "640ab9f2-d8b8-11eb-8e02-021baddf8c08":
					fncType = 3;
					break;
				case "b0745bea-6069-11eb-8e02-021baddf8c08":
					fncType = 4;
					break;
			}
			if(fncType == 0 || fncType == 1 || fncType == 2 || fncType == 3 || fncType == 4){
				LogUtil.write_Log("", "FncAdapter add List");
				adList.add(adInfo);
			}
		} catch (Exception e){
			e.getMessage();
			LogUtil.write_Log("", "Dettach FncAdapter");
		} catch (NoClassDefFoundError e){
			e.getMessage();
			LogUtil.write_Log("", "Dettach FncAdapter NoClassDefFoundError");
		}
	}
}
