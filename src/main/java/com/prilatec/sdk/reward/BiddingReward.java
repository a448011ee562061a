/*
 * Runs a timed bid among the reward ad networks listed in a server JSON response and keeps the
 * highest-priced one that loads. load starts a BiddingTask, which parses the "ads" object on an io
 * thread, keeps the entries whose adapter is present and sorts them by order. Back on the main
 * thread, each entry goes to callAdNetwork, which registers a BiddingRewardEntry in mBiddingMap
 * and starts that network's load, and then a 4-second timer is armed. Load successes reported to
 * BiddingRewardListener compete on floor price, and failures drop their entry. When every ad has
 * reported a success or the timer fires, bidComplete picks the winner and tells the RewardListener
 * whether the load succeeded; show, onPause and onResume then act on the winner or on the network
 * objects.
 */
package com.prilatec.sdk.reward;

import android.app.Activity;
import android.content.Context;

import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.ConnectionUtil;
import com.prilatec.sdk.LogUtil;
import com.prilatec.sdk.Reflection;
import com.prilatec.sdk.ReflectionFactor;
import com.prilatec.sdk.arpm.ARPMLabel;
import com.prilatec.sdk.defined.ADS;

import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Holds the state of one bidding round: mBidTimeOver, loadCnt, mHighestBidPrice and BiddingAd keep
 * their values across calls, and load clears only mBiddingMap.
 */
public class BiddingReward {

    /**
     * The network fields hold the object most recently created for each adtype in callAdNetwork,
     * so a second ad of the same type replaces the first; onPause and onResume reach only
     * AdNetworkGoogleAdManager, AdNetworkAdop and AdNetworkAdColony.
     */
    private RewardGoogleAdMob AdnetworkGoogleAdMob = null;
    private RewardGoogleAdManager AdNetworkGoogleAdManager = null;
    private Reflection AdNetworkAdop = null;
    private Reflection AdNetworkAdopNew = null;
    private Reflection AdNetworkAdpie = null;
    private Reflection AdNetworkFyber = null;
    private Reflection AdNetworkAdColony = null;
    private BaseReward mReward = null;
    protected List<AdEntry> adList;
    private Timer mTimer;
    private TimerTask mTimerTask;
    private Context mContext;
    private Activity mActivity;
    private JSONObject jObj;
    protected AdEntry rewardAdinfo;
    private RewardListener listener;
    protected ARPMLabel mArpmLabel;

    /**
     * Maps the getEntryId string to its BiddingRewardEntry: callAdNetwork adds entries, loadFailed
     * removes them, and loadAd reads them.
     */
    private HashMap mBiddingMap = new HashMap();
    /**
     * The loaded entry with the highest price so far; it stays null until some loadAd beats
     * mHighestBidPrice, and show does nothing while it is null.
     */
    private BiddingRewardEntry BiddingAd = null;
    /**
     * Starts at -1 so that any real price wins, e.g. a first bid of 0 wins because -1 < 0.
     */
    private double mHighestBidPrice = -1;
    /**
     * Set once, by bidComplete; after that, loadAd no longer compares prices and later bidComplete
     * calls return at once.
     */
    private boolean mBidTimeOver = false;
    /**
     * Counts loadAd callbacks, including those that arrive after the timeout.
     */
    private int loadCnt = 0;

    /**
     * Copies context, activity, ad info and listener from the reward and installs a
     * BiddingRewardListener as reward.mBridgemRewardListener, so callbacks sent through that field
     * drive this auction.
     */
    public BiddingReward(BaseReward reward, JSONObject jobj) {
        mReward = reward;
        jObj = jobj;
        mContext = reward.getContext();
        mActivity = reward.getCurrentActivity();
        rewardAdinfo = reward.adinfo;
        listener = reward.getRewardListener();
        reward.mBridgemRewardListener = new BiddingRewardListener();
    }

    /**
     * The load callbacks run the auction, and the display callbacks forward to the RewardListener
     * with rewardAdinfo's zone id, each skipped when listener is null.
     */
    class BiddingRewardListener implements BridgeRewardListener {

        @Override
        public void loadAd(AdEntry adEntry) {
            // The count is taken before the timeout check, so late loads still count toward ending
            // the round.
            loadCnt++;
            LogUtil.write_Log("", "Bidding mBidTimeOver = " + mBidTimeOver);
            if (!mBidTimeOver) {

                String entryId = getEntryId(adEntry);
                LogUtil.write_Log("", "Bidding entryId = " + entryId);

                BiddingRewardEntry entry = (BiddingRewardEntry) mBiddingMap.get(entryId);
                // The entry must still be in mBiddingMap; a price that does not parse as a number
                // never wins.
                double adPrice = parsePrice(entry.getFloorPrice());
                LogUtil.write_Log("", "Bidding adPrice = " + adPrice);

                // The comparison is strict, so a tie keeps the earlier arrival: bids of 120 then
                // 120 keep the first, while 100 then 150 make the 150 entry the winner.
                if (mHighestBidPrice < adPrice) {
                    mHighestBidPrice = adPrice;
                    BiddingAd = entry;
                }
            }
            // Once every ad in adList has called loadAd, stopTimer ends the round early;
            // loadFailed does not add to loadCnt, so after any failure the round ends on the
            // timer.
            if (loadCnt == adList.size()) {
                stopTimer();
            }
        }

        @Override
        public void showAd() {
            if (listener != null) {
                // The zone id comes from the reward's own ad info, not from the winning entry.
                listener.onShowAd(rewardAdinfo.getZoneid());
            }
        }

        @Override
        public void loadFailed(String errMsg, AdEntry adEntry) {

            // The id is built the same way as in callAdNetwork, so only the entry with this
            // network, price and order is dropped.
            String entryId = getEntryId(adEntry);
            mBiddingMap.remove(entryId);
        }

        @Override
        public void loadClosed() {
            if (listener != null) {
                listener.onCloseAd(rewardAdinfo.getZoneid());
            }
        }

        @Override
        public void loadCompleted() {
            if (listener != null) {
                listener.onCompleteAd(rewardAdinfo.getZoneid());
            }
        }

        @Override
        public void loadSkipped() {
            if (listener != null) {
                listener.onSkippedAd(rewardAdinfo.getZoneid());
            }
        }

        @Override
        public void loadClicked() {
            if (listener != null) {
                listener.onClickAd(rewardAdinfo.getZoneid());
            }
        }

        @Override
        public void loadOpened() {
            if (listener != null) {
                listener.onOpenAd(rewardAdinfo.getZoneid());
            }
        }
    }

    /**
     * Called from stopTimer on the callback's thread, or from the Timer's own thread; the
     * mBidTimeOver check lets only the first call pick a winner and notify the listener.
     */
    private void bidComplete() {
        LogUtil.write_Log("", "Bidding AD Load bidComplete");

        if (!mBidTimeOver) {
            mBidTimeOver = true;

            LogUtil.write_Log("", "Bidding Timeout mHighestBidPrice = " + mHighestBidPrice);
            String winnerId = null;
            if (BiddingAd != null) {
                winnerId = BiddingAd.getEntryId();
                LogUtil.write_Log("", "Bidding Timeout BiddingAd = " + BiddingAd.getEntryId());
            }

            AdEntry adinfo = null;
            // The winner is looked up in adList by the same id format, because the map entry does
            // not hold the AdEntry.
            if (winnerId != null) {
                // The winner's entry is the ad in adList whose getEntryId matches winnerId.
                for (AdEntry entry : adList) {
                    if (winnerId.equals(getEntryId(entry))) {
                        adinfo = entry;
                        break;
                    }
                }
            } else {
                // With no winner, the last entry is reported: for orders 1, 2 and 3 that is the
                // order 3 entry.
                adinfo = adList.get(adList.size() - 1);
            }
            String zoneid = adinfo.getZoneid();

            if (winnerId != null) {
                // The status is set to LOADED and the load log is sent only if the reward is not
                // already loaded, but onLoadAd fires either way.
                if (!mReward.isLoaded()) {
                    mReward.loadStatus = ADS.LOADSTATUS.LOADED.getName();
                    ConnectionUtil.send_Log(mReward.getContext(), ADS.ADTYPE.TYPE_REWARD.getName(), ADS.LOGTYPE.TYPE_LOAD.getName(), adinfo);
                }

                if (listener != null) {
                    listener.onLoadAd(zoneid);
                }
            } else {
                // Without a winner, the status goes back to IDLE and a NOSHOW log is sent before
                // onFailedAd.
                mReward.loadStatus = ADS.LOADSTATUS.IDLE.getName();
                ConnectionUtil.send_Log(mActivity, ADS.ADTYPE.TYPE_REWARD.getName(), ADS.LOGTYPE.TYPE_NOSHOW.getName(), adinfo);
                if (listener != null) {
                    listener.onFailedAd(zoneid);

                }
            }
        }
    }

    /**
     * Registers the entry in mBiddingMap before starting the load, so a loadAd or loadFailed that
     * arrives during the load call finds its entry.
     */
    private void callAdNetwork(AdEntry adinfo) {
        String adType = adinfo.getAdtype();
        String entryId = getEntryId(adinfo);

        LogUtil.write_Log("", "callAdNetwork");
        ConnectionUtil.send_Log(mActivity, ADS.ADTYPE.TYPE_REWARD.getName(), ADS.LOGTYPE.TYPE_REQ.getName(), adinfo);

        BiddingRewardEntry entry = new BiddingRewardEntry();
        entry.setEntryId(entryId);
        entry.setFloorPrice(adinfo.getPrice());
        mBiddingMap.put(entryId, entry);

        Reflection.RunResult arResult = null;
        // An adtype outside these cases still gets a request log and a map entry but starts no
        // load. The two Google types are built directly; the others are loaded through Reflection
        // by class name, and only the AdColony class uses the FC_ADAPTER package, matching
        // checkAdapter.
        switch (adType) {
            case "ce56da00-1a18-11e9-9ed2-02c31b446301":
                AdnetworkGoogleAdMob = new RewardGoogleAdMob();
                entry.setAdnetworkGoogleAdMob(AdnetworkGoogleAdMob);
                AdnetworkGoogleAdMob.loadReward(mReward, adinfo, mReward.adOpt, mReward.labelInfo);
                break;
            case "41350b05-4415-44b2-8e17-b5fe52d1bd6e":
                AdNetworkGoogleAdManager = new RewardGoogleAdManager();
                entry.setAdNetworkGoogleAdManager(AdNetworkGoogleAdManager);
                AdNetworkGoogleAdManager.loadReward(mReward, adinfo, mReward.adOpt, mReward.labelInfo);
                break;
            case "143e7311-4538-11e9-9e1d-02c31b446301":
                AdNetworkAdop = new Reflection(ReflectionFactor.ClassName.ADOP.pop());
                AdNetworkAdop.setAll(ReflectionFactor.PackageName.FNC_ADAPTER.addDetail("reward"));
                entry.setAdNetworkAdop(AdNetworkAdop);
                arResult = AdNetworkAdop.run(ReflectionFactor.MethodName.LOAD.pop(), mReward, adinfo, mReward.adOpt, mReward.labelInfo);
                break;
            case "b0745bea-6069-11eb-8e02-021baddf8c08":
                AdNetworkFyber = new Reflection(ReflectionFactor.ClassName.FYBER.pop());
                AdNetworkFyber.setAll(ReflectionFactor.PackageName.FNC_ADAPTER.addDetail("reward"));
                entry.setAdNetworkFyber(AdNetworkFyber);
                arResult = AdNetworkFyber.run(ReflectionFactor.MethodName.LOAD.pop(), mReward, adinfo, mReward.adOpt, mReward.labelInfo);
                break;
            case "c7923801-a94e-11ea-8e02-021baddf8c08":
                AdNetworkAdpie = new Reflection(ReflectionFactor.ClassName.ADPIE.pop());
                AdNetworkAdpie.setAll(ReflectionFactor.PackageName.FNC_ADAPTER.addDetail("reward"));
                entry.setAdNetworkAdpie(AdNetworkAdpie);
                arResult = AdNetworkAdpie.run(ReflectionFactor.MethodName.LOAD.pop(), mReward, adinfo, mReward.adOpt, mReward.labelInfo);
                break;
            case "e0d7c94e-d391-11e9-9e1d-02c31b446301":
                AdNetworkAdColony = new Reflection(ReflectionFactor.ClassName.ADCOLONY.pop());
                AdNetworkAdColony.setAll(ReflectionFactor.PackageName.FC_ADAPTER.addDetail("reward"));
                entry.setAdNetworkAdColony(AdNetworkAdColony);
                arResult = AdNetworkAdColony.run(ReflectionFactor.MethodName.LOAD.pop(), mReward, adinfo, mReward.adOpt, mReward.labelInfo);
                break;
            case "ee5efa3b-6dd9-11ec-8e02-021baddf8c08":
                AdNetworkAdopNew = new Reflection(ReflectionFactor.ClassName.ATOM.pop());
                AdNetworkAdopNew.setAll(ReflectionFactor.PackageName.FNC_ADAPTER.addDetail("reward"));
                entry.setAdNetworkAdopNew(AdNetworkAdopNew);
                arResult = AdNetworkAdopNew.run(ReflectionFactor.MethodName.LOAD.pop(), mReward, adinfo, mReward.adOpt, mReward.labelInfo);
                break;
        }
        // Only the Reflection branches set arResult; a failed call is reported through
        // mReward.loadFailed with TYPE_FAIL.
        if (arResult != null) {
            if (arResult.isError()) {
                LogUtil.write_Log("", "Reflection callNetwork Error!");
                mReward.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adinfo);
            }
        }

    }

    /**
     * Probes two adapter packages by calling GETVERSION on their CONSTANT class, and adds adinfo
     * to adList only if the probe for its adtype passes. A RunResult error, any Exception or a
     * NoClassDefFoundError in a probe is logged and only skips that probe's adds. Each adtype
     * matches at most one switch, so an entry is added at most once.
     */
    private void checkAdapter(Context context, String adType, AdEntry adinfo, List<AdEntry> adList) {
        try {
            Reflection FCObj = new Reflection(ReflectionFactor.ClassName.CONSTANT.pop());
            FCObj.setAll(ReflectionFactor.PackageName.FC_ADAPTER.addDetail(null));

            Reflection.RunResult aresult = FCObj.run(ReflectionFactor.MethodName.GETVERSION.pop());
            // A null result counts as the adapter being present.
            if (aresult != null) {
                if (aresult.isError()) {
                    throw new Exception("Dettach FcAdapter");
                }
            }
            // The FC probe admits only the adtype that callAdNetwork loads as AdColony.
            switch (adType) {
                case "e0d7c94e-d391-11e9-9e1d-02c31b446301":
                    adList.add(adinfo);
                    LogUtil.write_Log("", "FcAdapter add List");
                    break;
            }
        } catch (Exception e) {
            e.getMessage();
            LogUtil.write_Log("", "Dettach FncAdapter");
        } catch (NoClassDefFoundError e) {
            e.getMessage();
            LogUtil.write_Log("", "Dettach FncAdapter NoClassDefFoundError");
        }

        try {
            Reflection FNCObj = new Reflection(ReflectionFactor.ClassName.CONSTANT.pop());
            FNCObj.setAll(ReflectionFactor.PackageName.FNC_ADAPTER.addDetail(null));

            Reflection.RunResult fResult = FNCObj.run(ReflectionFactor.MethodName.GETVERSION.pop());
            if (fResult != null) {
                if (fResult.isError()) {
                    throw new Exception("Dettach FncAdapter");
                }
            }

            // The FNC probe admits the four adtypes that callAdNetwork loads from FNC_ADAPTER.
            switch (adType) {
                case "143e7311-4538-11e9-9e1d-02c31b446301":
                case "c7923801-a94e-11ea-8e02-021baddf8c08":
                case "b0745bea-6069-11eb-8e02-021baddf8c08":
                case "ee5efa3b-6dd9-11ec-8e02-021baddf8c08":
                    LogUtil.write_Log("", "FncAdapter add List");
                    adList.add(adinfo);
                    break;
            }
        } catch (Exception e) {
            e.getMessage();
            LogUtil.write_Log("", "Dettach FncAdapter");
        } catch (NoClassDefFoundError e) {
            e.getMessage();
            LogUtil.write_Log("", "Dettach FncAdapter NoClassDefFoundError");
        }
    }

    /**
     * Example: network name "X", price "120" and order 2 give "X_120_2". bidComplete matches the
     * winner by this id.
     */
    private String getEntryId (AdEntry adinfo) {
        // Two ads with the same network, price and order get the same id and share one mBiddingMap
        // slot, so the later one replaces the earlier.
        StringBuilder builder = new StringBuilder();
        builder.append(ADS.getNetworkName(adinfo.getAdtype()));
        builder.append("_");
        builder.append(adinfo.getPrice());
        builder.append("_");
        builder.append(adinfo.getOrder());
        return builder.toString();
    }

    /**
     * Null or unparsable text gives NaN, and any comparison with NaN is false, so such an entry
     * never becomes the highest bid.
     */
    private static double parsePrice(String price) {
        try {
            return Double.parseDouble(price);
        } catch (NumberFormatException | NullPointerException e) {
            return Double.NaN;
        }
    }
    
    /**
     * Arms a one-shot Timer that ends the round by calling bidComplete on the Timer's thread.
     */
    private void startTimer() {
        LogUtil.write_Log("", "Bidding AD Load Timer Start");
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                LogUtil.write_Log("", "Bidding AD run Timer action");
                    bidComplete();
            }
        };
        mTimer = new Timer();
        // 4 * 1000 = 4000 milliseconds, the longest the round waits for loads.
        int delay = 4 * 1000;
        mTimer.schedule(mTimerTask, delay);
    }

    /**
     * Setting mTimer to null makes later stopTimer calls do nothing. The task already scheduled
     * can still run, and bidComplete then finds mBidTimeOver set and returns.
     */
    private void stopTimer() {
        if (mTimer != null) {
            LogUtil.write_Log("", "Bidding AD Load Timer Stop");
            mTimer.purge();
            mTimer = null;
            bidComplete();
        }
    }

    /**
     * Exceptions from starting the task are only logged, and the listener is not told of them.
     */
    public void load() {
        try {
            mBiddingMap.clear();
            new BiddingTask(jObj, rewardAdinfo).execute();
        } catch (Exception e) {
            LogUtil.write_Log("", "Bidmad BiddingReward load error : " + e.toString());
        }
    }
    
    /**
     * The constants are the keys read from each ad object in the "ads" response.
     */
    private class BiddingTask {
        static final String AREAIDX = "areaidx";
        static final String ADWEIGHT = "adweight";
        static final String REGION = "region";
        static final String ORDER = "order";
        static final String ADVIDX = "advidx";
        static final String ADTYPE = "adtype";
        static final String PASSBACK = "passback";
        static final String PUBID = "pubid";
        static final String ADUNITID = "ad_unit_id";
        static final String ADCODE = "adcode";
        static final String PRICE = "adv_price";
        static final String WIDTH = "width";
        static final String HEIGHT = "height";

        Disposable backgroundTask;

        private JSONObject _jsonObj;

        private boolean isHouseAd = false;
        private boolean isCancelled = false;

        private String _zoneid = "";
        private String _adid = "";
        private String _cuid = "";
        private String _realzoneid = "";

        public BiddingTask(JSONObject jsonobject, AdEntry adEntry) {

            _jsonObj = jsonobject;
            _zoneid = adEntry.getZoneid();
            _adid = adEntry.getAdid();
            _cuid = adEntry.getCuid();

        }

        /**
         * Makes two passes over the ads. The first takes the areaidx of the first ad, in key
         * iteration order, whose order is 1 as the real zone id; the second builds an AdEntry for
         * each ad.
         */
        private List parseAds() throws Exception {

            List adList = new ArrayList();

            try {
                JSONObject mJsonResponse = _jsonObj.getJSONObject("ads");

                // One UUID is shared by every entry of this round.
                String uuid = UUID.randomUUID().toString();

                Iterator<String> keys = mJsonResponse.keys();
                boolean realZoneid = false;
                while (keys.hasNext() && !realZoneid) {
                    String key = keys.next();
                    JSONObject adData = mJsonResponse.getJSONObject(key);
                    if (adData.has(AREAIDX) && adData.has(ORDER)) {
                        if (adData.getInt(ORDER) == 1) {
                            _realzoneid = adData.getString(AREAIDX);
                            realZoneid = true;
                        }
                    }
                }

                Iterator<String> adKeyList = mJsonResponse.keys();
                while (adKeyList.hasNext()) {
                    String key = adKeyList.next();
                    JSONObject adData = mJsonResponse.getJSONObject(key);
                    String adcode = "";
                    String unit_id = "";
                    String advPassback = "";
                    String adType = "";
                    String idx = "";
                    String areaidx = "";
                    String weight = "";
                    // A missing order stays 0.
                    int order = 0;
                    String adWidth = "";
                    String adHeight = "";
                    String price = "";
                    String region = "";

                    if (adData.has(ADCODE)) {
                        adcode = adData.getString(ADCODE);
                    }

                    if (adData.has(PUBID)) {
                        unit_id = adData.getString(PUBID);
                    }

                    if (adData.has(PASSBACK)) {
                        advPassback = adData.getString(PASSBACK);
                    }

                    if (adData.has(ADTYPE)) {
                        adType = adData.getString(ADTYPE);
                    }

                    if (adData.has(ADVIDX)) {
                        idx = adData.getString(ADVIDX);
                    }
                    if (adData.has(AREAIDX)) {
                        areaidx = adData.getString(AREAIDX);
                    }
                    if (adData.has(ADWEIGHT)) {
                        weight = adData.getString(ADWEIGHT);
                    }
                    if (adData.has(ORDER)) {
                        order = adData.getInt(ORDER);
                    }
                    if (adData.has(WIDTH)) {
                        adWidth = adData.getString(WIDTH);
                    }
                    if (adData.has(HEIGHT)) {
                        adHeight = adData.getString(HEIGHT);
                    }
                    if (adData.has(PRICE)) {
                        price = adData.getString(PRICE);
                    }
                    if (adData.has(REGION)) {
                        region = adData.getString(REGION);
                    }

                    // Fields missing from the JSON stay as empty strings on the entry.
                    AdEntry adinfo = new AdEntry("");

                    adinfo.setAdid(_adid);
                    adinfo.setUuid(uuid);
                    adinfo.setZoneid(_zoneid);
                    adinfo.setCuid(_cuid);

                    adinfo.setWidth(adWidth);
                    adinfo.setHeight(adHeight);
                    adinfo.setAdcode(adcode);
                    adinfo.setPubid(unit_id);
                    adinfo.setAdtype(adType);
                    adinfo.setAdvidx(idx);
                    adinfo.setAreaidx(areaidx);
                    adinfo.setOrder(order);
                    adinfo.setPrice(price);
                    adinfo.setRegion(region);
                    adinfo.setRealzoneid(_realzoneid);

                    adinfo.setPassback(advPassback);
                    // checkAdapter adds to this local list, and the switch below adds the two
                    // Google types.
                    BiddingReward.this.checkAdapter(mContext, adType, adinfo, adList);

                    // Google networks need no adapter check
                    switch (adType) {
                        case "ce56da00-1a18-11e9-9ed2-02c31b446301":
                        case "41350b05-4415-44b2-8e17-b5fe52d1bd6e":
                            adList.add(adinfo);
                            break;
                    }
                }

                // An empty list is turned into an exception, so it ends in the same catch as a
                // JSON error.
                if (adList.size() < 1) {
                    LogUtil.write_Log("", "adList null");
                    isHouseAd = true;
                    throw new Exception("BiddingTask size 0");
                }
            } catch (Exception e) {
                isHouseAd = true;
                isCancelled = true;
            }

            if (isCancelled)
                adList.clear();

            if (!adList.isEmpty()) {
                // Sorting by ascending order puts the last-ordered entry at the end for
                // bidComplete's failure report.
                Collections.sort(adList, new AdEntry.CompareOrderAsc());
                Iterator<AdEntry> iter = adList.iterator();
                while (iter.hasNext()) {
                    LogUtil.write_Log("", "BaseReward log : " + iter.next().toString());
                }
            }
            return adList;
        }

        /**
         * Runs on the main thread: a cancelled task reports failure through cancel; otherwise the
         * list is published to the outer class and every entry is requested before the timer
         * starts.
         */
        private void handleAdList(List adList) throws Exception {
            if (isCancelled)
                cancel();

            if (!adList.isEmpty()) {
                try {
                    BiddingReward.this.adList = adList;
                    for (int i = 0; i < BiddingReward.this.adList.size(); i++) {
                        AdEntry adinfo = BiddingReward.this.adList.get(i);
                        callAdNetwork(adinfo);
                    }
                    startTimer();
                } catch (Exception e) {
                    LogUtil.write_Log("", "BiddingReward onPostExecute Error");
                    e.printStackTrace();

                }
            }
            // Disposes the subscription once the list has been handled.
            backgroundTask.dispose();
        }

        /**
         * An error from parseAds is reported as a failed load through cancel.
         */
        private void handleError(Throwable e) throws Exception {
            LogUtil.write_Log("", "BiddingReward subscribe onError : " + e.toString());
            isCancelled = true;
            isHouseAd = true;
            cancel();
        }

        /**
         * Reports the failure with a null AdEntry, so the loss is not tied to any network.
         */
        protected void cancel() {
            if (isHouseAd) {
                try {
                    LogUtil.write_Log("", "Fail Load AD");
                    mReward.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * parseAds runs on the RxJava io scheduler, and both handlers run on the Android main
         * thread.
         */
        protected void execute() {
            backgroundTask = Observable.fromCallable(() -> parseAds())
                            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                    r -> handleAdList(r),
                                    e -> handleError(e));
        }
    }

    /**
     * Shows the stored winner; before any load succeeds, this does nothing.
     */
    public void show() {
        if (BiddingAd != null)
            BiddingAd.show();
    }

    /**
     * Forwards pause only while an activity is set, and only to the networks that take lifecycle
     * calls.
     */
    public void onPause() {
        if (mActivity != null) {
            if (AdNetworkGoogleAdManager != null) {
                AdNetworkGoogleAdManager.onPause();
            }
            if (AdNetworkAdop != null) {
                AdNetworkAdop.run(ReflectionFactor.MethodName.ONPAUSE.pop());
            }
            if (AdNetworkAdColony != null) {
                AdNetworkAdColony.run(ReflectionFactor.MethodName.ONPAUSE.pop());
            }
        }
    }

    /**
     * Mirrors onPause for resume, with the same networks and the same activity check.
     */
    public void onResume() {
        if (mActivity != null) {
            if (AdNetworkGoogleAdManager != null) {
                AdNetworkGoogleAdManager.onResume();
            }
            if (AdNetworkAdop != null) {
                AdNetworkAdop.run(ReflectionFactor.MethodName.ONRESUME.pop());
            }
            if (AdNetworkAdColony != null) {
                AdNetworkAdColony.run(ReflectionFactor.MethodName.ONRESUME.pop());
            }
        }
    }
}
