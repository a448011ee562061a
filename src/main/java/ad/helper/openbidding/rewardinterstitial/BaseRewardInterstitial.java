/*
 * Loads and shows a rewarded interstitial in two ways. load() fetches the advertising id off the
 * main thread, builds a request URL and downloads a JSON list of ad entries. That list then goes
 * either to one direct adapter (callOBHAd, callAdNetwork, RewardInterstitialGoogleAdMob) or,
 * whole, to the SDK's own BaseRewardInterstitial (callBidmadAd). loadStatus moves from IDLE to
 * LOADING in load(), to LOADED in loadAd or the SDK's onLoadAd, and back to IDLE on show or
 * failure. Outcomes reach the app through rewardInterstitialListener. setAdInfo must run before
 * load(), because setCUID, setObhVersion and both tasks read adinfo.
 */
package ad.helper.openbidding.rewardinterstitial;

import ad.helper.openbidding.Constant;
import ad.helper.openbidding.OBHLog;

import android.app.Activity;

import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdOption;
import com.prilatec.sdk.AdWeight;
import com.prilatec.sdk.BaseAdLayout;
import com.prilatec.sdk.Common;
import com.prilatec.sdk.ConnectionUtil;
import com.prilatec.sdk.CrossCallListener;
import com.prilatec.sdk.arpm.ARPMLabel;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;
import com.prilatec.sdk.rewardinterstitial.RewardInterstitialListener;
import com.prilatec.sdk.userinfo.DeviceInfo;

import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;

import java.util.Iterator;
import java.util.UUID;

import org.json.JSONObject;

/**
 * removeAllViews in loadFailed comes from BaseAdLayout; mActivity is kept separately for the SDK
 * object built in callBidmadAd.
 */
public class BaseRewardInterstitial extends BaseAdLayout {

    protected ARPMLabel mArpmLabel;
    protected ARPMEntry labelInfo;

    private RewardInterstitialGoogleAdMob AdNetworkGoogleAdMob = null;

    private Activity mActivity;
    private RewardInterstitialTask mRewardInterstitialTask;
    private DeviceInfo info;
    protected AdEntry adinfo;

    protected AdOption adOpt;
    private RewardInterstitialListener rewardInterstitialListener = null;
    /**
     * Chooses the show path in show(): either adtype code listed there goes to the direct adapter,
     * any other value to the SDK object. onAdidResolved and showAd reset it to "-1".
     */
    protected String nSuccesCode = "-1";
    /**
     * Holds the name string of an ADS.LOADSTATUS value, so every check is an equals on names.
     */
    private String loadStatus = ADS.LOADSTATUS.IDLE.getName();
    private com.prilatec.sdk.rewardinterstitial.BaseRewardInterstitial mBidmadRewardInterstitial;

    public BaseRewardInterstitial(Activity activity) {
        // The layout gets the application context, while the Activity itself is stored in
        // mActivity.
        super(activity.getApplicationContext());
        adOpt = new AdOption();
        this.mActivity = activity;
        initUI();
    }

    private void callAdNetwork(String value) {
        // A direct call logs the request, then AdWeight.isHit samples by weight; a miss blanks
        // value, so the switch falls to default and reports TYPE_FAIL. Cross calls skip both the
        // log and the weight check.
        if (!adinfo.isCrossCall()) {
            ConnectionUtil.send_Log(getContext(), ADS.ADTYPE.TYPE_REWARDINTERSTITIAL.getName(), ADS.LOGTYPE.TYPE_REQ.getName(), adinfo);
            if (!AdWeight.isHit(adinfo.getWeight())) {
                value = "";
            }
        }
        // Only the two listed adtype codes create the adapter; any other value, including "",
        // fails the load.
        switch (value) {
            case "e2678be7-2fbf-11ec-8e02-021baddf8c08":
            case "ce56da00-1a18-11e9-9ed2-02c31b446301": {
                AdNetworkGoogleAdMob = new RewardInterstitialGoogleAdMob();
                AdNetworkGoogleAdMob.loadRewardInterstitial(this, adinfo, adOpt, labelInfo);
                break;
            }
            default:
                loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
                break;
        }
    }

    public void callOBHAd(AdEntry entry) {
        adinfo = entry;
        OBHLog.write("AdmobOpenBiddingHeler", "callOBHAd : " + adinfo.toString());
        callAdNetwork(adinfo.getAdtype());
    }

    public Activity getCurrentActivity() {
        return mActivity;
    }

    public RewardInterstitialListener getRewardInterstitialListener() {
        return rewardInterstitialListener;
    }

    protected void initUI() {
        try {
            info = new DeviceInfo(getContext());
            info.getDeviceInfo();
            OBHLog.write("AdmobOpenBiddingHeler", "OBH RewardInterstitial InitUI");
        } catch (Exception e) {
            OBHLog.write("AdmobOpenBiddingHeler", "Bidmad BaseRewardInterstitial initUI error : " + e.toString());
        }
    }

    public boolean isLoaded() {
        // Only LOADED counts; IDLE and LOADING both return false.
        if (loadStatus.equals(ADS.LOADSTATUS.LOADED.getName())) {
            return true;
        } else {
            return false;
        }
    }

    public void load() {
        try {
            adOpt.setDirect(false);
            // From IDLE the fetch chain starts and the status becomes LOADING, so a second load()
            // during the fetch matches neither branch and does nothing. From LOADED it re-runs
            // loadAd, which notifies onLoadAd again without resending the load log.
            if (loadStatus.equals(ADS.LOADSTATUS.IDLE.getName())) {
                loadStatus = ADS.LOADSTATUS.LOADING.getName();
                new AdidTask(this).execute();
            } else if (this.isLoaded()) {
                loadAd();
            }
        } catch (Exception e) {
            OBHLog.write("AdmobOpenBiddingHeler", "Bidmad BaseRewardInterstitial load error : " + e.toString());
        }
    }

    protected void loadAd() {
        // A cross-called entry with the first listed adtype code reports its result back to the
        // SDK object through sendCallResult, not to the app listener; loadFailed applies the same
        // test.
        if (adinfo.isCrossCall() && "e2678be7-2fbf-11ec-8e02-021baddf8c08".equals(adinfo.getAdtype())) {
            sendCallResult(ADS.LOGTYPE.TYPE_LOAD.getName(), adinfo);
        } else {
            // The guard makes the TYPE_LOAD log go out once per load cycle, while the listener is
            // told on every call.
            if (!this.isLoaded()) {
                loadStatus = ADS.LOADSTATUS.LOADED.getName();
                ConnectionUtil.send_Log(getContext(), ADS.ADTYPE.TYPE_REWARDINTERSTITIAL.getName(), ADS.LOGTYPE.TYPE_LOAD.getName(), adinfo);
            }
            if (rewardInterstitialListener != null) {
                rewardInterstitialListener.onLoadAd();
            }
        }
    }

    protected void loadClose() {
        if (rewardInterstitialListener != null) {
            OBHLog.write("AdmobOpenBiddingHeler", "Bidmad RewardInterstitialListener : close");
            rewardInterstitialListener.onCloseAd();
        }
    }

    protected void loadCompleted(AdEntry entry) {
        ConnectionUtil.send_Log(getContext(), ADS.ADTYPE.TYPE_REWARDINTERSTITIAL.getName(), ADS.LOGTYPE.TYPE_COMPLETE.getName(), entry);
        if (rewardInterstitialListener != null) {
            OBHLog.write("AdmobOpenBiddingHeler", "Bidmad RewardInterstitialListener : complete");
            rewardInterstitialListener.onCompleteAd();
        }
    }

    protected void loadFailed(String logType) {
        removeAllViews();
        if (adinfo.isCrossCall() && "e2678be7-2fbf-11ec-8e02-021baddf8c08".equals(adinfo.getAdtype())) {
            sendCallResult(logType, adinfo);
        } else {
            ConnectionUtil.send_Log(getContext(), ADS.ADTYPE.TYPE_REWARDINTERSTITIAL.getName(), logType, adinfo);
            // Sends two logs, the given type and then NOSHOW, and resets the status to IDLE so the
            // next load() starts a fresh fetch.
            ConnectionUtil.send_Log(getContext(), ADS.ADTYPE.TYPE_REWARDINTERSTITIAL.getName(), ADS.LOGTYPE.TYPE_NOSHOW.getName(), adinfo);
            loadStatus = ADS.LOADSTATUS.IDLE.getName();
            if (rewardInterstitialListener != null) {
                rewardInterstitialListener.onFailedAd();
            }
        }
    }

    protected void loadSkipped(AdEntry entry) {
        ConnectionUtil.send_Log(getContext(), ADS.ADTYPE.TYPE_REWARDINTERSTITIAL.getName(), ADS.LOGTYPE.TYPE_SKIP.getName(), entry);
        if (rewardInterstitialListener != null) {
            OBHLog.write("AdmobOpenBiddingHeler", "Bidmad RewardInterstitialListener : skip");
            rewardInterstitialListener.onSkipAd();
        }
    }

    public void sendCallResult(String logType, AdEntry entry) {
        // Requires mBidmadRewardInterstitial, which only callBidmadAd creates.
        mBidmadRewardInterstitial.processCallResult(logType, entry);
    }

    public void setAdInfo(String zoneId) {
        // Replaces the whole entry, which drops any cuid or version set before, so call this
        // before setCUID and setObhVersion.
        adinfo = new AdEntry(zoneId);
    }

    public void setCUID(String cuid) {
        adinfo.setCuid(cuid);
    }

    public void setChildDirected(boolean ChildDirect) {
        adOpt.setChildDirected(ChildDirect);
    }

    public void setMute(boolean mute) {
        adOpt.setMute(mute);
    }


    public void setObhVersion(String version) {
        adinfo.setObhversion(version);
    }

    public void setRewardInterstitialListener(RewardInterstitialListener rewardInterstitialListener) {
        this.rewardInterstitialListener = rewardInterstitialListener;
    }

    public void show() {
        // On the default path the SDK object is shown only if it exists and reports loaded;
        // otherwise show() does nothing.
        switch (nSuccesCode) {
            case "e2678be7-2fbf-11ec-8e02-021baddf8c08":
            case "ce56da00-1a18-11e9-9ed2-02c31b446301":
                // AdNetworkGoogleAdMob is assigned only in callAdNetwork.
                AdNetworkGoogleAdMob.Show();
                break;
            default:
                if (mBidmadRewardInterstitial != null && mBidmadRewardInterstitial.isLoaded())
                    mBidmadRewardInterstitial.show();
                break;
        }
    }

    protected void showAd() {
        // After a show the status goes back to IDLE and the code to "-1", so the next load()
        // begins a new request cycle.
        loadStatus = ADS.LOADSTATUS.IDLE.getName();
        nSuccesCode = "-1";
        ConnectionUtil.send_Log(getContext(), ADS.ADTYPE.TYPE_REWARDINTERSTITIAL.getName(), ADS.LOGTYPE.TYPE_SHOW.getName(), adinfo);
        if (rewardInterstitialListener != null) {
            rewardInterstitialListener.onShowAd();
        }
    }

    /**
     * First stage of load(): resolves the advertising id, then starts RewardInterstitialTask.
     */
    private class AdidTask {
        final Object layout;
        Disposable backgroundTask;

        public AdidTask(Object layout) {
            this.layout = layout;
        }


        private String fetchAdid() throws Exception {
            // If getADID throws, the id stays "" and the chain goes on with an empty id rather
            // than failing.
            String ad_id = "";
            try{
                ad_id = Common.getADID(getContext());
            }catch (Exception e){
                OBHLog.write("AdmobOpenBiddingHeler", "ARPMLabel Adid Check Fail : " + e.getMessage());
            }
            return ad_id;
        }

        private void onAdidResolved(String ad_id) throws Exception{
            adinfo.setAdid(ad_id);
            nSuccesCode = "-1";
            // info.getCountry() must be non-null here; otherwise the exception is passed to the
            // error handler, which resets loadStatus to IDLE and reports a failed load.
            mRewardInterstitialTask = new RewardInterstitialTask(ConnectionUtil.makeUrl(adinfo, info.getCountry().toUpperCase()), adinfo);
            mRewardInterstitialTask.execute();
            // The subscription is disposed only after the request task has been started.
            backgroundTask.dispose();
        }



        protected void execute() {
            // fetchAdid runs on the io scheduler; its result and any error are delivered on the
            // Android main thread, where listener callbacks are made.
            backgroundTask = Observable.fromCallable(()-> fetchAdid())
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(ad_id -> onAdidResolved(ad_id), throwable -> {
                        OBHLog.write("AdmobOpenBiddingHeler", "AdidLogApiTask onError : " + throwable.toString());
                        // Resetting to IDLE lets a later load() retry from the start.
                        loadStatus = ADS.LOADSTATUS.IDLE.getName();
                        if (rewardInterstitialListener != null) {
                            rewardInterstitialListener.onFailedAd();
                        }
                    });
        }
    }

    /**
     * Second stage: downloads the ad list from the built URL, turns it into an AdEntry, and picks
     * the path in onAdResult.
     */
    private class RewardInterstitialTask {
        static final String ADCODE = "adcode";
        static final String ADUNITID = "ad_unit_id";
        static final String PUBID = "pubid";
        static final String PASSBACK = "passback";
        static final String ADTYPE = "adtype";
        static final String ADVIDX = "advidx";
        static final String AREAIDX = "areaidx";
        static final String ADWEIGHT = "adweight";
        static final String ORDER = "order";
        static final String WIDTH = "width";
        static final String HEIGHT = "height";
        static final String PRICE = "adv_price";

        private boolean isHouseAd = false;
        private boolean isCancelled = false;
        private JSONObject jsonObj;
        Disposable backgroundTask;
        private boolean isIncludedAdmob = false;
        /**
         * dataSize counts every entry in "ads", and isIncludedAdmob is set if any entry has either
         * listed adtype code; onAdResult uses both to pick the path.
         */
        private int dataSize = 0;
        private String _zoneid = "";
        private String _realzoneid = "";
        private String _adid = "";
        private String _cuid = "";
        private String _url;

        public RewardInterstitialTask(String url, AdEntry info) {
            _url = url;
            _zoneid = info.getZoneid();
            _adid = info.getAdid();
            _cuid = info.getCuid();
        }

        private AdEntry requestAd() throws Exception{
            AdEntry item = new AdEntry("");
            try {
                jsonObj = ConnectionUtil.getJSONFromUrl(_url);
                OBHLog.write("AdmobOpenBiddingHeler", "AD_URL : " + _url);
                // A null response or a command other than "ok" throws, and the catch below turns
                // that into the cancelled path.
                if (jsonObj == null) {
                    isHouseAd = true;
                    throw new Exception("RewardInterstitialTask jsonObj null");
                }
                if (!jsonObj.getString("command").equals("ok")) {
                    isHouseAd = true;
                    throw new Exception("RewardInterstitialTask Not the ok command");
                }

                mArpmLabel = new ARPMLabel();
                // labelInfo is later passed to the adapter in callAdNetwork.
                labelInfo = mArpmLabel.labelInfoParsing(jsonObj);
                JSONObject ads = jsonObj.getJSONObject("ads");
                // One uuid is shared by every entry of this response.
                String uuid = UUID.randomUUID().toString();
                Iterator<?> keys = ads.keys();
                while (keys.hasNext()) {
                    JSONObject row = ads.getJSONObject((String) keys.next());
                    // the entry with order 1 carries the real zone id
                    if (row.has("areaidx") && row.has("order") && row.getInt("order") == 1 ) {
                        _realzoneid = row.getString("areaidx");
                    }
                    // getString throws when "adtype" is missing, which aborts parsing into the
                    // cancelled path; the second pass uses defaults instead.
                    if (row.getString("adtype").equals("ce56da00-1a18-11e9-9ed2-02c31b446301") || row.getString("adtype").equals("e2678be7-2fbf-11ec-8e02-021baddf8c08")) {
                        isIncludedAdmob = true;
                    }
                    dataSize++;
                }

                // Every iteration overwrites the same item, so the returned item holds the fields
                // of the last key iterated; with a single entry, that entry. Missing strings
                // become "" and missing ints 0.
                Iterator<?> entryKeys = ads.keys();
                while (entryKeys.hasNext()) {
                    JSONObject row = ads.getJSONObject((String) entryKeys.next());

                    String adcode = row.has(ADCODE) ? row.getString(ADCODE) : "";
                    String pubid = row.has(PUBID) ? row.getString(PUBID) : "";
                    String passback = row.has(PASSBACK) ? row.getString(PASSBACK) : "";
                    String adtype = row.has(ADTYPE) ? row.getString(ADTYPE) : "";
                    String advidx = row.has(ADVIDX) ? row.getString(ADVIDX) : "";
                    String areaidx = row.has(AREAIDX) ? row.getString(AREAIDX) : "";
                    int adweight = row.has(ADWEIGHT) ? row.getInt(ADWEIGHT) : 0;
                    int order = row.has(ORDER) ? row.getInt(ORDER) : 0;
                    String width = row.has(WIDTH) ? row.getString(WIDTH) : "";
                    String height = row.has(HEIGHT) ? row.getString(HEIGHT) : "";
                    String adv_price = row.has(PRICE) ? row.getString(PRICE) : "";

                    item.setAdid(_adid);
                    item.setZoneid(_zoneid);
                    item.setUuid(uuid);
                    item.setCuid(_cuid);
                    item.setWidth(width);
                    item.setHeight(height);
                    item.setAdcode(adcode);
                    item.setPubid(pubid);
                    item.setAdtype(adtype);
                    item.setAdvidx(advidx);
                    item.setAreaidx(areaidx);
                    item.setWeight(adweight);
                    item.setOrder(order);
                    item.setPrice(adv_price);
                    item.setRealzoneid(_realzoneid);
                    item.setPassback(passback);
                    item.setObhversion(Constant.getSDKVersion());
                    OBHLog.write("AdmobOpenBiddingHeler", "BaseRewardInterstitial log : " + item.toString());
                }
            } catch (Exception e) {
                // Any exception here, JSON errors included, sets isCancelled; the blank zone id
                // below then makes onAdResult skip dispatch.
                isCancelled = true;
            }

            if (isCancelled) {
                item.setZoneid("");
            }
            return item;
        }

        private void onAdResult(AdEntry item) throws Exception{
            // cancel() sends the fail log, resets to IDLE and notifies onFailedAd; the blanked
            // zone id then stops dispatch.
            if (isCancelled) {this.cancel();}
            if (!item.getZoneid().isEmpty()) {
                try {
                    // Three entries go to callBidmadAd. One entry without either listed code also
                    // goes to callBidmadAd. One entry with such a code goes to callOBHAd(item).
                    if (dataSize > 1 || (dataSize == 1 && !isIncludedAdmob)) {
                        OBHLog.write("AdmobOpenBiddingHeler", "callBidmadAd cross : ");
                        callBidmadAd(BaseRewardInterstitial.this, jsonObj);
                    } else {
                        callOBHAd(item);
                    }
                } catch (Exception e) {
                    OBHLog.write("AdmobOpenBiddingHeler", "RewardInterstitialTask onPostExecute Error");
                    e.printStackTrace();
                }
            }
            backgroundTask.dispose();
        }

        private void onAdError(Throwable throwable) throws Exception{
            OBHLog.write("AdmobOpenBiddingHeler", "RewardInterstitialTask subscribe onError : " + throwable.toString());
            isCancelled = true;
            // Errors from requestAd or onAdResult reach here and end in the same failure report as
            // a cancelled parse.
            this.cancel();
        }

        protected void cancel() {
            try {
                OBHLog.write("AdmobOpenBiddingHeler", "Fail Load AD");
                ConnectionUtil.send_Log(getContext(), ADS.ADTYPE.TYPE_REWARDINTERSTITIAL.getName(), ADS.LOGTYPE.TYPE_FAIL.getName(), adinfo);
                loadStatus = ADS.LOADSTATUS.IDLE.getName();
                if (rewardInterstitialListener != null) {
                    rewardInterstitialListener.onFailedAd();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        protected void execute() {

            // Uses the same threading as AdidTask: the request runs on io, and the result is
            // handled on the main thread.
            backgroundTask = Observable.fromCallable(()-> requestAd())
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(item -> onAdResult(item)
                                    ,throwable -> onAdError(throwable));
        }
    }

    private void callBidmadAd(BaseRewardInterstitial baseOBRewardInterstitial, JSONObject jsonObj) {
        // A new SDK object is made on each call; child-directed and mute are copied from adOpt
        // now, so later setters do not reach it.
        mBidmadRewardInterstitial = new com.prilatec.sdk.rewardinterstitial.BaseRewardInterstitial(getCurrentActivity());
        mBidmadRewardInterstitial.setChildDirected(adOpt.isChildDirected());
        mBidmadRewardInterstitial.setMute(adOpt.isMute());
        // Relays each SDK event to the app listener, and mirrors loaded, failed and shown into
        // loadStatus so isLoaded() and load() stay consistent.
        mBidmadRewardInterstitial.setRewardInterstitialListener(new RewardInterstitialListener() {
            @Override
            public void onCloseAd() {
                if (baseOBRewardInterstitial.getRewardInterstitialListener() != null) baseOBRewardInterstitial.getRewardInterstitialListener().onCloseAd();
            }

            @Override
            public void onCompleteAd() {
                if (baseOBRewardInterstitial.getRewardInterstitialListener() != null) baseOBRewardInterstitial.getRewardInterstitialListener().onCompleteAd();
            }

            @Override
            public void onFailedAd() {
                loadStatus = ADS.LOADSTATUS.IDLE.getName();
                if (baseOBRewardInterstitial.getRewardInterstitialListener() != null) baseOBRewardInterstitial.getRewardInterstitialListener().onFailedAd();
            }

            @Override
            public void onLoadAd() {
                loadStatus = ADS.LOADSTATUS.LOADED.getName();
                if (baseOBRewardInterstitial.getRewardInterstitialListener() != null) baseOBRewardInterstitial.getRewardInterstitialListener().onLoadAd();
            }

            @Override
            public void onShowAd() {
                loadStatus = ADS.LOADSTATUS.IDLE.getName();
                if (baseOBRewardInterstitial.getRewardInterstitialListener() != null) baseOBRewardInterstitial.getRewardInterstitialListener().onShowAd();
            }

            @Override
            public void onSkipAd() {
                if (baseOBRewardInterstitial.getRewardInterstitialListener() != null) baseOBRewardInterstitial.getRewardInterstitialListener().onSkipAd();
            }
        });
        mBidmadRewardInterstitial.setCrossCallListener(new CrossCallListener() {
            @Override
            public void onCalled(AdEntry info) {
                // The SDK hands back one entry for this layer to load directly; for cross calls of
                // the first listed code, the result returns through sendCallResult.
                callOBHAd(info);
            }
        });
        adinfo.setObhversion(Constant.getSDKVersion());
        // The SDK receives adinfo and the full response JSON, not the single parsed item.
        mBidmadRewardInterstitial.executeDataTask(adinfo, jsonObj);
    }

}
