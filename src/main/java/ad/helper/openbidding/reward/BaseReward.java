/*
 * Loads and shows a rewarded ad for one zone, either through an AdMob adapter or by handing the
 * whole ad list to the SDK's own reward object. A load first fetches the advertising ID on an IO
 * thread, then fetches the zone's ad list as JSON. Back on the main thread, a single AdMob entry
 * goes to callAdNetwork, while several entries or one non-AdMob entry go to callBidmadAd. The
 * shared string loadStatus moves from IDLE to LOADING to LOADED, and back to IDLE on show or
 * failure. setAdInfo must run before setObhVersion, setCUID or load.
 */
package ad.helper.openbidding.reward;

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
import com.prilatec.sdk.reward.RewardListener;
import com.prilatec.sdk.userinfo.DeviceInfo;
import com.google.android.gms.ads.MobileAds;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;

import java.util.Iterator;
import java.util.UUID;

import org.json.JSONObject;

public class BaseReward extends BaseAdLayout {
    /**
     * The entry in use. setAdInfo creates it, and callOBHAd replaces it with the entry being
     * served, which changes the zone that later callbacks report.
     */
    protected AdEntry adinfo;
    /**
     * These options are copied into the AdMob adapter and the SDK reward. initUI resets them once,
     * during construction.
     */
    protected AdOption adOpt = new AdOption();
    private RewardListener mRewardListener = null;
    /**
     * Compared in show(). It starts at "-1" and showAd sets it back, so show takes the AdMob
     * branch only while it holds one of the two AdMob adtype ids.
     */
    protected String nSuccesCode = "-1";
    /**
     * Compared by name against ADS.LOADSTATUS values. load and start only begin a fetch from IDLE,
     * so a call made while LOADING does nothing.
     */
    protected String loadStatus = ADS.LOADSTATUS.IDLE.getName();

    private Activity mActivity = null;
    private Context mContext = null;
    private DeviceInfo info = null;
    private RewardGoogleAdMob AdnetworkGoogleAdMob = null;
    /**
     * A new one is created for each dispatch in callBidmadAd. It is set to null when it reports
     * onShowAd, so show() finds nothing to display after one showing.
     */
    private com.prilatec.sdk.reward.BaseReward mBidmadReward;
    private RewardTask mRewardTask;

    /**
     * Keeps the activity for logging and the SDK reward, and the application context, then runs
     * initUI.
     */
    public BaseReward(Activity activity) {
        super(activity);
        mContext = activity.getApplicationContext();
        mActivity = activity;
        initUI();
    }

    /**
     * Writes into adinfo, so setAdInfo has to be called first.
     */
    public void setObhVersion(String version){
        adinfo.setObhversion(version);
    }

    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    public void setAdInfo(String zoneId) {
        // Creates a fresh entry, which drops any cuid or version set on the earlier one; call it
        // before setCUID and setObhVersion.
        adinfo = new AdEntry(zoneId);
    }

    public void setCUID(String CUID){
        adinfo.setCuid(CUID);
    }

    public void setChildDirected(boolean _bchildDirected) {
        adOpt.setChildDirected(_bchildDirected);
    }

    public void setMute(boolean _bmute) {
        adOpt.setMute(_bmute);
    }

    public void setUserId(String userId) {
        adOpt.setUserId(userId);
    }

    public void setRewardListener(RewardListener m_Listner) {
        mRewardListener = m_Listner;
    }

    private String getZoneId() {
        if (adinfo != null) {
            return adinfo.getZoneid();
        }
        return null;
    }

    public RewardListener getRewardListener() {
        return mRewardListener;
    }

    /**
     * Errors are only logged, so construction still succeeds if device info or AdMob
     * initialisation throws.
     */
    protected void initUI() {

        try {
            info = new DeviceInfo(getContext());
            info.getDeviceInfo();
            adOpt.reset();
            MobileAds.initialize(getContext());
            OBHLog.write("AdmobOpenBiddingHeler", "OpenBiddingHelper Reward");
        } catch (Exception e) {
            OBHLog.write("AdmobOpenBiddingHeler", "initUI error : " + e.getMessage());
        }

    }

    public Activity getCurrentActivity() {
        return mActivity;
    }

    /**
     * For entries that did not come from a cross call, this logs a request and applies the weight
     * check. A miss blanks adtype, so the switch falls to default and reports failure. Cross-call
     * entries skip both steps.
     */
    private void callAdNetwork(String adtype) {
        OBHLog.write("AdmobOpenBiddingHeler", "callAdNetwork");
        if (!adinfo.isCrossCall()) {
            ConnectionUtil.send_Log(mActivity, ADS.ADTYPE.TYPE_REWARD.getName(), ADS.LOGTYPE.TYPE_REQ.getName(), adinfo);
            if (!AdWeight.isHit(adinfo.getWeight()))
                adtype = "";
        }


        // The two ids are the AdMob adtypes also matched in fetchAdEntry and show(). Any other
        // value, including a blanked one, fails the load.
        switch (adtype) {
            case "e2678be7-2fbf-11ec-8e02-021baddf8c08":
            case "ce56da00-1a18-11e9-9ed2-02c31b446301":
                AdnetworkGoogleAdMob = new RewardGoogleAdMob();
                AdnetworkGoogleAdMob.loadReward(this, adinfo, adOpt);
                break;

            default:
                loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adinfo);
                break;
        }
    }

    /**
     * Sets up a new SDK reward with the same options, mirrors its events into loadStatus and the
     * caller's listener, and lets it work through the whole ad list in jsonObject.
     */
    private void callBidmadAd(final BaseReward baseOBReward, JSONObject jsonObject) {
        mBidmadReward = new com.prilatec.sdk.reward.BaseReward(getCurrentActivity());
        mBidmadReward.setChildDirected(adOpt.isChildDirected());
        mBidmadReward.setMute(adOpt.isMute());
        mBidmadReward.setUserId(adOpt.getUserId());

        //callBidmadAd Listener
        mBidmadReward.setRewardListener(new RewardListener() {
            @Override
            public void onLoadAd(String zoneid) {
                loadStatus = ADS.LOADSTATUS.LOADED.getName();
                if (baseOBReward.getRewardListener() != null) baseOBReward.getRewardListener().onLoadAd(zoneid);
            }

            @Override
            public void onFailedAd(String zoneid) {
                loadStatus = ADS.LOADSTATUS.IDLE.getName();
                if (baseOBReward.getRewardListener() != null) baseOBReward.getRewardListener().onFailedAd(zoneid);
            }

            @Override
            public void onShowAd(String zoneid) {
                // Dropping the SDK reward here means a second show() has nothing to display until
                // the next load.
                mBidmadReward = null;
                loadStatus = ADS.LOADSTATUS.IDLE.getName();
                if (baseOBReward.getRewardListener() != null) baseOBReward.getRewardListener().onShowAd(zoneid);
            }

            @Override
            public void onClickAd(String zoneid) {
                if (baseOBReward.getRewardListener() != null) baseOBReward.getRewardListener().onClickAd(zoneid);
            }

            @Override
            public void onCloseAd(String zoneid) {
                if (baseOBReward.getRewardListener() != null) baseOBReward.getRewardListener().onCloseAd(zoneid);
            }

            @Override
            public void onCompleteAd(String zoneid) {
                if (baseOBReward.getRewardListener() != null) baseOBReward.getRewardListener().onCompleteAd(zoneid);
            }

            @Override
            public void onOpenAd(String zoneid) {
                if (baseOBReward.getRewardListener() != null) baseOBReward.getRewardListener().onOpenAd(zoneid);
            }

            @Override
            public void onSkippedAd(String zoneid) {
                if (baseOBReward.getRewardListener() != null) baseOBReward.getRewardListener().onSkippedAd(zoneid);
            }
        });

        //callBidmadAd CrossCall Listener
        mBidmadReward.setCrossCallListener(new CrossCallListener() {
            @Override
            public void onCalled(AdEntry adEntry) {
                // An entry handed back by the SDK is loaded through the AdMob path, and loadAd or
                // loadFailed then report its result back through sendCallResult.
                callOBHAd(adEntry);
            }
        });

        // The version is stamped on adinfo just before the SDK reward reads it.
        adinfo.setObhversion(Constant.getSDKVersion());
        mBidmadReward.executeDataTask(adinfo, jsonObject);
    }

    public void callOBHAd(AdEntry entity) {
        // Replacing adinfo makes the zone reported afterwards the one from the given entry.
        adinfo = entity;
        OBHLog.write("AdmobOpenBiddingHeler", "callOBHAd : " + adinfo.toString());
        callAdNetwork(adinfo.getAdtype());
    }

    public boolean isLoaded() {
        if (loadStatus.equals(ADS.LOADSTATUS.LOADED.getName())) {
            return true;
        } else {
            return false;
        }
    }

    @Deprecated
    public void start() {
        try {
            adOpt.setDirect(true);
            if (loadStatus.equals(ADS.LOADSTATUS.IDLE.getName())) {
                loadStatus = ADS.LOADSTATUS.LOADING.getName();
                new AdidTask(this, getContext()).execute();
            } else if (isLoaded() == true) {
                mRewardListener.onLoadAd(getZoneId());
            }
        } catch (Exception e) {
            OBHLog.write("AdmobOpenBiddingHeler", "BaseReward start error : " + e.toString());
        }
    }

    public void load() {
        try {
            // From IDLE this starts the ADID fetch. When already LOADED it calls loadAd(null),
            // which only repeats onLoadAd. While LOADING, neither branch runs.
            adOpt.setDirect(false);
            OBHLog.write("AdmobOpenBiddingHeler", "loadStatus : " + loadStatus);
            if (loadStatus.equals(ADS.LOADSTATUS.IDLE.getName())) {
                loadStatus = ADS.LOADSTATUS.LOADING.getName();
                new AdidTask(this, getContext()).execute();
            } else if (isLoaded() == true) {
                loadAd(null);
            }
        } catch (Exception e) {
            OBHLog.write("AdmobOpenBiddingHeler", "BaseReward load error : " + e.toString());
        }
    }

    protected void loadAd(AdEntry entity) {
        // A null entry counts as not cross-called, which is the case load() relies on.
        boolean isCrossCall = (entity != null) ? entity.isCrossCall() : false;
        // A cross-called entry of this AdMob adtype is reported back to the SDK reward through
        // sendCallResult instead of to the caller's listener.
        if (isCrossCall && "e2678be7-2fbf-11ec-8e02-021baddf8c08".equals(entity.getAdtype())) {
            loadStatus = ADS.LOADSTATUS.LOADED.getName();
            sendCallResult(ADS.LOGTYPE.TYPE_LOAD.getName(), entity);
        } else {
            // The load log goes out only on the first change to LOADED, so a repeat call such as
            // loadAd(null) just fires the callback again.
            if (isLoaded()!= true) {
                loadStatus = ADS.LOADSTATUS.LOADED.getName();
                ConnectionUtil.send_Log(getContext(), ADS.ADTYPE.TYPE_REWARD.getName(), ADS.LOGTYPE.TYPE_LOAD.getName(), entity);
            }
            if (mRewardListener != null) {
                mRewardListener.onLoadAd(getZoneId());
            }
        }
    }

    protected void loadFailed(String logtype, AdEntry entity) {
        boolean isCrossCall = (entity != null) ? entity.isCrossCall() : false;
        // Cross-call failures of this adtype go back to the SDK reward, which decides what to try
        // next.
        if (isCrossCall && "e2678be7-2fbf-11ec-8e02-021baddf8c08".equals(entity.getAdtype())) {
            sendCallResult(logtype, entity);
        } else {
            // A null entry comes from RewardTask.cancel. It resets to IDLE and notifies the
            // listener without sending any server log.
            if (entity == null) {
                loadStatus = ADS.LOADSTATUS.IDLE.getName();
                mRewardListener.onFailedAd(getZoneId());
            } else {
                // For a real entry, both a failure log and a no-show log are sent before the
                // reset.
                ConnectionUtil.send_Log(getContext(), ADS.ADTYPE.TYPE_REWARD.getName(), logtype, entity);
                ConnectionUtil.send_Log(mActivity, ADS.ADTYPE.TYPE_REWARD.getName(), ADS.LOGTYPE.TYPE_NOSHOW.getName(), entity);
                loadStatus = ADS.LOADSTATUS.IDLE.getName();
                if (mRewardListener != null) {
                    mRewardListener.onFailedAd(adinfo.getZoneid());
                }
            }
        }
    }

    protected void showAd(AdEntry entity) {
        // Going back to IDLE lets the next load fetch a new ad list instead of reusing this one.
        loadStatus = ADS.LOADSTATUS.IDLE.getName();
        nSuccesCode = "-1";
        ConnectionUtil.send_Log(getContext(), ADS.ADTYPE.TYPE_REWARD.getName(), ADS.LOGTYPE.TYPE_SHOW.getName(), entity);
        if (mRewardListener != null) {
            mRewardListener.onShowAd(getZoneId());
        }
    }

    protected void loadClicked(AdEntry entity) {
        ConnectionUtil.send_Log(getContext(), ADS.ADTYPE.TYPE_REWARD.getName(), ADS.LOGTYPE.TYPE_CLICK.getName(), entity);
        if (mRewardListener != null) {
            mRewardListener.onClickAd(getZoneId());
        }
    }

    protected void loadOpened(AdEntry entity) {
        if (mRewardListener != null) {
            mRewardListener.onOpenAd(getZoneId());
        }
    }

    protected void loadClosed(AdEntry entity) {
        if (mRewardListener != null) {
            mRewardListener.onCloseAd(getZoneId());
        }
    }

    protected void loadCompleted(AdEntry entity) {
        ConnectionUtil.send_Log(getContext(), ADS.ADTYPE.TYPE_REWARD.getName(), ADS.LOGTYPE.TYPE_COMPLETE.getName(), entity);
        if (mRewardListener != null) {
            mRewardListener.onCompleteAd(getZoneId());
        }
    }

    protected void loadSkipped(AdEntry entity) {
        ConnectionUtil.send_Log(getContext(), ADS.ADTYPE.TYPE_REWARD.getName(), ADS.LOGTYPE.TYPE_SKIP.getName(), entity);
        if (mRewardListener != null) {
            mRewardListener.onSkippedAd(getZoneId());
        }
    }

    public void show() {
        // Picks the AdMob adapter by nSuccesCode. Otherwise it shows the SDK reward only if one
        // exists and reports loaded, and does nothing else beyond logging.
        switch (nSuccesCode) {
            case "e2678be7-2fbf-11ec-8e02-021baddf8c08":
            case "ce56da00-1a18-11e9-9ed2-02c31b446301":
                AdnetworkGoogleAdMob.Show();
                break;

            default:
                OBHLog.write("AdmobOpenBiddingHeler", "mBidmadReward.isLoaded : " + (mBidmadReward != null && mBidmadReward.isLoaded()));
                if (mBidmadReward != null) {
                    if (mBidmadReward.isLoaded() == true) {
                        mBidmadReward.show();
                    }
                }
                break;
        }
    }

    public void sendCallResult(String logType, AdEntry _entity) {
        // Relies on mBidmadReward, which callBidmadAd creates, so this only applies on the
        // cross-call path.
        mBidmadReward.processCallResult(logType, _entity);
    }

    /**
     * Fetches the advertising ID off the main thread, then starts RewardTask from the main thread.
     */
    private class AdidTask {
        final Context context;
        final Object layout;
        Disposable backgroundTask;

        public AdidTask(final Object layout, Context context) {
            this.layout = layout;
            this.context = context;
        }

        /**
         * Any failure gives back the empty string, so the load goes on without an ad id rather
         * than failing here.
         */
        private String fetchAdid() throws Exception {
            String adid = "";
            try {
                adid = Common.getADID(context);
            } catch (Exception e) {
                OBHLog.write("AdmobOpenBiddingHeler", "AdidTask Adid Check Fail : " + e.getMessage());
            }
            return adid;
        }

        private void onAdidReceived(String adid) throws Exception {
            adinfo.setAdid(adid);
            // The country is uppercased before it goes into the request URL.
            final String adUrl = ConnectionUtil.makeUrl(adinfo, info.getCountry().toUpperCase());
            mRewardTask = new RewardTask(adUrl, adinfo);
            mRewardTask.execute();
            // The task disposes its own subscription once the next task has been started.
            backgroundTask.dispose();
        }

        protected void execute() {
            backgroundTask = Observable.fromCallable(() -> fetchAdid())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(adid -> onAdidReceived(adid),
                            e -> {
                                // An error from the chain ends here. Setting IDLE lets a later
                                // load start over.
                                OBHLog.write("AdmobOpenBiddingHeler", "AdidLogApiTask subscribe onError : " + e.toString());
                                loadStatus = ADS.LOADSTATUS.IDLE.getName();
                                if (mRewardListener != null) {
                                    mRewardListener.onFailedAd(getZoneId());
                                }
                            });
        }
    }

    /**
     * Copies zone, adid and cuid from adinfo when it is constructed. fetchAdEntry runs on an IO
     * thread, and dispatchEntry and onError run on the main thread.
     */
    private class RewardTask {
        Disposable backgroundTask;

        /**
         * Keys read from each ad object in the server's "ads" map.
         */
        static final String ADCODE = "adcode";
        static final String AREAIDX = "areaidx";
        static final String ADVIDX = "advidx";
        static final String ADTYPE = "adtype";
        static final String ADWEIGHT = "adweight";
        static final String PUBID = "pubid";
        static final String ADUNITID = "ad_unit_id";
        static final String WIDTH = "width";
        static final String HEIGHT = "height";
        static final String PRICE = "adv_price";
        static final String REGION = "region";
        static final String ORDER = "order";
        static final String PASSBACK = "passback";
        private String _url;
        private String _zoneid = "";
        private String _adid = "";
        private String _cuid = "";
        private String _realzoneid = "";
        private boolean isCancelled = false;
        /**
         * Set by the first pass of fetchAdEntry and used by dispatchEntry to choose between the
         * AdMob path and the SDK path.
         */
        private boolean isIncludedAdmob = false;
        private int dataSize = 0;
        private JSONObject jsonObj;

        public RewardTask(String url, AdEntry adInfo) {
            this._url = url;
            this._zoneid = adInfo.getZoneid();
            this._adid = adInfo.getAdid();
            this._cuid = adInfo.getCuid();
        }

        private AdEntry fetchAdEntry() throws Exception {
            // Starts with an empty zone, and every failure below leaves the zone empty so that
            // dispatchEntry skips it.
            AdEntry adEntry = new AdEntry("");
            try {
                jsonObj = ConnectionUtil.getJSONFromUrl(_url);
                OBHLog.write("AdmobOpenBiddingHeler", "AD_URL : " + _url);
                if (jsonObj != null) {
                    // Only a "command" of "ok" is accepted. Anything else, or a null response,
                    // throws and cancels the task.
                    if (jsonObj.getString("command").equals("ok")) {
                        JSONObject ads = jsonObj.getJSONObject("ads");
                        String uuid = UUID.randomUUID().toString();
                        for (Iterator<String> iter = ads.keys(); iter.hasNext(); ) {
                            JSONObject jsonInfo = ads.getJSONObject(iter.next());
                            if (jsonInfo.has(AREAIDX) && jsonInfo.has(ORDER)) {
                                int orderCheck = jsonInfo.getInt(ORDER);
                                // If several entries have order 1, the one iterated last wins.
                                if (orderCheck == 1) {
                                    _realzoneid = jsonInfo.getString(AREAIDX);
                                }
                            }
                            // getString throws when an entry has no adtype, and that cancels the
                            // whole task.
                            if (jsonInfo.getString(ADTYPE).equals("ce56da00-1a18-11e9-9ed2-02c31b446301")) {
                                isIncludedAdmob = true;
                            } else if (jsonInfo.getString(ADTYPE).equals("e2678be7-2fbf-11ec-8e02-021baddf8c08")) {
                                isIncludedAdmob = true;
                            }
                            // dataSize counts every entry in the map, whatever its type.
                            dataSize++;
                        }

                        // A fresh iterator starts again at the first key. With no keys at all the
                        // task fails with "size 0".
                        Iterator<String> firstIter = ads.keys();
                        if (!firstIter.hasNext()) {
                            throw new Exception("RewardTask size 0");
                        }

                        // only the first ad entry is read
                        for (Iterator<String> iter = firstIter; iter.hasNext(); ) {
                            JSONObject jsonInfo = ads.getJSONObject(iter.next());

                            String adcode = "";
                            String pubId = "";
                            String passback = "";
                            String adtype = "";
                            String advidx = "";
                            String areaidx = "";
                            String width = "";
                            String height = "";
                            int adweight = 0;
                            int _order = 0;
                            String price = "";
                            String region = "";

                            if (jsonInfo.has(ADCODE))
                                adcode = jsonInfo.getString(ADCODE);
                            if (jsonInfo.has(PUBID))
                                pubId = jsonInfo.getString(PUBID);
                            if (jsonInfo.has(PASSBACK))
                                passback = jsonInfo.getString(PASSBACK);
                            if (jsonInfo.has(ADTYPE))
                                adtype = jsonInfo.getString(ADTYPE);
                            if (jsonInfo.has(ADVIDX))
                                advidx = jsonInfo.getString(ADVIDX);
                            if (jsonInfo.has(AREAIDX))
                                areaidx = jsonInfo.getString(AREAIDX);
                            if (jsonInfo.has(ADWEIGHT))
                                adweight = jsonInfo.getInt(ADWEIGHT);
                            if (jsonInfo.has(ORDER))
                                _order = jsonInfo.getInt(ORDER);
                            if (jsonInfo.has(WIDTH))
                                width = jsonInfo.getString(WIDTH);
                            if (jsonInfo.has(HEIGHT))
                                height = jsonInfo.getString(HEIGHT);
                            if (jsonInfo.has(PRICE))
                                price = jsonInfo.getString(PRICE);
                            if (jsonInfo.has(REGION))
                                region = jsonInfo.getString(REGION);

                            // Zone, adid and cuid come from the values copied at construction, not
                            // from the server response.
                            adEntry.setAdid(_adid);
                            adEntry.setUuid(uuid);
                            adEntry.setCuid(_cuid);
                            adEntry.setZoneid(_zoneid);
                            adEntry.setWidth(width);
                            adEntry.setHeight(height);
                            adEntry.setAdcode(adcode);
                            adEntry.setPubid(pubId);
                            adEntry.setAdtype(adtype);
                            adEntry.setAdvidx(advidx);
                            adEntry.setAreaidx(areaidx);
                            adEntry.setWeight(adweight);
                            adEntry.setOrder(_order);
                            adEntry.setPrice(price);
                            adEntry.setRegion(region);
                            adEntry.setRealzoneid(_realzoneid);
                            adEntry.setPassback(passback);
                            adEntry.setObhversion(Constant.getSDKVersion());
                            // The break leaves after the first entry, so any later entries only
                            // affect dataSize, isIncludedAdmob and _realzoneid.
                            break;
                        }
                    } else {
                        throw new Exception("RewardTask Not the ok command");
                    }
                } else {
                    throw new Exception("RewardTask jsonObj null");
                }
            } catch (Exception e) {
                // Any failure sets isCancelled. Blanking the zone below keeps dispatchEntry from
                // dispatching the entry.
                isCancelled = true;
                e.printStackTrace();
            }

            if (isCancelled == true)
                adEntry.setZoneid("");
            return adEntry;
        }

        private void dispatchEntry(AdEntry adEntry) throws Exception {
            // A cancelled fetch is reported as a failure here, and the empty zone then skips the
            // dispatch.
            if (isCancelled == true) {
                cancel();
            }
            if (adEntry.getZoneid().isEmpty() == false) {
                try {
                    // several networks, or a single non-AdMob one, go through the Bidmad SDK
                    if (dataSize > 1 || (dataSize == 1 && isIncludedAdmob == false)) {
                        callBidmadAd(BaseReward.this, jsonObj);
                    } else {
                        // Reached only for exactly one AdMob entry: dataSize 1 with
                        // isIncludedAdmob true. With two entries, one of them AdMob, dataSize is 2
                        // and the SDK path is taken instead.
                        callOBHAd(adEntry);
                    }
                } catch (Exception ex) {
                    OBHLog.write("AdmobOpenBiddingHeler", "RewardTask onPostExecute Error");
                    ex.printStackTrace();
                }
            }
            // Disposed whether or not an entry was dispatched.
            backgroundTask.dispose();
        }

        private void onError(Throwable throwable) throws Exception{
            OBHLog.write("AdmobOpenBiddingHeler", "RewardTask subscribe onError : " + throwable.toString());
            // Marked cancelled so that state stays consistent with the fetchAdEntry failure path.
            isCancelled = true;
            cancel();
        }

        protected void execute() {
            backgroundTask = Observable.fromCallable(() -> fetchAdEntry())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(adEntry -> dispatchEntry(adEntry),
                            throwable -> onError(throwable));
        }

        protected void cancel() {
            try {
                OBHLog.write("AdmobOpenBiddingHeler", "Fail Load AD");
                // A null entry makes loadFailed reset to IDLE and call onFailedAd, with no server
                // log.
                loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
