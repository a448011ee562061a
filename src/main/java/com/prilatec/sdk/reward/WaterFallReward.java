/*
 * Runs a mediation waterfall for one rewarded ad. A background RxJava task turns the "ads" object
 * of the server JSON into a sorted list of AdEntry items, and the main thread then loads them one
 * at a time: through built-in loaders, through reflection handles into optional adapter modules,
 * or through a cross-call listener. The list adList, the current entry adinfo and the index
 * nFailCount are shared state. callAdNetwork reads them to start a load, and the inner
 * WaterfallRewardListener, registered on the BaseReward, advances them when a load fails and
 * forwards other events to the app's RewardListener. load() must run before show(), because show()
 * uses the handle that the successful load assigned, chosen by the reward's nSuccesCode.
 */
package com.prilatec.sdk.reward;

import android.app.Activity;
import android.content.Context;

import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdWeight;
import com.prilatec.sdk.ConnectionUtil;
import com.prilatec.sdk.CrossCallListener;
import com.prilatec.sdk.LogUtil;
import com.prilatec.sdk.Reflection;
import com.prilatec.sdk.ReflectionFactor;
import com.prilatec.sdk.arpm.ARPMLabel;
import com.prilatec.sdk.defined.ADS;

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

public class WaterFallReward {
    /**
     * Per-network loaders, each assigned only in callAdNetwork when its code is tried, so each
     * stays null until that code has been loaded at least once; onPause, onResume and show act on
     * whichever have been set.
     */
    private RewardGoogleAdMob AdnetworkGoogleAdMob = null;
    private RewardGoogleAdManager AdNetworkGoogleAdManager = null;
    private Reflection AdNetworkAdop = null;
    private Reflection AdNetworkAdopNew = null;
    private Reflection AdNetworkPangle = null;
    private Reflection AdNetworkFyber = null;
    private Reflection AdNetworkTapjoy = null;
    private Reflection AdNetworkAdpie = null;
    private Reflection AdNetworkAdColony = null;
    private Reflection AdNetworkUnityAds = null;
    private Reflection AdNetworkApplovin = null;
    private Reflection AdNetworkInMobi = null;
    private Reflection AdNetworkIronSource = null;
    private Reflection AdNetworkVungle = null;
    private BaseReward mReward = null;
    private JSONObject jObj;
    protected ARPMLabel mArpmLabel;
    private Context mContext;
    private Activity mActivity;

    /**
     * Waterfall order produced by buildAdList; nFailCount indexes the entry in flight and adinfo
     * holds that entry.
     */
    protected List<AdEntry> adList;
    protected AdEntry adinfo;
    /**
     * Index of the entry in flight: set from the weighted pick on the first attempt, raised by one
     * on each failure, and reset to 0 once every entry has failed.
     */
    private int nFailCount = 0;
    private RewardListener listener = null;
    private CrossCallListener CrossCallListener = null;

    /**
     * Copies the context, activity, starting entry and listeners from the reward, which are not
     * refreshed later, then places a WaterfallRewardListener in the reward's
     * mBridgemRewardListener field; that listener's loadFailed is what steps this waterfall
     * forward.
     */
    public WaterFallReward(BaseReward reward, JSONObject s_JSONObject) {
        this.mReward = reward;
        this.jObj = s_JSONObject;
        this.mContext = reward.getContext();
        this.mActivity = reward.getCurrentActivity();
        this.adinfo = reward.adinfo;
        this.listener = reward.getRewardListener();
        this.mReward.mBridgemRewardListener = new WaterfallRewardListener();
        this.CrossCallListener = this.mReward.getCrossCallListener();
    }

    /**
     * One-shot loader: execute() builds the list off the main thread and starts the first network
     * on it, while isCancelled and isHouseAd record a failed build so that cancel() can report it.
     */
    private class WarTerFallTask {
        /**
         * Keys read from each entry object under "ads"; a missing key leaves that field at its
         * initial value.
         */
        static final String PUBID = "pubid";
        static final String AREAIDX = "areaidx";
        static final String ADVIDX = "advidx";
        static final String ADTYPE = "adtype";
        static final String ADCODE = "adcode";
        static final String PASSBACK = "passback";
        static final String ADWEIGHT = "adweight";
        static final String ORDER = "order";
        static final String WIDTH = "width";
        static final String HEIGHT = "height";
        static final String PRICE = "adv_price";
        static final String REGION = "region";
        static final String ADUNITID = "ad_unit_id";

        Disposable backgroundTask;

        private JSONObject _jsonObj;
        private boolean isHouseAd = false;
        private boolean isCancelled = false;

        private String _zoneid = "";
        private String _adid = "";
        private String _cuid = "";
        private String _realzoneid = "";
        private String _obhversion = "";

        /**
         * Takes the zone, ad, cuid and obh version from the starting entry; buildAdList copies
         * these into every entry it creates.
         */
        public WarTerFallTask(JSONObject s_JSONObject, AdEntry info) {
            this._jsonObj = s_JSONObject;
            this._zoneid = info.getZoneid();
            this._adid = info.getAdid();
            this._cuid = info.getCuid();
            this._obhversion = info.getObhversion();
        }

        protected void execute() {
            // RxJava runs buildAdList on the io scheduler and delivers the list on the Android
            // main thread. An exception thrown in startAdNetwork outside its own try also reaches
            // onSubscribeError, because RxJava routes a failing onNext consumer to the error
            // consumer.
            backgroundTask = Observable.fromCallable(() -> buildAdList())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(list -> startAdNetwork(list), e -> onSubscribeError(e));
        }

        private List buildAdList() throws Exception {
            List list = new ArrayList();
            try {
                JSONObject adJSONObject = null;
                // getJSONObject throws if "ads" is absent or is not an object; the catch below
                // turns that into an empty, cancelled result.
                JSONObject jsonobj = _jsonObj.getJSONObject("ads");
                // One UUID is shared by every entry of this build.
                String ad_uuid = UUID.randomUUID().toString();
                // the area of the entry with order 1 becomes the real zone id of every entry
                for (Iterator keys = jsonobj.keys(); keys.hasNext(); ) {
                    adJSONObject = jsonobj.getJSONObject(keys.next().toString());
                    if (adJSONObject.has(AREAIDX) && adJSONObject.has(ORDER)) {
                        int ord = 0;
                        ord = adJSONObject.getInt(ORDER);
                        // If several entries have order 1, the last one visited wins, and
                        // JSONObject key order is not defined; if none has order 1, _realzoneid
                        // keeps its prior value.
                        if (ord == 1)
                            _realzoneid = adJSONObject.getString(AREAIDX);
                    }
                }

                // Second pass builds one AdEntry per entry object; the ints default to 0 when
                // their key is absent.
                for (Iterator keys = jsonobj.keys(); keys.hasNext(); ) {
                    adJSONObject = jsonobj.getJSONObject(keys.next().toString());
                    String areaidx = "";
                    String advidx = "";
                    String adcode = "";
                    String passback = "";
                    String adtype = "";
                    String pubid = "";
                    int order = 0;
                    int weight = 0;
                    String width = "";
                    String height = "";
                    String price = "";
                    String region = "";
                    if (adJSONObject.has(ADCODE))
                        adcode = adJSONObject.getString(ADCODE);
                    if (adJSONObject.has(PUBID))
                        pubid = adJSONObject.getString(PUBID);
                    if (adJSONObject.has(PASSBACK))
                        passback = adJSONObject.getString(PASSBACK);
                    if (adJSONObject.has(ADTYPE))
                        adtype = adJSONObject.getString(ADTYPE);
                    if (adJSONObject.has(ADVIDX))
                        advidx = adJSONObject.getString(ADVIDX);
                    if (adJSONObject.has(AREAIDX))
                        areaidx = adJSONObject.getString(AREAIDX);
                    if (adJSONObject.has(ADWEIGHT))
                        weight = adJSONObject.getInt(ADWEIGHT);
                    if (adJSONObject.has(ORDER))
                        order = adJSONObject.getInt(ORDER);
                    if (adJSONObject.has(WIDTH))
                        width = adJSONObject.getString(WIDTH);
                    if (adJSONObject.has(HEIGHT))
                        height = adJSONObject.getString(HEIGHT);
                    if (adJSONObject.has(PRICE))
                        price = adJSONObject.getString(PRICE);
                    if (adJSONObject.has(REGION))
                        region = adJSONObject.getString(REGION);

                    // The task-level ids and the real zone id go on every entry, and
                    // setCrossCall(true) marks each one.
                    AdEntry info = new AdEntry("");
                    info.setAdid(_adid);
                    info.setUuid(ad_uuid);
                    info.setZoneid(_zoneid);
                    info.setCuid(_cuid);
                    info.setWidth(width);
                    info.setHeight(height);
                    info.setAdcode(adcode);
                    info.setPubid(pubid);
                    info.setAdtype(adtype);
                    info.setAdvidx(advidx);
                    info.setAreaidx(areaidx);
                    info.setWeight(weight);
                    info.setOrder(order);
                    info.setPrice(price);
                    info.setRegion(region);
                    info.setRealzoneid(_realzoneid);
                    info.setPassback(passback);
                    info.setCrossCall(true);
                    info.setObhversion(_obhversion);

                    // The code sets tested in checkAdapter and the three codes below do not
                    // overlap, so an entry is added to the list at most once.
                    checkAdapter(adtype, info, list);

                    // networks built into the SDK are always added
                    switch (adtype) {
                        case "ce56da00-1a18-11e9-9ed2-02c31b446301":
                        case "41350b05-4415-44b2-8e17-b5fe52d1bd6e":
                        case "e2678be7-2fbf-11ec-8e02-021baddf8c08":
                            list.add(info);
                            LogUtil.write_Log("", "Basic add List in");
                            break;
                        default:
                            break;
                    }
                }
                // An empty list is treated as a failed build: the throw lands in the catch, which
                // sets both flags.
                if (list.size() < 1) {
                    LogUtil.write_Log("", "adList null");
                    throw new Exception("WarTerFallTask size 0");
                }
            } catch (Exception e) {
                // isHouseAd makes cancel() report the failure; isCancelled makes startAdNetwork
                // call cancel().
                isHouseAd = true;
                isCancelled = true;
                e.printStackTrace();
            }
            // Clearing ensures that a failed build returns an empty list, even if entries were
            // added before the exception.
            if (isCancelled) {
                list.clear();
            }
            if (!list.isEmpty()) {
                // Sorted with AdEntry.CompareFPDesc before processNewAdList reshapes it; the
                // returned list, not the input, becomes the waterfall.
                Collections.sort(list, new AdEntry.CompareFPDesc());
                list = AdEntry.processNewAdList(list);
                LogUtil.write_Log("", "WaterFallRewardTask processNewAdList : " + list.size());
                for (final Iterator i = list.iterator(); i.hasNext(); ) {
                    AdEntry item = (AdEntry) i.next();
                    LogUtil.write_Log("", "BaseReward execute log : " + item.toString());
                }
            }
            return list;
        }

        /**
         * Runs on the main thread. A cancelled build is first reported through cancel(); a
         * non-empty list becomes adList, and the entry at nFailCount is started. Example: a fresh
         * object has nFailCount 0, so adList.get(0) is passed on, and callAdNetwork then replaces
         * it with the weighted pick.
         */
        private void startAdNetwork(List list) throws Exception {
            if (isCancelled)
                cancel();
            if (!list.isEmpty()) {
                try {
                    adList = list;
                    LogUtil.write_Log("", "onPostExecute adList size : " + adList.size());
                    adinfo = adList.get(nFailCount);
                    final String type = adinfo.getAdtype();
                    LogUtil.write_Log(type, "Adcode : " + (adinfo != null ? adinfo.getAdcode() : adinfo));
                    callAdNetwork(type);
                } catch (Exception e) {
                    LogUtil.write_Log("", "WaterFallRewardTask onPostExecute Error");
                    e.printStackTrace();
                }
            }
            // The subscription is released once its single result has been handled.
            backgroundTask.dispose();
        }
        /**
         * Any error from the stream is handled like a failed build: both flags are set and the
         * failure is reported.
         */
        private void onSubscribeError(Throwable t) throws Exception {
            LogUtil.write_Log("", "WaterFallRewardTask subscribe onError : " + t.toString());
            isCancelled = true;
            isHouseAd = true;
            cancel();
        }

        /**
         * Reports only when isHouseAd is set, and passes a null entry because no network was
         * started.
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
    }

    // adds the entry when the adapter module serving its network is present
    private void checkAdapter(String type, AdEntry info, List<AdEntry> list) {
        // inc maps a code to a slot; only whether it falls in the matched range matters, and -1
        // means this module does not handle the code.
        int inc = -1;
        try {
            // Probes the module by reflectively running GETVERSION on its CONSTANT class. An error
            // result, an exception, or a NoClassDefFoundError when the module's classes are absent
            // all skip the entry for this module.
            Reflection ref = new Reflection(ReflectionFactor.ClassName.CONSTANT.pop());
            ref.setAll(ReflectionFactor.PackageName.FC_ADAPTER.addDetail(null));
            Reflection.RunResult res = ref.run(ReflectionFactor.MethodName.GETVERSION.pop());
            if (res != null && res.isError()) {
                throw new Exception("Dettach FcAdapter");
            } else {
                switch (type) {
                    case "1e1947d2-eff2-11e9-9e1d-02c31b446301":
                        inc = 5;
                        break;
                    case "e0d7c94e-d391-11e9-9e1d-02c31b446301":
                        inc = 0;
                        break;
                    case "2e88609b-d916-11e9-9e1d-02c31b446301":
                        inc = 1;
                        break;
                    case "b45c4d16-fa13-11e9-9e1d-02c31b446301":
                        inc = 2;
                        break;
                    case "f32a2be4-476b-4ddb-85dc-27e98e81e111":
                        inc = 3;
                        break;
                    case "defa83bc-d2e0-11ea-8e02-021baddf8c08":
                        inc = 4;
                        break;
                }

                switch (inc) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                        list.add(info);
                        LogUtil.write_Log("", "FcAdapter add List");
                        break;
                }
            }
        } catch (Exception e) {
            e.getMessage();
            LogUtil.write_Log("", "Dettach FcAdapter");
        } catch (NoClassDefFoundError e) {
            e.getMessage();
            LogUtil.write_Log("", "Dettach FcAdapter NoClassDefFoundError!");
        }
        // The second probe does the same for the other adapter module with its own codes, and it
        // runs even when the first probe failed.
        try {
            Reflection ref = new Reflection(ReflectionFactor.ClassName.CONSTANT.pop());
            ref.setAll(ReflectionFactor.PackageName.FNC_ADAPTER.addDetail(null));
            Reflection.RunResult res = ref.run(ReflectionFactor.MethodName.GETVERSION.pop());
            if (res != null && res.isError()) {
                throw new Exception("Dettach FncAdapter");
            } else {
                switch (type) {
                    case "143e7311-4538-11e9-9e1d-02c31b446301":
                        inc = 0;
                        break;
                    case "ee5efa3b-6dd9-11ec-8e02-021baddf8c08":
                        inc = 1;
                        break;
                    case "2d4833cf-330b-11e8-bbc3-02c31b446301":
                        inc = 2;
                        break;
                    case "c7923801-a94e-11ea-8e02-021baddf8c08":
                        inc = 3;
                        break;
                    case "5e0ce4ec-57ec-4dbd-9703-dc330d027c40":
                        inc = 4;
                        break;
                    case "640ab9f2-d8b8-11eb-8e02-021baddf8c08":
                        inc = 5;
                        break;
                    case "b0745bea-6069-11eb-8e02-021baddf8c08":
                        inc = 6;
                        break;
                    case "6c470ac8-6069-11eb-8e02-021baddf8c08":
                        inc = 7;
                        break;
                    // The default resets inc, so a value left by the first switch cannot add the
                    // entry a second time.
                    default:
                        inc = -1;
                        break;
                }
                switch (inc) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                        LogUtil.write_Log("", "FncAdapter add List");
                        list.add(info);
                        break;
                }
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
     * Starts a new task from the starting entry. Exceptions from the task constructor are only
     * logged here; later errors are reported through the task itself.
     */
    public void load() {
        try {
            new WarTerFallTask(jObj, adinfo).execute();
        } catch (Exception e) {
            LogUtil.write_Log("", "Mediator WaterFallReward load error : " + e.toString());
        }
    }

    /**
     * Acts only when an activity was captured at construction. Pause is forwarded to the handles
     * that exist and have such a hook; handles never loaded are still null and are skipped. The
     * last handle receives ONSTOP rather than ONPAUSE.
     */
    public void onPause() {
        if (mActivity != null) {
            if (AdNetworkGoogleAdManager != null)
                AdNetworkGoogleAdManager.onPause();

            if (AdNetworkAdop != null)
                AdNetworkAdop.run(ReflectionFactor.MethodName.ONPAUSE.pop());

            if (AdNetworkAdColony != null)
                AdNetworkAdColony.run(ReflectionFactor.MethodName.ONPAUSE.pop());

            if (AdNetworkIronSource != null)
                AdNetworkIronSource.run(ReflectionFactor.MethodName.ONPAUSE.pop());

            if (AdNetworkTapjoy != null)
                AdNetworkTapjoy.run(ReflectionFactor.MethodName.ONSTOP.pop());
        }
    }

    /**
     * Mirrors onPause, with ONSTART sent to the last handle.
     */
    public void onResume() {
        if (mActivity != null) {
            if (AdNetworkGoogleAdManager != null)
                AdNetworkGoogleAdManager.onResume();

            if (AdNetworkAdop != null)
                AdNetworkAdop.run(ReflectionFactor.MethodName.ONRESUME.pop());

            if (AdNetworkAdColony != null)
                AdNetworkAdColony.run(ReflectionFactor.MethodName.ONRESUME.pop());

            if (AdNetworkIronSource != null)
                AdNetworkIronSource.run(ReflectionFactor.MethodName.ONRESUME.pop());

            if (AdNetworkTapjoy != null)
                AdNetworkTapjoy.run(ReflectionFactor.MethodName.ONSTART.pop());
        }
    }

    /**
     * Picks the handle by the code of the network that succeeded, as stored in
     * mReward.nSuccesCode. Each case uses the field that callAdNetwork assigns for the same code,
     * so show must follow a load of that code. A code with no case, such as the cross-call code,
     * shows nothing here.
     */
    public void show() {
        switch (mReward.nSuccesCode) {
            case "ce56da00-1a18-11e9-9ed2-02c31b446301": {
                AdnetworkGoogleAdMob.Show();
                break;
            }
            case "41350b05-4415-44b2-8e17-b5fe52d1bd6e": {
                AdNetworkGoogleAdManager.Show();
                break;
            }
            case "143e7311-4538-11e9-9e1d-02c31b446301": {
                AdNetworkAdop.run(ReflectionFactor.MethodName.SHOW.pop());
                break;
            }
            case "defa83bc-d2e0-11ea-8e02-021baddf8c08": {
                AdNetworkIronSource.run(ReflectionFactor.MethodName.SHOW.pop());
                break;
            }
            case "6c470ac8-6069-11eb-8e02-021baddf8c08": {
                AdNetworkTapjoy.run(ReflectionFactor.MethodName.SHOW.pop());
                break;
            }
            case "b0745bea-6069-11eb-8e02-021baddf8c08": {
                AdNetworkFyber.run(ReflectionFactor.MethodName.SHOW.pop());
                break;
            }
            case "e0d7c94e-d391-11e9-9e1d-02c31b446301": {
                AdNetworkAdColony.run(ReflectionFactor.MethodName.SHOW.pop());
                break;
            }
            case "2e88609b-d916-11e9-9e1d-02c31b446301": {
                AdNetworkUnityAds.run(ReflectionFactor.MethodName.SHOW.pop());
                break;
            }
            case "b45c4d16-fa13-11e9-9e1d-02c31b446301": {
                AdNetworkApplovin.run(ReflectionFactor.MethodName.SHOW.pop());
                break;
            }
            case "f32a2be4-476b-4ddb-85dc-27e98e81e111": {
                AdNetworkInMobi.run(ReflectionFactor.MethodName.SHOW.pop());
                break;
            }
            case "ee5efa3b-6dd9-11ec-8e02-021baddf8c08": {
                AdNetworkAdopNew.run(ReflectionFactor.MethodName.SHOW.pop());
                break;
            }
            case "640ab9f2-d8b8-11eb-8e02-021baddf8c08": {
                AdNetworkPangle.run(ReflectionFactor.MethodName.SHOW.pop());
                break;
            }
            case "1e1947d2-eff2-11e9-9e1d-02c31b446301": {
                AdNetworkVungle.run(ReflectionFactor.MethodName.SHOW.pop());
                break;
            }
            case "c7923801-a94e-11ea-8e02-021baddf8c08": {
                AdNetworkAdpie.run(ReflectionFactor.MethodName.SHOW.pop());
                break;
            }
        }
    }

    /**
     * Starts the load for the current entry. Only the first attempt, with nFailCount 0, is
     * weighted: AdWeight.applyWeight chooses the entry, and its weight order becomes the index, so
     * a later failure continues from the entry after it. Later attempts log a request for adinfo
     * instead.
     */
    private void callAdNetwork(String adtype) {
        Reflection.RunResult res = null;
        LogUtil.write_Log("", "callAdNetwork");
        if (nFailCount < 1) {
            AdEntry entry = new AdWeight(mActivity, adList, ADS.ADTYPE.TYPE_REWARD.getName()).applyWeight(adinfo, 0);
            LogUtil.write_Log("AdWeight", "getOrder : " + adinfo.getOrder());
            // With no weighted pick, the index jumps to the last entry and a failure is reported.
            // Example: with 3 entries nFailCount becomes 2, so the listener's next loadFailed
            // raises it to 3, equal to the size, which ends the waterfall.
            if (entry == null) {
                nFailCount = adList.size() - 1;
                adinfo = adList.get(nFailCount);
                mReward.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adinfo);
                return;
            }
            LogUtil.write_Log("AdWeight", "weightEntry getOrder : " + entry.getOrder());
            nFailCount = entry.getWeightorder();
            adinfo = entry;
            // The adtype argument is replaced so that the switch below loads the weighted entry,
            // not the one passed in.
            adtype = entry.getAdtype();
        } else {
            ConnectionUtil.send_Log(mActivity, ADS.ADTYPE.TYPE_REWARD.getName(), ADS.LOGTYPE.TYPE_REQ.getName(), adinfo);
        }

        // Each adapter code builds a Reflection handle into the same module that admitted it in
        // checkAdapter, points it at the reward detail, and calls LOAD with the reward, entry,
        // options and label info. Most handles are rebuilt on every call; three are created once
        // and then reused.
        switch (adtype) {
            case "143e7311-4538-11e9-9e1d-02c31b446301": {
                AdNetworkAdop = new Reflection(ReflectionFactor.ClassName.ADOP.pop());
                AdNetworkAdop.setAll(ReflectionFactor.PackageName.FNC_ADAPTER.addDetail("reward"));
                res = AdNetworkAdop.run(ReflectionFactor.MethodName.LOAD.pop(), mReward, adinfo, mReward.adOpt, mReward.labelInfo);
                break;
            }
            case "defa83bc-d2e0-11ea-8e02-021baddf8c08": {
                AdNetworkIronSource = new Reflection(ReflectionFactor.ClassName.IRONSOURCE.pop());
                AdNetworkIronSource.setAll(ReflectionFactor.PackageName.FC_ADAPTER.addDetail("reward"));
                res = AdNetworkIronSource.run(ReflectionFactor.MethodName.LOAD.pop(), mReward, adinfo, mReward.adOpt, mReward.labelInfo);
                break;
            }
            case "6c470ac8-6069-11eb-8e02-021baddf8c08": {
                AdNetworkTapjoy = new Reflection(ReflectionFactor.ClassName.TAPJOY.pop());
                AdNetworkTapjoy.setAll(ReflectionFactor.PackageName.FNC_ADAPTER.addDetail("reward"));
                res = AdNetworkTapjoy.run(ReflectionFactor.MethodName.LOAD.pop(), mReward, adinfo, mReward.adOpt, mReward.labelInfo);
                break;
            }
            case "b0745bea-6069-11eb-8e02-021baddf8c08": {
                if (AdNetworkFyber == null)
                    AdNetworkFyber = new Reflection(ReflectionFactor.ClassName.FYBER.pop());
                AdNetworkFyber.setAll(ReflectionFactor.PackageName.FNC_ADAPTER.addDetail("reward"));
                res = AdNetworkFyber.run(ReflectionFactor.MethodName.LOAD.pop(), mReward, adinfo, mReward.adOpt, mReward.labelInfo);
                break;
            }
            case "ee5efa3b-6dd9-11ec-8e02-021baddf8c08": {
                AdNetworkAdopNew = new Reflection(ReflectionFactor.ClassName.ATOM.pop());
                AdNetworkAdopNew.setAll(ReflectionFactor.PackageName.FNC_ADAPTER.addDetail("reward"));
                res = AdNetworkAdopNew.run(ReflectionFactor.MethodName.LOAD.pop(), mReward, adinfo, mReward.adOpt, mReward.labelInfo);
                break;
            }
            case "c7923801-a94e-11ea-8e02-021baddf8c08": {
                AdNetworkAdpie = new Reflection(ReflectionFactor.ClassName.ADPIE.pop());
                AdNetworkAdpie.setAll(ReflectionFactor.PackageName.FNC_ADAPTER.addDetail("reward"));
                res = AdNetworkAdpie.run(ReflectionFactor.MethodName.LOAD.pop(), mReward, adinfo, mReward.adOpt, mReward.labelInfo);
                break;
            }
            case "640ab9f2-d8b8-11eb-8e02-021baddf8c08": {
                AdNetworkPangle = new Reflection(ReflectionFactor.ClassName.PANGLE.pop());
                AdNetworkPangle.setAll(ReflectionFactor.PackageName.FNC_ADAPTER.addDetail("reward"));
                res = AdNetworkPangle.run(ReflectionFactor.MethodName.LOAD.pop(), mReward, adinfo, mReward.adOpt, mReward.labelInfo);
                break;
            }
            // The built-in loaders are plain objects; res stays null for them, so the error check
            // at the end skips them.
            case "ce56da00-1a18-11e9-9ed2-02c31b446301": {
                AdnetworkGoogleAdMob = new RewardGoogleAdMob();
                AdnetworkGoogleAdMob.loadReward(mReward, adinfo, mReward.adOpt, mReward.labelInfo);
                break;
            }
            case "41350b05-4415-44b2-8e17-b5fe52d1bd6e": {
                AdNetworkGoogleAdManager = new RewardGoogleAdManager();
                AdNetworkGoogleAdManager.loadReward(mReward, adinfo, mReward.adOpt, mReward.labelInfo);
                break;
            }
            case "e0d7c94e-d391-11e9-9e1d-02c31b446301": {
                AdNetworkAdColony = new Reflection(ReflectionFactor.ClassName.ADCOLONY.pop());
                AdNetworkAdColony.setAll(ReflectionFactor.PackageName.FC_ADAPTER.addDetail("reward"));
                res = AdNetworkAdColony.run(ReflectionFactor.MethodName.LOAD.pop(), mReward, adinfo, mReward.adOpt, mReward.labelInfo);
                break;
            }
            case "f32a2be4-476b-4ddb-85dc-27e98e81e111": {
                AdNetworkInMobi = new Reflection(ReflectionFactor.ClassName.INMOBI.pop());
                AdNetworkInMobi.setAll(ReflectionFactor.PackageName.FC_ADAPTER.addDetail("reward"));
                res = AdNetworkInMobi.run(ReflectionFactor.MethodName.LOAD.pop(), mReward, adinfo, mReward.adOpt, mReward.labelInfo);
                break;
            }
            case "2e88609b-d916-11e9-9e1d-02c31b446301": {
                if (AdNetworkUnityAds == null)
                    AdNetworkUnityAds = new Reflection(ReflectionFactor.ClassName.UNITYADS.pop());
                AdNetworkUnityAds.setAll(ReflectionFactor.PackageName.FC_ADAPTER.addDetail("reward"));
                res = AdNetworkUnityAds.run(ReflectionFactor.MethodName.LOAD.pop(), mReward, adinfo, mReward.adOpt, mReward.labelInfo);
                break;
            }
            case "b45c4d16-fa13-11e9-9e1d-02c31b446301": {
                if (AdNetworkApplovin == null)
                    AdNetworkApplovin = new Reflection(ReflectionFactor.ClassName.APPLOVIN.pop());
                AdNetworkApplovin.setAll(ReflectionFactor.PackageName.FC_ADAPTER.addDetail("reward"));
                res = AdNetworkApplovin.run(ReflectionFactor.MethodName.LOAD.pop(), mReward, adinfo, mReward.adOpt, mReward.labelInfo);
                break;
            }
            case "1e1947d2-eff2-11e9-9e1d-02c31b446301": {
                AdNetworkVungle = new Reflection(ReflectionFactor.ClassName.VUNGLE.pop());
                AdNetworkVungle.setAll(ReflectionFactor.PackageName.FC_ADAPTER.addDetail("reward"));
                res = AdNetworkVungle.run(ReflectionFactor.MethodName.LOAD.pop(), mReward, adinfo, mReward.adOpt, mReward.labelInfo);
                break;
            }
            // The cross-call code hands the entry to the CrossCallListener; without one, the entry
            // is reported as failed at once.
            case "e2678be7-2fbf-11ec-8e02-021baddf8c08": {
                if (CrossCallListener == null) {
                    mReward.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adinfo);
                } else {
                    CrossCallListener.onCalled(adinfo);
                }
                break;
            }
        }
        // A reflective call that returns an error result is reported as a failed load for the
        // current entry.
        if (res != null && res.isError()) {
            LogUtil.write_Log("", "Reflection callNetwork Error");
            mReward.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adinfo);
        }
    }

    /**
     * Receives events for the entry in flight. Each event takes the zone id from the outer adinfo,
     * not from the info argument, and is forwarded only if an app listener was set.
     */
    class WaterfallRewardListener implements BridgeRewardListener {
        @Override
        public void loadAd(AdEntry info) {
            // The LOADED status and load log are set once; repeated loadAd calls while already
            // loaded only notify the listener.
            if (!mReward.isLoaded()) {
                mReward.loadStatus = ADS.LOADSTATUS.LOADED.getName();
                ConnectionUtil.send_Log(mReward.getContext(), ADS.ADTYPE.TYPE_REWARD.getName(), ADS.LOGTYPE.TYPE_LOAD.getName(), adinfo);
            }
            if (listener != null) {
                listener.onLoadAd(adinfo.getZoneid());
            }
        }

        @Override
        public void showAd() {
            if (listener != null) {
                listener.onShowAd(adinfo.getZoneid());
            }
        }

        @Override
        public void loadFailed(String logType, final AdEntry info) {
            // Advances to the next entry. Example: with 3 entries and nFailCount 0, a failure
            // gives 1 and loads adList.get(1). After the entry at 2 fails, 3 is not below 3, so
            // the no-show log is sent and the status returns to IDLE.
            nFailCount++;
            if (nFailCount < adList.size()) {
                adinfo = adList.get(nFailCount);
                callAdNetwork(adinfo.getAdtype());
            } else {
                // Resetting lets a later load() start again from index 0.
                nFailCount = 0;
                ConnectionUtil.send_Log(mActivity, ADS.ADTYPE.TYPE_REWARD.getName(), ADS.LOGTYPE.TYPE_NOSHOW.getName(), adinfo);
                mReward.loadStatus = ADS.LOADSTATUS.IDLE.getName();
                if (listener != null) {
                    listener.onFailedAd(adinfo.getZoneid());
                }
            }
        }

        @Override
        public void loadClicked() {
            if (listener != null) {
                listener.onClickAd(adinfo.getZoneid());
            }
        }

        @Override
        public void loadCompleted() {
            if (listener != null) {
                listener.onCompleteAd(adinfo.getZoneid());
            }
        }

        @Override
        public void loadSkipped() {
            if (listener != null) {
                listener.onSkippedAd(adinfo.getZoneid());
            }
        }

        @Override
        public void loadClosed() {
            if (listener != null) {
                listener.onCloseAd(adinfo.getZoneid());
            }
        }

        @Override
        public void loadOpened() {
            if (listener != null) {
                listener.onOpenAd(adinfo.getZoneid());
            }
        }
    }
}
