/*
 * Wraps one rewarded video ad. The constructor parses the AdEntry adcode JSON into a
 * RewardAdopEntry, and setRewardAdopListener registers a listener under a key. loadAd reports an
 * impression, and show starts RewardAdopActivity with the entry and the key as extras.
 * AtomRewardTask builds the tracking URL from entry fields on an io thread and logs the result on
 * the main thread. Calls must go constructor, then setRewardAdopListener, then loadAd or show,
 * because those two call the listener directly.
 */
package com.prilatec.adapter.fnc.reward.atom;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.UiThread;

import com.prilatec.adapter.fnc.FNCLog;
import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.ConnectionUtil;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Static state: the entry of the ad most recently built, loaded or shown is shared with
 * requestAtomVideoLog.
 */
@UiThread
public class RewardedVideoAdop {

    private AdEntry mAdinfo;
    private Context mContext;
    private RewardAdopListener mRewardAdopListener = null;
    private String sessionId;
    private RewardAdopEntry mRewardAdopEntry;
    /**
     * Each constructor, loadAd and show call overwrites this entry used by requestAtomVideoLog.
     */
    private static RewardAdopEntry rewardAdopEntry;

    /**
     * A null adinfo fails on getAdcode with a NullPointerException and malformed JSON fails inside
     * Gson; either way the static entry keeps its previous value.
     */
    public RewardedVideoAdop(Context context, AdEntry adinfo) throws Exception {
        this.mContext = context;
        this.mAdinfo = adinfo;
        try {
            rewardAdopEntry = mRewardAdopEntry = adopRewardInfoJsonToObject(mAdinfo.getAdcode());
        } catch (Exception e) {
            e.printStackTrace();
            if(adinfo != null) {
                FNCLog.write("143e7311-4538-11e9-9e1d-02c31b446301", adinfo.toString());
            }
            // The assignment above never completed, so the static still holds an earlier
            // instance's entry, and that older entry is what gets logged.
            if(rewardAdopEntry != null) {
                FNCLog.write("143e7311-4538-11e9-9e1d-02c31b446301", rewardAdopEntry.toString());
            }
            // Only the message survives the rethrow; the original exception type and stack trace
            // end here after being printed.
            throw new Exception(e.getMessage());
        }
    }

    private RewardAdopEntry adopRewardInfoJsonToObject(String adcode) throws Exception {
        return new Gson().fromJson(adcode, RewardAdopEntry.class);
    }

    public void loadAd() {

        // Repoints the shared static at this instance's entry so the impression is reported for
        // this ad even if another instance was constructed since.
        rewardAdopEntry = mRewardAdopEntry;
        requestAtomVideoLog("imp");

        // The listener starts null, so calling loadAd before setRewardAdopListener throws a
        // NullPointerException here; onLoadAd also fires before the asynchronous impression result
        // is known.
        mRewardAdopListener.onLoadAd();
    }

    /**
     * Casts the static RewardAdopActivity.mContext, so this works only while that context is a
     * RewardAdopActivity and otherwise throws ClassCastException.
     */
    public void onPause() {
        ((RewardAdopActivity)RewardAdopActivity.mContext).onPause();
    }

    public void onResume() {
        ((RewardAdopActivity)RewardAdopActivity.mContext).onResume();
    }

    /**
     * The key is stored as sessionId, which show sends as the listener_key extra, and the same key
     * goes with the listener to RewardAdopActivity and RewardAdopCard.
     */
    public void setRewardAdopListener(String key, RewardAdopListener listener) {
        this.mRewardAdopListener = listener;
        this.sessionId = key;
        RewardAdopActivity.setRewardAdopListener(key, listener);
        RewardAdopCard.setRewardAdopListener(key, listener);
    }

    public void show() {
        rewardAdopEntry = mRewardAdopEntry;
        Intent intent = new Intent(mContext, RewardAdopActivity.class);
        intent.putExtra("adcode", mRewardAdopEntry);
        intent.putExtra("listener_key", sessionId);
        mContext.startActivity(intent);

        // startActivity only queues the launch, so onShowAd fires before the activity is on
        // screen.
        mRewardAdopListener.onShowAd();
    }

    /**
     * Uses the static entry, so it reports against whichever instance was constructed, loaded or
     * shown last.
     */
    public static void requestAtomVideoLog(String type) {
        new AtomRewardTask(rewardAdopEntry, type).execute();
    }

    public static class AtomRewardTask {

        Disposable backgroundTask;

        private RewardAdopEntry entry;
        private String type;
        public AtomRewardTask(RewardAdopEntry entry, String type) {
            this.entry = entry;
            this.type = type;
        }

        protected void execute() {
            // buildTrackingUrl runs on the io scheduler and its string is delivered to
            // onTrackingResult on the main thread; errors reaching the subscriber are written to
            // FNCLog.
            backgroundTask = Observable.fromCallable(() -> buildTrackingUrl())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> onTrackingResult(result), error ->
                            FNCLog.write("143e7311-4538-11e9-9e1d-02c31b446301", "Acme Atom Reward subscribe onError : " +error.toString()));
        }

        // Sends the tracking request and returns the server response, or "400" on failure
        private String buildTrackingUrl() throws Exception {
            // A null type or null entry throws inside this try, so it ends in the log line and the
            // 400 result.
            try {
                String TrackingUrl;
                // Both branches format the same URL and differ only in ty; the default puts the
                // given type there, so type click gives ty=click.
                switch (type) {
                    case "imp":
                        // String.format inserts values as they are, without encoding, and a null
                        // field becomes the text null, for example a missing tr gives rg=null.
                        TrackingUrl = String.format("https://videolog.acme.example/imp_v?u=%s&g=%s&c=%s&cm=%s&ta=%s&i=%s&ig=%s&ar=%s&tp=%s&pa=%s&pf=%s&pp=%s&rg=%s&ty=%s", entry.getUi(), entry.getGi(), entry.getCi(), entry.getCmi(), entry.getTi(), entry.getIi(), entry.getIgi(), entry.getArea_idx(), entry.getTp(), entry.getTar_price_agency(), entry.getTar_price_fee(), entry.getTar_price_adop(), entry.getTr(), "imp");
                        break;
                    default:
                        TrackingUrl = String.format("https://videolog.acme.example/imp_v?u=%s&g=%s&c=%s&cm=%s&ta=%s&i=%s&ig=%s&ar=%s&tp=%s&pa=%s&pf=%s&pp=%s&rg=%s&ty=%s", entry.getUi(), entry.getGi(), entry.getCi(), entry.getCmi(), entry.getTi(), entry.getIi(), entry.getIgi(), entry.getArea_idx(), entry.getTp(), entry.getTar_price_agency(), entry.getTar_price_fee(), entry.getTar_price_adop(), entry.getTr(), type);
                }
                return ConnectionUtil.callApi(TrackingUrl);
            } catch (Exception e) {
                FNCLog.write("143e7311-4538-11e9-9e1d-02c31b446301", "Acme Atom Reward Tracking url encode error : " + e.toString());
            }
            return "400";
        }

        private void onTrackingResult(String result) throws Exception {
            FNCLog.write("143e7311-4538-11e9-9e1d-02c31b446301", "Acme Atom Reward Tracking result : " + type + " : " + result);
            // Disposing ends the subscription after its single result; when execute ran on the
            // main thread this callback is posted after execute returns, so backgroundTask is
            // already assigned.
            backgroundTask.dispose();
        }
    }
}
