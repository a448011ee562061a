/*
 * Loads and shows an offerwall ad through a network adapter reached by reflection. The advertising
 * ID is first fetched off the main thread. An OfferwallTask then downloads the server's JSON ad
 * list and keeps only rows of the one supported adtype whose adapter answers. It sorts the result
 * and, back on the main thread, either initializes the network adapter or asks it to load the
 * current entry. The adapter reports back through the public callbacks
 * (initSDKSuccess/initSDKFail, loadAd, loadFailed, showAd, the currency methods), which move the
 * loadStatus string between IDLE, LOADING and LOADED and forward to the registered listeners.
 * loadFailed walks adList with nFailCount as a fallback chain.
 */
package com.prilatec.sdk.offerwall;

import android.app.Activity;
import android.content.Context;

import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdOption;
import com.prilatec.sdk.BaseAdLayout;
import com.prilatec.sdk.Common;
import com.prilatec.sdk.ConnectionUtil;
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
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

/**
 * 오퍼월 광고를 처리합니다.
 */
public class BaseOfferwall extends BaseAdLayout {

    /**
     * Looks up the advertising ID on an io thread, then starts an OfferwallTask with it on the
     * main thread.
     */
    private class AdidTask {
        Disposable backgroundTask;
        final Object layout;

        public AdidTask(Object layout) {
            this.layout = layout;
        }

        /**
         * A failure in Common.getADID is only logged, and the empty default is returned, so the
         * request still goes out with an empty adid instead of ending the load.
         */
        private String fetchAdid() throws Exception {
            String adid = "";
            try {
                adid = Common.getADID(BaseOfferwall.this.getContext());
            } catch (Exception e) {
                LogUtil.write_Log("", "ARPMLabel Adid Check Fail : " + e.getMessage());
            }

            return adid;
        }

        /**
         * Runs on the main thread. It resets the fallback index to 0 and nSuccesCode to "-1"
         * before each new request, so an index from an earlier list cannot select into the new
         * one. The URL uses the current adinfo and the upper-cased device country, so info must
         * already be set, which initUI does synchronously in the constructor.
         */
        private void handleAdid(String adid) throws Exception {
            BaseOfferwall.this.adinfo.setAdid(adid);
            BaseOfferwall.this.nFailCount = 0;
            BaseOfferwall.this.nSuccesCode = "-1";
            BaseOfferwall.this.mOfferwallTask = new OfferwallTask(ConnectionUtil.makeUrl(BaseOfferwall.this.adinfo, BaseOfferwall.this.info.getCountry().toUpperCase()), BaseOfferwall.this.adinfo);
            BaseOfferwall.this.mOfferwallTask.execute();

            // The subscription disposes itself once the request task has been started.
            backgroundTask.dispose();
        }

        /**
         * Subscribes on the io scheduler and observes on the Android main thread; an error returns
         * the status to IDLE and is reported as a failed load.
         */
        protected void execute() {
            backgroundTask = Observable.fromCallable(this::fetchAdid)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::handleAdid,
                        e -> {
                            LogUtil.write_Log("", "AdidLogApiTask subscribe onError : " + e.toString());
                            // Going back to IDLE lets a later load() start over; load() ignores
                            // calls while the status is LOADING.
                            loadStatus = ADS.LOADSTATUS.IDLE.getName();
                            if (offerwallAdListener != null) {
                                offerwallAdListener.onFailedAd();
                            }
                        }
                    );

        }
    }

    /**
     * 오퍼월 로딩을 처리하는 내부 클래스.
     */
    private class OfferwallTask {
        /**
         * JSON key names of one ad row in the server's "ads" object.
         */
        static final String ADCODE = "adcode";
        static final String ADTYPE = "adtype";
        static final String ADUNITID = "ad_unit_id";
        static final String ADVIDX = "advidx";
        static final String ADWEIGHT = "adweight";
        static final String AREAIDX = "areaidx";
        static final String HEIGHT = "height";
        static final String ORDER = "order";
        static final String PASSBACK = "passback";
        static final String PRICE = "adv_price";
        static final String PUBID = "pubid";
        static final String WIDTH = "width";
        Disposable backgroundTask;
        /**
         * isHouseAd marks a failed request that cancel() must report; isCancelled makes
         * parseAdList return an empty list and sends applyAdList to cancel(). Both are written on
         * the io thread and read on the main thread after observeOn.
         */
        private boolean isHouseAd = false;
        private boolean isCancelled = false;
        private Context mContext = BaseOfferwall.this.getContext();
        /**
         * Values copied from the request's AdEntry at construction; every parsed row receives
         * these same strings.
         */
        private String _zoneid = "";
        private String _realzoneid = "";
        private String _adid = "";
        private String _cuid = "";
        private String _obhversion = "";
        private String _url;

        public OfferwallTask(String url, AdEntry adEntry) {
            this._url = url;
            this._zoneid = adEntry.getZoneid();
            this._adid = adEntry.getAdid();
            this._cuid = adEntry.getCuid();
            this._obhversion = adEntry.getObhversion();
        }

        /**
         * Parse the JSON response from the server and build an AdEntry list.
         */
        private List parseAdList() throws Exception {
            // Runs on an io thread. Failures, including a missing response and an empty result,
            // are caught in this method, so the callable returns an empty list rather than
            // erroring, and the failure shows up through isCancelled.
            List list = new ArrayList();

            try {
                JSONObject response = ConnectionUtil.getJSONFromUrl(this._url);
                LogUtil.write_Log("", "AD_URL : " + this._url);

                // A null response or a command other than "ok" counts as a server failure. A
                // missing "command" key makes getString throw, which takes the same path to the
                // outer catch.
                if (response == null) {
                    isHouseAd = true;
                    throw new Exception("OfferwallTask jsonObj null");
                }

                if (!response.getString("command").equals("ok")) {
                    isHouseAd = true;
                    throw new Exception("OfferwallTask Not the ok command");
                }

                // The parsed label info is kept on the outer instance and later passed to the
                // adapter's LOAD call in callAdNetwork.
                final ARPMLabel arpmLabel = new ARPMLabel();
                mArpmLabel = arpmLabel;
                BaseOfferwall offerwall = BaseOfferwall.this;
                offerwall.labelInfo = offerwall.mArpmLabel.labelInfoParsing(response);

                JSONObject ads = response.getJSONObject("ads");
                // One UUID per response, so every entry built from the same fetch carries the same
                // uuid.
                final String uniqueID = UUID.randomUUID().toString();

                // First pass: finds the areaidx of the row whose order is 1, so every entry gets
                // it as realzoneid whatever order the keys come in. Example: rows {order 2,
                // areaidx "A"} and {order 1, areaidx "B"} give "B" to both entries. With several
                // order-1 rows the last one iterated wins; with none it stays "".
                Iterator keys = ads.keys();
                while (keys.hasNext()) {
                    JSONObject row = ads.getJSONObject((String) keys.next());
                    if (row.has("areaidx") && row.has("order") && row.getInt("order") == 1) {
                        _realzoneid = row.getString("areaidx");
                    }
                }

                // Second pass builds one AdEntry per row. Absent keys become "" (order becomes 0),
                // but an order that is not numeric makes getInt throw, which ends the whole parse.
                for (Iterator keyIter = ads.keys();keyIter.hasNext(); ) {
                    final String key = (String) keyIter.next();
                    JSONObject row = ads.getJSONObject(key);
                    String adcode = row.has("adcode") ? row.getString("adcode") : "";
                    String pubid = row.has("pubid") ? row.getString("pubid") : "";
                    if (row.has("passback")) {
                        row.getString("passback");
                    }
                    final  String adtype = row.has("adtype") ? row.getString("adtype") : "";
                    String advidx = row.has("advidx") ? row.getString("advidx") : "";
                    String areaidx = row.has("areaidx") ? row.getString("areaidx") : "";
                    if (row.has("adweight")) {
                        row.getString("adweight");
                    }
                    final int order = row.has("order") ? row.getInt("order") : 0;

                    String width = row.has("width") ? row.getString("width") : "";
                    String height = row.has("height") ? row.getString("height") : "";
                    String adv_price = row.has("adv_price") ? row.getString("adv_price") : "";

                    AdEntry adEntry = new AdEntry("");
                    adEntry.setAdid(_adid);
                    adEntry.setZoneid(_zoneid);
                    adEntry.setUuid(uniqueID);
                    adEntry.setCuid(_cuid);
                    adEntry.setWidth(width);
                    adEntry.setHeight(height);
                    adEntry.setAdcode(adcode);
                    adEntry.setPubid(pubid);
                    adEntry.setAdtype(adtype);
                    adEntry.setAdvidx(advidx);
                    adEntry.setAreaidx(areaidx);
                    adEntry.setOrder(order);
                    adEntry.setPrice(adv_price);
                    adEntry.setRealzoneid(_realzoneid);
                    adEntry.setObhversion(_obhversion);

                    // Probes the adapter by reflection before accepting a row. If its class cannot
                    // be loaded or its version call reports an error, the row is logged and
                    // skipped without failing the parse.
                    try {
                        Reflection fncAdapter = new Reflection(ReflectionFactor.ClassName.CONSTANT.pop());
                        fncAdapter.setAll(ReflectionFactor.PackageName.FNC_ADAPTER.addDetail(null));
                        Reflection.RunResult gvRes = fncAdapter.run(ReflectionFactor.MethodName.GETVERSION.pop());

                        if (gvRes != null && gvRes.isError()) {
                            throw new Exception("Dettach FcAdapter");
                        }

                        // Only rows with this exact adtype are added; rows of any other adtype are
                        // left out without a log.
                        switch (adtype) {
                            case "6c470ac8-6069-11eb-8e02-021baddf8c08":
                                LogUtil.write_Log("", adtype + " add List");
                                list.add(adEntry);
                                break;
                        }
                    } catch (NoClassDefFoundError e) {
                        LogUtil.write_Log("", "Dettach FncAdapter NoClassDefFoundError!");
                    } catch (Exception e) {
                        LogUtil.write_Log("", "Dettach FncAdapter : [" + e.getMessage() + "]");
                    }

                }

                // An empty filtered list is handled as a server failure, so the caller reports a
                // failed load instead of receiving nothing.
                if (list.size() < 1) {
                    LogUtil.write_Log("", "adList null");
                    isHouseAd = true;
                    throw new Exception("OfferwallTask size 0");
                }
            } catch (Exception e) {
                e.printStackTrace();
                isHouseAd = true;
                this.isCancelled = true;
            }

            // Drops any rows added before a mid-parse failure, so a partial list never reaches
            // applyAdList.
            if (isCancelled) {
                list.clear();
            }

            // Sorts with AdEntry.CompareFPDesc, then replaces the list with what processNewAdList
            // returns; loadFailed tries the entries in this final order.
            if (!list.isEmpty()) {
                AdEntry.CompareFPDesc comparator = new AdEntry.CompareFPDesc();
                Collections.sort(list, comparator);
                list = AdEntry.processNewAdList(list);

                for (Iterator it = list.iterator(); it.hasNext(); ) {
                    AdEntry entry = (AdEntry) it.next();
                    LogUtil.write_Log("", "BaseOfferwall execute log : "+entry.toString());
                }
            }

            return list;
        }

        /**
         * Runs on the main thread. nFailCount was reset to 0 in handleAdid, so adinfo becomes the
         * first entry. Before the SDK is initialized, the ad request waits for initSDKSuccess;
         * after that, child views are cleared and the network is called at once.
         */
        private void applyAdList(List result) throws Exception {
            try {
                if (isCancelled) {
                    cancel();
                } else {
                    adList = result;
                    adinfo = adList.get(nFailCount);

                    if (!isSDKInit) {
                        // During the constructor's first fetch loadStatus is still IDLE, so
                        // nothing is pending and initialization runs without requesting an ad.
                        // After load() it is LOADING, and initSDKSuccess makes the request.
                        isLoadPending = loadStatus.equals(ADS.LOADSTATUS.LOADING.getName());
                        initNetworkSDK();
                    } else {
                        removeAllViews();
                        String adtype = adinfo.getAdtype();
                        callAdNetwork(adtype);
                    }
                }
            } catch (Exception e) {
                LogUtil.write_Log("", "BaseOfferWall onPostExecute Error");
                e.printStackTrace();
            }

            // Disposed after success and after a caught error alike.
            backgroundTask.dispose();
        }

        /**
         * Acts only when isHouseAd is set, which each failure branch of parseAdList and
         * onTaskError does. Before initialization the failure is reported as an init failure.
         * After it, the failure is logged and loadStatus returns to IDLE so load() can retry.
         */
        private void cancel() {
            if (isHouseAd) {
                try {
                    LogUtil.write_Log("", "OfferwallTask onCancelled");
                    if (!isSDKInit) {
                        initSDKFail("Bidmad Server Connect Fail");
                    } else {
                        ConnectionUtil.send_Log(getContext(), ADS.ADTYPE.TYPE_OFFERWALL.getName(), ADS.LOGTYPE.TYPE_FAIL.getName(), adinfo);
                        loadStatus = ADS.LOADSTATUS.IDLE.getName();

                        if (offerwallAdListener != null) {
                            offerwallAdListener.onFailedAd();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Marks the task as failed so cancel() reports it the same way as a parse failure.
         */
        private void onTaskError(Throwable e) throws Exception {
            LogUtil.write_Log("", "BaseOfferWall subscribe onError : " + e.toString());
            isCancelled = true;
            isHouseAd = true;
            cancel();
        }

        protected void execute() {
            backgroundTask = Observable.fromCallable(this::parseAdList)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::applyAdList,
                        this::onTaskError
                    );
        }
    }

    /**
     * 현재 sdk에 대한 initialization 이 되었는지 여부를 담고있는 전역변수.
     */
    private static boolean isSDKInit = false;

    /**
     * Entries in the order loadFailed tries them; nFailCount indexes it.
     */
    protected List<AdEntry> adList;
    protected ARPMLabel mArpmLabel;
    protected ARPMEntry labelInfo;
    protected String directNo;

    /**
     * Index of the entry being tried in adList; reset to 0 when a new request starts and after
     * every entry has failed.
     */
    private int nFailCount;
    private boolean isLoadPending = false;
    private Activity mActivity;
    /**
     * Holds one of the ADS.LOADSTATUS names: IDLE, then LOADING from load(), LOADED from loadAd(),
     * and IDLE again after showAd() or a failure.
     */
    private String loadStatus;
    private DeviceInfo info;
    private OfferwallTask mOfferwallTask;
    private OfferwallInitListener offerwallInitListener;
    private OfferwallAdListener offerwallAdListener;
    private OfferwallCurrencyListener offerwallCurrencyListener;

    /**
     * show() forwards to the adapter only when this equals the supported adtype; handleAdid resets
     * it to "-1" at each request, and for that value show() does nothing.
     */
    public String nSuccesCode;
    protected AdOption adOpt;
    protected AdEntry adinfo;
    /**
     * Created on first use by callAdNetwork or initNetworkSDK. show, getCurrencyBalance and
     * spendCurrency call it without a null check, so one of those two must have run first.
     */
    private Reflection AdNetworkTapjoy = null;


    /**
     * Passes the application context to the view but keeps the Activity for getCurrentActivity.
     * initUI creates the DeviceInfo that handleAdid later reads for the country, and
     * initOfferwallSDK then starts the first fetch, which only initializes the network because
     * loadStatus is IDLE.
     */
    public BaseOfferwall(Activity mActivity, String moduleId, OfferwallInitListener listener) {
        super(mActivity.getApplicationContext());
        this.adOpt = new AdOption();
        this.offerwallAdListener = null;
        this.offerwallCurrencyListener = null;
        this.offerwallInitListener = null;
        this.nFailCount = 0;
        this.nSuccesCode = "-1";
        this.loadStatus = ADS.LOADSTATUS.IDLE.getName();
        this.mActivity = mActivity;
        this.adinfo = new AdEntry(moduleId);
        this.offerwallInitListener = listener;
        //add view
        this.initUI();
        //call SDK
        this.initOfferwallSDK();
    }


    /**
     * Logs the request, then dispatches on adtype. An unknown adtype leaves runCa null, so nothing
     * is loaded and no failure is reported.
     */
    private void callAdNetwork(String str) {
        Reflection.RunResult runCa = null;

        ConnectionUtil.send_Log(getContext(), ADS.ADTYPE.TYPE_OFFERWALL.getName(), ADS.LOGTYPE.TYPE_REQ.getName(), adinfo);
        switch (str) {
            case "6c470ac8-6069-11eb-8e02-021baddf8c08":
                if (AdNetworkTapjoy == null) {
                    AdNetworkTapjoy = new Reflection(ReflectionFactor.ClassName.TAPJOY.pop());
                    AdNetworkTapjoy.setAll(ReflectionFactor.PackageName.FNC_ADAPTER.addDetail("offerwall"));
                }
                runCa = AdNetworkTapjoy.run(ReflectionFactor.MethodName.LOAD.pop(), this, adinfo, adOpt, labelInfo);
                break;

            default:
                break;
        }

        // A reflection error from the adapter's LOAD call counts as a failure and moves on to the
        // next entry through loadFailed.
        if (runCa != null && runCa.isError()) {
            loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
        }
    }

    /*
     * initialization AD ID
     */
    private void initOfferwallSDK() {
        (new AdidTask(this)).execute();
    }

    public void getCurrencyBalance() {
        AdNetworkTapjoy.run("getCurrency", this);
    }

    public Activity getCurrentActivity() {
        return mActivity;
    }


    /**
     * Its outcome arrives through the public initSDKSuccess and initSDKFail methods.
     */
    protected void initNetworkSDK() {
        /*
         * network 별 메인 SDK 초기화 하는 단계
         */

        //TapJoy
        if (AdNetworkTapjoy == null) {
            AdNetworkTapjoy = new Reflection(ReflectionFactor.ClassName.TAPJOY.pop());
            AdNetworkTapjoy.setAll(ReflectionFactor.PackageName.FNC_ADAPTER.addDetail("offerwall"));
        }
        AdNetworkTapjoy.run("initSDK", this, adinfo);
    }


    /**
     * network별 Initialization 결과 정보 실패.
     * @param msg 실패메시지
     */
    public void initSDKFail(String msg) {
        // A load that was waiting for initialization is dropped, and the status returns to IDLE so
        // load() can start again.
        if (isLoadPending) {
            isLoadPending = false;
            loadStatus = ADS.LOADSTATUS.IDLE.getName();
        }

        if (this.offerwallInitListener != null) {
            this.offerwallInitListener.onInitFail(msg);
        }
    }


    /**
     * network별 Initialization 결과 정보 성공.
     */
    public void initSDKSuccess() {
        // isSDKInit is static, so once any instance succeeds, later instances' applyAdList calls
        // skip initialization and call the network directly.
        isSDKInit = true;

        // Makes the ad request that applyAdList deferred, using the adinfo chosen there.
        if (isLoadPending) {
            isLoadPending = false;
            removeAllViews();
            callAdNetwork(adinfo.getAdtype());
        }

        if (this.offerwallInitListener != null) {
            this.offerwallInitListener.onInitSuccess();
        }
    }

    protected void initUI() {
        try {
            info = new DeviceInfo(getContext());
            info.getDeviceInfo();

            // ARPMLabel's own AdidTask, not this class's inner AdidTask.
            ARPMLabel.AdidTask mTask = new ARPMLabel.AdidTask(this);
            mTask.execute();

        } catch (Exception e) {
            LogUtil.write_Log("","Bidmad BaseInterstitial initUI error : "+e.toString());
        }
    }

    public boolean isLoaded() {
        if (this.loadStatus.equals(ADS.LOADSTATUS.LOADED.getName())) {
            return true;
        }

        return false;
    }

    public boolean isSDKInit() {
        return isSDKInit;
    }

    /**
     * From IDLE it starts a full fetch. From LOADED it calls loadAd again so the listener hears
     * onLoadAd once more. While LOADING the call does nothing beyond setDirect(false).
     */
    public void load() {
        try {
            this.adOpt.setDirect(false);
            if (this.loadStatus.equals(ADS.LOADSTATUS.IDLE.getName())) {
                this.loadStatus = ADS.LOADSTATUS.LOADING.getName();
                new AdidTask(this).execute();
            } else if (isLoaded()) {
                loadAd();
            }
        } catch (Exception e) {
            LogUtil.write_Log("", "Bidmad BaseInterstitial load error : " + e.toString());
        }
    }

    /**
     * 광고 로드가 완료되었을 때 호출되는 콜백함수.
     */
    public void loadAd() {
        // Logs the LOAD event only on the change to LOADED; the listener is still notified on
        // every call.
        if (!isLoaded()) {
            this.loadStatus = ADS.LOADSTATUS.LOADED.getName();
            ConnectionUtil.send_Log(getContext(), ADS.ADTYPE.TYPE_OFFERWALL.getName(), ADS.LOGTYPE.TYPE_LOAD.getName(), this.adinfo);
        }

        if (this.offerwallAdListener != null) {
            this.offerwallAdListener.onLoadAd();
        }
    }

    public void loadClose() {
        if (this.offerwallAdListener != null) {
            LogUtil.write_Log("", "Bidmad offerwallAdListener : close");
            this.offerwallAdListener.onCloseAd();
        }
    }

    /**
     * 광고 로드에 실패했을 때 호출되며, 남은 광고가 있으면 다음 광고를 요청합니다.
     */
    public void loadFailed(String str) {
        // Example: with three entries, the first failure makes nFailCount 1 and tries adList[1].
        // The third failure makes it 3, equal to the size, so the status returns to IDLE, NOSHOW
        // is logged for the last entry, the listener gets onFailedAd, and the counter goes back to
        // 0. adList must already be set by applyAdList.
        nFailCount++;

        removeAllViews();
        // The failure is logged for the entry that failed, before adinfo moves to the next one.
        ConnectionUtil.send_Log(getContext(), ADS.ADTYPE.TYPE_OFFERWALL.getName(), str, adinfo);
        if (nFailCount < adList.size()) {//광고권내에 남아있을때
            adinfo = adList.get(nFailCount);
            callAdNetwork(adinfo.getAdtype());
        } else {
            loadStatus = ADS.LOADSTATUS.IDLE.getName();
            ConnectionUtil.send_Log(getContext(), ADS.ADTYPE.TYPE_OFFERWALL.getName(), ADS.LOGTYPE.TYPE_NOSHOW.getName(), adinfo);

            if (this.offerwallAdListener != null) {
                this.offerwallAdListener.onFailedAd();
            }

            nFailCount = 0;
        }
    }

    public void onGetCurrencyBalanceFail(String msg) {
        if (this.offerwallCurrencyListener != null) {
            LogUtil.write_Log("", "Bidmad onGetCurrencyBalanceFail");
            this.offerwallCurrencyListener.onGetCurrencyBalanceFail(msg);
        }
    }

    public void onGetCurrencyBalanceSuccess(String currencyName, int balance) {
        if (this.offerwallCurrencyListener != null) {
            LogUtil.write_Log("", "Bidmad onGetCurrencyBalanceSuccess");
            this.offerwallCurrencyListener.onGetCurrencyBalanceSuccess(currencyName, balance);
        }
    }

    public void onSpendCurrencyFail(String msg) {
        if (this.offerwallCurrencyListener != null) {
            LogUtil.write_Log("", "Bidmad onSpendCurrencyFail");
            this.offerwallCurrencyListener.onSpendCurrencyFail(msg);
        }
    }

    public void onSpendCurrencySuccess(String currencyName, int balance) {
        if (this.offerwallCurrencyListener != null) {
            LogUtil.write_Log("", "Bidmad onSpendCurrencySuccess");
            this.offerwallCurrencyListener.onSpendCurrencySuccess(currencyName, balance);
        }
    }

    public void setCUID(String str){
        this.adinfo.setCuid(str);
    }

    public void setChildDirected(boolean bool) {
        this.adOpt.setChildDirected(bool);
    }

    public void setObhVersion(String str){
        this.adinfo.setObhversion(str);
    }

    public void setOfferwallAdListener(OfferwallAdListener listener) {
        this.offerwallAdListener = listener;
    }

    public void setOfferwallCurrencyListener(OfferwallCurrencyListener listener) {
        this.offerwallCurrencyListener = listener;
    }

    public void show() {
        switch (nSuccesCode) {
            case "6c470ac8-6069-11eb-8e02-021baddf8c08":
                AdNetworkTapjoy.run(ReflectionFactor.MethodName.SHOW.pop());
                break;

            default:
                break;
        }
    }

    /**
     * 광고를 열었을 때 발생하는 콜백함수.
     */
    public void showAd() {
        // Back to IDLE, so the next load() fetches a fresh list instead of reusing the shown
        // entry.
        this.loadStatus = ADS.LOADSTATUS.IDLE.getName();
        ConnectionUtil.send_Log(getContext(), ADS.ADTYPE.TYPE_OFFERWALL.getName(), ADS.LOGTYPE.TYPE_SHOW.getName(), this.adinfo);

        if (this.offerwallAdListener != null) {
            this.offerwallAdListener.onShowAd();
        }
    }


    /**
     * The amount is boxed so it can pass through the reflective call.
     */
    public void spendCurrency(int i) {
        AdNetworkTapjoy.run("spendCurrency", this, Integer.valueOf(i));
    }
}
