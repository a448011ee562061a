/*
 * Loads and shows an app open ad for an Activity. load() fetches the advertising id off the main
 * thread, requests ad data from a URL built from the ad info and the device country, and then
 * picks how to serve it. A response with several entries, or with one entry whose adtype is not
 * one of the two codes handled by AppOpenGoogleAdMob, goes to the SDK's own BaseAppOpen, whose
 * events are mirrored here. A single entry with one of those codes is loaded directly, and the SDK
 * can hand entries back through its cross-call listener. loadStatus moves from IDLE to LOADING to
 * LOADED, and back to IDLE on failure, expiry or show.
 */
package ad.helper.openbidding.appopen;

import ad.helper.openbidding.Constant;
import ad.helper.openbidding.OBHLog;

import android.app.Activity;
import android.content.Context;

import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdOption;
import com.prilatec.sdk.AdWeight;
import com.prilatec.sdk.Common;
import com.prilatec.sdk.ConnectionUtil;
import com.prilatec.sdk.CrossCallListener;
import com.prilatec.sdk.appopen.AppOpenListener;
import com.prilatec.sdk.defined.ADS;
import com.prilatec.sdk.userinfo.DeviceInfo;

import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;

import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

/**
 * App Open ad class.
 * <p>
 * Loads the App Open ad information and shows the ad through the selected network.
 */
public class BaseAppOpen {
    /**
     * Device data built in init(); onAdidFetched puts its upper-cased country into the ad request
     * URL.
     */
    private DeviceInfo info;

    private AppOpenTask mAppOpenTask;

    private Context mContext;
    private Activity mActivity;

    /**
     * The SDK's own app open, created by callBidmadAd; show() falls back to it and sendCallResult
     * reports to it, so both need it set.
     */
    private com.prilatec.sdk.appopen.BaseAppOpen mBidmadAppopen;
    /**
     * Created fresh by callAdNetwork for each directly loaded entry; show() calls it when
     * nSuccesCode matches one of its two adtype codes.
     */
    private AppOpenGoogleAdMob AdNetworkGoogleAdMob = null;
    /**
     * Current ad entry; it is replaced by the parsed response entry, and again by any entry passed
     * to callOBHAd.
     */
    protected AdEntry adinfo;
    protected List<AdEntry> adList;

    /**
     * Orientation and child-directed options; copied into the SDK app open in callBidmadAd and
     * passed to AppOpenGoogleAdMob.
     */
    protected AdOption adOpt = new AdOption();

    private AppOpenListener mAppOpenListener = null;

    /**
     * "-1" means no directly loaded ad is ready; show() switches on this value to pick the
     * network.
     */
    protected String nSuccesCode = "-1";

    /**
     * Epoch millis of the last successful load; it stays 0 until then, so isRefreshAD treats a
     * never-loaded instance as expired.
     */
    private long loadTime = 0;
    private int adRefreshHour = 3; // hours until loaded ad data expires
    /**
     * Only IDLE lets load() start a request; while LOADING, load() does nothing.
     */
    private String loadStatus = ADS.LOADSTATUS.IDLE.getName();
    /**
     * Checked first in show(), so a show request while an ad is displayed is ignored.
     */
    protected boolean isShowingAd = false;

    /**
     * This is a constructor for the App Open class.
     * <p>
     * Device information is initialized.
     */
    public BaseAppOpen(Activity activity) {
        // Order matters: init() builds DeviceInfo from mContext, which setActivity assigns.
        setActivity(activity);
        init();
    }

    /**
     * This is a method of setting an activity.
     *
     * @param activity That defines the current screen.
     */
    public void setActivity(Activity activity) {
        try {
            mActivity = activity;
            // The application context is kept for device info and logging; a null activity throws
            // here and is only logged, leaving both fields null.
            mContext = activity.getApplicationContext();
        } catch (Exception e) {
            OBHLog.write("AdmobOpenBiddingHeler", "setActivity Exception : " + e.getMessage());
            e.printStackTrace();
        }
    }

    public Activity getCurrentActivity() {
        return mActivity;
    }

    protected void init() {
        try {
            // If this fails, info stays null and the country lookup in onAdidFetched would then
            // throw.
            info = new DeviceInfo(mContext);
            info.getDeviceInfo();
        } catch (Exception e) {
            OBHLog.write("AdmobOpenBiddingHeler", "BaseAppOpen initUI error : " + e.toString());
        }
    }

    /**
     * This is the method of setting up in-app ad information.
     * <p>
     * If it is not entered, it will not work.
     * After entering the data sequentially, you must use the load() method to advance.
     *
     * @param adinfo ad information string.
     */
    public void setAdInfo(String adinfo) {
        // Every later setter on adinfo and the request started by load() depend on this having
        // been called first.
        this.adinfo = new AdEntry(adinfo);
    }

    public void setAppOpenListener(AppOpenListener listener) {
        this.mAppOpenListener = listener;
    }

    public AppOpenListener getAppOpenListener() {
        return mAppOpenListener;
    }

    public void setmAppOpenListener(AppOpenListener appOpenListener) {
        this.mAppOpenListener = appOpenListener;
    }

    public void setCUID(String CUID) {
        // Writes into adinfo, so setAdInfo must come first; AppOpenTask copies this cuid into the
        // parsed entry.
        adinfo.setCuid(CUID);
    }

    public void setObhVersion(String version) {
        adinfo.setObhversion(version);
    }

    public void setChildDirected(boolean isDirected) {
        adOpt.setChildDirected(isDirected);
    }

    public void setOrientation(int orientation) {
        adOpt.setOrientation(orientation);
    }

    public void load() {
        try {
            adOpt.setDirect(false);
            // From IDLE this starts the chain: AdidTask fetches the id, then AppOpenTask requests
            // and dispatches the data.
            if (loadStatus.equals(ADS.LOADSTATUS.IDLE.getName())) {
                loadStatus = ADS.LOADSTATUS.LOADING.getName();
                new AdidTask(this).execute();
            } else if (isLoaded()) {
                loadAd();
            }
        } catch (Exception e) {
            OBHLog.write("AdmobOpenBiddingHeler", "BaseAppOpen load error : " + e.toString());
        }
    }

    public boolean isLoaded() {
        if (loadStatus.equals(ADS.LOADSTATUS.LOADED.getName())) {
            return true;
        }
        return false;
    }

    protected void loadAd() {
        // A cross-call entry with the e2678be7... adtype reports back to the SDK app open through
        // sendCallResult instead of this listener, and loadTime is not stamped.
        boolean isCrossCall = adinfo != null ? adinfo.isCrossCall() : false;
        if (isCrossCall && "e2678be7-2fbf-11ec-8e02-021baddf8c08".equals(adinfo.getAdtype())) {
            loadStatus = ADS.LOADSTATUS.LOADED.getName();
            sendCallResult(ADS.LOGTYPE.TYPE_LOAD.getName(), adinfo);
        } else {
            // Only the first load is logged and timestamped, so repeated calls keep the original
            // load time for expiry.
            if (!isLoaded()) {
                loadStatus = ADS.LOADSTATUS.LOADED.getName();
                ConnectionUtil.send_Log(mContext, ADS.ADTYPE.TYPE_APPOPEN.getName(), ADS.LOGTYPE.TYPE_LOAD.getName(), adinfo);
                loadTime = (new Date()).getTime();
            }
            if (mAppOpenListener != null)
                mAppOpenListener.onLoadAd();
        }
    }

    protected void loadClose() {
        if (mAppOpenListener != null)
            mAppOpenListener.onCloseAd();
    }

    /**
     * The cross-call branch passes logType to the SDK and leaves loadStatus unchanged.
     */
    protected void loadFailed(String logType) {
        boolean isCrossCall = adinfo != null ? adinfo.isCrossCall() : false;
        if (isCrossCall && "e2678be7-2fbf-11ec-8e02-021baddf8c08".equals(adinfo.getAdtype())) {
            sendCallResult(logType, adinfo);
        } else {
            ConnectionUtil.send_Log(mContext, ADS.ADTYPE.TYPE_APPOPEN.getName(), logType, adinfo);
            // Other failures log both the given type and a no-show entry, then reset to IDLE so
            // load() can start over.
            ConnectionUtil.send_Log(mContext, ADS.ADTYPE.TYPE_APPOPEN.getName(), ADS.LOGTYPE.TYPE_NOSHOW.getName(), adinfo);

            loadStatus = ADS.LOADSTATUS.IDLE.getName();
            if (mAppOpenListener != null)
                mAppOpenListener.onFailedAd();
        }
    }

    public boolean isRefreshAD() {
        return wasLoadTimeLessThanNHoursAgo(adRefreshHour);
    }

    /**
     * Returns true when more than adRefreshHour hours have passed since loadTime. With 3 hours the
     * limit is 10,800,000 ms, so an ad loaded 10,800,001 ms ago is expired and one loaded exactly
     * 10,800,000 ms ago is not.
     */
    private boolean wasLoadTimeLessThanNHoursAgo(long adRefreshHour) {
        long dateDifference = (new Date()).getTime() - loadTime;
        long numMilliSecondsPerHour = (long) 3600000 * adRefreshHour;
        return (dateDifference > numMilliSecondsPerHour);
    }

    public void show() {
        if (isShowingAd) {
            OBHLog.write("AdmobOpenBiddingHeler", "BaseAppOpen already AD Showing ");
            return;
        }
        // An expired ad is dropped: status returns to IDLE and the caller has to load again.
        if (isRefreshAD()) {
            OBHLog.write("AdmobOpenBiddingHeler", "BaseAppOpen AD Expired");
            loadStatus = ADS.LOADSTATUS.IDLE.getName();
            mAppOpenListener.onExpired();
            return;
        }
        // nSuccesCode is set to "-1" before each request and after a show; the AdMob loader sets
        // it when its ad loads.
        switch (nSuccesCode) {
            case "e2678be7-2fbf-11ec-8e02-021baddf8c08":
            case "ce56da00-1a18-11e9-9ed2-02c31b446301":
                AdNetworkGoogleAdMob.Show();
                break;
            default:
                // Otherwise the SDK app open shows only if it exists and reports loaded; if
                // neither path is ready, nothing happens and no callback fires.
                if (mBidmadAppopen != null && mBidmadAppopen.isLoaded()) {
                    mBidmadAppopen.show();
                }
                break;
        }
    }

    protected void showAd() {
        // Resets both markers, so the next show() needs a fresh load.
        loadStatus = ADS.LOADSTATUS.IDLE.getName();
        nSuccesCode = "-1";
        ConnectionUtil.send_Log(mContext, ADS.ADTYPE.TYPE_APPOPEN.getName(), ADS.LOGTYPE.TYPE_SHOW.getName(), adinfo);
        if (mAppOpenListener != null)
            mAppOpenListener.onShowAd();
    }

    /**
     * Fetches the advertising id in the background, then starts the ad data request.
     */
    private class AdidTask {

        /**
         * Held so that onAdidFetched can dispose the subscription once the next step has started.
         */
        Disposable backgroundTask;
        final Object layout;

        public AdidTask(Object layout) {
            this.layout = layout;
        }

        protected void execute() {
            // fetchAdid runs on the RxJava io scheduler, and its result or error is handled on the
            // Android main thread.
            backgroundTask =
                    Observable.fromCallable(this::fetchAdid)
                            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                    this::onAdidFetched,
                                    e -> {
                                        OBHLog.write("AdmobOpenBiddingHeler", "AdidLogApiTask subscribe onError : " + e.toString());
                                        // This also receives exceptions thrown inside
                                        // onAdidFetched, which RxJava 2 routes to the error
                                        // handler; the status returns to IDLE and failure is
                                        // reported.
                                        loadStatus = ADS.LOADSTATUS.IDLE.getName();
                                        if (mAppOpenListener != null)
                                            mAppOpenListener.onFailedAd();
                                    });
        }

        private String fetchAdid() throws Exception {
            String adid = "";
            try {
                // A failed lookup is only logged, and the request continues with the empty id.
                adid = Common.getADID(mContext);
            } catch (Exception e) {
                OBHLog.write("AdmobOpenBiddingHeler", "AppOpen Adid Check Fail : " + e.getMessage());
            }
            return adid;
        }

        private void onAdidFetched(String adid) throws Exception {
            adinfo.setAdid(adid);
            nSuccesCode = "-1";
            // The URL is built from adinfo, which now carries the adid, and from the upper-cased
            // device country.
            mAppOpenTask = new AppOpenTask(ConnectionUtil.makeUrl(adinfo,info.getCountry().toUpperCase()), adinfo);
            mAppOpenTask.execute();
            backgroundTask.dispose();
        }
    }

    /**
     * Requests the ad data in the background and dispatches the first entry.
     */
    private class AppOpenTask {
        /**
         * JSON keys read from each entry under "ads".
         */
        static final String PUBID = "pubid";
        static final String ADCODE = "adcode";
        static final String ADUNITID = "ad_unit_id";
        static final String ADTYPE = "adtype";
        static final String ADVIDX = "advidx";
        static final String AREAIDX = "areaidx";
        static final String ADWEIGHT = "adweight";
        static final String ORDER = "order";
        static final String WIDTH = "width";
        static final String HEIGHT = "height";
        static final String PRICE = "adv_price";
        static final String PASSBACK = "passback";

        Disposable backgroundTask;

        /**
         * Captured from the outer instance when the task is constructed.
         */
        private Context _mContext = mContext;
        private String _url;

        private String _zoneid = "";
        /**
         * Set from the areaidx of whichever entry has order 1; if several entries do, the last one
         * iterated wins.
         */
        private String _realzoneid = "";
        private String _adid = "";
        private String _cuid = "";

        /**
         * Set on any request or parse failure; it makes parseAdEntry return null.
         */
        private boolean isCancelled = false;
        /**
         * True when any entry's adtype is one of the two codes AppOpenGoogleAdMob handles;
         * together with dataSize it picks the dispatch path.
         */
        private boolean isIncludedAdmob = false;

        /**
         * Kept after parsing so that the whole response can be handed to the SDK app open.
         */
        private JSONObject jsonObj;
        private int dataSize = 0;

        public AppOpenTask(String url, AdEntry adEntry) {
            this._url = url;
            this._zoneid = adEntry.getZoneid();
            this._adid = adEntry.getAdid();
            this._cuid = adEntry.getCuid();
        }

        protected void execute() {
            backgroundTask =
                    Observable.fromCallable(this::parseAdEntry)
                            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(this::handleAdEntry, this::onSubscribeError);
        }

        private AdEntry parseAdEntry() throws Exception {
            AdEntry aEntry = new AdEntry("");
            try {
                // The response must be non-null and have command "ok"; otherwise the exceptions
                // below mark the task cancelled.
                jsonObj = ConnectionUtil.getJSONFromUrl(_url);
                OBHLog.write("AdmobOpenBiddingHeler", "AD_URL : " + _url);
                if (jsonObj == null) {
                    throw new Exception("AppOpenTask jsonObj null");
                }
                if (!jsonObj.getString("command").equals("ok")) {
                    throw new Exception("AppOpenTask Not the ok command");
                }
                JSONObject jsonAreaidx;
                JSONObject jsonAds = jsonObj.getJSONObject("ads");
                String _uuid = UUID.randomUUID().toString();
                Iterator<String> iterator = jsonAds.keys();
                // The first pass counts the entries, finds the order-1 zone and flags the directly
                // handled codes; an entry without adtype throws and cancels the whole parse.
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    jsonAreaidx = jsonAds.getJSONObject(key);
                    if (jsonAreaidx.has("areaidx") && jsonAreaidx.has("order")) {
                        if (jsonAreaidx.getInt("order") == 1) {
                            _realzoneid = jsonAreaidx.getString("areaidx");
                        }
                    }
                    if(jsonAreaidx.getString(ADTYPE).equals("ce56da00-1a18-11e9-9ed2-02c31b446301") ||
                            jsonAreaidx.getString(ADTYPE).equals("e2678be7-2fbf-11ec-8e02-021baddf8c08")) {
                        isIncludedAdmob = true;
                    }
                    dataSize++;
                }

                // The second pass reads only the first key the iterator returns; an empty ads
                // object throws "size 0".
                iterator = jsonAds.keys();
                if (iterator.hasNext()) {
                    String key = iterator.next();
                    jsonAreaidx = jsonAds.getJSONObject(key);
                    String _adcode = "";
                    String _pubid = "";
                    String _passback = "";
                    String _adtype = "";
                    String _advidx = "";
                    String _areaidx = "";
                    int _adweight = 0;
                    int _order = 0;
                    String _width = "";
                    String _height = "";
                    String _price = "";

                    // A missing field keeps its default: an empty string, or 0 for weight and
                    // order.
                    if (jsonAreaidx.has(ADCODE)) {
                        _adcode = jsonAreaidx.getString(ADCODE);
                    }
                    if (jsonAreaidx.has(PUBID)) {
                        _pubid = jsonAreaidx.getString(PUBID);
                    }
                    if (jsonAreaidx.has(PASSBACK)) {
                        _passback = jsonAreaidx.getString(PASSBACK);
                    }
                    if (jsonAreaidx.has(ADTYPE)) {
                        _adtype = jsonAreaidx.getString(ADTYPE);
                    }
                    if (jsonAreaidx.has(ADVIDX)) {
                        _advidx = jsonAreaidx.getString(ADVIDX);
                    }
                    if (jsonAreaidx.has(AREAIDX)) {
                        _areaidx = jsonAreaidx.getString(AREAIDX);
                    }
                    if (jsonAreaidx.has(ADWEIGHT)) {
                        _adweight = jsonAreaidx.getInt(ADWEIGHT);
                    }
                    if (jsonAreaidx.has(ORDER)) {
                        _order = jsonAreaidx.getInt(ORDER);
                    }
                    if (jsonAreaidx.has(WIDTH)) {
                        _width = jsonAreaidx.getString(WIDTH);
                    }
                    if (jsonAreaidx.has(HEIGHT)) {
                        _height = jsonAreaidx.getString(HEIGHT);
                    }
                    if (jsonAreaidx.has(PRICE)) {
                        _price = jsonAreaidx.getString(PRICE);
                    }

                    // The new entry keeps the adid, zone id and cuid from the request entry and
                    // gets a fresh UUID for each response.
                    aEntry.setAdid(_adid);
                    aEntry.setZoneid(_zoneid);
                    aEntry.setUuid(_uuid);
                    aEntry.setCuid(_cuid);
                    aEntry.setWidth(_width);
                    aEntry.setHeight(_height);
                    aEntry.setAdcode(_adcode);
                    aEntry.setPubid(_pubid);
                    aEntry.setAdtype(_adtype);
                    aEntry.setAdvidx(_advidx);
                    aEntry.setAreaidx(_areaidx);
                    aEntry.setWeight(_adweight);
                    aEntry.setOrder(_order);
                    aEntry.setPrice(_price);
                    aEntry.setRealzoneid(_realzoneid);
                    aEntry.setPassback(_passback);
                    aEntry.setObhversion(Constant.getSDKVersion());
                } else {
                    throw new Exception("AppOpenTask size 0");
                }
            } catch (Exception e) {
                isCancelled = true;
            }
            // RxJava 2 does not let fromCallable emit null, so a cancelled parse arrives at
            // onSubscribeError rather than handleAdEntry.
            return isCancelled ? null : aEntry;
        }

        private void handleAdEntry(AdEntry adEntry) throws Exception {
            if (isCancelled) {
                cancel();
            }
            if (adEntry != null) {
                try {
                    adinfo = adEntry;
                    // An empty zone id skips dispatch entirely.
                    if (!adinfo.getZoneid().isEmpty()) {
                        try {
                            // Several entries, or a single non-AdMob one, go through the SDK's own app open
                            if(dataSize > 1 || (dataSize == 1 && !isIncludedAdmob)) {
                                callBidmadAd(BaseAppOpen.this, jsonObj);
                            } else {
                                // Reached only when there is exactly one entry and it carries one
                                // of the directly handled codes, for example a single ce56da00...
                                // entry, which callAdNetwork then loads.
                                callOBHAd(adEntry);
                            }
                        } catch (Exception e) {
                            OBHLog.write("AdmobOpenBiddingHeler", "AdViewTask onPostExecute Error : " + e.toString());
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    OBHLog.write("AdmobOpenBiddingHeler", "AppOpenTask onPostExecute Error");
                    e.printStackTrace();
                }
            }
            // Disposed on the main thread after dispatch, whatever the outcome.
            backgroundTask.dispose();
        }

        private void onSubscribeError(Throwable e) throws Exception {
            OBHLog.write("AdmobOpenBiddingHeler", "AppOpenTask subscribe onError : " + e.toString());
            isCancelled = true;
            // Reports the failure once: it logs, resets to IDLE and notifies the listener.
            cancel();
        }

        protected void cancel() {
            try {
                OBHLog.write("AdmobOpenBiddingHeler", "Fail Load AD");
                // Logs against the outer adinfo, which is still the request entry when parsing
                // failed.
                ConnectionUtil.send_Log(_mContext, ADS.ADTYPE.TYPE_APPOPEN.getName(), ADS.LOGTYPE.TYPE_FAIL.getName(), adinfo);
                loadStatus = ADS.LOADSTATUS.IDLE.getName();

                if (mAppOpenListener != null)
                    mAppOpenListener.onFailedAd();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void callAdNetwork(String type) {
        // Cross-call entries skip both the request log and the weight roll.
        if (!adinfo.isCrossCall()) {
            ConnectionUtil.send_Log(mContext, ADS.ADTYPE.TYPE_APPOPEN.getName(), ADS.LOGTYPE.TYPE_REQ.getName(), adinfo);
            // A miss on AdWeight.isHit blanks the type, so the switch falls through to loadFailed
            // with the fail log type.
            if (!AdWeight.isHit(adinfo.getWeight()))
                type = "";
        }

        switch (type) {
            case "ce56da00-1a18-11e9-9ed2-02c31b446301":
            case "e2678be7-2fbf-11ec-8e02-021baddf8c08":
                // A new loader is made for each call and given this instance, adinfo and adOpt.
                AdNetworkGoogleAdMob = new AppOpenGoogleAdMob();
                AdNetworkGoogleAdMob.loadAppOpen(this, adinfo, adOpt);
                break;
            default:
                loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
                break;
        }
    }

    public void callOBHAd(AdEntry adEntry) {
        // Also the entry point for entries handed back by the SDK's cross-call listener.
        adinfo = adEntry;
        callAdNetwork(adinfo.getAdtype());
    }

    private void callBidmadAd(BaseAppOpen baOpen, JSONObject jsonObj){
        mBidmadAppopen = new com.prilatec.sdk.appopen.BaseAppOpen(getCurrentActivity());
        mBidmadAppopen.setOrientation(adOpt.getOrientation());
        mBidmadAppopen.setChildDirected(adOpt.isChildDirected());
        // Mirrors the SDK's events into this instance's loadStatus and loadTime, then forwards
        // them to whichever listener is registered here when the event fires.
        mBidmadAppopen.setAppOpenListener(new AppOpenListener() {
            @Override
            public void onLoadAd() {
                loadTime = (new Date()).getTime();
                loadStatus = ADS.LOADSTATUS.LOADED.getName();
                if (baOpen.getAppOpenListener() != null) baOpen.getAppOpenListener().onLoadAd();
            }

            @Override
            public void onFailedAd() {
                loadStatus = ADS.LOADSTATUS.IDLE.getName();
                if (baOpen.getAppOpenListener() != null) baOpen.getAppOpenListener().onFailedAd();
            }

            @Override
            public void onExpired() {
                loadStatus = ADS.LOADSTATUS.IDLE.getName();
                baOpen.getAppOpenListener().onExpired();
            }

            @Override
            public void onShowAd() {
                loadStatus = ADS.LOADSTATUS.IDLE.getName();
                if (baOpen.getAppOpenListener() != null) baOpen.getAppOpenListener().onShowAd();
            }

            @Override
            public void onCloseAd() {
                if (baOpen.getAppOpenListener() != null) baOpen.getAppOpenListener().onCloseAd();
            }
        });
        // The SDK can pass a single entry back to be loaded through callOBHAd; its outcome then
        // returns to the SDK through sendCallResult.
        mBidmadAppopen.setCrossCallListener(new CrossCallListener() {
            @Override
            public void onCalled(AdEntry entry) {
                BaseAppOpen.this.callOBHAd(entry);
            }
        });
        adinfo.setObhversion(Constant.getSDKVersion());
        // The SDK receives the first parsed entry, with the version set, plus the full response.
        mBidmadAppopen.executeDataTask(adinfo, jsonObj);
    }

    public void sendCallResult(String logType, AdEntry adinfo) {
        // Forwards a cross-call outcome to the SDK app open created by callBidmadAd.
        mBidmadAppopen.processCallResult(logType, adinfo);
    }
}
