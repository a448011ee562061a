/*
 * Loads and shows one rewarded video ad. The constructor parses the ad code JSON into a
 * RewardAtomEntry. loadAd downloads the image on a background thread and prepares a MediaPlayer,
 * and each half stores its object in RewardMediaMap and calls contentsListener.onNext. Once both
 * keys are set, the listener reports onLoadAd and sends an "imp" tracking call. show() then starts
 * RewardAtomActivity with the entry and both keys. setRewardAtomListener has to be called before
 * loadAd, because every listener callback uses the listener it stores.
 */
package com.prilatec.adapter.fnc.reward.adop;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;

import com.prilatec.adapter.fnc.FNCLog;
import com.prilatec.adapter.fnc.reward.atom.RewardAdopListener;
import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.ConnectionUtil;
import com.google.gson.Gson;

import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.UUID;

public class RewardedVideoAtom {
    /**
     * Log tag passed to every FNCLog.write call in this class.
     */
    private static final String TAG_RESULT_LOG = "ee5efa3b-6dd9-11ec-8e02-021baddf8c08";
    private Context mContext;
    private RewardAdopListener mRewardAtomListener = null;
    private String sessionId;
    /**
     * Empty until the image half succeeds. onNext treats null or empty as not yet loaded, as it
     * does for mediaUuid.
     */
    private String imageUuid = "";
    private MediaPlayer mediaPlayer = null;
    private String mediaUuid = "";
    /**
     * show() also writes this field, so requestAtomVideoLog reports against whichever entry was
     * last parsed or shown.
     */
    private static RewardAtomEntry rewardAtomEntry;
    private RewardAtomEntry atomEntry;
    /**
     * Joins the two loads. Each half calls onNext after setting its key, and onComplete runs only
     * when both imageUuid and mediaUuid are non-empty.
     */
    private ContentsLoadListener contentsListener = new ContentsLoadListener() {
        @Override
        public void onNext() {
            if (imageUuid != null && !imageUuid.equals("") && mediaUuid != null && !mediaUuid.equals("")) {
                onComplete();
            }
        }

        @Override
        public void onComplete() {
            FNCLog.write(TAG_RESULT_LOG, "ContentsLoadListener onComplete");
            mRewardAtomListener.onLoadAd();
            // Impression tracking uses this instance's entry, not the static one.
            new AtomRewardTask(atomEntry, "imp").execute();
        }

        @Override
        public void onFailed() {
            mRewardAtomListener.onFailedAd();
        }
    };

    public static RewardAtomEntry atomRewardInfoJonToObject(String rewardJson) throws Exception {
        return new Gson().fromJson(rewardJson, RewardAtomEntry.class);
    }

    public RewardedVideoAtom(Context context, AdEntry adEntry) throws Exception {
        this.mContext = context;
        try {
            // The parsed entry is kept per instance and also stored in a static field for the
            // static log calls; a later instance replaces the static copy.
            atomEntry = atomRewardInfoJonToObject(adEntry.getAdcode());
            rewardAtomEntry = atomEntry;
        } catch (Exception e) {
            e.printStackTrace();
            if (adEntry != null)
                FNCLog.write(TAG_RESULT_LOG, adEntry.toString());
            mRewardAtomListener.onFailedAd();
            if (rewardAtomEntry != null) {
                FNCLog.write(TAG_RESULT_LOG, rewardAtomEntry.toString());
                throw new Exception(e.getMessage());
            }
        }
    }

    /**
     * An inner class, so its results go straight into this instance's imageUuid and
     * contentsListener.
     */
    private class DownloadImageTask {
        String imageUrl;
        Disposable backgroundTask;

        public DownloadImageTask(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        /**
         * The connection is opened, the stream is decoded, and the bitmap is stored under a new
         * random UUID, which is returned as the key. Any exception is logged and reported to
         * contentsListener.onFailed, and the key stays null.
         */
        private String downloadBitmap() throws Exception {
            Bitmap bitmap = null;
            String UUIDString = null;
            try {
                URL url = new URL(imageUrl);
                URLConnection urlConnection = url.openConnection();
                urlConnection.connect();
                InputStream imgStream = urlConnection.getInputStream();
                bitmap = BitmapFactory.decodeStream(imgStream);
                UUIDString = UUID.randomUUID().toString();
                RewardMediaMap.getInstance(UUIDString, bitmap);
            } catch (Exception e) {
                e.printStackTrace();
                FNCLog.write(TAG_RESULT_LOG, "bitmap download error: " + e.getMessage());
                contentsListener.onFailed();
            }
            return UUIDString;
        }

        private void onImageDownloaded(String result) throws Exception {
            // A null key means the failure was already reported inside downloadBitmap, so nothing
            // more is done here.
            if (result != null) {
                FNCLog.write(TAG_RESULT_LOG, "img download result ok!");
                imageUuid = result;
                contentsListener.onNext();
            }

        }

        private void onImageError(Throwable throwable) throws Exception {
            FNCLog.write(TAG_RESULT_LOG, "img download error!");
            contentsListener.onFailed();
        }

        /**
         * The network work runs on the io scheduler. The result and error handlers run on the main
         * thread.
         */
        protected void execute() {
            backgroundTask = Observable.fromCallable(() -> downloadBitmap())
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> onImageDownloaded(result), error -> onImageError(error));
        }

    }

    /**
     * Static, and it takes the entry as an argument, so requestAtomVideoLog can use it without an
     * instance.
     */
    public static class AtomRewardTask {
        private RewardAtomEntry entry;
        private String type;
        Disposable backgroundTask;

        public AtomRewardTask(RewardAtomEntry entry, String type) {
            this.entry = entry;
            this.type = type;
        }

        /**
         * Both branches build the same URL and differ only in the last value. With type "imp",
         * ty=imp. Any other type is written into ty as given.
         */
        private String callTrackingApi() throws Exception {

            String url;
            try {
                switch (type) {
                    case "imp":
                        url = String.format("https://videolog.example/imp_v?u=%s&g=%s&c=%s&cm=%s&ta=%s&i=%s&ig=%s&ar=%s&tp=%s&pa=%s&pf=%s&pp=%s&rg=%s&ty=%s"
                                , entry.getUi()
                                , entry.getGi()
                                , entry.getCi()
                                , entry.getCmi()
                                , entry.getTi()
                                , entry.getIi()
                                , entry.getIgi()
                                , entry.getArea_idx()
                                , entry.getTp()
                                , entry.getTar_price_agency()
                                , entry.getTar_price_fee()
                                , entry.getTar_price_adop()
                                , entry.getTr()
                                , "imp"
                        );
                        break;
                    default:
                        url = String.format("https://videolog.example/imp_v?u=%s&g=%s&c=%s&cm=%s&ta=%s&i=%s&ig=%s&ar=%s&tp=%s&pa=%s&pf=%s&pp=%s&rg=%s&ty=%s"
                                , entry.getUi()
                                , entry.getGi()
                                , entry.getCi()
                                , entry.getCmi()
                                , entry.getTi()
                                , entry.getIi()
                                , entry.getIgi()
                                , entry.getArea_idx()
                                , entry.getTp()
                                , entry.getTar_price_agency()
                                , entry.getTar_price_fee()
                                , entry.getTar_price_adop()
                                , entry.getTr()
                                , type
                        );
                        break;
                }
                // Its return value is what onTrackingResult logs.
                return ConnectionUtil.callApi(url);
            } catch (Exception e) {
                FNCLog.write(TAG_RESULT_LOG, "Acme Atom Reward Tracking url encode error : " + e.toString());
                // A local marker, not a server reply. It covers any exception above, including a
                // null entry whose getters throw.
                return "400";
            }
        }

        private void onTrackingResult(String result) throws Exception {
            FNCLog.write(TAG_RESULT_LOG, "Acme Atom Reward Tracking result : " + type + " : " + result);
            // One request per task, so the subscription is disposed once its result arrives.
            backgroundTask.dispose();
        }

        protected void execute() {
            backgroundTask = Observable.fromCallable(() -> callTrackingApi())
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> onTrackingResult(result), error -> FNCLog.write(TAG_RESULT_LOG, "Acme Atom Reward subscribe onError : " + error.toString()));
        }
    }

    /**
     * Uses the static entry, so no RewardedVideoAtom instance is needed.
     */
    public static void requestAtomVideoLog(String type) {
        AtomRewardTask atomRewardTask = new AtomRewardTask(rewardAtomEntry, type);
        atomRewardTask.execute();
    }

    /**
     * Both the image URL and the media source must be non-null. The image download runs in the
     * background, while setDataSource and prepare run on the calling thread. A null atomEntry or
     * any exception from the player ends in contentsListener.onFailed.
     */
    public void loadAd() {
        try {
            if (atomEntry.getAic() == null || atomEntry.getAit() == null) {
                contentsListener.onFailed();
            } else {
                DownloadImageTask downloadImageTask = new DownloadImageTask(atomEntry.getAic());
                downloadImageTask.execute();
                if (mediaPlayer == null)
                    mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(atomEntry.getAit());
                mediaPlayer.prepare();
                // The media half of the pair: it registers the player under a new key and signals
                // onNext.
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer player) {
                        mediaUuid = UUID.randomUUID().toString();
                        RewardMediaMap.getInstance(mediaUuid, mediaPlayer);
                        contentsListener.onNext();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            FNCLog.write(TAG_RESULT_LOG, "mediaPlayer Data load fail : " + e.getMessage());
            contentsListener.onFailed();
        }
    }


    /**
     * Relies on RewardAtomActivity.mContext holding the running RewardAtomActivity.
     */
    public void onPause() {
        ((RewardAtomActivity) RewardAtomActivity.mContext).onPause();
    }

    public void onResume() {
        ((RewardAtomActivity) RewardAtomActivity.mContext).onResume();
    }

    /**
     * The key is also handed to RewardAtomActivity, which receives it again as the listener_key
     * extra in show().
     */
    public void setRewardAtomListener(String key, RewardAdopListener rewardAtomListener) {
        this.mRewardAtomListener = rewardAtomListener;
        this.sessionId = key;
        RewardAtomActivity.setRewardAtomListener(key, this.mRewardAtomListener);
    }

    /**
     * Both keys are empty until loading has completed, so show() belongs after onLoadAd. The entry
     * travels as a Serializable extra, and the image and player travel only as RewardMediaMap
     * keys.
     */
    public void show() {
        Intent intent = new Intent(this.mContext, RewardAtomActivity.class);
        rewardAtomEntry = atomEntry;
        intent.putExtra("adcode", atomEntry);
        intent.putExtra("image", imageUuid);
        intent.putExtra("player", mediaUuid);
        intent.putExtra("listener_key", sessionId);
        mContext.startActivity(intent);
        mRewardAtomListener.onShowAd();
    }

}
