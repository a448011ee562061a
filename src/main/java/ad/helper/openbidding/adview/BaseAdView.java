/*
 * Fetches a zone's ad settings and shows a banner, either through the AdMob path in
 * AdViewGoogleAdMob or by handing the whole server response to an embedded SDK BaseAdView. load()
 * schedules a repeating TimerTask and onceLoad() runs once; each run goes from AdidTask, which
 * reads the advertising ID off the main thread, to AdViewTask, which fetches and parses the JSON
 * and then picks a display path on the main thread. Both paths share mAdinfo, which setAdInfo must
 * create before setCUID, setObhVersion or any load call. onPause tears down the timer, tasks and
 * child views, and onResume reloads only after a pause.
 */
package ad.helper.openbidding.adview;

import ad.helper.openbidding.Constant;
import ad.helper.openbidding.OBHLog;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdOption;
import com.prilatec.sdk.AdWeight;
import com.prilatec.sdk.BaseAdLayout;
import com.prilatec.sdk.Common;
import com.prilatec.sdk.ConnectionUtil;
import com.prilatec.sdk.CrossCallListener;
import com.prilatec.sdk.adview.AdViewListener;
import com.prilatec.sdk.defined.ADS;
import com.prilatec.sdk.userinfo.DeviceInfo;
import com.google.android.gms.ads.MobileAds;

import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;

import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.Callable;

import org.json.JSONObject;

/**
 * Banner container that fetches ad settings for a zone, then shows the ad either through its own
 * AdMob path or through an embedded com.prilatec.sdk BaseAdView, and can refresh on a timer.
 */
public class BaseAdView extends BaseAdLayout {
    /**
     * Latest settings fetch, kept so onPause can dispose its subscription and onResume can check
     * isCancelled.
     */
    AdViewTask mAdViewTask;
    /**
     * Timer and task for periodic refresh; onPause cancels and nulls both so load can build new
     * ones.
     */
    Timer mTimer;
    TimerTask mTimerTask;
    /**
     * Request state for the zone: created by setAdInfo, given the advertising ID by AdidTask, then
     * replaced by the parsed entry in callOBHAd.
     */
    protected AdEntry mAdinfo;

    /**
     * The last ad view and its centering wrapper from setPlaceCenter, tracked so removeAdView can
     * detach them from their parents.
     */
    private View mLoadView;
    private Activity mActivity;
    private Context mContext;
    /**
     * Created lazily in callAdNetwork and reused for later loads.
     */
    private AdViewGoogleAdMob AdNetworkGoogleAdMob = null;
    private DeviceInfo info;
    private RelativeLayout mLoadLayout;

    protected AdOption adOpt = new AdOption();

    private AdViewListener AdViewListener = null;
    /**
     * Refresh period in milliseconds; setInterval keeps it between 60 and 120 seconds.
     */
    private long nIntervalTime = 60 * 1000L;
    /**
     * Set by onPause; onResume reloads only when this is true, so a resume before any pause does
     * nothing.
     */
    private boolean isFirst = false;
    /**
     * When false, setPlaceCenter sizes the wrapper from the entry's width and height instead of
     * matching the parent width.
     */
    private boolean isFullBanner = true;

    /**
     * Embedded SDK view built by callBidmadAd; sendCallResult and removeAdView use it.
     */
    private com.prilatec.sdk.adview.BaseAdView bidmadAdView = null;

    /**
     * Keeps the activity for callBidmadAd, while the layout itself gets the application context.
     */
    public BaseAdView(Activity activity) {
        super(activity.getApplicationContext());
        this.mActivity = activity;
        this.mContext  = activity.getApplicationContext();
        initUI();
    }

    /**
     * The activity is recorded only when the context is one; otherwise getCurrentActivity returns
     * null and callBidmadAd builds the SDK view from the context.
     */
    public BaseAdView(Context context) {
        super(context);
        this.mContext = context;

        if (context instanceof Activity) {
            this.mActivity = (Activity) context;
        }
        initUI();
    }

    /**
     * Device info supplies the country used later in the request URL; failures are logged rather
     * than thrown.
     */
    protected void initUI() {
        try {
            info = new DeviceInfo(getContext());
            info.getDeviceInfo();
            // INITIALIZE
            MobileAds.initialize(getContext());
        }catch(Exception e){
            OBHLog.write("AdmobOpenBiddingHeler", "OBH BaseAdView initUI error : "+e.toString());
        }
    }

    protected void setFullBanner(boolean isfullbanner){
        isFullBanner = isfullbanner;
    }

    protected boolean isFullBanner(){
        return isFullBanner;
    }


    /**
     * Needs setAdInfo first, since mAdinfo is null until then.
     */
    public void setCUID(String _value) {
        mAdinfo.setCuid(_value);
    }

    /**
     * Converts seconds to milliseconds with clamping: 30 gives 60000, 90 gives 90000, 300 gives
     * 120000. The timer reads the value only when load creates it, so a change made later waits
     * until the timer is rebuilt after onPause.
     */
    public void setInterval(int _interval) {
        if (_interval > 120) {
            nIntervalTime = 120 * 1000L;
        } else if (_interval < 60) {
            nIntervalTime = 60 * 1000L;
        } else {
            nIntervalTime = _interval * 1000L;
        }
    }

    public void setChildDirected(boolean isEnable){
        adOpt.setChildDirected(isEnable);
    }

    /**
     * Starts a fresh AdEntry for the zone, replacing any earlier request state.
     */
    public void setAdInfo(String zoneid){
        mAdinfo = new AdEntry(zoneid);
    }

    public void setObhVersion(String version){
        mAdinfo.setObhversion(version);
    }

    public void setAdViewListener(AdViewListener _view) {
        AdViewListener = _view;
    }

    public AdViewListener getAdViewListener() {
        return AdViewListener;
    }
    public Activity getCurrentActivity(){
        return mActivity;
    }

    public Context getCurrentContext(){
        return mContext;
    }

    /**
     * The first run fires at once (delay 0), then every nIntervalTime; repeated calls add nothing
     * while the timer exists, because both objects are created only when null.
     */
    public void load() {
        try {
            // RUN TIMER
            if (mTimerTask == null) {
                mTimerTask = new TimerTask() {
                    @Override
                    public void run() {
                        // Runs on the Timer thread; AdidTask moves its work onto Rx schedulers and
                        // delivers the result on the main thread.
                        new AdidTask().execute();
                    }
                };
            }
            if (mTimer == null) {
                mTimer = new Timer();
                mTimer.scheduleAtFixedRate(mTimerTask, 0, nIntervalTime);
            }
        }catch(Exception e){
            OBHLog.write("AdmobOpenBiddingHeler", "BaseAdView load error : "+e.toString());
        }
    }

    /**
     * A single fetch with no timer, so nothing repeats.
     */
    public void onceLoad() {
        try {
            new AdidTask().execute();
        }catch(Exception e){
            OBHLog.write("AdmobOpenBiddingHeler", "BaseAdView onceLoad error : "+e.toString());
        }
    }

    /**
     * Pauses and then destroys the AdMob view, disposes a pending settings fetch, pauses the SDK
     * view and cancels the timer; isFirst marks that the next resume should reload.
     */
    public void onPause() {
        OBHLog.write("AdmobOpenBiddingHeler", "onPause : "+(getContext() != null));
        if (getContext() != null) {
            isFirst = true;

            if(AdNetworkGoogleAdMob != null){
                AdNetworkGoogleAdMob.onPause();
            }

            if (AdNetworkGoogleAdMob != null) {
                AdNetworkGoogleAdMob.onDestroy();
            }

            if (mAdViewTask != null) {
                if (!mAdViewTask.backgroundTask.isDisposed()) {
                    mAdViewTask.backgroundTask.dispose();
                }
                mAdViewTask = null;
            }

            if (bidmadAdView != null) {
                bidmadAdView.onPause();
            }
            if (mTimerTask != null) {
                mTimerTask.cancel();
                mTimerTask = null;
            }
            if (mTimer != null) {
                mTimer.cancel();
                mTimer.purge();
                mTimer = null;
            }

        }
    }

    /**
     * Calls onPause again to clear any running state before reloading; since that onPause nulls
     * mAdViewTask, the load in the first branch is the one that runs.
     */
    public void onResume() {
        if (getContext() != null) {
            if (isFirst == true) {
                onPause();

                if (mAdViewTask == null)
                    load();
                else {
                    if (mAdViewTask.isCancelled == true) {
                        load();
                    }
                }
            }

        }
    }

    private class AdidTask {
        Disposable backgroundTask;

        protected void execute() {
            // Runs on the io scheduler; a failed lookup yields an empty ID instead of an error, so
            // the chain still goes on to the settings fetch.
            Callable<String> backgroundCallable = () -> {
                String adid = "";
                try {
                    adid = Common.getADID(getContext());
                } catch (Exception e) {
                    OBHLog.write("AdmobOpenBiddingHeler", "Adid Check Fail : " + e.getMessage());
                }
                return adid;
            };
            backgroundTask = Observable.fromCallable(backgroundCallable)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(id -> {
                        // On the main thread: stores the ID, builds the request URL from mAdinfo
                        // and the upper-cased device country, then starts the settings fetch.
                        mAdinfo.setAdid(id);
                        mAdViewTask = new AdViewTask(ConnectionUtil.makeUrl(mAdinfo, info.getCountry().toUpperCase()), getContext(), mAdinfo);
                        mAdViewTask.execute();
                        // Only one value is emitted, so the subscription disposes itself after
                        // handling it.
                        backgroundTask.dispose();
                    }, error -> {
                        OBHLog.write("AdmobOpenBiddingHeler", "AdidLogApiTask subscribe onError : "+error.toString());
                    });
        }

    }

    /**
     * Fetches the zone's ad list, counts its entries, notes whether any has an AdMob ad type,
     * copies the first entry's fields into a new AdEntry, then chooses a display path.
     */
    private class AdViewTask {
        Disposable backgroundTask;

        /**
         * JSON keys read from each ad object under "ads".
         */
        static final String ADCODE = "adcode";
        static final String PASSBACK = "passback";
        static final String PUBID = "pubid";
        static final String ADTYPE = "adtype";
        static final String ADVIDX = "advidx";
        static final String ADWEIGHT = "adweight";
        static final String ORDER = "order";
        static final String AREAIDX = "areaidx";
        static final String WIDTH = "width";
        static final String HEIGHT = "height";
        static final String PRICE = "adv_price";
        static final String PUBLISHERCODE = "publisher_code";
        static final String MEDIACODE = "media_code";
        static final String SECTIONCODE = "section_code";
        private String _zoneid = "";
        private String _realzoneid = "";
        private String _adid = "";
        private String _cuid = "";
        private String _url;
        private Context mContext;
        private JSONObject jsonObj;
        /**
         * Set when the fetch or parse fails; the returned entry's zone id is then blanked so
         * nothing is displayed.
         */
        private boolean isCancelled = false;
        private boolean isIncludedAdmob = false;

        /**
         * Number of objects under "ads"; it drives the path choice in the subscriber.
         */
        private int dataSize = 0;

        public AdViewTask(String url, Context context, AdEntry adEntry) {
            _url = url;
            mContext = context;

            _zoneid = adEntry.getZoneid();
            _adid = adEntry.getAdid();
            _cuid = adEntry.getCuid();
        }

        /**
         * Reports failure to the listener; any exception the listener throws is caught and
         * printed.
         */
        protected void cancel() {
            try {
                OBHLog.write("AdmobOpenBiddingHeler", "Fail Load AD");
                if (AdViewListener != null) AdViewListener.onFailedAd();
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        protected void execute() {
            // A null response, a command other than "ok", a missing or empty "ads" object or a
            // JSON type error all end in the catch, which marks the task cancelled.
            Callable<AdEntry> backgroundCallable = () -> {
                AdEntry adEntry = new AdEntry("");
                try {
                    jsonObj = ConnectionUtil.getJSONFromUrl(_url);
                    OBHLog.write("AdmobOpenBiddingHeler", "AD_URL : "+_url);
                    if (jsonObj == null) {
                        throw new Exception("AdViewTask jsonObj null");
                    }
                    String cmd = jsonObj.getString("command");
                    if (cmd.equals("ok") == true) {
                        String _width = "";
                        String _height = "";
                        String _adcode = "";
                        String _pubid = "";
                        String _passback = "";
                        String _adtype = "";
                        String _advidx = "";
                        String _areaidx = "";
                        int _adweight = 0;
                        int _order = 0;
                        String _price = "";
                        String _publisher_code = "";
                        String _media_code = "";
                        String _section_code = "";

                        JSONObject childJSONObject = jsonObj.getJSONObject("ads");
                        // One fresh UUID per fetch, stored on the resulting entry.
                        String uuid = UUID.randomUUID().toString();

                        Iterator<String> iterator = childJSONObject.keys();
                        while (iterator.hasNext()) {
                            String key = iterator.next();
                            JSONObject objectInArray = childJSONObject.getJSONObject(key);

                            // _realzoneid takes the areaidx of the entry whose order is 1; if
                            // several have order 1 the last one iterated wins, and if none do it
                            // stays empty.
                            if (objectInArray.has(AREAIDX)) {
                                if (objectInArray.has(ORDER)) {
                                    int _int_order = objectInArray.getInt(ORDER);
                                    if(_int_order == 1){
                                        _realzoneid = objectInArray.getString(AREAIDX);
                                    }
                                }
                            }


                            // These are the same two ad types that callAdNetwork sends to
                            // AdViewGoogleAdMob; getString throws if an entry has no adtype, which
                            // fails the whole task.
                            if (objectInArray.getString(ADTYPE).equals("ce56da00-1a18-11e9-9ed2-02c31b446301")) {
                                isIncludedAdmob = true;
                            } else if (objectInArray.getString(ADTYPE).equals("e2678be7-2fbf-11ec-8e02-021baddf8c08")) {
                                isIncludedAdmob = true;
                            }

                            dataSize++;
                        }

                        // A second iterator walks the same object; an empty "ads" throws here so
                        // the task ends as cancelled.
                        Iterator<String> entryKeys = childJSONObject.keys();
                        if (!entryKeys.hasNext()) {
                            throw new Exception("AdViewTask size 0");
                        }
                        // only the first ad entry is read
                        while (entryKeys.hasNext()) {
                            String key = entryKeys.next();

                            JSONObject objectInArray = childJSONObject.getJSONObject(key);
                            if (objectInArray.has(ADCODE)) {
                                _adcode = objectInArray.getString(ADCODE);
                            }

                            if (objectInArray.has(PUBID)) {
                                _pubid = objectInArray.getString(PUBID);
                            }

                            if (objectInArray.has(PASSBACK)) {
                                _passback = objectInArray.getString(PASSBACK);
                            }

                            if (objectInArray.has(ADTYPE)) {
                                _adtype = objectInArray.getString(ADTYPE);
                            }

                            if (objectInArray.has(ADVIDX)) {
                                _advidx = objectInArray.getString(ADVIDX);
                            }

                            if (objectInArray.has(AREAIDX)) {
                                _areaidx = objectInArray.getString(AREAIDX);
                            }

                            if (objectInArray.has(ADWEIGHT)) {
                                _adweight = objectInArray.getInt(ADWEIGHT);
                            }

                            if (objectInArray.has(ORDER)) {
                                _order = objectInArray.getInt(ORDER);
                            }

                            if (objectInArray.has(WIDTH)) {
                                _width = objectInArray.getString(WIDTH);
                            }

                            if (objectInArray.has(HEIGHT)) {
                                _height = objectInArray.getString(HEIGHT);
                            }

                            if (objectInArray.has(PRICE)) {
                                _price = objectInArray.getString(PRICE);
                            }

                            if (objectInArray.has(PUBLISHERCODE)) {
                                _publisher_code = objectInArray.getString(PUBLISHERCODE);
                            }

                            if (objectInArray.has(MEDIACODE)) {
                                _media_code = objectInArray.getString(MEDIACODE);
                            }

                            if (objectInArray.has(SECTIONCODE)) {
                                _section_code = objectInArray.getString(SECTIONCODE);
                            }

                            break;
                        }

                        adEntry.setAdid(_adid);
                        adEntry.setZoneid(_zoneid);
                        adEntry.setUuid(uuid);
                        adEntry.setCuid(_cuid);
                        adEntry.setWidth(_width);
                        adEntry.setHeight(_height);
                        adEntry.setAdcode(_adcode);
                        adEntry.setPubid(_pubid);
                        adEntry.setAdtype(_adtype);
                        adEntry.setAdvidx(_advidx);
                        adEntry.setAreaidx(_areaidx);
                        adEntry.setWeight(_adweight);
                        adEntry.setOrder(_order);
                        // Size string built from the raw values, for example width "320" and
                        // height "50" give "320x50".
                        adEntry.setbSize(_width+"x"+_height);
                        adEntry.setPrice(_price);
                        adEntry.setPublishercode(_publisher_code);
                        adEntry.setMediacode(_media_code);
                        adEntry.setSectioncode(_section_code);
                        adEntry.setRealzoneid(_realzoneid);
                        adEntry.setPassback(_passback);
                        adEntry.setObhversion(Constant.getSDKVersion());
                    } else {
                        throw new Exception("AdViewTask Not the ok command");
                    }
                } catch (Exception e) {
                    isCancelled = true;
                    e.printStackTrace();
                }

                // The blank zone id is the signal the subscriber checks before displaying
                // anything.
                if (isCancelled == true)
                    adEntry.setZoneid("");

                return adEntry;
            };


            backgroundTask = Observable.fromCallable(backgroundCallable)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(adEntry -> {

                        // On failure the listener is told first, and the blank zone id then skips
                        // the display block.
                        if(isCancelled == true) cancel();

                        if (adEntry.getZoneid().isEmpty() == false) {
                            try {
                                // More than one entry hands the whole JSON to the SDK view;
                                // exactly one goes to callOBHAd if it is an AdMob type and to the
                                // SDK view otherwise. An empty list has already thrown, so the
                                // remaining branch only sees a non-positive count.
                                if (dataSize > 1) {
                                    callBidmadAd(BaseAdView.this, jsonObj);
                                } else {
                                    if(dataSize == 1){
                                        if(isIncludedAdmob == true){
                                            callOBHAd(adEntry);
                                        }else{
                                            callBidmadAd(BaseAdView.this, jsonObj);
                                        }
                                    }else{
                                        callOBHAd(adEntry);
                                    }
                                }
                            } catch (Exception e) {
                                OBHLog.write("AdmobOpenBiddingHeler", "AdViewTask onPostExecute Error : "+e.toString());
                                e.printStackTrace();
                            }
                        }
                    }, error -> {
                        OBHLog.write("AdmobOpenBiddingHeler", "AdViewTask subscribe onError : "+error.toString());
                        isCancelled = true;
                        cancel();
                    });
        }
    }

    /**
     * Entry to the AdMob path, also reached from the SDK view's cross-call listener; the given
     * entry becomes mAdinfo for later calls.
     */
    public void callOBHAd(AdEntry adEntry){

        mAdinfo = adEntry;
        OBHLog.write("AdmobOpenBiddingHeler", "callOBHAd : "+adEntry.toString());
        callAdNetwork(adEntry.getAdtype(), adEntry);
    }

    /**
     * Clears earlier ad views, builds a new SDK view with the same banner and child-directed
     * settings, forwards its load, fail and click callbacks to this view's listener, and lets it
     * call back into callOBHAd through the cross-call listener.
     */
    private void callBidmadAd(BaseAdView adview, JSONObject obj) {
        removeAdView();

        if (getCurrentActivity() != null) {
            bidmadAdView = new com.prilatec.sdk.adview.BaseAdView(getCurrentActivity());
        } else {
            bidmadAdView = new com.prilatec.sdk.adview.BaseAdView(getCurrentContext());
        }
        bidmadAdView.setFullBanner(isFullBanner());
        bidmadAdView.setChildDirected(adOpt.isChildDirected());

        Log.d("test-dev","obh getVersion : "+Constant.getSDKVersion());

        bidmadAdView.setAdViewListener(new AdViewListener() {

            @Override
            public void onLoadAd(String s) {
                if (adview.getAdViewListener() != null) adview.getAdViewListener().onLoadAd(s);
            }

            @Override
            public void onFailedAd() {
                if (adview.getAdViewListener() != null) adview.getAdViewListener().onFailedAd();
            }

            @Override
            public void onClickAd() {
                if (adview.getAdViewListener() != null) adview.getAdViewListener().onClickAd();
            }
        });

        bidmadAdView.setCrossCallListener(new CrossCallListener() {
            @Override
            public void onCalled(AdEntry adinfo) {
                callOBHAd(adinfo);

            }
        });
        // The SDK view receives mAdinfo and the raw JSON and chooses among the entries itself.
        mAdinfo.setObhversion(Constant.getSDKVersion());
        bidmadAdView.executeDataTask(mAdinfo, obj);
        addView(bidmadAdView);
    }

    /**
     * Removes earlier ad views first, then wraps the view: a full banner matches the parent width,
     * wraps its height and is centred; otherwise the entry's size in dp is turned into pixels, for
     * example width "320" at density 2.0 gives 640. Integer.parseInt throws on a blank or
     * non-numeric size. The returned wrapper is not added to this view here.
     */
    protected View setPlaceCenter(View _view, AdEntry mad) {

        removeAdView();

        RelativeLayout _layoutCenter = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams params = null;
        if(isFullBanner()){
            params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
            );
            _layoutCenter.setGravity(Gravity.CENTER);

        }else {
            int _convertPixelWidth = (int) (Integer.parseInt(mad.getWidth())
                    * getContext().getResources().getDisplayMetrics().density);

            int _convertPixelHeight = (int) (Integer.parseInt(mad.getHeight())
                    * getContext().getResources().getDisplayMetrics().density);

            params = new RelativeLayout.LayoutParams(_convertPixelWidth, _convertPixelHeight);
        }

        _layoutCenter.setLayoutParams(params);
        _layoutCenter.addView(_view);

        mLoadView = _view;
        mLoadLayout = _layoutCenter;
        return _layoutCenter;
    }

    protected void loadSuccess(AdEntry adEntry) {
        // Cross-called entries of this ad type report back through sendCallResult; all others log
        // the load and notify the listener here.
        if (adEntry.isCrossCall() && "e2678be7-2fbf-11ec-8e02-021baddf8c08".equals(adEntry.getAdtype())) {
            sendCallResult(ADS.LOGTYPE.TYPE_LOAD.getName(), adEntry);
        } else {
            ConnectionUtil.send_Log(getContext(), ADS.ADTYPE.TYPE_BANNER.getName(), ADS.LOGTYPE.TYPE_LOAD.getName(), adEntry);
            if (AdViewListener != null) AdViewListener.onLoadAd("Google AdMob");
        }
    }

    protected void loadFailed(String cmd, AdEntry adEntry) {
        OBHLog.write("AdmobOpenBiddingHeler", "loadFailed : "+adEntry.toString());

        // Non-cross-call failures log the given command and then a no-show, remove the ad views
        // and notify the listener.
        if (adEntry.isCrossCall() && "e2678be7-2fbf-11ec-8e02-021baddf8c08".equals(adEntry.getAdtype())) {
            sendCallResult(cmd, adEntry);
        } else {
            ConnectionUtil.send_Log(getContext(), ADS.ADTYPE.TYPE_BANNER.getName(), cmd, adEntry);
            ConnectionUtil.send_Log(getContext(), ADS.ADTYPE.TYPE_BANNER.getName(), ADS.LOGTYPE.TYPE_NOSHOW.getName(), adEntry);
            removeAdView();
            if (AdViewListener != null) {
                OBHLog.write("AdmobOpenBiddingHeler", "AdViewListener.onFailedAd : ");
                AdViewListener.onFailedAd();
            }
        }
    }

    protected void loadClicked(AdEntry adEntry) {
        ConnectionUtil.send_Log(getContext(), ADS.ADTYPE.TYPE_BANNER.getName(), ADS.LOGTYPE.TYPE_CLICK.getName(), adEntry);
        if (AdViewListener != null) AdViewListener.onClickAd();
    }

    protected void loadClose() {
    }

    /**
     * Forwards to the SDK view built by callBidmadAd, so that view must exist first.
     */
    public void sendCallResult(String logType, AdEntry _adinfo) {
        bidmadAdView.processCallResult(logType, _adinfo);
    }

    private void callAdNetwork(String _adtype, AdEntry adEntry) {
        // Fresh requests log a request and roll AdWeight.isHit on the entry's weight; a miss
        // blanks the ad type so the switch falls through to failure. Cross-called entries skip
        // both steps.
        if (adEntry.isCrossCall() == false) {
            ConnectionUtil.send_Log(getContext(), ADS.ADTYPE.TYPE_BANNER.getName(), ADS.LOGTYPE.TYPE_REQ.getName(), adEntry);
            boolean _hit = AdWeight.isHit(adEntry.getWeight());
            if (!_hit) _adtype = ""; //Blank check
        }

        switch (_adtype) {
            case "e2678be7-2fbf-11ec-8e02-021baddf8c08":
            case "ce56da00-1a18-11e9-9ed2-02c31b446301":
                if (AdNetworkGoogleAdMob == null) AdNetworkGoogleAdMob = new AdViewGoogleAdMob();
                AdNetworkGoogleAdMob.loadAdview(this, adEntry);
                break;
            default:
                // Any other ad type, including a blanked miss, is reported with the fail log type.
                loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
                break;
        }
    }

    /**
     * Pauses and detaches the SDK view, then detaches the last ad view and its wrapper. The fields
     * are kept, so a later call finds no parent and skips.
     */
    private void removeAdView() {
        if (bidmadAdView != null) {
            bidmadAdView.onPause();
            removeView(bidmadAdView);
        }

        if(mLoadView != null){
            ViewGroup _adView = (ViewGroup) mLoadView.getParent();
            if (_adView != null) {
                OBHLog.write("AdmobOpenBiddingHeler", "banner AD removeView.");
                _adView.removeView(mLoadView);
            }
        }

        if(mLoadLayout != null){
            ViewGroup _adLay = (ViewGroup) mLoadLayout.getParent();
            if (_adLay != null) {
                OBHLog.write("AdmobOpenBiddingHeler", "banner AD remove Layout.");
                _adLay.removeView(mLoadLayout);
            }
        }
    }
}
