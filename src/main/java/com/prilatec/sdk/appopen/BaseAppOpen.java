/*
 * Loads and shows an app-open ad by walking a server-provided list of ad entries, trying one
 * network at a time. load() moves the status from IDLE to LOADING and fetches the advertising id
 * on an io thread. AppOpenTask then downloads and parses the ad list and hands the first pick to
 * callAdNetwork. Network results return through processCallResult: a load marks the status LOADED
 * and stamps loadTime, while a failure advances nFailCount to the next entry until the list runs
 * out and the listener gets onFailedAd. show() refuses while an ad is showing or after
 * adRefreshHour hours, and executeDataTask runs the same parsing on JSON passed in by a cross call
 * instead of a download.
 */
package com.prilatec.sdk.appopen;

import android.app.Activity;
import android.content.Context;

import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdOption;
import com.prilatec.sdk.AdWeight;
import com.prilatec.sdk.Common;
import com.prilatec.sdk.ConnectionUtil;
import com.prilatec.sdk.CrossCallListener;
import com.prilatec.sdk.LogUtil;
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
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

public class BaseAppOpen {

    /**
     * Public values a caller can pass to setOrientation, which forwards them to AdOption
     * unchanged.
     */
    public final static int ORIENTATION_PORTRAIT = 1;
    public static final int ORIENTATION_LANDSCAPE = 2;
    /**
     * Candidate list from the last parse, in sorted order; nFailCount indexes into it, so it must
     * be non-empty before callAdNetwork runs.
     */
    protected List<AdEntry> adList;

    protected ARPMEntry labelInfo;
    protected AdOption adOpt;
    protected ARPMLabel mArpmLabel;
    protected AdEntry mAdinfo;

    /**
     * Adtype key of the network whose ad is ready to show; show() dispatches on it, and "-1"
     * matches no case there.
     */
    protected String nSuccesCode;
    /**
     * Index of the entry being tried, doubling as a failure counter: loadFailed increments it, and
     * reaching adList.size() ends the chain and resets it to 0.
     */
    private int nFailCount;
    private Activity mActivity;
    private Context mContext;
    private DeviceInfo info;
    private AppOpenGoogleAdMob AdNetworkGoogleAdMob = null;
    private CrossCallListener CrossCallListener = null;
    private AppOpenListener mAppOpenListener;
    private AppOpenTask mAppOpenTask;
    /**
     * Wall-clock milliseconds of the first successful load; it stays 0 until then, which makes
     * isRefreshAD true, so show() before any load reports expiry.
     */
    private long loadTime;
    private int adRefreshHour;
    /**
     * Holds one of the ADS.LOADSTATUS names, compared as strings: IDLE allows a new fetch, LOADING
     * blocks one, and LOADED lets load() replay onLoadAd.
     */
    private String loadStatus;
    protected boolean isShowingAd;

    public BaseAppOpen(Activity activity) {
        this.adOpt = new AdOption();
        this.mAppOpenListener = null;
        this.nFailCount = 0;
        this.nSuccesCode = "-1";
        this.loadTime = 0L;
        this.adRefreshHour = 3;
        this.loadStatus = ADS.LOADSTATUS.IDLE.getName();
        this.isShowingAd = false;

        // setActivity must run before init, because init builds DeviceInfo from the application
        // context that setActivity stores.
        this.setActivity(activity);
        this.init();
    }

    public void setCrossCallListener(CrossCallListener crossCallListener) {
        this.CrossCallListener = crossCallListener;
    }

    // region layout setting

    protected void init() {
        try {
            this.info = new DeviceInfo(this.mContext);
            this.info.getDeviceInfo();
        } catch (Exception e) {
            LogUtil.write_Log("", "BaseAppOpen initUI error : " + e.toString());
        }
    }

    /**
     * A null activity throws inside the try and is only logged, which leaves mContext null for
     * later calls.
     */
    public void setActivity(Activity activity) {
        try {
            this.mActivity = activity;
            this.mContext = this.mActivity.getApplicationContext();
        } catch (Exception e) {
            LogUtil.write_Log("", "setActivity Exception : " + e.getMessage());
            e.printStackTrace();
        }

    }
    //endregion

    //region public func

    /**
     * set AdInfo
     *
     * @param zoneID
     */
    public void setAdInfo(String zoneID) {
        // Must run before load() and setCUID, which both dereference mAdinfo; calling it again
        // replaces the entry and drops any cuid set earlier.
        this.mAdinfo = new AdEntry(zoneID);
    }

    public void setCUID(String cuid) {
        this.mAdinfo.setCuid(cuid);
    }

    public void setChildDirected(boolean isChildDirected) {
        this.adOpt.setChildDirected(isChildDirected);
    }

    public void setOrientation(int orientation) {
        this.adOpt.setOrientation(orientation);
    }

    public void setAppOpenListener(AppOpenListener listener) {
        this.mAppOpenListener = listener;
    }

    public Activity getCurrentActivity() {
        return this.mActivity;
    }

    /**
     * Load Ad
     */
    public void load() {
        // Three cases by status: IDLE starts a fresh fetch, and LOADED only re-runs loadAd so the
        // listener hears onLoadAd again without a second load log. LOADING does nothing, so
        // overlapping calls never start a second fetch.
        try {
            this.adOpt.setDirect(false);
            if (this.loadStatus.equals(ADS.LOADSTATUS.IDLE.getName())) {
                this.loadStatus = ADS.LOADSTATUS.LOADING.getName();
                new AdidTask(this).execute();
            } else if (this.isLoaded()) {
                this.loadAd();
            }
        } catch (Exception e) {
            LogUtil.write_Log("", "BaseAppOpen load error : " + e.toString());
        }

    }

    /**
     * Status Load Check
     *
     * @return
     */
    public boolean isLoaded() {
        if (this.loadStatus.equals(ADS.LOADSTATUS.LOADED.getName())) {
            return true;
        }
        return false;
    }

    /**
     * Returns true when more than numHours hours have passed since loadTime; e.g. with numHours 3
     * the limit is 10,800,000 ms, so a load made 4 hours ago gives true.
     */
    private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
        long dateDifference = (new Date()).getTime() - this.loadTime;
        long numMilliSecondsPerHour = 3600000L;
        return dateDifference > numMilliSecondsPerHour * numHours;
    }

    public boolean isRefreshAD() {
        // True means the ad is stale: more than three hours after loadTime with the default
        // adRefreshHour, or at once while loadTime is still 0.
        return this.wasLoadTimeLessThanNHoursAgo(this.adRefreshHour);
    }

    /**
     * Picks the entry to try and starts its network load. On the first attempt (nFailCount 0),
     * AdWeight chooses an entry and that entry's weight order becomes the new index, so later
     * fallbacks continue from there. On fallbacks the entry already chosen by loadFailed is used,
     * and a request log is sent.
     */
    private void callAdNetwork(String adType) {
        if (nFailCount < 1) {
            AdWeight mAdWeight = new AdWeight(mActivity, adList, ADS.ADTYPE.TYPE_APPOPEN.getName());
            AdEntry weightEntry = mAdWeight.applyWeight(mAdinfo, 0);
            LogUtil.write_Log("AdWeight", "getOrder : " + mAdinfo.getOrder());
            if (weightEntry == null) {
                // No weighted pick: jumping to the last index makes the loadFailed call step past
                // the end. E.g. with 3 entries nFailCount becomes 2, then 3, so the chain ends at
                // once with onFailedAd.
                nFailCount = adList.size() - 1;
                mAdinfo = adList.get(nFailCount);
                loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
                return;
            } else {
                LogUtil.write_Log("AdWeight", "weightEntry getOrder : " + weightEntry.getOrder());
                nFailCount = weightEntry.getWeightorder();
                mAdinfo = weightEntry;
                // The caller's adType is overridden so the switch below follows the weighted pick.
                adType = weightEntry.getAdtype();
            }
        } else {
            ConnectionUtil.send_Log(mContext, ADS.ADTYPE.TYPE_APPOPEN.getName(), ADS.LOGTYPE.TYPE_REQ.getName(), mAdinfo);
        }

        // Only two adtype keys have a handler here. The first builds a new AppOpenGoogleAdMob
        // loader on each attempt. The second hands the entry to the cross-call listener, which
        // must have been set beforehand. Any other key counts as a failure and moves on to the
        // next entry.
        switch (adType) {
            case "ce56da00-1a18-11e9-9ed2-02c31b446301":
                this.AdNetworkGoogleAdMob = new AppOpenGoogleAdMob();
                this.AdNetworkGoogleAdMob.loadAppOpen(this, this.mAdinfo, this.adOpt, this.labelInfo);
                break;
            case "e2678be7-2fbf-11ec-8e02-021baddf8c08":
                this.CrossCallListener.onCalled(this.mAdinfo);
                break;
            default:
                this.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
        }
    }

    /**
     * Entry point for network results: the TYPE_LOAD name finishes the load, and every other
     * msgType becomes the log type of the failure.
     */
    public void processCallResult(String msgType, AdEntry adinfo) {
        // 광고 로드 시       loadAd();
        // 광고 로드 실패 시 . 다음 소재 로드 loadFailed();
        if (ADS.LOGTYPE.TYPE_LOAD.getName().equals(msgType)) {
            this.loadAd();
        } else {
            this.loadFailed(msgType);
        }

    }

    /**
     * Logs the failed entry, then either tries the next entry or, once the list is exhausted,
     * returns to IDLE, sends a no-show log and tells the listener. callAdNetwork and loadFailed
     * call each other, so n immediate failures in a row nest n calls deep.
     */
    protected void loadFailed(String logType) {

        this.nFailCount++;

        ConnectionUtil.send_Log(this.mContext, ADS.ADTYPE.TYPE_APPOPEN.getName(), logType, mAdinfo);
        if (nFailCount < this.adList.size()) {

            this.mAdinfo = adList.get(nFailCount);
            this.callAdNetwork(this.mAdinfo.getAdtype());

        } else {
            this.loadStatus = ADS.LOADSTATUS.IDLE.getName();
            ConnectionUtil.send_Log(this.mContext, ADS.ADTYPE.TYPE_APPOPEN.getName(), ADS.LOGTYPE.TYPE_NOSHOW.getName(), mAdinfo);
            if (this.mAppOpenListener != null) {
                this.mAppOpenListener.onFailedAd();
            }

            // Reset so the next cycle starts again with a weighted first attempt.
            nFailCount = 0;

        }

    }

    /**
     * Load Complete
     */
    protected void loadAd() {

        // 중복 호출 방지를 위해 첫 호출 이외엔 더 이상 Load List전송하지 않음
        if (!this.isLoaded()) {
            this.loadStatus = ADS.LOADSTATUS.LOADED.getName();
            ConnectionUtil.send_Log(this.mContext, ADS.ADTYPE.TYPE_APPOPEN.getName(), ADS.LOGTYPE.TYPE_LOAD.getName(), mAdinfo);
            // loadTime is stamped only on this first transition, so expiry counts from the first
            // load, not from replays triggered by load().
            this.loadTime = (new Date()).getTime();
        }

        // The listener is notified on every call, including replays while the status is already
        // LOADED.
        if (this.mAppOpenListener != null) {
            this.mAppOpenListener.onLoadAd();
        }
    }

    /**
     * Show Ad
     */
    public void show() {
        // The showing check comes before the expiry check, so a call made while an ad is on screen
        // never resets the status.
        if (this.isShowingAd) {
            LogUtil.write_Log("", "BaseAppOpen already AD Showing ");
            return;
        }

        // 광고 expire 체크
        if (this.isRefreshAD()) {
            LogUtil.write_Log("", "BaseAppOpen AD Expired");
            // Expiry drops the status to IDLE so the next load() fetches a new list; nothing is
            // shown in this case.
            this.loadStatus = ADS.LOADSTATUS.IDLE.getName();
            if (this.mAppOpenListener != null) {
                this.mAppOpenListener.onExpired();
            }
            return;
        }

        // Dispatches on the network recorded as ready; with "-1" nothing happens, and
        // AdNetworkGoogleAdMob must already exist when the matching key is set.
        switch (nSuccesCode)
        {
            // Successful ad call

            case "ce56da00-1a18-11e9-9ed2-02c31b446301":
                AdNetworkGoogleAdMob.Show();
                break;

        }
    }

    protected void showAd() {
        // Showing consumes the ad, so the status returns to IDLE and the next load() fetches a
        // fresh list; the network is forgotten, so a second show() does nothing.
        this.loadStatus = ADS.LOADSTATUS.IDLE.getName();
        this.nSuccesCode = "-1";
        ConnectionUtil.send_Log(this.mContext, ADS.ADTYPE.TYPE_APPOPEN.getName(), ADS.LOGTYPE.TYPE_SHOW.getName(), mAdinfo);
        if (this.mAppOpenListener != null) {
            this.mAppOpenListener.onShowAd();
        }
    }

    /**
     * Only forwards the close event; status and counters are left as they are.
     */
    protected void loadClose() {
        if (this.mAppOpenListener != null) {
            this.mAppOpenListener.onCloseAd();
        }
    }

    /**
     * Fetches the advertising id off the main thread, then starts the ad-list request back on the
     * main thread.
     */
    private class AdidTask {
        final Object owner;
        Disposable backgroundTask;

        public AdidTask(Object owner) {
            this.owner = owner;
        }

        private String fetchAdid() throws Exception {
            // Any lookup failure is logged and yields an empty id, so the request still goes ahead
            // without one.
            String adid = "";

            try {
                adid = Common.getADID(mContext);

            } catch (Exception e) {
                LogUtil.write_Log("", "Appopen Adid Check Fail : " + e.getMessage());
            }

            return adid;

        }

        /**
         * Resets the index and the ready network for a fresh cycle, then builds the request URL
         * from the entry and the upper-cased device country. An exception here, such as a null
         * mAdinfo when setAdInfo was never called, reaches the error handler in execute.
         */
        private void startAppOpenTask(String adid) throws Exception {
            mAdinfo.setAdid(adid);
            nFailCount = 0;
            nSuccesCode = "-1";

            mAppOpenTask = new BaseAppOpen.AppOpenTask(
                ConnectionUtil.makeUrl(mAdinfo, info.getCountry().toUpperCase()), mAdinfo);
            mAppOpenTask.execute();

        }

        protected void execute() {
            this.backgroundTask = Observable.fromCallable(() -> fetchAdid()).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((adid) -> startAppOpenTask(adid), (e) -> {
                LogUtil.write_Log("", "AdidLogApiTask subscribe onError : " + e.toString());
                // Failure ends in IDLE plus onFailedAd, so a later load() can retry.
                loadStatus = ADS.LOADSTATUS.IDLE.getName();
                if (mAppOpenListener != null) {
                    mAppOpenListener.onFailedAd();
                }
            });
        }
    }

    /**
     * Turns an ad response into a sorted list of AdEntry objects and starts the first network
     * call. execute downloads from _url, while executeByData parses a JSON object supplied up
     * front. Parsing runs on an io thread and the results are handled on the main thread.
     */
    private class AppOpenTask {

        /**
         * Keys read from each object under "ads" in the response.
         */
        static final String AREAIDX = "areaidx";
        static final String PUBID = "pubid";
        static final String ADCODE = "adcode";
        static final String ADVIDX = "advidx";
        static final String ADTYPE = "adtype";
        static final String ADWEIGHT = "adweight";
        static final String WIDTH = "width";
        static final String HEIGHT = "height";
        static final String PASSBACK = "passback";
        static final String ADUNITID = "ad_unit_id";
        static final String PRICE = "adv_price";
        static final String ORDER = "order";

        Disposable backgroundTask;
        private Context _mContext;
        private String _zoneid;
        private String _realzoneid;
        private String _adid;
        private String _cuid;
        private String _url;
        private String _obareaidx;
        private String _obhversion;
        private JSONObject _jsonObj;

        /**
         * Set on any parse or request error; the result handlers read it to choose cancel() over
         * using the list.
         */
        private boolean isCancelled;

        public AppOpenTask(String _url, AdEntry adinfo) {
            this._mContext = BaseAppOpen.this.mContext;
            this._zoneid = "";
            this._realzoneid = "";
            this._adid = "";
            this._cuid = "";
            this._obareaidx = "";
            this._obhversion = "";
            this.isCancelled = false;

            this._url = _url;
            this._zoneid = adinfo.getZoneid();
            this._adid = adinfo.getAdid();
            this._cuid = adinfo.getCuid();
        }

        /**
         * Constructor for cross-call data; it also carries obhversion, which each parsed entry
         * inherits.
         */
        public AppOpenTask(AdEntry adinfo, JSONObject jsonObject) {
            this._mContext = BaseAppOpen.this.mContext;
            this._zoneid = "";
            this._realzoneid = "";
            this._adid = "";
            this._cuid = "";
            this._obareaidx = "";
            this._obhversion = "";
            this.isCancelled = false;

            this._jsonObj = jsonObject;
            this._zoneid = adinfo.getZoneid();
            this._adid = adinfo.getAdid();
            this._cuid = adinfo.getCuid();
            this._obhversion = adinfo.getObhversion();
        }

        /**
         * Downloads the response and requires command "ok"; ARPM label info is parsed into
         * labelInfo before the ads are read. Errors never escape: they set isCancelled and an
         * empty list is returned.
         */
        private List requestAdList() throws Exception {
            List adList = new ArrayList();
            try {


                String adcode = "";
                String pubid = "";
                String passback = "";
                String adtype = "";
                String advidx = "";
                String areaidx = "";
                int weight = 0;
                int order = 0;
                String width = "";
                String height = "";
                String price = "";


                _jsonObj = ConnectionUtil.getJSONFromUrl(this._url);
                LogUtil.write_Log("", "AD_URL : " + this._url);

                if (_jsonObj == null || _jsonObj.getString("command").equals("ok") == false) {
                    throw new Exception("AppOpenTask jsonObj null");
                }

                mArpmLabel = new ARPMLabel();
                labelInfo = mArpmLabel.labelInfoParsing(_jsonObj);

                JSONObject adsObj = _jsonObj.getJSONObject("ads");
                // One uuid per response, shared by every entry built from it.
                String uuid = UUID.randomUUID().toString();
                Iterator iterFirst = adsObj.keys();
                // First pass finds the entry with order 1 and takes its areaidx as the real zone
                // id for all entries. If several have order 1, the last one iterated wins; if none
                // do, the id stays empty.
                while (iterFirst.hasNext()) {
                    String currentDynamicKey = (String) iterFirst.next();

                    JSONObject currentObj = adsObj.getJSONObject(currentDynamicKey);

                    if (currentObj.has(AREAIDX) && currentObj.has(ORDER) && currentObj.getInt(ORDER) == 1) {
                        this._realzoneid = currentObj.getString(AREAIDX);
                    }
                }

                Iterator iter = adsObj.keys();
                while (iter.hasNext()) {
                    String currentDynamicKey = (String) iter.next();
                    JSONObject currentObj = adsObj.getJSONObject(currentDynamicKey);

                    // Missing fields default to "" or 0, but getString and getInt still throw on a
                    // value that cannot be converted, which cancels the whole list.
                    adcode = (currentObj.has(ADCODE) == true) ? currentObj.getString(ADCODE) : "";
                    pubid = (currentObj.has(PUBID) == true) ? currentObj.getString(PUBID) : "";

                    passback = (currentObj.has(PASSBACK) == true) ? currentObj.getString(PASSBACK) : "";
                    adtype = (currentObj.has(ADTYPE) == true) ? currentObj.getString(ADTYPE) : "";
                    advidx = (currentObj.has(ADVIDX) == true) ? currentObj.getString(ADVIDX) : "";
                    areaidx = (currentObj.has(AREAIDX) == true) ? currentObj.getString(AREAIDX) : "";
                    weight = (currentObj.has(ADWEIGHT) == true) ? currentObj.getInt(ADWEIGHT) : 0;

                    order = (currentObj.has(ORDER) == true) ? currentObj.getInt(ORDER) : 0;

                    width = (currentObj.has(WIDTH) == true) ? currentObj.getString(WIDTH) : "";
                    height = (currentObj.has(HEIGHT) == true) ? currentObj.getString(HEIGHT) : "";
                    price = (currentObj.has(PRICE) == true) ? currentObj.getString(PRICE) : "";

                    AdEntry AdInfo = new AdEntry("");
                    AdInfo.setAdid(this._adid);
                    AdInfo.setZoneid(this._zoneid);
                    AdInfo.setUuid(uuid);
                    AdInfo.setCuid(this._cuid);

                    AdInfo.setWidth(width);
                    AdInfo.setHeight(height);

                    //Ad Model Set
                    AdInfo.setAdcode(adcode);       //Ad Source Code
                    AdInfo.setPubid(pubid);         //unit id
                    AdInfo.setAdtype(adtype);       //advertise network
                    AdInfo.setAdvidx(advidx);
                    AdInfo.setAreaidx(areaidx);
                    AdInfo.setWeight(weight);
                    AdInfo.setOrder(order);
                    AdInfo.setPrice(price);

                    // for Logging
                    AdInfo.setRealzoneid(this._realzoneid);

                    // Only entries with the first adtype key are kept on this path; all others are
                    // dropped before sorting.
                    switch (adtype) {

                        case "ce56da00-1a18-11e9-9ed2-02c31b446301":

                            adList.add(AdInfo);
                            break;
                    }

                }

                // An empty result is turned into an exception so it takes the same cancel path as
                // a bad response.
                if (adList.size() < 1) {

                    LogUtil.write_Log("", "adList null");
                    throw new Exception("AppOpenTask size 0");
                }

            } catch (Exception e) {
                this.isCancelled = true;
            }
            if (this.isCancelled == true) {
                adList.clear();
            }
            if (!adList.isEmpty()) {
                // Sorted with AdEntry.CompareFPDesc; the fallback order in loadFailed follows this
                // order.
                Collections.sort(adList, new AdEntry.CompareFPDesc());
                Iterator iterator = adList.iterator();
                while (iterator.hasNext()) {
                    AdEntry info = (AdEntry) iterator.next();
                    LogUtil.write_Log("", "BaseAppOpen execute log : " + info.toString());
                }
            }
            return adList;
        }

        protected void execute() {
            this.backgroundTask = Observable.fromCallable(() -> requestAdList()).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((adList) -> onAdListLoaded(adList), (e) -> onRequestError(e));
        }

        /**
         * Publishes the list to the outer object and tries the entry at nFailCount, which
         * startAppOpenTask set to 0. The subscription is disposed afterwards in either case.
         */
        private void onAdListLoaded(List adList) throws Exception {
            try {
                if (this.isCancelled == true) {
                    this.cancel();
                } else {
                    BaseAppOpen.this.adList = adList;
                    mAdinfo = (AdEntry) adList.get(nFailCount);
                    String adtype = mAdinfo.getAdtype();
                    BaseAppOpen.this.callAdNetwork(adtype);
                }
            } catch (Exception e) {
                LogUtil.write_Log("", "BaseAppopen onPostExecute Error");
                e.printStackTrace();
            }
            this.backgroundTask.dispose();

        }

        /**
         * Shared failure exit: logs a fail for the current mAdinfo, returns to IDLE so load() can
         * start over, and notifies the listener.
         */
        private void cancel() {
            try {
                LogUtil.write_Log("", "Fail Load AD");
                ConnectionUtil.send_Log(this._mContext, ADS.ADTYPE.TYPE_APPOPEN.getName(), ADS.LOGTYPE.TYPE_FAIL.getName(), mAdinfo);
                loadStatus = ADS.LOADSTATUS.IDLE.getName();
                if ((mAppOpenListener != null)) {
                    mAppOpenListener.onFailedAd();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        private void onRequestError(Throwable e) throws Exception {
            LogUtil.write_Log("", "BaseAppopen subscribe onError : " + e.toString());
            // Marking the task cancelled first keeps its state consistent with the cancel path
            // used by the result handler.
            this.isCancelled = true;
            this.cancel();

        }

        /*
        * 전달받은 Cross Call 정보 Parsing
        * */
        private List parseAdListFromData() throws Exception {
            // Same parsing as requestAdList, but it reads the _jsonObj given to the constructor,
            // keeps both handled adtype keys and marks every entry as a cross call.
            List adList = new ArrayList();
            try {
                String adcode = "";
                String pubid = "";
                String passback = "";
                String adtype = "";
                String advidx = "";
                String areaidx = "";
                int weight = 0;
                int order = 0;
                String width = "";
                String height = "";
                String price = "";


                // No download happens here, so a null object passed in simply cancels the list.
                if (_jsonObj == null || _jsonObj.getString("command").equals("ok") == false) {
                    throw new Exception("AppOpenTask jsonObj null");
                }

                mArpmLabel = new ARPMLabel();
                labelInfo = mArpmLabel.labelInfoParsing(_jsonObj);

                JSONObject adsObj = _jsonObj.getJSONObject("ads");
                String uuid = UUID.randomUUID().toString();
                Iterator iterFirst = adsObj.keys();

                while (iterFirst.hasNext()) {
                    String currentDynamicKey = (String) iterFirst.next();
                    JSONObject currentObj = adsObj.getJSONObject(currentDynamicKey);

                    if (currentObj.has(AREAIDX) && currentObj.has(ORDER) && currentObj.getInt(ORDER) == 1) {
                        _realzoneid = currentObj.getString(AREAIDX);
                    }

                    // get() throws when an entry has no adtype field, which aborts the whole
                    // parse, unlike the has()-guarded reads below.
                    if ("e2678be7-2fbf-11ec-8e02-021baddf8c08".equals(currentObj.get(ADTYPE))) {
                        _obareaidx = currentObj.getString(AREAIDX);
                    }
                }

                Iterator iter = adsObj.keys();
                while (iter.hasNext()) {
                    String currentDynamicKey = (String) iter.next();
                    JSONObject currentObj = adsObj.getJSONObject(currentDynamicKey);

                    adcode = (currentObj.has(ADCODE) == true) ? currentObj.getString(ADCODE) : "";
                    pubid = (currentObj.has(PUBID) == true) ? currentObj.getString(PUBID) : "";

                    passback = (currentObj.has(PASSBACK) == true) ? currentObj.getString(PASSBACK) : "";
                    adtype = (currentObj.has(ADTYPE) == true) ? currentObj.getString(ADTYPE) : "";
                    advidx = (currentObj.has(ADVIDX) == true) ? currentObj.getString(ADVIDX) : "";
                    areaidx = (currentObj.has(AREAIDX) == true) ? currentObj.getString(AREAIDX) : "";
                    weight = (currentObj.has(ADWEIGHT) == true) ? currentObj.getInt(ADWEIGHT) : 0;

                    order = (currentObj.has(ORDER) == true) ? currentObj.getInt(ORDER) : 0;

                    width = (currentObj.has(WIDTH) == true) ? currentObj.getString(WIDTH) : "";
                    height = (currentObj.has(HEIGHT) == true) ? currentObj.getString(HEIGHT) : "";
                    price = (currentObj.has(PRICE) == true) ? currentObj.getString(PRICE) : "";

                    AdEntry AdInfo = new AdEntry("");
                    AdInfo.setAdid(this._adid);
                    AdInfo.setZoneid(this._zoneid);
                    AdInfo.setUuid(uuid);
                    AdInfo.setCuid(this._cuid);

                    AdInfo.setWidth(width);
                    AdInfo.setHeight(height);

                    //Ad Model Set
                    AdInfo.setAdcode(adcode);       //Ad Source Code
                    AdInfo.setPubid(pubid);         //unit id
                    AdInfo.setAdtype(adtype);       //advertise network
                    AdInfo.setAdvidx(advidx);
                    AdInfo.setAreaidx(areaidx);
                    AdInfo.setWeight(weight);
                    AdInfo.setOrder(order);
                    AdInfo.setPrice(price);

                    // for Logging
                    AdInfo.setRealzoneid(this._realzoneid);

                    // for Cross Call

                    AdInfo.setCrossCall(true);
                    // Every entry carries the caller's obhversion alongside the cross-call flag.
                    AdInfo.setObhversion(this._obhversion);

                    // Both handled adtype keys are kept here, so callAdNetwork may route an entry
                    // to either the loader or the cross-call listener.
                    switch (adtype) {

                        case "ce56da00-1a18-11e9-9ed2-02c31b446301":
                        case "e2678be7-2fbf-11ec-8e02-021baddf8c08":
                            adList.add(AdInfo);
                            break;
                    }

                }

                if (adList.size() < 1) {

                    LogUtil.write_Log("", "adList null");
                    throw new Exception("AppOpenTask size 0");
                }

            } catch (Exception e) {
                this.isCancelled = true;
            }
            if (this.isCancelled == true) {
                adList.clear();
            }
            if (!adList.isEmpty()) {
                Collections.sort(adList, new AdEntry.CompareFPDesc());

                // The processed list replaces the sorted one, and the log that follows reports its
                // size.
                adList = AdEntry.processNewAdList(adList);
                LogUtil.write_Log("", "BaseInterstitial processNewAdList : " + adList.size());

                Iterator iterator = adList.iterator();
                while (iterator.hasNext()) {
                    AdEntry info = (AdEntry) iterator.next();
                    LogUtil.write_Log("", "BaseInterstitial executeByData log : " + info.toString());
                }
            }
            return adList;
        }

        protected void executeByData() {
            this.backgroundTask = Observable.fromCallable(() -> parseAdListFromData()).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((adList) -> onDataListLoaded(adList), (e) -> onDataRequestError(e));
        }

        /**
         * Same as onAdListLoaded, except the starting index is whatever nFailCount currently
         * holds, because this path never resets it.
         */
        private void onDataListLoaded(List adList) throws Exception {
            try {
                if (this.isCancelled == true) {
                    this.cancel();
                } else {
                    BaseAppOpen.this.adList = adList;
                    mAdinfo = (AdEntry) adList.get(nFailCount);
                    String adtype = mAdinfo.getAdtype();
                    BaseAppOpen.this.callAdNetwork(adtype);
                }
            } catch (Exception e) {
                LogUtil.write_Log("", "BaseAppopen onPostExecute Error");
                e.printStackTrace();
            }
            this.backgroundTask.dispose();
        }

        private void onDataRequestError(Throwable e) throws Exception {
            LogUtil.write_Log("", "BaseAppopen subscribe onError : " + e.toString());
            this.isCancelled = true;
            this.cancel();
        }
    }

    /**
     * Set Ad information through JSON data
     *
     * @param ad
     * @param jsonData
     */
    public void executeDataTask(AdEntry ad, JSONObject jsonData) {

        // Builds a fresh mAdinfo from the incoming entry's zone, adid, cuid and obhversion, then
        // parses jsonData without a download. loadStatus is not set to LOADING here, so a load()
        // made during parsing can still start another fetch.
        this.setAdInfo(ad.getZoneid());
        this.mAdinfo.setAdid(ad.getAdid());
        this.mAdinfo.setCuid(ad.getCuid());
        this.mAdinfo.setObhversion(ad.getObhversion());

        new BaseAppOpen.AppOpenTask(this.mAdinfo, jsonData).executeByData();

    }
}
