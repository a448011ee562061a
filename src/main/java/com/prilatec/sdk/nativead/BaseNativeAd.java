/*
 * Runs the native-ad lifecycle for one view the app places in its layout: the app supplies its ad
 * layout's view IDs and ad info, then load() fetches a device advertising ID, requests a JSON ad
 * list, and tries network adapters one entry at a time. Two RxJava chains (AdidTask, then
 * NativeAdViewTask) do the network work on the io scheduler and deliver results on the main
 * thread. The current entry (adinfo), the list (adList) and the cursor nFailCount are shared by
 * the adapters' callbacks (loadSuccess, loadFailed, loadBiddingFailed). When every entry fails, a
 * house ad built from app-supplied text and resources is shown, if one was configured.
 */
package com.prilatec.sdk.nativead;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdOption;
import com.prilatec.sdk.AdWeight;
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

public class BaseNativeAd extends FrameLayout {

    private ImageView mIconView;
    private ImageView mMainImage;
    private TextView mTitleView;
    private TextView mBodyView;
    private Button mAdCallToAction;

    /**
     * Created invisible in initUI and handed to adapters through getNativeAdContainer; it only
     * becomes a child of this view, and visible, in loadSuccess.
     */
    private CustomNativeAdLayout mContainerLayout;

    /**
     * Freshly inflated from mDetailLayoutID on every load; the house ad adds it directly to this
     * view, while adapters get its child views.
     */
    private View mDetailLayout;

    /**
     * Layout resource ID and child view IDs stored by setViewForInteraction and read only when
     * createDetailView inflates and looks up the views.
     */
    private int mDetailLayoutID;
    private int mMainImageID;
    private int mIconID;
    private int mTextID;
    private int mTitleID;
    private int mActionID;


    private Activity mActivity;

    /**
     * Stays null until AdidTask delivers an ID, and is nulled again by onPause; onResume treats
     * null or cancelled as a reason to reload.
     */
    NativeAdViewTask mNativeAdViewTask;
    public ARPMLabel mArpmLabel;

    /**
     * A non-zero iHouseMainImage is the single switch that enables the house-ad fallback in
     * loadFailed, loadBiddingFailed and cancel; the texts and icon are optional.
     */
    private int iHouseIconImage;
    private int iHouseMainImage;
    private String sHouseTitleText;
    private String sHouseBodyText;
    private String sHouseButtonText;

    protected String directNo;

    /**
     * adinfo is the entry currently being tried and adList the sorted list from the server;
     * nFailCount indexes into adList, so the three must change together.
     */
    protected AdEntry adinfo;
    protected List<AdEntry> adList;
    protected ARPMEntry labelInfo;

    private NativeGoogleAdmob AdNetworkAdMob = null;
    private NativeGoogleAdManager AdNetworkAdManager = null;
    private Reflection AdNetworkPangle = null;

    private DeviceInfo info;

    public AdOption adOpt = new AdOption();

    /**
     * Position in adList of the next entry to try; reset to 0 on success and after the whole list
     * is exhausted.
     */
    private int nFailCount = 0;

    private NativeListener NativeListener = null;

    public BaseNativeAd(Activity activity)
    {
        super(activity);

        mActivity = activity;
        initUI();
    }

    public BaseNativeAd(Activity activity, AttributeSet attrs)
    {
        super(activity, attrs);

        mActivity = activity;
        initUI();
    }

    protected void initUI()
    {
        try {

            // Built on the application context rather than the activity, and kept invisible until
            // an adapter reports a load.
            mContainerLayout = new CustomNativeAdLayout(mActivity.getApplicationContext());
            mContainerLayout.setVisibility(View.INVISIBLE);

            // Device info is read once here; its country code later forms part of the ad request
            // URL in AdidTask.
            info = new DeviceInfo(getContext());
            info.getDeviceInfo();
        } catch (Exception e)
        {
            LogUtil.write_Log("", "Acme BaseNativeAd initUI error : " + e.toString());
        }
    }

    /**
     * Must be called before setCUID, setObhVersion and load, since all of them dereference adinfo.
     */
    public void setAdInfo(String adInfo)
    {
        adinfo = new AdEntry(adInfo);
        directNo = adinfo.getDirectNo();
    }

    public void setMute(boolean mute) {
        adOpt.setMute(mute);
    }

    public void setChildDirected(boolean child) {
        adOpt.setChildDirected(child);
    }

    public void setCUID(String cuid) {
        adinfo.setCuid(cuid);
    }

    public void setObhVersion(String obhversion) {
        adinfo.setObhversion(obhversion);
    }

    /**
     * Only records the IDs; the views are looked up when load() inflates the layout, so this must
     * be called before load.
     */
    public void setViewForInteraction(int detailLayoutID,
                                      int mainImageID,
                                      int iconImageID,
                                      int bodyTextID,
                                      int titleTextID,
                                      int AdCallToActionID)
    {
        try {
            mDetailLayoutID = detailLayoutID;
            setMainImageID(mainImageID);
            setIconID(iconImageID);
            setTextID(bodyTextID);
            setTitleID(titleTextID);
            setActionID(AdCallToActionID);

        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    private void createDetailView()
    {
        try {
            // Inflating with no parent yields a detached view, so each load replaces every stored
            // child reference with views from the new copy.
            View v = LayoutInflater.from(getContext()).inflate(mDetailLayoutID, null);
            mDetailLayout = v;

            // findViewById returns null for an ID not in the layout; checkRequiredView then
            // rejects missing icon, body, title or button, while a missing main image is
            // tolerated.
            ImageView mainImage = (ImageView)v.findViewById(getMainImageID());
            ImageView icon = (ImageView)v.findViewById(getIconID());
            TextView text = (TextView) v.findViewById(getTextID());
            TextView title = (TextView) v.findViewById(getTitleID());
            Button action = (Button) v.findViewById(getActionID());

            setMainImage(mainImage);
            setIconImage(icon);
            setBodyText(text);
            setTitleText(title);
            setAdCallToAction(action);
        }catch (Exception e)
        {
            e.printStackTrace();

        }
    }

    /**
     * Inflate the layout, verify the required views, then start the async ID fetch, which chains
     * into the ad-list request and the first network call.
     */
    public void load() {
        createDetailView();
        // Without the required views no request is sent and no listener callback fires.
        if(!checkRequiredView())
            return;

        new AdidTask(this).execute();
    }

    public void loadHouseAd()
    {
        LogUtil.write_Log("", "loadHouseAd : " + getHouseTitleText());
        // The house ad shows in the app's layout, taken out of a network's ad view it may still be in.
        if (mDetailLayout.getParent() != null) {
            ((ViewGroup) mDetailLayout.getParent()).removeView(mDetailLayout);
        }
        // Needs load() to have inflated mDetailLayout first; each text or image is only set when
        // both the view and its house value exist.
        addView(mDetailLayout);

        if (getTitleText() != null && getHouseTitleText() != null) {
            getTitleText().setText(getHouseTitleText());
        }

        if (getBodyText() != null && getHouseBodyText() != null) {
            getBodyText().setText(getHouseBodyText());
        }

        if (getIconImage() != null) {
            ImageView imageView = getIconImage();
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setImageResource(getHouseIconImage());
        }


        if (getMainImage() != null) {
            ImageView imageView = getMainImage();
            imageView.setAdjustViewBounds(false);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // FIT_XY with adjustViewBounds off stretches the house image to the view's current
            // bounds instead of resizing the view to the image.
            imageView.setImageResource(getHouseMainImage());
        }

        LogUtil.write_Log("","getAdCallToAction() : "+getAdCallToAction());
        // The button text is set even when no house button text was given, so it becomes null in
        // that case.
        if(getAdCallToAction() != null){
            getAdCallToAction().setText(getHouseAdCallToActionText());
            getAdCallToAction().setVisibility(View.VISIBLE);
        }
    }

    public void setHouseTitleText(String sTitleText) {
        this.sHouseTitleText = sTitleText;
    }

    public void setHouseBodyText(String sBodyText) {
        this.sHouseBodyText = sBodyText;
    }

    public void setHouseAdCallToActionText(String sButtonText) {
        this.sHouseButtonText = sButtonText;
    }

    public void setHouseIconImage(int mIconImage) {
        this.iHouseIconImage = mIconImage;
    }

    public void setHouseMainImage(int mMainImage) {
        this.iHouseMainImage = mMainImage;
    }

    public String getHouseTitleText() {
        return sHouseTitleText;
    }

    public String getHouseBodyText() {
        return sHouseBodyText;
    }

    public String getHouseAdCallToActionText() {
        return sHouseButtonText;
    }

    public int getHouseIconImage() {
        return iHouseIconImage;
    }

    public int getHouseMainImage() {
        return iHouseMainImage;
    }


    public ImageView getIconImage() {
        return mIconView;
    }

    public ImageView getMainImage() {
        return mMainImage;
    }

    public Button getAdCallToAction() {
        return mAdCallToAction;
    }

    public TextView getTitleText() {
        return mTitleView;
    }

    public TextView getBodyText() {
        return mBodyView;
    }

    public void setIconImage(ImageView mIconImage) {
        this.mIconView = mIconImage;
    }

    public void setMainImage(ImageView mMainImage) {
        this.mMainImage = mMainImage;
    }

    public void setNativeListener(NativeListener listener) {
        this.NativeListener = listener;
    }

    public void setAdCallToAction(Button AdCallToAction) {
        mAdCallToAction = AdCallToAction;
    }

    public void setTitleText(TextView TitleView) {
        mTitleView = TitleView;
    }

    public void setBodyText(TextView BodyView) {
        mBodyView = BodyView;
    }

    /**
     * Empty hook that subclasses may override; nothing here calls it.
     */
    protected void loadClose() {

    }

    /**
     * Called by an adapter when its ad has loaded; resetting nFailCount means a later reload
     * starts weighting from the first entry again.
     */
    public void loadSuccess()
    {

        nFailCount = 0;
        addView(mContainerLayout);
        mContainerLayout.setVisibility(View.VISIBLE);

        // Logs a load event for the winning entry before the body-text cleanup and the listener
        // callback.
        ConnectionUtil.send_Log(getContext(), ADS.ADTYPE.TYPE_NATIVE.getName(), ADS.LOGTYPE.TYPE_LOAD.getName(), adinfo);

        replaceBodyText();

        if (NativeListener != null) {
            NativeListener.onLoadAd();
        }
    }

    /**
     * Unlike loadFailed, uses the current nFailCount as the index before incrementing and sends no
     * failure logs; with 3 entries and nFailCount 1, entry 1 is tried and the cursor becomes 2.
     */
    protected void loadBiddingFailed(String adCode) {
        removeNativeAdView();

        // Once nFailCount reaches adList.size() the list is exhausted and either the house ad or
        // onFailedAd is reported.
        if (nFailCount < adList.size()) {
            adinfo = adList.get(nFailCount);
            callAdNetwork(adinfo.getAdtype());
            nFailCount++;
        } else {

            if (iHouseMainImage != 0)
            {
                loadHouseAd();
                if (NativeListener != null) {
                    NativeListener.onLoadAd();
                }
            }else
            {
                if (NativeListener != null) {
                    NativeListener.onFailedAd();
                }
            }


            nFailCount = 0;
        }
    }

    /**
     * The cursor is advanced first, then used as the next index: with 3 entries and nFailCount 0,
     * a failure tries entry 1, the next tries entry 2, and a third makes it 3, which ends the
     * chain.
     */
    public void loadFailed(String adCode) {

        nFailCount++;
        // Clears whatever the failed adapter attached before the next adapter starts.
        removeNativeAdView();
        ConnectionUtil.send_Log(getContext(), ADS.ADTYPE.TYPE_NATIVE.getName(), adCode, adinfo);

        if (nFailCount < adList.size()) {
            adinfo = adList.get(nFailCount);
            callAdNetwork(adinfo.getAdtype());
        } else {

            // A no-show log marks that no network filled; a separate house log follows only when
            // the house ad shows and a listener is set.
            ConnectionUtil.send_Log(getContext(), ADS.ADTYPE.TYPE_NATIVE.getName(), ADS.LOGTYPE.TYPE_NOSHOW.getName(), adinfo);
            if (iHouseMainImage != 0)
            {
                loadHouseAd();
                if (NativeListener != null) {
                    ConnectionUtil.send_Log(getContext(), ADS.ADTYPE.TYPE_NATIVE.getName(), ADS.LOGTYPE.TYPE_HOUSE.getName(), adinfo);
                    NativeListener.onLoadAd();
                }
            }else
            {
                if (NativeListener != null) {
                    NativeListener.onFailedAd();
                }
            }

            // Resetting lets the next load start the fallback chain from the beginning.
            nFailCount = 0;
        }

    }

    public void onClicked(String adCode) {

        ConnectionUtil.send_Log(getContext(), ADS.ADTYPE.TYPE_NATIVE.getName(), ADS.LOGTYPE.TYPE_CLICK.getName(), adinfo);

        if (NativeListener != null) {
            NativeListener.onClickAd();
        }
    }

    /**
     * Reloads only when no request is pending or the last one was cancelled, so a resume during an
     * active request does not start a second one.
     */
    public void onResume() {
        if(getContext() != null)
        {
            if(mNativeAdViewTask == null){
                load();
            }else{
                if(mNativeAdViewTask.isCancelled){
                    load();
                }
            }
        }
    }

    /**
     * Disposing the request and dropping mNativeAdViewTask makes the next onResume call load()
     * again; the two Google adapters are destroyed, while the reflection-loaded adapter is only
     * dereferenced.
     */
    public void onPause() {
        if(getContext() != null)
        {
            if(mNativeAdViewTask != null)
            {
                if(!mNativeAdViewTask.backgroundTask.isDisposed()) {
                    mNativeAdViewTask.backgroundTask.dispose();
                }
                mNativeAdViewTask = null;
            }

            if (AdNetworkAdMob != null)
            {
                AdNetworkAdMob.nativeOnDestroy();
                AdNetworkAdMob = null;
            }

            if (AdNetworkAdManager != null)
            {
                AdNetworkAdManager.nativeOnDestroy();
                AdNetworkAdManager = null;
            }

            if (AdNetworkPangle != null)
            {
                AdNetworkPangle = null;
            }
        }
    }

    /**
     * Detaches both this view's children and anything adapters placed in the container.
     */
    private void removeNativeAdView()
    {
        removeAllViews();
        mContainerLayout.removeAllViews();
    }

    /**
     * Called on every successful load; only the adtype handled by NativeGoogleAdmob gets a body
     * view to inspect, every other type returns early.
     */
    protected void replaceBodyText() {

        String adCode = adinfo.getAdtype();
        TextView admobBodyText = null;

        // Only the AdMob layout gets its placeholder body text cleared
        switch(adCode) {
            case "ce56da00-1a18-11e9-9ed2-02c31b446301" :
                admobBodyText = (TextView)(mContainerLayout.getAdmobLayout().getBodyView());
                break;
        }

        if (admobBodyText == null) return;


        // Only the exact text "description", ignoring surrounding spaces, is blanked; any other
        // body text is left as delivered.
        if( "description".equals(admobBodyText.getText().toString().trim())) {
            LogUtil.write_Log( "", "bodytext : ");
            admobBodyText.setText("");
        }
    }

    public Activity getCurrentActivity() {
        return mActivity;
    }

    public CustomNativeAdLayout getNativeAdContainer() {
        return mContainerLayout;
    }

    public View getNativeAdInnerContainer() {
        return mDetailLayout;
    }

    /**
     * Fetches and parses the ad list on the io scheduler, then on the main thread stores it and
     * calls the first network; isHouseAd and isCancelled record failure for cancel().
     */
    private class NativeAdViewTask {

        static final String PUBID = "pubid";
        static final String ADCODE = "adcode";
        static final String WIDTH = "width";
        static final String HEIGHT = "height";
        static final String ADVIDX = "advidx";
        static final String AREAIDX = "areaidx";
        static final String ORDER = "order";
        static final String PASSBACK = "passback";
        static final String PRICE = "adv_price";
        static final String ADTYPE = "adtype";
        static final String ADWEIGHT = "adweight";

        Disposable backgroundTask;

        private Context mContext;
        private boolean isHouseAd = false;
        private boolean isCancelled = false;

        private String _url;

        private String _zoneid = "";
        private String _realzoneid = "";
        private String _adid = "";
        private String _cuid = "";
        private String _obhversion = "";

        /**
         * Copies the request identifiers out of adInfo so each parsed entry carries the same adid,
         * zone, cuid and version.
         */
        public NativeAdViewTask(String url, Context context, AdEntry adInfo) {
            _url = url;
            mContext = context;

            _zoneid = adInfo.getZoneid();
            _adid = adInfo.getAdid();
            _cuid = adInfo.getCuid();
            _obhversion = adInfo.getObhversion();
        }


        /**
         * Errors are caught inside rather than thrown, so failures reach onAdListLoaded as an
         * empty list with isCancelled set, not through onLoadError.
         */
        private List fetchAdList() throws Exception
        {
            List<AdEntry> adList = new ArrayList<AdEntry>();

            try {
                JSONObject jsonObj = ConnectionUtil.getJSONFromUrl(_url);
                LogUtil.write_Log( "", "AD_URL : "+_url);

                // A null response or any command other than "ok" sends the task to the house-ad
                // path.
                if (jsonObj == null) {
                    isHouseAd = true;
                    throw new Exception("NativeAdViewTask jsonObj null");
                }else{
                    String command = jsonObj.getString("command");
                    if (!command.equals("ok")) {
                        isHouseAd = true;
                        throw new Exception("NativeAdViewTask Not the ok command");
                    }
                }

                // The label info is parsed here, off the main thread, and later passed to every
                // adapter call in callAdNetwork.
                mArpmLabel = new ARPMLabel();
                labelInfo = mArpmLabel.labelInfoParsing(jsonObj);

                JSONObject adsObj = jsonObj.getJSONObject("ads");
                String sessionId =  UUID.randomUUID().toString();

                // First pass: the areaidx of an entry whose order is 1 becomes the real zone id
                // for all entries; if several have order 1, the last one iterated wins.
                Iterator<String> keyAd = adsObj.keys();
                while (keyAd.hasNext()) {
                    String key = keyAd.next();
                    JSONObject mAdObj = adsObj.getJSONObject(key);
                    if(mAdObj.has("areaidx") && mAdObj.has("order") && mAdObj.getInt("order") == 1 ){
                        _realzoneid = mAdObj.getString("areaidx");
                    }
                }


                // Second pass builds one entry per ads key; absent fields default to "" or 0.
                Iterator<String> keyResultAd = adsObj.keys();
                while (keyResultAd.hasNext()) {
                    String key = keyResultAd.next();
                    JSONObject mAdObj = adsObj.getJSONObject(key);

                    String adCode = "";
                    if (mAdObj.has(ADCODE)) {
                        adCode = mAdObj.getString(ADCODE);
                    }

                    String pubId = "";
                    if (mAdObj.has(PUBID)) {
                        pubId = mAdObj.getString(PUBID);
                    }

                    String passBack = "";
                    if (mAdObj.has(PASSBACK)) {
                        passBack = mAdObj.getString(PASSBACK);
                    }

                    String adtype = "";
                    if (mAdObj.has(ADTYPE)) {
                        adtype = mAdObj.getString(ADTYPE);
                    }

                    String advIdx = "";
                    if (mAdObj.has(ADVIDX)) {
                        advIdx = mAdObj.getString(ADVIDX);
                    }

                    String areaIdx = "";
                    if (mAdObj.has(AREAIDX)) {
                        areaIdx = mAdObj.getString(AREAIDX);
                    }

                    int adWeight = 0;
                    if(mAdObj.has(ADWEIGHT)){
                        adWeight = mAdObj.getInt(ADWEIGHT);
                    }

                    int order = 0;
                    if(mAdObj.has(ORDER)){
                        order = mAdObj.getInt(ORDER);
                    }

                    String width = "";
                    if (mAdObj.has(WIDTH)) {
                        width = mAdObj.getString(WIDTH);
                    }

                    String height = "";
                    if (mAdObj.has(HEIGHT)) {
                        height = mAdObj.getString(HEIGHT);
                    }

                    String adPrice = "";
                    if(mAdObj.has(PRICE)) {
                        adPrice = mAdObj.getString(PRICE);
                    }

                    // All entries from one response share one random session UUID.
                    AdEntry entry = new AdEntry("");
                    entry.setAdid(_adid);
                    entry.setZoneid(_zoneid);
                    entry.setCuid(_cuid);

                    entry.setUuid(sessionId);

                    entry.setWidth(width);
                    entry.setHeight(height);
                    entry.setAdcode(adCode);
                    entry.setPubid(pubId);
                    entry.setAdtype(adtype);
                    entry.setAdvidx(advIdx);
                    entry.setAreaidx(areaIdx);
                    entry.setWeight(adWeight);
                    entry.setOrder(order);
                    entry.setPrice(adPrice);
                    entry.setRealzoneid(_realzoneid);
                    entry.setObhversion(_obhversion);

                    // checkAdapter may add the entry for the reflection-loaded adtype; the switch
                    // adds entries for the two Google adapter types; any other adtype is dropped.
                    checkAdapter(mContext, adtype, entry, adList);
                    switch (adtype) {
                        case "ce56da00-1a18-11e9-9ed2-02c31b446301": {
                            LogUtil.write_Log( "", adtype + " add List");
                            adList.add(entry);
                            break;
                        }
                        case "41350b05-4415-44b2-8e17-b5fe52d1bd6e": {
                            LogUtil.write_Log( "", adtype + " add List");
                            adList.add(entry);
                            break;
                        }
                    }
                }

                // An empty result after filtering is treated like a failed response.
                if (adList.size() < 1) {
                    LogUtil.write_Log( "", "adList null");
                    isHouseAd = true;
                    throw new Exception("NativeAdViewTask size 0");
                }

            } catch (Exception e) {
                isHouseAd = true;
                isCancelled = true;
            }

            // Clearing the list on any caught error guarantees onAdListLoaded sees an empty list
            // together with isCancelled.
            if (isCancelled) {
                adList.clear();
            }

            if (!adList.isEmpty()) {
                // Entries are sorted with CompareFPDesc and then passed through processNewAdList
                // before being returned.
                Collections.sort(adList, new AdEntry.CompareFPDesc());

                adList = AdEntry.processNewAdList(adList);

                for (AdEntry log : adList) {
                    LogUtil.write_Log( "", "BaseAdView execute log : " + log.toString());
                }
            }

            return adList;
        }

        /**
         * Runs on the main thread; on success it publishes the list to the outer view and starts
         * the first network, otherwise it falls back through cancel().
         */
        private void onAdListLoaded(List adList) throws Exception
        {
            if (isCancelled) {
                cancel();
            } else {

                try {
                    BaseNativeAd.this.adList = adList;
                    // nFailCount is normally 0 here, so the first entry is taken; callAdNetwork
                    // then replaces it with the weighted choice.
                    adinfo = BaseNativeAd.this.adList.get(nFailCount);
                    removeNativeAdView();

                    String adtype = adinfo.getAdtype();
                    callAdNetwork(adtype);

                }catch(Exception e)
                {
                    LogUtil.write_Log( "", "NativeAdViewTask onPostExecute Error");
                    e.printStackTrace();
                }
            }
            // The chain emits a single value, so the subscription is disposed once it has been
            // handled.
            backgroundTask.dispose();
        }

        /**
         * Reached when the chain itself errors; both flags are set so cancel() takes the house-ad
         * or failure path.
         */
        private void onLoadError(Throwable thr) throws Exception {
            LogUtil.write_Log( "", "NativeAdViewTask subscribe onError : " + thr.toString());
            isCancelled = true;
            isHouseAd = true;
            cancel();
        }

        protected void execute()
        {

            // fromCallable runs fetchAdList on an io thread; the result and any error are
            // delivered on the Android main thread.
            backgroundTask = Observable
                    .fromCallable(() -> fetchAdList())
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(adList -> onAdListLoaded(adList),error -> onLoadError(error));
        }

        /**
         * Does nothing unless isHouseAd is set; then it shows the house ad when a main image
         * resource was configured, otherwise reports onFailedAd.
         */
        private void cancel() {
            if (isHouseAd) {

                try {
                    LogUtil.write_Log("", "Fail Load AD");

                    if(iHouseMainImage != 0) {
                        LogUtil.write_Log("", "Fail Load AD loadHouseAd");
                        loadHouseAd();
                        LogUtil.write_Log("", "Fail Load AD loadHouseAd Success");
                        if (NativeListener != null) {
                            NativeListener.onLoadAd();
                        }
                    }else{
                        if (NativeListener != null) {
                            NativeListener.onFailedAd();
                        }
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Probes the adapter module through reflection with a version call; the entry is listed only
     * when the probe neither throws, errors, nor fails to find the class.
     */
    private void checkAdapter(Context context, String code, AdEntry entry, List<AdEntry> adList)
    {
        try
        {
            Reflection reflection = new Reflection(ReflectionFactor.ClassName.CONSTANT.pop());
            reflection.setAll(ReflectionFactor.PackageName.FNC_ADAPTER.addDetail(null));
            Reflection.RunResult resultObject = reflection.run(ReflectionFactor.MethodName.GETVERSION.pop());

            // An error result is turned into an exception so it skips the add below and lands in
            // the catch.
            if (resultObject != null && resultObject.isError()) {
                throw new Exception("Dettach FncAdapter");
            }

            // Pangle entries are only listed when the adapter module is present
            if (code.equals("640ab9f2-d8b8-11eb-8e02-021baddf8c08")) {
                adList.add(entry);
            }
        }catch(Exception e)
        {
            LogUtil.write_Log( "", "Dettach FncAdapter : [" + e.getMessage() + "]");
        }
        catch(NoClassDefFoundError e)
        {
            LogUtil.write_Log( "", "Dettach FncAdapter NoClassDefFoundError!");
        }

    }

    /**
     * Returns false on the first missing view, checking icon, body, title and button in that
     * order; the main image is not checked.
     */
    private boolean checkRequiredView()
    {
        boolean flag = true;

        try
        {
            if(getIconImage() == null)
            {
                throw new Exception("You inputted an invalid IconView ID. Please check setViewForInteraction.");
            }

            if(getBodyText() == null)
            {
                throw new Exception("You inputted an invalid BodyText ID. Please check setViewForInteraction.");
            }

            if(getTitleText() == null)
            {
                throw new Exception("You inputted an invalid TitleText ID. Please check setViewForInteraction.");
            }

            if(getAdCallToAction() == null)
            {
                throw new Exception("You inputted an invalid Action Button ID. Please check setViewForInteraction.");
            }
        }catch(Exception e)
        {
            flag = false;
            e.printStackTrace();
        }

        return flag;
    }

    /**
     * Starts one network request for adinfo; adCode selects the adapter, but on the first attempt
     * both adinfo and adCode are replaced by the weighted pick.
     */
    private void callAdNetwork(String adCode)
    {
        Reflection.RunResult resultObject = null;

        // On the first attempt the entry is picked by weight
        if(nFailCount < 1) {
            AdWeight adWeight = new AdWeight(mActivity, adList, ADS.ADTYPE.TYPE_NATIVE.getName());
            AdEntry adEntry = adWeight.applyWeight(adinfo, 0);

            LogUtil.write_Log( "AdWeight", "getOrder : " + adinfo.getOrder());

            // With no weighted entry the cursor is set to the last index so loadFailed's increment
            // reaches size and ends the chain at once: with 4 entries, nFailCount becomes 3, then
            // 4.
            if (adEntry == null) {
                nFailCount = adList.size() - 1;
                adinfo = adList.get(nFailCount);
                loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
                return;
            } else {
                LogUtil.write_Log( "AdWeight", "weightEntry getOrder : " + adEntry.getOrder());

                // The weighted entry's weight order becomes the cursor, so later fallbacks
                // continue from its position in adList.
                nFailCount = adEntry.getWeightorder();
                adinfo = adEntry;
                adCode = adEntry.getAdtype();
            }
        }else{
            // Only fallback attempts send a request log here.
            ConnectionUtil.send_Log(getContext(), ADS.ADTYPE.TYPE_NATIVE.getName(), ADS.LOGTYPE.TYPE_REQ.getName(), adinfo);
        }

        // The button was confirmed non-null by checkRequiredView before any request starts.
        getAdCallToAction().setVisibility(View.VISIBLE);

        switch (adCode) {

            case "ce56da00-1a18-11e9-9ed2-02c31b446301" : {
                AdNetworkAdMob = null;
                AdNetworkAdMob = new NativeGoogleAdmob();
                AdNetworkAdMob.loadNativeAd(this, adinfo, getIconImage(), getMainImage(), getAdCallToAction(), labelInfo, adOpt);
                break;
            }
            case "41350b05-4415-44b2-8e17-b5fe52d1bd6e" : {
                AdNetworkAdManager = null;
                AdNetworkAdManager = new NativeGoogleAdManager();
                AdNetworkAdManager.loadNativeAd(this, adinfo, getIconImage(), getMainImage(), getAdCallToAction(), labelInfo);
                break;
            }
            case "640ab9f2-d8b8-11eb-8e02-021baddf8c08" : {
                AdNetworkPangle = null;
                AdNetworkPangle = new Reflection (ReflectionFactor.ClassName.PANGLE.pop());
                AdNetworkPangle.setAll(ReflectionFactor.PackageName.FNC_ADAPTER.addDetail("nativead"));
                // Only this adapter is called through reflection and returns a result; the Google
                // adapters report back through loadSuccess or loadFailed on this view.
                resultObject = AdNetworkPangle.run(ReflectionFactor.MethodName.LOAD.pop(), this, adinfo, getNativeAdContainer(), getIconImage(), getTitleText(), getBodyText(), getMainImage(), getAdCallToAction(), labelInfo);
                break;
            }
        }

        // A reflection error counts as a load failure and moves to the next entry.
        if(resultObject != null)
        {
            if(resultObject.isError())
            {
                LogUtil.write_Log( "", "Reflection callNetwork Error");
                loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
            }
        }
    }

    private void setActionID(int mActionID) {
        this.mActionID = mActionID;
    }

    private void setMainImageID(int mainImageID) {
        this.mMainImageID = mainImageID;
    }

    private void setIconID(int iconID) {
        this.mIconID = iconID;
    }

    private void setTextID(int textID) {
        this.mTextID = textID;
    }

    private void setTitleID(int titleID) {
        this.mTitleID = titleID;
    }


    private int getActionID() {
        return mActionID;
    }

    private int getMainImageID() {
        return mMainImageID;
    }

    private int getIconID() {
        return mIconID;
    }

    private int getTextID() {
        return mTextID;
    }

    private int getTitleID() {
        return mTitleID;
    }

    public int getDetailLayoutID() {
        return mDetailLayoutID;
    }

    /**
     * Fetches the advertising ID on the io scheduler, then on the main thread builds and starts
     * the ad-list request.
     */
    private class AdidTask {
        final Object layout;

        Disposable backgroundTask;
        public AdidTask(Object layout) {
            this.layout = layout;
        }

        /**
         * Returns "" when the lookup fails, so the request still goes out with an empty ID.
         */
        private String fetchAdid() throws Exception
        {
            String ADID = "";
            try {
                ADID = Common.getADID(getContext());
            } catch(Exception e){
                LogUtil.write_Log( "", "ARPMLabel Adid Check Fail : " + e.getMessage());
            }
            return ADID;
        }

        private void startAdViewRequest(String ADID) throws Exception
        {
                adinfo.setAdid(ADID);
                // The request URL is built from adinfo and the upper-cased country from the device
                // info read in initUI.
                mNativeAdViewTask = new NativeAdViewTask(ConnectionUtil.makeUrl(adinfo, info.getCountry().toUpperCase()), getContext(), adinfo);
                mNativeAdViewTask.execute();
        }

        protected void execute()
        {
            // An error here is only logged, so no listener callback fires and mNativeAdViewTask
            // stays null.
            backgroundTask = Observable
                    .fromCallable(() -> fetchAdid())
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(adid -> startAdViewRequest(adid), error -> LogUtil.write_Log("", "AdidLogApiTask subscribe onError : " + error.toString()));

        }
    }

}
