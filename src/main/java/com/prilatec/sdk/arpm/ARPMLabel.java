/*
 * Decides whether to overlay a draggable label on banner, interstitial, native and rewarded ads,
 * and builds the data shown when the label is tapped. labelInfoParsing turns a server admin JSON
 * into an ARPMEntry. When that JSON carries a non-empty label_service object, it also stores the
 * object in mlabelService. Each labelIn method adds no widget while mlabelService is null;
 * otherwise it records the serving network on the entry and asks isShowARPM whether to add the
 * widget. The advertising id is fetched off the main thread by AdidTask and kept in the static
 * mAdId, shared by all instances, so entries only carry it after that task has delivered it.
 */
package com.prilatec.sdk.arpm;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.prilatec.sdk.Common;
import com.prilatec.sdk.LogUtil;
import com.prilatec.sdk.adview.BaseAdView;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.arpm.model.Item;
import com.prilatec.sdk.defined.ADS;
import com.prilatec.sdk.interstitial.BaseInterstitial;
import com.prilatec.sdk.nativead.CustomNativeImageView;
import com.prilatec.sdk.nativead.CustomNativeTemplate;
import com.prilatec.sdk.reward.BaseReward;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ARPMLabel {

    /**
     * Label settings from the last parsed admin JSON that had a non-empty label_service. It stays
     * null until then, and a later parse replaces it rather than merging into it.
     */
    private JSONObject mlabelService;
    /**
     * Static, so every instance shares one id and it outlives individual ad loads; it is null
     * until AdidTask delivers a result or setAdId is called.
     */
    private static String mAdId;

    /**
     * Converts density-independent pixels to screen pixels using the display density; for example,
     * 10 dp on a density 3.0 screen gives 30.0 px.
     */
    public static float dp2pixel(Resources r, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
    }

    /**
     * Loads the advertising id in the background and stores it through setAdId. layout must be a
     * RelativeLayout, because fetchAdId casts it to reach a Context.
     */
    public static class AdidTask {

        final Object layout;
        Disposable backgroundTask;

        public AdidTask(Object layout) {
            this.layout = layout;
        }

        public void execute() {
            // fromCallable runs fetchAdId on the io scheduler and hands the result to the main
            // thread. The Disposable is kept so onAdIdReceived can release the subscription after
            // the single result.
            backgroundTask = Observable.fromCallable(() -> {
                        return fetchAdId();
                    })
                    .subscribeOn(Schedulers.io())  // 작업을 백그라운드 스레드에서 실행
                    .observeOn(AndroidSchedulers.mainThread())      // onSuccess메소드는 메인에서 하겠다.
                    .subscribe( // Disposable로 받아서 비동기 작업을 취소할 수 있음
                            result -> {
                                // 작업 결과가 성공적으로 반환된 경우 처리
                                onAdIdReceived(result);
                            },
                            throwable -> {
                                // 작업 중 오류가 발생한 경우 처리
                                LogUtil.write_Log("", "ARPMLabel subscribe onError : " + throwable.toString());
                            }
                    );
        }

        /**
         * Returns an empty string instead of throwing when the cast or Common.getADID fails, so
         * the success path still runs and mAdId becomes empty rather than staying null.
         */
        private String fetchAdId() throws Exception {

            String adid = "";

            try {
                adid = Common.getADID(((RelativeLayout) layout).getContext());
            } catch (Exception e) {
                LogUtil.write_Log("", "ARPMLabel Adid Check Fail : " + e.getMessage());
            }

            return adid;
        }

        private void onAdIdReceived(String result) throws Exception {
            setAdId(result);
            // The single result has already been handled, so the subscription is released here;
            // observeOn makes this run on the main thread.
            backgroundTask.dispose();
        }
    }

    public static String getAdId() {
        return mAdId;
    }

    public JSONObject getLabelService() {
        return mlabelService;
    }

    public static void setAdId(String adId) {
        mAdId = adId;
    }

    /**
     * Returns true only when isL is the string "t". In that case it also marks the entry as admin
     * when isA is "t" and copies adId into the entry. For example, {"isL":"t","isA":"f"} gives
     * true with admin false. If isL is "t" but isA is absent, get throws a JSONException to the
     * caller, and a non-string value fails the cast.
     */
    public static boolean isShowARPM(JSONObject mlabelService, String adId, ARPMEntry arpmEntry) throws JSONException {
        boolean result = false;

        // isNull covers both an absent key and an explicit JSON null, so neither reaches the cast
        // below.
        if (mlabelService.isNull("isL")) return false;

        String isL = (String)mlabelService.get("isL");

        if (isL != null && isL.equals("t")) {
            result = true;

            String isA = (String)mlabelService.get("isA");
            arpmEntry.setAdmin(isA != null && isA.equals("t"));

            arpmEntry.setAdId(adId);
        } else {
            result = false;
        }

        return result;
    }

    /**
     * Adds the widget directly onto the banner view when isShowARPM allows it. The entry's current
     * network index and name are set first, so the screen opened on tap shows the network that
     * served this banner. Every exception, including a JSONException from isShowARPM, is logged
     * and swallowed.
     */
    public void labelInBanner(ARPMEntry arpmEntry, BaseAdView adView, String network_idx) {
        Context context;

        try {
            // mlabelService가 없으면 return
            if(mlabelService == null){
                return;
            }

            context = adView.getContext();

            arpmEntry.setCurrNetIdx(network_idx);
            arpmEntry.setCurrNetNm(ADS.getNetworkName(network_idx));

            // May be null or empty if AdidTask has not finished yet; the value is stored into the
            // entry as it is.
            String adId = getAdId();

            LogUtil.write_Log("", "Bidmad mlabelService " + mlabelService.toString());

            boolean result = isShowARPM(mlabelService, adId, arpmEntry);

            LogUtil.write_Log("", "Bidmad Result " + result);

            if (result) {
                // ARPMLabelWidget.add does nothing when this view already holds a widget, so
                // reloading the same banner does not stack labels.
                ARPMLabelWidget.add(adView.getContext(), adView, new ARPMLabelWidget.OnWidgetListener() {
                    @Override
                    public void OnClickWidget() {
                        // The current activity is read when the label is tapped, not when the
                        // widget is added.
                        ARPMActivity.open(context, adView.getCurrentActivity(), arpmEntry);
                    }
                });

            }
        } catch (Exception e) {
            LogUtil.write_Log("", "Bidmad labelInBanner : " + e.getMessage());
        }
    }

    /**
     * Interstitials run in their own full-screen activity, so this adds no widget now. It
     * registers lifecycle callbacks instead, and the widget goes onto the decor view of a later
     * created activity whose class name matches one of three listed interstitial classes.
     */
    public void labelInInterstitial(ARPMEntry arpmEntry, BaseInterstitial ai, String network_idx) {
        Context context;

        try {
            context = ai.getContext();

            arpmEntry.setCurrNetIdx(network_idx);
            arpmEntry.setCurrNetNm(ADS.getNetworkName(network_idx));

            String adId = getAdId();

            // Activity 생명주기를 알기 위해 callback함수에 등록
            Activity activity = ai.getCurrentActivity();

            // A null current activity throws here, and the outer catch logs it.
            Application app = activity.getApplication();

            // mlabelService가 없으면 return
            if(mlabelService == null){
                return;
            }

            boolean result = isShowARPM(mlabelService, adId, arpmEntry);

            if (result) {
                app.registerActivityLifecycleCallbacks(
                        new Application.ActivityLifecycleCallbacks() {
                            @Override
                            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                                try {
                                    Activity act = activity;
                                    String className = act.getComponentName().getClassName();

                                    LogUtil.write_Log("", "[인터스티셜] 현재 보고있는 Activity 이름 : " + className);

                                    /* AdType 종류 체크 로직 */
                                    if(className.equals(ADS.CLASS.GOOGLE.getName()) || className.equals(ADS.CLASS.ADOP.getName()) || className.equals(ADS.CLASS.ADPIE_I.getName())){
                                        // Only a matching ad activity gets the widget; other
                                        // activities created in the meantime are ignored. The
                                        // decor view is the window root, so the label can move
                                        // over the whole ad.
                                        ViewGroup decorView = (ViewGroup)act.getWindow().getDecorView();

                                        // 위젯 추가
                                        ARPMLabelWidget.add(ai.getContext(), decorView, new ARPMLabelWidget.OnWidgetListener() {
                                            @Override
                                            public void OnClickWidget() {
                                                // context and arpmEntry were captured when the
                                                // callbacks were registered, and the current
                                                // activity is read at tap time.
                                                ARPMActivity.open(context, ai.getCurrentActivity(), arpmEntry);
                                            }
                                        });
                                    }
                                } catch (Exception e) {
                                    LogUtil.write_Log("", "Bidmad labelInInterstitial onActivityStarted : " + e.getMessage());
                                }

                            }

                            @Override
                            public void onActivityStarted(Activity activity) {

                            }

                            @Override
                            public void onActivityResumed(Activity activity) {

                            }

                            @Override
                            public void onActivityPaused(Activity activity) {

                            }

                            @Override
                            public void onActivityStopped(Activity activity) {

                            }

                            @Override
                            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                            }

                            @Override
                            public void onActivityDestroyed(Activity activity) {
                                // The callback removes itself when the first activity of any kind
                                // is destroyed, so a later interstitial needs a new call to this
                                // method.
                                app.unregisterActivityLifecycleCallbacks(this);
                            }

                        });
            }
        } catch (Exception e) {
            LogUtil.write_Log("", "Bidmad labelInInterstitial : " + e.getMessage());
        }
    }

    /**
     * Runs the same check as labelInBanner but attaches the widget to the native image view. A tap
     * opens ARPMActivity with only the context and the entry, without a current activity.
     */
    public void labelInNative(ARPMEntry arpmEntry, CustomNativeImageView nativeAdView, String network_idx) {
        Context context;

        try {
            // mlabelService가 없으면 return
            if(mlabelService == null){
                return;
            }

            arpmEntry.setCurrNetIdx(network_idx);
            arpmEntry.setCurrNetNm(ADS.getNetworkName(network_idx));

            String adId = getAdId();
            context = nativeAdView.getContext();

            boolean result = isShowARPM(mlabelService, adId, arpmEntry);

            if (result) {
                ARPMLabelWidget.add(context, nativeAdView, new ARPMLabelWidget.OnWidgetListener() {
                    @Override
                    public void OnClickWidget() {
                        ARPMActivity.open(context, arpmEntry);
                    }
                });

            }
        } catch (Exception e) {
            LogUtil.write_Log("", "Bidmad labelInNative : " + e.getMessage());
        }
    }

    /**
     * Template counterpart of labelInNative: it attaches the widget to the template view and opens
     * ARPMActivity the same way.
     */
    public void labelInNativeTemp(ARPMEntry arpmEntry, CustomNativeTemplate nativeTempView, String network_idx) {
        Context context;

        try {
            // mlabelService가 없으면 return
            if(mlabelService == null){
                return;
            }

            arpmEntry.setCurrNetIdx(network_idx);
            arpmEntry.setCurrNetNm(ADS.getNetworkName(network_idx));

            String adId = getAdId();
            context = nativeTempView.getContext();

            boolean result = isShowARPM(mlabelService, adId, arpmEntry);

            if (result) {
                ARPMLabelWidget.add(context, nativeTempView, new ARPMLabelWidget.OnWidgetListener() {
                    @Override
                    public void OnClickWidget() {
                        ARPMActivity.open(context, arpmEntry);
                    }
                });
            }
        } catch (Exception e) {
            LogUtil.write_Log("", "Bidmad labelInNativeTemp : " + e.getMessage());
        }
    }

    /**
     * Works like labelInInterstitial: the widget waits for a created activity whose class name
     * matches one of a longer list of rewarded-ad classes.
     */
    public void labelInReward(ARPMEntry arpmEntry, BaseReward br, String network_idx) {
        Context context;

        try {
            // mlabelService가 없으면 return
            if(mlabelService == null){
                return;
            }

            context = br.getContext();

            arpmEntry.setCurrNetIdx(network_idx);
            arpmEntry.setCurrNetNm(ADS.getNetworkName(network_idx));

            String adId = getAdId();

            // Activity 생명주기를 알기 위해 callback함수에 등록
            Activity activity = br.getCurrentActivity();

            Application app = activity.getApplication();

            boolean result = isShowARPM(mlabelService, adId, arpmEntry);

            if (result) {
                ViewGroup decorView = (ViewGroup)br.getCurrentActivity().getWindow().getDecorView();

                app.registerActivityLifecycleCallbacks(
                        new Application.ActivityLifecycleCallbacks() {
                            @Override
                            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                                try {
                                    Activity act = activity;
                                    String className = act.getComponentName().getClassName();

                                    LogUtil.write_Log("", "[리워드] 현재 보고있는 Activity 이름 : " + className);

                                    /* AdType 종류 체크 로직 */
                                    if(className.equals(ADS.CLASS.GOOGLE.getName()) || className.equals(ADS.CLASS.ADOPREWARD.getName()) || className.equals(ADS.CLASS.ADOPREWARDNEW.getName()) || className.equals(ADS.CLASS.ADPIE_R.getName()) || className.equals(ADS.CLASS.ADCOLONY.getName()) || className.equals(ADS.CLASS.UNITY.getName()) || className.equals(ADS.CLASS.APPLOVIN.getName())){
                                        ViewGroup decorView = (ViewGroup)act.getWindow().getDecorView();

                                        // 위젯 추가
                                        ARPMLabelWidget.add(br.getContext(), decorView, new ARPMLabelWidget.OnWidgetListener() {
                                            @Override
                                            public void OnClickWidget() {
                                                ARPMActivity.open(context, br.getCurrentActivity(), arpmEntry);
                                            }
                                        });
                                    }
                                } catch (Exception e) {
                                    LogUtil.write_Log("", "Bidmad labelInReward onActivityStarted : " + e.getMessage());
                                }

                            }

                            @Override
                            public void onActivityStarted(Activity activity) {

                            }

                            @Override
                            public void onActivityResumed(Activity activity) {

                            }

                            @Override
                            public void onActivityPaused(Activity activity) {

                            }

                            @Override
                            public void onActivityStopped(Activity activity) {

                            }

                            @Override
                            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                            }

                            @Override
                            public void onActivityDestroyed(Activity activity) {
                                // Same self-removal as in labelInInterstitial: the first destroyed
                                // activity ends this callback.
                                app.unregisterActivityLifecycleCallbacks(this);
                            }

                        });
            }
        } catch (Exception e) {
            LogUtil.write_Log("", "Bidmad labelInReward : " + e.getMessage());
        }
    }

    /**
     * Synchronized because it writes mlabelService, which the labelIn methods read. Each section
     * is optional: an absent or null key leaves an empty JSONObject whose length of 0 skips that
     * step. An exception stops parsing where it occurs, but the partly filled entry is still
     * returned; because the label_service step comes last, it is then skipped.
     */
    public synchronized ARPMEntry labelInfoParsing (JSONObject jsonAdmin) {
        ARPMEntry arpmEntry = new ARPMEntry();

        LogUtil.write_Log("", "Bidmad ADMIN : " + jsonAdmin.toString());

        JSONObject ecpm_rev_info = new JSONObject();
        JSONObject change_info = new JSONObject();
        JSONObject area_info = new JSONObject();
        JSONObject label_service = new JSONObject();
        JSONObject ad_info = new JSONObject();
        JSONArray ad_order = new JSONArray();
        JSONArray ad_ecpm = new JSONArray();
        JSONArray ad_fill = new JSONArray();
        List<String> ad_order_list=new ArrayList<String>();
        List<String> ad_ecpm_list=new ArrayList<String>();
        List<String> ad_fill_list=new ArrayList<String>();
        List<String> ad_order_in_ADS=new ArrayList<String>();
        Item item=null;
        Map<String,Item> itemMap=new HashMap<String,Item>();
        Map<String,String> ecpmFillMap = new HashMap<>();

        try {
            if (!jsonAdmin.isNull("ecpm_rev_info")) {
                ecpm_rev_info = jsonAdmin.getJSONObject("ecpm_rev_info");
            }

            if (!jsonAdmin.isNull("change_info")) {
                change_info = jsonAdmin.getJSONObject("change_info");
            }

            if (!jsonAdmin.isNull("area_info")) {
                area_info = jsonAdmin.getJSONObject("area_info");
            }

            if (!jsonAdmin.isNull("label_service")) {
                label_service = jsonAdmin.getJSONObject("label_service");
            }

            // ads may be the string "noads" instead of an object; equals catches that case and
            // leaves ad_info empty.
            if (!jsonAdmin.isNull("ads") && !jsonAdmin.get("ads").equals("noads")) {
                ad_info = jsonAdmin.getJSONObject("ads");
            }

            if (!jsonAdmin.isNull("date")) {
                JSONObject date = jsonAdmin.getJSONObject("date");

                if (!date.isNull("pd")) {
                    arpmEntry.setPd(date.getString("pd"));
                }

                if (!date.isNull("nd")) {
                    arpmEntry.setNd(date.getString("nd"));
                }
            }

            // ecpm_rev_info가 있을 경우 설정
            if (ecpm_rev_info.length() > 0) {

                if (!ecpm_rev_info.isNull("ecpm")) {
                    arpmEntry.setTotalEcpm(ecpm_rev_info.getString("ecpm"));
                    // labelEcpm is the same text with every "7days eCPM" removed; for example,
                    // "7days eCPM $1.20" becomes " $1.20".
                    arpmEntry.setLabelEcpm(ecpm_rev_info.getString("ecpm").replace("7days eCPM", ""));
                }

                if (!ecpm_rev_info.isNull("rev")) {
                    arpmEntry.setTotalRev(ecpm_rev_info.getString("rev"));
                }
            }

            // change_info가 있을 경우 설정
            if (change_info.length() > 0) {
                if (!change_info.isNull("imp")) {
                    arpmEntry.setImp(change_info.getString("imp"));
                }

                if (!change_info.isNull("impValue")) {
                    arpmEntry.setImpValue(change_info.getString("impValue"));
                }

                if (!change_info.isNull("ecpm")) {
                    arpmEntry.setEcpm(change_info.getString("ecpm"));
                }

                if (!change_info.isNull("ecpmValue")) {
                    arpmEntry.setEcpmValue(change_info.getString("ecpmValue"));
                }

                if (!change_info.isNull("rev")) {
                    arpmEntry.setRev(change_info.getString("rev"));
                }

                if (!change_info.isNull("revValue")) {
                    arpmEntry.setRevValue(change_info.getString("revValue"));
                }

                if (!change_info.isNull("region")) {
                    arpmEntry.setRegion(change_info.getString("region"));
                }
            }

            // area_info가 있을 경우 설정
            if (area_info.length() > 0) {
                // Unlike the other sections, every area_info key is read with getString or
                // getJSONArray, so a single missing key throws and ends parsing.
                arpmEntry.setAreaIdx(area_info.getString("area_idx"));
                arpmEntry.setAreaNm(area_info.getString("area_nm"));
                arpmEntry.setType(area_info.getString("type"));
                arpmEntry.setCiTier(area_info.getString("ci_tier")); // CI 티어
                arpmEntry.setCiSiteNm(area_info.getString("ci_site_nm")); // CI 사이트명
                arpmEntry.setSiteNm(area_info.getString("site_nm")); // 서버에서 내려오는 site_nm
                arpmEntry.setOpType(area_info.getString("op_type"));

                ad_order = area_info.getJSONArray("ad_order");

                for (int i = 0; i < ad_order.length(); i++) {
                    ad_order_list.add(ad_order.getString(i));
                }

                arpmEntry.setAdOrder(ad_order_list);

                ad_ecpm = area_info.getJSONArray("ad_ecpm");

                for (int i = 0; i < ad_ecpm.length(); i++) {
                    ad_ecpm_list.add(ad_ecpm.getString(i));
                }

                arpmEntry.setAdEcpm(ad_ecpm_list);

                ad_fill = area_info.getJSONArray("ad_fill");

                for (int i = 0; i < ad_fill.length(); i++) {
                    ad_fill_list.add(ad_fill.getString(i));
                }

                arpmEntry.setAdFill(ad_fill_list);

                // 광고 순서별 "ecpm/fill" 값 매핑
                for(int i=0;i<ad_order_list.size();i++) {

                    // Indexes ad_ecpm and ad_fill by ad_order position, so both must be at least
                    // as long as ad_order or an IndexOutOfBoundsException reaches the catch. For
                    // example, order ["3","7"], ecpm ["1.5","0.8"] and fill ["90","40"] map "3" to
                    // "1.5/90" and "7" to "0.8/40". A repeated adtype keeps the later pair.
                    String ecpmFillStr = ad_ecpm_list.get(i) + "/" + ad_fill_list.get(i);

                    ecpmFillMap.put(ad_order_list.get(i),ecpmFillStr);
                }
            }


            // ads가 있을 경우 설정
            if (ad_info.length() > 0) {

                // The first pass collects each ad's adtype in the order keys() yields them.
                Iterator keys = ad_info.keys();
                while (keys.hasNext()) {

                    String key = (String) keys.next();
                    JSONObject ad = ad_info.getJSONObject(key);

                    String adtype = ad.getString("adtype");

                    ad_order_in_ADS.add(adtype);
                }

                arpmEntry.setAdOrderInAds(ad_order_in_ADS);

                // The second pass walks keys() again and numbers items from 1, so an item's areaNo
                // matches its position in adOrderInAds.
                int areaNo = 1;
                Iterator entryKeys = ad_info.keys();
                while (entryKeys.hasNext()) {
                    String key = (String) entryKeys.next();
                    JSONObject ad = ad_info.getJSONObject(key);

                    String adtype = ad.getString("adtype");

                    item=new Item();

                    item.setAreaNo(String.valueOf(areaNo++));
                    item.setNetIdx(adtype);
                    item.setNetNm(ADS.getNetworkName(adtype));
                    item.setAdvIdx(ad.getString("advidx"));
                    item.setWeight(ad.getString("adweight"));

                    item.setAdState("1");

                    // ecpm fill 값 넣기
                    String ecpmFill =  ecpmFillMap.get(adtype);
                    if(ecpmFill != null){
                        // Splitting at "/" recovers the ecpm and fill joined above; a value that
                        // itself contained "/" would shift the parts.
                        String[] splitted = ecpmFill.split("/");

                        String ecpm = splitted[0];
                        String fill = splitted[1];

                        item.setEcpm(ecpm);
                        item.setFill(fill);
                    }

                    // Keyed by adtype, so when two ads share an adtype only the later Item
                    // remains, though both still appear in adOrderInAds.
                    itemMap.put(adtype,item);

                }

                arpmEntry.setItemMap(itemMap);

            }

            // label_service 있는 경우
            if (label_service.length() > 0) {
                // ARPM 라벨 표시 및 ADMIN 여부 체크
                mlabelService = label_service;
            }

        } catch (Exception e) {
            LogUtil.write_Log("", "Bidmad labelInfoParsing : " + e.getMessage());
        }

        return arpmEntry;
    }

}
