/*
 * Drives a rewarded-ad load. load() or start() moves loadStatus from IDLE to LOADING and starts
 * AdidTask, which fetches an ID off the main thread, builds a request URL and hands it to
 * RewardTask. RewardTask fetches or parses the zone JSON, records label info and zoneType, and
 * then passes that JSON to a BiddingReward or a WaterFallReward depending on the type;
 * executeDataTask enters the same path with JSON already in hand. The public load*, showAd and
 * processCallResult callbacks send event logs and forward each event to the BridgeRewardListener,
 * while a failure with no entry resets the state and notifies the app's RewardListener. show,
 * onPause and onResume go to whichever strategy zoneType selects, so they do nothing until a
 * response has arrived.
 */
package com.prilatec.sdk.reward;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdOption;
import com.prilatec.sdk.BaseAdLayout;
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
import java.util.List;

import org.json.JSONObject;

public class BaseReward extends BaseAdLayout {
    private Context mContext;
    /**
     * Zone entry for the current request. It is replaced by setAdInfo and executeDataTask, changed
     * by AdidTask and setCUID, and null until one of the first two runs.
     */
    protected AdEntry adinfo;
    /**
     * Collects caller options (mute, child-directed, user id, direct flag); initUI resets it to
     * defaults once, during construction.
     */
    protected AdOption adOpt = new AdOption();
    protected ARPMEntry labelInfo;
    public ARPMLabel mArpmLabel;
    private RewardTask mRewardTask;
    private DeviceInfo info;
    private RewardListener mRewardListener = null;
    protected BridgeRewardListener mBridgemRewardListener = null;
    protected CrossCallListener CrossCallListener = null;
    /**
     * Reset to "-1" each time showAd runs.
     */
    public String nSuccesCode = "-1";
    /**
     * Holds the name of an ADS.LOADSTATUS value and is compared as a string. IDLE allows a new
     * fetch, LOADING makes load() and start() do nothing, and LOADED lets them report the ad that
     * is already held.
     */
    protected String loadStatus = ADS.LOADSTATUS.IDLE.getName();
    /**
     * Only the strategy matching zoneType is created for each response; dispatch reads zoneType,
     * so a strategy left over from an earlier response is not used while the type differs.
     */
    private WaterFallReward mWaterFallReward = null;
    private BiddingReward mBiddingReward = null;
    private Activity mActivity;
    /**
     * Set from the response's "type" field on a worker thread and read on the main thread. If it
     * equals the BIDDING name, mBiddingReward is selected; any other value, including null before
     * a response, selects mWaterFallReward.
     */
    private String zoneType;

    /**
     * Plain Context constructor: keeps the given context as mContext, and no activity is recorded
     * until setActivity is called.
     */
    @Deprecated
    public BaseReward(Context context) {
        super(context);
        mContext = context;
        initUI();
    }

    @Deprecated
    public BaseReward(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI();
    }

    @Deprecated
    public BaseReward(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initUI();
    }

    /**
     * Preferred constructor: keeps the application context rather than the activity as mContext,
     * and records the activity so that getCurrentActivity returns it.
     */
    public BaseReward(Activity activity) {
        super(activity);
        mContext = activity.getApplicationContext();
        mActivity = activity;
        initUI();
    }

    /**
     * @hide
     */
    private String getZoneId() {
        // Gives null when no zone has been set, and loadFailed passes that null on to onFailedAd.
        if (adinfo != null) {
            return adinfo.getZoneid();
        } else {
            return null;
        }
    }

    /**
     * @hide
     */
    public void executeDataTask(AdEntry adEntry, JSONObject jsonObj) {
        // Replaces adinfo with a fresh entry for the same zone and copies only the ad id, cuid and
        // obhversion, so no other fields of adEntry are carried over.
        setAdInfo(adEntry.getZoneid());
        adinfo.setAdid(adEntry.getAdid());
        adinfo.setCuid(adEntry.getCuid());
        adinfo.setObhversion(adEntry.getObhversion());

        // Skips AdidTask and the network fetch: RewardTask parses the given JSON and then
        // continues exactly as it would after a download. loadStatus is not changed here.
        new RewardTask(adinfo, jsonObj).executeByData();
    }

    /**
     * @hide
     */
    protected CrossCallListener getCrossCallListener() {
        return CrossCallListener;
    }

    /**
     * @hide
     */
    public Activity getCurrentActivity() {
        return mActivity;
    }

    /**
     * 리워드 광고 리스너 가져오기
     *
     * @return 리워드 광고 리스너
     */

    public RewardListener getRewardListener() {
        return mRewardListener;
    }

    /**
     * @hide
     */
    protected void initUI() {
        try {
            // DeviceInfo is kept because AdidTask later reads its country to build the request
            // URL.
            info = new DeviceInfo(getContext());
            info.getDeviceInfo();
            // Clears options to their defaults before any setter can run, since initUI runs inside
            // every constructor.
            adOpt.reset();

            new ARPMLabel.AdidTask(this).execute();
        } catch (Exception e) {
            // A failure here is only logged, so construction does not throw from this step.
            LogUtil.write_Log("", "initUI error : " + e.getMessage());
        }
    }

    /**
     * 리워드 광고 호출 가능 상태인지 체크
     *
     * @return Reward 호출 가능 상태
     */
    public boolean isLoaded() {
        // True only when loadStatus equals the LOADED name; IDLE and LOADING both give false.
        if (loadStatus.equals(ADS.LOADSTATUS.LOADED.getName())) {
            return true;
        }
        return false;
    }

    /**
     * 리워드 광고 호출
     */
    public void load() {
        try {
            // Marks this as a non-direct request; start() sets the opposite flag before running
            // the same flow.
            adOpt.setDirect(false);

            // setAdInfo must have been called first, because AdidTask writes the fetched id into
            // adinfo. While the status is LOADING neither branch runs, so repeated calls during a
            // fetch are ignored.
            if (loadStatus.equals(ADS.LOADSTATUS.IDLE.getName())) {
                loadStatus = ADS.LOADSTATUS.LOADING.getName();

                new AdidTask(BaseReward.this, getContext()).execute();
            } else if (isLoaded()) {
                // An ad that is already loaded is reported to the bridge listener again, with a
                // null entry because none is kept here.
                loadAd(null);
            }

        } catch (Exception e) {
            LogUtil.write_Log("", "Bidmad BaseReward load error : " + e.toString());
        }
    }

    /**
     * @hide
     */
    public void loadAd(AdEntry adEntryInfo) {
        // This and the callbacks below forward only when a bridge listener is registered; without
        // one, only their logging side effects happen.
        if (mBridgemRewardListener != null)
            mBridgemRewardListener.loadAd(adEntryInfo);
    }

    /**
     * @hide
     */
    public void loadClicked(AdEntry adEntry) {
        // Click, complete, skip and show events are sent to the log endpoint before being
        // forwarded; open and close are forwarded with no log.
        ConnectionUtil.send_Log(getContext(), ADS.ADTYPE.TYPE_REWARD.getName(), ADS.LOGTYPE.TYPE_CLICK.getName(), adEntry);

        if (mBridgemRewardListener != null)
            mBridgemRewardListener.loadClicked();
    }

    /**
     * @hide
     */
    public void loadClosed(AdEntry adEntry) {
        if (mBridgemRewardListener != null)
            mBridgemRewardListener.loadClosed();
    }

    /**
     * @hide
     */
    public void loadCompleted(AdEntry adEntry) {
        ConnectionUtil.send_Log(getContext(), ADS.ADTYPE.TYPE_REWARD.getName(), ADS.LOGTYPE.TYPE_COMPLETE.getName(), adEntry);

        if (mBridgemRewardListener != null)
            mBridgemRewardListener.loadCompleted();
    }

    /**
     * @hide
     */
    public void loadFailed(String status, AdEntry adEntryInfo) {

        // A null entry means the zone data itself failed (an AdidTask or RewardTask error). The
        // state returns to IDLE so load() can retry, and the app's RewardListener gets the zone
        // id. A non-null entry is a failure for one ad entry: it is logged with the given status
        // and passed to the bridge, and loadStatus stays as it is.
        if (adEntryInfo == null) {
            //fail data
            loadStatus = ADS.LOADSTATUS.IDLE.getName();

            // Requires setRewardListener to have been called before the failure arrives.
            mRewardListener.onFailedAd(getZoneId());
        } else {
            ConnectionUtil.send_Log(getContext(), ADS.ADTYPE.TYPE_REWARD.getName(), status, adEntryInfo);
            LogUtil.write_Log("", "loadFailed adEntryInfo : " + adEntryInfo.toString());
            if (mBridgemRewardListener != null)
                mBridgemRewardListener.loadFailed(status, adEntryInfo);
        }
    }

    /**
     * @hide
     */
    public void loadOpened(AdEntry adEntry) {
        if (mBridgemRewardListener != null)
            mBridgemRewardListener.loadOpened();
    }

    /**
     * @hide
     */
    public void loadSkipped(AdEntry adEntry) {
        ConnectionUtil.send_Log(getContext(), ADS.ADTYPE.TYPE_REWARD.getName(), ADS.LOGTYPE.TYPE_SKIP.getName(), adEntry);

        if (mBridgemRewardListener != null)
            mBridgemRewardListener.loadSkipped();
    }

    /**
     * @hide
     */
    public void onPause() {
        // BIDDING zones go to mBiddingReward and every other zone to mWaterFallReward, the same
        // routing as onResume and show; a null target is skipped.
        if (ADS.COMPASSADTYPE.BIDDING.getName().equals(zoneType)) {
            if (mBiddingReward != null) mBiddingReward.onPause();
        } else if (mWaterFallReward != null) {
            mWaterFallReward.onPause();
        }
    }

    /**
     * @hide
     */
    public void onResume() {
        if (ADS.COMPASSADTYPE.BIDDING.getName().equals(zoneType)) {
            if (mBiddingReward != null) mBiddingReward.onResume();
        } else if (mWaterFallReward != null) {
            mWaterFallReward.onResume();
        }
    }

    /**
     * @hide
     */
    public void processCallResult(String status, AdEntry adEntryInfo) {
        // For example, a status equal to the TYPE_LOAD name forwards the entry as loaded.
        // TYPE_FAIL or any other status goes to loadFailed, which logs that status and forwards it
        // when the entry is non-null.
        if (ADS.LOGTYPE.TYPE_LOAD.getName().equals(status)) {
            loadAd(adEntryInfo);
        } else {
            loadFailed(status, adEntryInfo);
        }

    }

    /**
     * @hide
     */
    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    /**
     * @hide
     */
    public void setAdInfo(String index) {
        // Starts a fresh entry for the zone and discards any ad id or cuid set earlier; call it
        // before setCUID and load().
        adinfo = new AdEntry(index);
    }

    /**
     * @hide
     */
    public void setCUID(String cuid) {
        // Throws NullPointerException if setAdInfo has not run yet.
        adinfo.setCuid(cuid);
    }

    /**
     * 아동 대상 광고 여부 설정
     *
     * @param childDirected 아동 대상 여부
     */
    public void setChildDirected(boolean childDirected) {
        adOpt.setChildDirected(childDirected);
    }

    /**
     * @hide
     */
    public void setCrossCallListener(CrossCallListener listener) {
        CrossCallListener = listener;
    }

    /**
     * 광고 음소거 여부 설정
     *
     * @param mute 음소거 여부
     */
    public void setMute(boolean mute) {
        adOpt.setMute(mute);
    }

    /**
     * 리워드 광고 리스너 등록
     *
     * @param rewardListener 리워드 광고 리스너
     */
    public void setRewardListener(RewardListener rewardListener) {
        mRewardListener = rewardListener;
    }

    /**
     * @hide
     */
    public void setUserId(String id) {
        adOpt.setUserId(id);
    }

    /**
     * Reward Ad show
     */
    public void show() {
        LogUtil.write_Log("", "mBiddingReward shiw zoneType : " + zoneType);

        if (ADS.COMPASSADTYPE.BIDDING.getName().equals(zoneType)) {
            if (mBiddingReward != null) mBiddingReward.show();
        } else if (mWaterFallReward != null) {
            mWaterFallReward.show();
        }
    }

    /**
     * @hide
     */
    public void showAd(AdEntry adEntryInfo) {
        // Showing uses up the loaded ad: the state drops to IDLE so the next load() starts a fresh
        // fetch, and nSuccesCode returns to "-1".
        loadStatus = ADS.LOADSTATUS.IDLE.getName();
        nSuccesCode = "-1";

        ConnectionUtil.send_Log(getContext(), ADS.ADTYPE.TYPE_REWARD.getName(), ADS.LOGTYPE.TYPE_SHOW.getName(), adEntryInfo);

        if (mBridgemRewardListener != null)
            mBridgemRewardListener.showAd();
    }

    /**
     * 리워드 광고 호출
     */
    @Deprecated
    public void start() {
        try {
            adOpt.setDirect(true);

            if (loadStatus.equals(ADS.LOADSTATUS.IDLE.getName())) {
                loadStatus = ADS.LOADSTATUS.LOADING.getName();

                new AdidTask(BaseReward.this, getContext()).execute();
            } else if (isLoaded()) {
                // Unlike load(), an ad that is already loaded is reported to the app's
                // RewardListener with the zone id rather than to the bridge; this requires a
                // listener to be set.
                mRewardListener.onLoadAd(getZoneId());
            }

        } catch (Exception e) {
            LogUtil.write_Log("", "Bidmad BaseReward start error : " + e.toString());
        }
    }

    /**
     * @hide
     */
    private class AdidTask {
        final Object layout;
        final Context context;
        /**
         * Subscription handle, disposed once the fetched id has been handled.
         */
        Disposable backgroundTask;

        public AdidTask(Object layout, Context context) {
            this.layout = layout;
            this.context = context;
        }

        private String fetchAdid() throws Exception {
            // Errors from Common.getADID are logged and swallowed, so the stream always emits a
            // value, which falls back to the initial value of result.
            String result = "";
            try {
                result = Common.getADID(context);
            } catch (Exception e) {
                LogUtil.write_Log("", "AdidTask Adid Check Fail : " + e.getMessage());
            }
            return result;
        }

        private void onAdidLoaded(String result) throws Exception {
            // Runs on the main thread. It stores the id in adinfo, builds the request URL from
            // adinfo and the upper-cased device country, and starts the network RewardTask, which
            // is kept in mRewardTask.
            adinfo.setAdid(result);
            String url;
            url = ConnectionUtil.makeUrl(adinfo, info.getCountry().toUpperCase());
            mRewardTask = new RewardTask(url, adinfo);
            mRewardTask.execute();
            // Releases the subscription now that its single result has been used.
            backgroundTask.dispose();
        }

        protected void execute() {
            // fetchAdid runs on the io scheduler and onAdidLoaded runs on the main thread. In
            // RxJava 2, an exception thrown by the success handler reaches the error handler. That
            // handler reports a zone failure through loadFailed with a null entry, which resets
            // loadStatus to IDLE.
            backgroundTask = Observable.fromCallable(() -> fetchAdid())
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            result -> onAdidLoaded(result),
                            e -> {
                                LogUtil.write_Log("", "AdidLogApiTask subscribe onError : " + e.toString());
                                try {
                                    loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), null);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                    );
        }

    }

    /**
     * @hide
     */
    private class RewardTask {
        /**
         * _url is used only by the network path (execute), and _jsonobj only by the data path
         * (executeByData); each task is built for one of these paths.
         */
        private String _url;
        private String _zoneid = "";
        private String _adid = "";
        private String _cuid = "";
        /**
         * These two flags are set together on any failure. onRewardDataLoaded checks isCancelled,
         * and cancel() checks noData before reporting the zone failure.
         */
        private boolean noData = false;
        private boolean isCancelled = false;
        private JSONObject _jsonobj;
        Disposable backgroundTask;

        public RewardTask(String url, AdEntry adInfo) {
            _url = url;
        }

        public RewardTask(AdEntry adInfo, JSONObject jsonobj) {
            _jsonobj = jsonobj;
            _zoneid = adInfo.getZoneid();
            _adid = adInfo.getAdid();
            _cuid = adInfo.getCuid();
        }

        private JSONObject fetchRewardData() throws Exception {
            List<AdEntry> result = new ArrayList<>();
            JSONObject jsonObj = null;

            try {
                // Runs on the io thread. Any failure is caught and only sets the flags: no
                // response, a missing or non-"ok" command, a missing "type" (getString throws), or
                // a parsing error. The JSON, possibly null, is still returned.
                jsonObj = ConnectionUtil.getJSONFromUrl(_url);
                LogUtil.write_Log("", "AD_URL : " + _url);
                if (jsonObj == null) throw new Exception("RewardTask jsonObj null");

                String command = jsonObj.getString("command");
                if (command.equals("ok")) {
                    mArpmLabel = new ARPMLabel();
                    // labelInfo, mArpmLabel and zoneType are written here on the worker thread and
                    // read later on the main thread.
                    labelInfo = mArpmLabel.labelInfoParsing(jsonObj);

                    zoneType = jsonObj.getString("type");
                } else {
                    throw new Exception("RewardTask Not the ok command");
                }
            } catch (Exception e) {
                noData = true;
                isCancelled = true;
            }

            for (AdEntry re : result) {
                LogUtil.write_Log("", "BaseReward log : " + re.toString());
            }

            // In RxJava 2, a null returned from fromCallable becomes an error that goes to
            // onFetchError. A non-null failed response instead reaches onRewardDataLoaded, which
            // sees isCancelled.
            return jsonObj;
        }

        private void onRewardDataLoaded(JSONObject jsonObj) throws Exception {
            // On the failure path, cancel() reports a zone failure through loadFailed with a null
            // entry.
            if (isCancelled) {
                cancel();
            } else {
                try {
                    LogUtil.write_Log("", "zoneType = " + zoneType);

                    // For example, a response whose "type" equals the BIDDING name builds a
                    // BiddingReward from the whole JSON, and any other type builds a
                    // WaterFallReward. Each one is given this layout and then loaded, and an
                    // exception from either is only logged.
                    if (ADS.COMPASSADTYPE.BIDDING.getName().equals(zoneType)) {
                        mBiddingReward = new BiddingReward(BaseReward.this, jsonObj);
                        mBiddingReward.load();
                    } else {
                        mWaterFallReward = new WaterFallReward(BaseReward.this, jsonObj);
                        mWaterFallReward.load();
                    }
                } catch (Exception e) {
                    LogUtil.write_Log("", "RewardTask onPostExecute Error");
                    e.printStackTrace();
                }
            }
            // Disposed on both branches, after the single emission has been handled.
            backgroundTask.dispose();
        }

        private void onFetchError(Throwable e) throws Exception {
            LogUtil.write_Log("", "RewardTask subscribe onError2 : " + e.toString());
            isCancelled = true;
            noData = true;
            // The flags are set before cancel() because it only reports when noData is true.
            cancel();
        }

        protected void cancel() {
            // Only reports when noData is set; both error handlers and any failed parse set it.
            if (noData) {
                try {
                    LogUtil.write_Log("", "Fail Load AD");

                    loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        protected void execute() {
            backgroundTask = Observable.fromCallable(() -> fetchRewardData())
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            jsonObj -> onRewardDataLoaded(jsonObj),
                            e -> onFetchError(e)
                    );
        }

        private JSONObject parseCachedLabelData() throws Exception {
            List<AdEntry> result = new ArrayList<>();

            try {
                // Makes the same checks as fetchRewardData, on the io thread, but uses the
                // supplied JSON. optString means a missing "type" does not fail here, unlike the
                // getString call on the network path.
                if (_jsonobj == null) throw new Exception("RewardTask jsonObj null");

                String command = _jsonobj.getString("command");

                if (command.equals("ok")) {
                    mArpmLabel = new ARPMLabel();
                    labelInfo = mArpmLabel.labelInfoParsing(_jsonobj);
                    zoneType = _jsonobj.optString("type");
                } else {
                    throw new Exception("RewardTask Not the ok command");
                }

            } catch (Exception e) {
                noData = true;
                isCancelled = true;
            }

            for (AdEntry re : result) {
                LogUtil.write_Log("", "BaseReward log : " + re.toString());
            }

            // Returns _jsonobj even after a failure; when it is null, fromCallable signals an
            // error that reaches onCachedDataError.
            return _jsonobj;
        }

        private void onCachedDataError(Throwable e) throws Exception {
            LogUtil.write_Log("", "RewardTask subscribe onError3 : " + e.toString());
            isCancelled = true;
            noData = true;
            cancel();
        }

        protected void executeByData() {
            // Uses the same threading and success handling as execute(); only the error handler's
            // log text differs.
            backgroundTask = Observable.fromCallable(() -> parseCachedLabelData())
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            jsonObj -> onRewardDataLoaded(jsonObj),
                            e -> onCachedDataError(e)
                    );
        }
    }
}
