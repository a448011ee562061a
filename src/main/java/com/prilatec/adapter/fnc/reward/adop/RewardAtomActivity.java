/*
 * Shows a full-screen rewarded video ad and reports its lifecycle to a listener. onCreate reads an
 * ad entry plus three keys from the intent: a media player and an icon bitmap held in
 * RewardMediaMap, and a listener held in this class's static map. It picks a landscape or portrait
 * layout from the entry's orientation code and starts playback only once the TextureView surface
 * exists, along with two countdown timers, one for the remaining-time label and one that unlocks
 * the close button. Pause and resume cancel those timers and rebuild them from their last saved
 * values. Completion shows an ending card, and back or close either asks to confirm a skip or
 * reports complete and close; onDestroy releases the player and removes the map entries.
 */
package com.prilatec.adapter.fnc.reward.adop;

import android.animation.Animator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.prilatec.adapter.fnc.FNCLog;
import com.prilatec.adapter.fnc.reward.atom.RewardAdopListener;
import com.prilatec.adapter.fnc.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

/**
 * One instance plays one ad; the listener, player and icon must be registered under the keys
 * passed in the intent before the activity is launched.
 */
public class RewardAtomActivity extends Activity {
    /**
     * Taken from RewardMediaMap with the "player" extra in onCreate; released and removed from
     * that map in onDestroy.
     */
    private MediaPlayer mediaPlayer;
    private RewardAtomEntry rewardAtomEntry;
    private RewardAdopListener mRewardAtomListener;
    /**
     * Static, so it is shared by every instance; an entry put by setRewardAtomListener is read
     * once in onCreate and removed in onDestroy.
     */
    private static HashMap<String, RewardAdopListener> listenerMap = new HashMap<>();

    private ConstraintLayout mainArea, bottomArea, closeArea;
    private CustomTextureView textureView;
    private ImageView appIconImgView;

    private TextView appNameView, contentView;
    private Button linkBtn;
    private TextView remeinTimeTxt;
    private ImageButton soundBtn;

    private ImageButton closeBtn;
    private FrameLayout adopIcon;
    /**
     * Suffix read from the remaining-time label's layout text before any tick overwrites it, then
     * appended after the seconds count on every tick.
     */
    private String byLanguageStr;

    /**
     * Tracks whether the player volume is currently 1 (true) or 0 (false); set by audioStatus and
     * flipped by the sound button.
     */
    boolean isSoundOn = false;
    private boolean isAnimationRunning = false;

    /**
     * Static reference to the most recently created instance, assigned in onCreate.
     */
    public static Context mContext;

    private String imageName = "";
    private String mediaUuid;
    private String listenerKey;

    /**
     * Set by both the completion and the error listeners; it stops onResume from restarting
     * playback and switches back/close from the skip dialog to the close path.
     */
    private boolean isVideoComplete = false;
    /**
     * Set only by the error listener, so the close path can report close without reporting
     * completion.
     */
    private boolean isVideoError = false;
    /**
     * Set in onPause so that onResume restarts playback only after a real pause, not on the first
     * resume, when the surface callback has not started playback yet.
     */
    private boolean restartStanBy = false;
    /**
     * Resumes the player and rebuilds both timers from the values their last ticks saved, then
     * asks for audio focus again on API 26+ and reapplies mute from the ringer mode and media
     * volume, so a manual mute is replaced on resume.
     */
    private void videoRestart(){
        if(mediaPlayer != null){
            mediaPlayer.start();
            // saveTimerForDuration holds remaining playback ms, e.g. 30000 total minus 12000
            // played gives 18000, so the rebuilt timer covers only what is left.
            CountDownTimnerForDuration(saveTimerForDuration);
            CountDownTimerForExitBtn(saveTimerForExitBtn);
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                audioFocusON();
            }
            audioStatus(this, mediaPlayer, soundBtn);
        }
    }

    /**
     * Pauses the player only when it is playing, but always cancels both timers, so the
     * close-button countdown freezes along with the video.
     */
    private void videoPause(){
        if(mediaPlayer != null){
            if(mediaPlayer.isPlaying()){
                mediaPlayer.pause();
            }
            timerPause();
        }
    }



    private AudioManager audioManager;

    boolean start = true;

    @Override
    protected void onPause() {
        super.onPause();
        videoPause();
        restartStanBy = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // No restart after completion or error, since both set isVideoComplete.
        if(restartStanBy && !isVideoComplete){
            videoRestart();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (audioManager != null) {
            audioManager.abandonAudioFocus(listeneraudio);
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            RewardMediaMap.mediaRemove(mediaUuid);
        }
        if (imageName != null) {
            RewardMediaMap.imageRemove(imageName);
        }
        if (mRewardAtomListener != null) {
            listenerMap.remove(listenerKey);
        }
    }

    /**
     * 비디오 남은 재생시간을 카운트다운하여 남은시간 텍스트에 나타내기
     */
    private long saveTimerForDuration = 0;
    private CountDownTimer mCountDownTimerForDuration;

    /**
     * Ticks every second. The label comes from the player's own duration and position rather than
     * millisUntilFinished, so it matches the video even when the timer was rebuilt from a saved
     * value. Example: duration 15000 and position 3400 give 11600, shown as 11 followed by the
     * suffix.
     */
    private void CountDownTimnerForDuration(long duration) {
        remeinTimeTxt.setVisibility(View.VISIBLE);

        mCountDownTimerForDuration = new CountDownTimer(duration, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Overwrites the saved value every tick; videoRestart passes it back in as the new
                // timer length.
                saveTimerForDuration = mediaPlayer.getDuration() - mediaPlayer.getCurrentPosition();

                if (saveTimerForDuration >= 0) {
                    remeinTimeTxt.setText((saveTimerForDuration / 1000) + byLanguageStr);
                    FNCLog.write("ee5efa3b-6dd9-11ec-8e02-021baddf8c08", "video restart saveTimerForDuration : " + mediaPlayer.getCurrentPosition());
                    FNCLog.write("ee5efa3b-6dd9-11ec-8e02-021baddf8c08", "video restart getDuration : " + mediaPlayer.getDuration());
                    // Below one second, e.g. 800 ms, 800 / 1000 would show 0, so the label is
                    // hidden and the close area's background is cleared.
                    if (saveTimerForDuration < 1000) {
                        //1초 미만 남으면 남은시간 텍스트를 숨기고 배경제거
                        remeinTimeTxt.setVisibility(View.GONE);
                        closeArea.setBackground(new ColorDrawable(Color.TRANSPARENT));

                    }
                }
            }

            @Override
            public void onFinish() {
            }
        }.start();
    }

    /**
     * 비디오 타이머 종료버튼 설정
     */
    private long saveTimerForExitBtn = 0;
    private CountDownTimer mCountDownTimerForExitBtn;

    /**
     * Keeps the close button disabled until the given time has passed. Each tick saves
     * millisUntilFinished, and that value is the length used when videoRestart rebuilds the timer.
     * Because it comes from the last tick, a resume can repeat up to a second of waiting; for
     * example, with a 5000 ms lock paused 2.3 s in, the last tick saved about 3000.
     */
    private void CountDownTimerForExitBtn(long exitTimerDuration) {
        closeBtn.setEnabled(false);
        mCountDownTimerForExitBtn = new CountDownTimer(exitTimerDuration, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                saveTimerForExitBtn = millisUntilFinished;
            }

            @Override
            public void onFinish() {
                // Only when the countdown runs out does the button show the close icon and accept
                // taps; until then a tap does nothing.
                closeBtn.setImageResource(R.drawable.ic_close);
                closeBtn.setEnabled(true);
            }
        }.start();
    }

    /**
     * Either timer can still be null if a pause comes before the surface callback has created it.
     */
    private void timerPause() {
        // 재생이 시작되기 전에는 타이머가 아직 없음
        if (mCountDownTimerForDuration != null) {
            mCountDownTimerForDuration.cancel();
        }
        if (mCountDownTimerForExitBtn != null) {
            mCountDownTimerForExitBtn.cancel();
        }

    }

    /**
     * Landscape: the video fills the parent and the bottom bar overlays its lower edge. The close
     * area sits top right, the sound button top left and the icon bottom right. The sets are
     * applied only after all connections are made.
     */
    private void initLandscapeLayout() {
        int idtextureView = textureView.getId();
        int idbottomArea = bottomArea.getId();
        int idappIconImgView = appIconImgView.getId();
        int idappNameView = appNameView.getId();
        int idlinkBtn = linkBtn.getId();

        int idcloseAreaId = closeArea.getId();
        int idremeinTimeTxt = remeinTimeTxt.getId();
        int idcolseBtn = closeBtn.getId();
        int idSoundBtn = soundBtn.getId();
        int idAdopIcon = adopIcon.getId();

        ConstraintSet mainSet = new ConstraintSet();
        ConstraintSet bottomSet = new ConstraintSet();
        ConstraintSet closeXset = new ConstraintSet();

        mainSet.clone(mainArea);
        mainSet.connect(idtextureView, ConstraintSet.BOTTOM, ConstraintLayout.LayoutParams.PARENT_ID, ConstraintSet.BOTTOM);
        mainSet.connect(idtextureView, ConstraintSet.TOP, ConstraintLayout.LayoutParams.PARENT_ID, ConstraintSet.TOP);
        mainSet.connect(idtextureView, ConstraintSet.END, ConstraintLayout.LayoutParams.PARENT_ID, ConstraintSet.END);
        mainSet.connect(idtextureView, ConstraintSet.START, ConstraintLayout.LayoutParams.PARENT_ID, ConstraintSet.START);
        mainSet.connect(idbottomArea, ConstraintSet.BOTTOM, ConstraintLayout.LayoutParams.PARENT_ID, ConstraintSet.BOTTOM);
        // The bottom bar shares the video's left and right edges and is pinned to the parent
        // bottom, so it overlays the video instead of shrinking it.
        mainSet.connect(idbottomArea, ConstraintSet.END, idtextureView, ConstraintSet.END);
        mainSet.connect(idbottomArea, ConstraintSet.START, idtextureView, ConstraintSet.START);
        mainSet.connect(idcloseAreaId, ConstraintSet.TOP, ConstraintLayout.LayoutParams.PARENT_ID, ConstraintSet.TOP);
        mainSet.connect(idcloseAreaId, ConstraintSet.END, ConstraintLayout.LayoutParams.PARENT_ID, ConstraintSet.END);
        mainSet.connect(idSoundBtn, ConstraintSet.TOP, ConstraintLayout.LayoutParams.PARENT_ID, ConstraintSet.TOP);
        mainSet.connect(idSoundBtn, ConstraintSet.START, ConstraintLayout.LayoutParams.PARENT_ID, ConstraintSet.START);
        mainSet.connect(idAdopIcon, ConstraintSet.END, ConstraintLayout.LayoutParams.PARENT_ID, ConstraintSet.END);
        mainSet.connect(idAdopIcon, ConstraintSet.BOTTOM, ConstraintLayout.LayoutParams.PARENT_ID, ConstraintSet.BOTTOM);
        bottomSet.clone(bottomArea);
        bottomSet.connect(idappIconImgView, ConstraintSet.BOTTOM, ConstraintLayout.LayoutParams.PARENT_ID, ConstraintSet.BOTTOM);
        bottomSet.connect(idappIconImgView, ConstraintSet.TOP, ConstraintLayout.LayoutParams.PARENT_ID, ConstraintSet.TOP);
        bottomSet.connect(idappIconImgView, ConstraintSet.START, ConstraintLayout.LayoutParams.PARENT_ID, ConstraintSet.START);
        bottomSet.connect(idappNameView, ConstraintSet.BOTTOM, ConstraintLayout.LayoutParams.PARENT_ID, ConstraintSet.BOTTOM);
        bottomSet.connect(idappNameView, ConstraintSet.TOP, ConstraintLayout.LayoutParams.PARENT_ID, ConstraintSet.TOP);
        bottomSet.connect(idappNameView, ConstraintSet.START, idappIconImgView, ConstraintSet.END);
        bottomSet.connect(idlinkBtn, ConstraintSet.BOTTOM, ConstraintLayout.LayoutParams.PARENT_ID, ConstraintSet.BOTTOM);
        bottomSet.connect(idlinkBtn, ConstraintSet.TOP, ConstraintLayout.LayoutParams.PARENT_ID, ConstraintSet.TOP);
        bottomSet.connect(idlinkBtn, ConstraintSet.END, ConstraintLayout.LayoutParams.PARENT_ID, ConstraintSet.END);
        closeXset.clone(closeArea);
        closeXset.connect(idremeinTimeTxt, ConstraintSet.BOTTOM, ConstraintLayout.LayoutParams.PARENT_ID, ConstraintSet.BOTTOM);
        closeXset.connect(idremeinTimeTxt, ConstraintSet.TOP, ConstraintLayout.LayoutParams.PARENT_ID, ConstraintSet.TOP);
        // The remaining-time label and the close button are linked to each other both ways,
        // forming a horizontal chain inside the close area.
        closeXset.connect(idremeinTimeTxt, ConstraintSet.END, idcolseBtn, ConstraintSet.START);
        closeXset.connect(idremeinTimeTxt, ConstraintSet.START, ConstraintLayout.LayoutParams.PARENT_ID, ConstraintSet.START);
        closeXset.connect(idcolseBtn, ConstraintSet.BOTTOM, ConstraintLayout.LayoutParams.PARENT_ID, ConstraintSet.BOTTOM);
        closeXset.connect(idcolseBtn, ConstraintSet.TOP, ConstraintLayout.LayoutParams.PARENT_ID, ConstraintSet.TOP);
        closeXset.connect(idcolseBtn, ConstraintSet.END, ConstraintLayout.LayoutParams.PARENT_ID, ConstraintSet.END);
        closeXset.connect(idcolseBtn, ConstraintSet.START, idremeinTimeTxt, ConstraintSet.END);
        // Each set was cloned from its own layout and is applied back to that same layout only.
        mainSet.applyTo(mainArea);
        bottomSet.applyTo(bottomArea);
        closeXset.applyTo(closeArea);
    }

    /**
     * Portrait: the video and the bottom area form a vertical chain, with the video above and the
     * text block below. The close area sits top right, the sound button top left and the icon
     * bottom right. Unlike landscape, the description text is placed here as well.
     */
    private void initPortraitLayout() {
        int idtextureView = textureView.getId();
        int idbottomArea = bottomArea.getId();
        int idappIconImgView = appIconImgView.getId();
        int idappNameView = appNameView.getId();
        int idcontentView = contentView.getId();
        int idlinkBtn = linkBtn.getId();

        int idcloseAreaId = closeArea.getId();
        int idremeinTimeTxt = remeinTimeTxt.getId();
        int idcolseBtn = closeBtn.getId();
        int idSoundBtn = soundBtn.getId();
        int idAdopIcon = adopIcon.getId();

        ConstraintSet mainSet = new ConstraintSet();
        ConstraintSet bottomSet = new ConstraintSet();
        ConstraintSet closeXset = new ConstraintSet();

        mainSet.clone(mainArea);
        // Video bottom to bottom-area top, together with bottom-area top to video bottom (below),
        // is the two-way link that makes the pair a chain.
        mainSet.connect(idtextureView, ConstraintSet.BOTTOM, idbottomArea, ConstraintSet.TOP);
        mainSet.connect(idtextureView, ConstraintSet.TOP, ConstraintLayout.LayoutParams.PARENT_ID, ConstraintSet.TOP);
        mainSet.connect(idtextureView, ConstraintSet.END, ConstraintLayout.LayoutParams.PARENT_ID, ConstraintSet.END);
        mainSet.connect(idtextureView, ConstraintSet.START, ConstraintLayout.LayoutParams.PARENT_ID, ConstraintSet.START);
        // A vertical weight only takes effect if the video's height in the layout is
        // match-constraint; then the video takes the space the bottom area leaves.
        mainSet.setVerticalWeight(idtextureView, 1.0F);
        mainSet.connect(idbottomArea, ConstraintSet.BOTTOM, ConstraintLayout.LayoutParams.PARENT_ID, ConstraintSet.BOTTOM);
        mainSet.connect(idbottomArea, ConstraintSet.TOP, idtextureView, ConstraintSet.BOTTOM);
        mainSet.connect(idbottomArea, ConstraintSet.END, ConstraintLayout.LayoutParams.PARENT_ID, ConstraintSet.END);
        mainSet.connect(idbottomArea, ConstraintSet.START, ConstraintLayout.LayoutParams.PARENT_ID, ConstraintSet.START);
        mainSet.connect(idcloseAreaId, ConstraintSet.TOP, ConstraintLayout.LayoutParams.PARENT_ID, ConstraintSet.TOP);
        mainSet.connect(idcloseAreaId, ConstraintSet.END, ConstraintLayout.LayoutParams.PARENT_ID, ConstraintSet.END);
        mainSet.connect(idSoundBtn, ConstraintSet.TOP, ConstraintLayout.LayoutParams.PARENT_ID, ConstraintSet.TOP);
        mainSet.connect(idSoundBtn, ConstraintSet.START, ConstraintLayout.LayoutParams.PARENT_ID, ConstraintSet.START);
        mainSet.connect(idAdopIcon, ConstraintSet.END, ConstraintLayout.LayoutParams.PARENT_ID, ConstraintSet.END);
        mainSet.connect(idAdopIcon, ConstraintSet.BOTTOM, ConstraintLayout.LayoutParams.PARENT_ID, ConstraintSet.BOTTOM);
        bottomSet.clone(bottomArea);
        // The icon hangs above the link button, while the name and the description chain downward
        // from the icon, one below the other.
        bottomSet.connect(idappIconImgView, ConstraintSet.BOTTOM, idlinkBtn, ConstraintSet.TOP);
        bottomSet.connect(idappIconImgView, ConstraintSet.END, ConstraintLayout.LayoutParams.PARENT_ID, ConstraintSet.END);
        bottomSet.connect(idappIconImgView, ConstraintSet.START, ConstraintLayout.LayoutParams.PARENT_ID, ConstraintSet.START);
        bottomSet.connect(idappNameView, ConstraintSet.TOP, idappIconImgView, ConstraintSet.BOTTOM);
        bottomSet.connect(idappNameView, ConstraintSet.END, ConstraintLayout.LayoutParams.PARENT_ID, ConstraintSet.END);
        bottomSet.connect(idappNameView, ConstraintSet.START, ConstraintLayout.LayoutParams.PARENT_ID, ConstraintSet.START);
        bottomSet.connect(idcontentView, ConstraintSet.TOP, idappNameView, ConstraintSet.BOTTOM);
        bottomSet.connect(idcontentView, ConstraintSet.END, ConstraintLayout.LayoutParams.PARENT_ID, ConstraintSet.END);
        bottomSet.connect(idcontentView, ConstraintSet.START, ConstraintLayout.LayoutParams.PARENT_ID, ConstraintSet.START);
        bottomSet.connect(idlinkBtn, ConstraintSet.BOTTOM, ConstraintLayout.LayoutParams.PARENT_ID, ConstraintSet.BOTTOM);
        bottomSet.connect(idlinkBtn, ConstraintSet.END, ConstraintLayout.LayoutParams.PARENT_ID, ConstraintSet.END);
        bottomSet.connect(idlinkBtn, ConstraintSet.START, ConstraintLayout.LayoutParams.PARENT_ID, ConstraintSet.START);
        closeXset.clone(closeArea);
        closeXset.connect(idremeinTimeTxt, ConstraintSet.BOTTOM, ConstraintLayout.LayoutParams.PARENT_ID, ConstraintSet.BOTTOM);
        closeXset.connect(idremeinTimeTxt, ConstraintSet.TOP, ConstraintLayout.LayoutParams.PARENT_ID, ConstraintSet.TOP);
        closeXset.connect(idremeinTimeTxt, ConstraintSet.END, idcolseBtn, ConstraintSet.START);
        closeXset.connect(idremeinTimeTxt, ConstraintSet.START, ConstraintLayout.LayoutParams.PARENT_ID, ConstraintSet.START);
        closeXset.connect(idcolseBtn, ConstraintSet.BOTTOM, ConstraintLayout.LayoutParams.PARENT_ID, ConstraintSet.BOTTOM);
        closeXset.connect(idcolseBtn, ConstraintSet.TOP, ConstraintLayout.LayoutParams.PARENT_ID, ConstraintSet.TOP);
        closeXset.connect(idcolseBtn, ConstraintSet.END, ConstraintLayout.LayoutParams.PARENT_ID, ConstraintSet.END);
        closeXset.connect(idcolseBtn, ConstraintSet.START, idremeinTimeTxt, ConstraintSet.END);
        mainSet.applyTo(mainArea);
        bottomSet.applyTo(bottomArea);
        closeXset.applyTo(closeArea);
    }

    /**
     * Slides the view back to its resting place over one second, waits two seconds, then slides it
     * down by its own height over one second, out of sight. The flag blocks a new cycle until the
     * hide animation ends, so taps during the roughly four-second cycle are ignored.
     */
    private void moveDownAnimation(final View rl) {
        if (isAnimationRunning == false) {
            isAnimationRunning = true;
            rl.animate().translationY(0)
                    .setDuration(1000)
                    .setStartDelay(0)
                    .setListener(null)
                    .withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            // getHeight is read when the hide step starts, after layout, so the
                            // view moves down by exactly its measured height.
                            rl.animate().translationY(rl.getHeight())
                                    .setDuration(1000)
                                    .setStartDelay(2000)
                                    .setListener(new Animator.AnimatorListener() {
                                        @Override
                                        public void onAnimationStart(Animator animation) {
                                        }

                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            isAnimationRunning = false;
                                        }

                                        @Override
                                        public void onAnimationCancel(Animator animation) {
                                        }

                                        @Override
                                        public void onAnimationRepeat(Animator animation) {
                                        }
                                    });
                        }
                    });
        }
    }

    /**
     * Builds the click-through address from the entry's fields. Only the ack value is URL-encoded
     * as UTF-8; the other fields are inserted with %s as they are. If encoding throws,
     * trackingEncode stays null and String.format writes the text "null" for the last parameter.
     */
    private static String parseClickUrl(RewardAtomEntry rewardAtomEntry) {
        String trackingEncode = null;
        try {
            trackingEncode = URLEncoder.encode(rewardAtomEntry.getAck(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            FNCLog.write("ee5efa3b-6dd9-11ec-8e02-021baddf8c08", "ADOP Atom Reward parseClickUrl : " + e.toString());
        }

        // The ad type parameter is fixed as video; the fields fill the placeholders in order, with
        // the encoded ack placed last.
        String result = String.format("https://dsp.adnetwork.example/serving/c?u=%s&g=%s&c=%s&cm=%s&ta=%s&i=%s&ig=%s&ar=%s&tp=%s&pa=%s&pf=%s&pp=%s&adt=video&rg=%s&r=%s",
                rewardAtomEntry.getUi(),
                rewardAtomEntry.getGi(),
                rewardAtomEntry.getCi(),
                rewardAtomEntry.getCmi(),
                rewardAtomEntry.getTi(),
                rewardAtomEntry.getIi(),
                rewardAtomEntry.getIgi(),
                rewardAtomEntry.getArea_idx(),
                rewardAtomEntry.getTp(),
                rewardAtomEntry.getTar_price_agency(),
                rewardAtomEntry.getTar_price_fee(),
                rewardAtomEntry.getTar_price_adop(),
                rewardAtomEntry.getTr(),
                trackingEncode
        );
        return result;
    }

    /**
     * The (Bitmap) cast selects the Bitmap overload of RewardMediaMap.getInstance, so the icon is
     * looked up by its name.
     */
    private void setAdImage(String imageName, ImageView imgView) {
        Bitmap getbitmap = RewardMediaMap.getInstance(imageName, (Bitmap) null);
        imgView.setImageBitmap(getbitmap);
    }

    /**
     * Must be called before launch, with the same key the launching intent passes as
     * "listener_key".
     */
    public static void setRewardAtomListener(String key, RewardAdopListener listener) {
        listenerMap.put(key, listener);
    }

    /**
     * Before completion, shows a confirm dialog that back cannot dismiss and pauses playback.
     * Choosing to leave reports skip and then close, logs "sk" and finishes; choosing to stay
     * resumes through videoRestart. The close button and the ending card both route through here.
     */
    @Override
    public void onBackPressed() {
        if (!isVideoComplete) {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.atom_dialog_close);
            Button dialognegativeBtn = dialog.findViewById(R.id.dialogNegativeBtn);
            Button dialogpositiveBtn = dialog.findViewById(R.id.dialogPositiveBtn);
            dialog.setCancelable(false);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
            // Paused after show, so the dialog is already on screen while the timers are
            // cancelled.
            videoPause();
            dialognegativeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Skip is reported before close, and neither callback reports completion.
                    mRewardAtomListener.onSkippedAd();
                    mRewardAtomListener.onCloseAd();
                    RewardedVideoAtom.requestAtomVideoLog("sk");
                    // finish only schedules teardown, so dismiss still runs within this same
                    // click.
                    finish();
                    dialog.dismiss();
                }
            });
            dialogpositiveBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    videoRestart();
                    dialog.dismiss();
                }
            });
        }
        // After completion, or after a playback error that also sets the flag, back reports
        // close. Completion is reported only when the video actually finished.
        if (isVideoComplete) {
            if (!isVideoError) {
                mRewardAtomListener.onCompleteAd();
                RewardedVideoAtom.requestAtomVideoLog("cp");
            }
            mRewardAtomListener.onCloseAd();
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        try {
            Intent intent = getIntent();
            rewardAtomEntry = (RewardAtomEntry) intent.getSerializableExtra("adcode");


            imageName = intent.getStringExtra("image");

            mediaUuid = intent.getStringExtra("player");

            listenerKey = intent.getStringExtra("listener_key");

            mRewardAtomListener = listenerMap.get(listenerKey);
            // Passing the still-null field selects the MediaPlayer overload, so the player is
            // looked up by the "player" key.
            mediaPlayer = RewardMediaMap.getInstance(mediaUuid, mediaPlayer);
            mContext = RewardAtomActivity.this;
            // landscape
            if (rewardAtomEntry.getAdr().equals("L")) {
                setContentView(R.layout.atom_reward_landscape);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

                // portrait
            } else {
                setContentView(R.layout.atom_reward_portrait);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            }

            mainArea = findViewById(R.id.mainArea);
            bottomArea = findViewById(R.id.bottomArea);
            closeArea = findViewById(R.id.closeArea);
            textureView = findViewById(R.id.adMedia);
            appIconImgView = findViewById(R.id.appIconImg);
            appNameView = findViewById(R.id.appNameTxt);
            contentView = findViewById(R.id.contentTxt);
            soundBtn = findViewById(R.id.soundBtn);
            remeinTimeTxt = findViewById(R.id.remeinTimeTxt);
            // Casts the label's layout text straight to String; it becomes the suffix after the
            // seconds count.
            byLanguageStr = (String) remeinTimeTxt.getText();
            linkBtn = findViewById(R.id.linkBtn);
            closeBtn = findViewById(R.id.closeBtn);
            adopIcon = findViewById(R.id.iv_adop_icon);

            linkBtn.setText(rewardAtomEntry.getAbt());
            appNameView.setText(rewardAtomEntry.getAnm());

            if (rewardAtomEntry.getAdr().equals("L")) {
                initLandscapeLayout();
                // In landscape the bottom bar hides itself after its animation, and tapping the
                // video brings it back for another cycle.
                textureView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        moveDownAnimation(bottomArea);
                    }
                });
            } else {
                initPortraitLayout();
                // The description is shown only in portrait; the landscape branch never sets it.
                contentView.setText(rewardAtomEntry.getAdc());
            }

            setAdImage(imageName, appIconImgView);

            // OPEN LOG REQUEST
            RewardedVideoAtom.requestAtomVideoLog("st");
            textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                    textureView.setAspectRatio(mediaPlayer.getVideoWidth(), mediaPlayer.getVideoHeight());
                    Surface s = new Surface(surface);
                    mediaPlayer.setSurface(s);
                    CountDownTimnerForDuration(mediaPlayer.getDuration());
                    CountDownTimerForExitBtn(Integer.parseInt(rewardAtomEntry.getAsk()) * 1000);

                    if (rewardAtomEntry.getAdr().equals("L")) {
                        // Landscape plays the bottom-bar show-and-hide cycle once as playback
                        // begins.
                        moveDownAnimation(bottomArea);
                    }

                    mRewardAtomListener.onOpenAd();
                    mediaPlayer.start();

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        audioFocusON();
                    }
                    // Mute state at start follows the ringer mode and media volume rather than the
                    // last button state.
                    audioStatus(RewardAtomActivity.this, mediaPlayer, soundBtn);

                    start = false;
                }

                @Override
                public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surface, int width, int height) {

                }

                @Override
                public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surface) {
                    // Returning false tells TextureView not to release the SurfaceTexture itself.
                    return false;
                }

                @Override
                public void onSurfaceTextureUpdated(@NonNull SurfaceTexture surface) {

                }
            });

            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // 영상 끝까지 시청하면 엔딩카드 표시
                    isVideoComplete = true;
                    endingCardPop(appIconImgView);
                    FNCLog.write("ee5efa3b-6dd9-11ec-8e02-021baddf8c08", "RewardAtomAcivity mediaPlayer setOnCompletionListener");
                }
            });

            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    FNCLog.write("ee5efa3b-6dd9-11ec-8e02-021baddf8c08", "RewardAtomAcivity mediaPlayer setOnErrorListener");

                    closeBtn.setEnabled(true);
                    closeBtn.setImageResource(R.drawable.ic_close);
                    isVideoError = true;
                    isVideoComplete = true;
                    return true;
                }
            });

            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FNCLog.write("ee5efa3b-6dd9-11ec-8e02-021baddf8c08", "Close Button Event");
                    onBackPressed();
                }
            });

            linkBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FNCLog.write("ee5efa3b-6dd9-11ec-8e02-021baddf8c08", "link Button Event");
                    Intent linkIntent = new Intent(Intent.ACTION_VIEW);
                    linkIntent.setData(Uri.parse(parseClickUrl(rewardAtomEntry)));
                    startActivity(linkIntent);
                    mRewardAtomListener.onClickAd();
                }
            });

            soundBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap mutes when sound is on and unmutes otherwise.
                    if (isSoundOn) {
                        FNCLog.write("ee5efa3b-6dd9-11ec-8e02-021baddf8c08", "sound Button click off");
                        soundBtn.setImageResource(R.drawable.ic_sound_off);
                        mediaPlayer.setVolume(0, 0);
                        isSoundOn = false;
                    } else {
                        FNCLog.write("ee5efa3b-6dd9-11ec-8e02-021baddf8c08", "sound Button click on");
                        soundBtn.setImageResource(R.drawable.ic_sound_on);
                        mediaPlayer.setVolume(1, 1);
                        isSoundOn = true;
                    }
                }
            });

            // Opens a fixed policy page and reports nothing to the listener.
            adopIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent linkIntent = new Intent(Intent.ACTION_VIEW);
                    linkIntent.setData(Uri.parse("https://www.adsdk.example/privacy_policy.html"));
                    startActivity(linkIntent);
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    /**
     * Registered with the focus request and with abandonAudioFocus. It only logs focus changes;
     * playback is neither paused nor ducked when focus is lost.
     */
    AudioManager.OnAudioFocusChangeListener listeneraudio = new AudioManager.OnAudioFocusChangeListener() {

        @Override
        public void onAudioFocusChange(int focusChange) {

            AudioManager audioManager2 = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            FNCLog.write("ee5efa3b-6dd9-11ec-8e02-021baddf8c08", "focusChange = " + focusChange);
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_LOSS:
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    FNCLog.write("ee5efa3b-6dd9-11ec-8e02-021baddf8c08", "abandonAudioFocus = ");
                    break;
                case AudioManager.AUDIOFOCUS_GAIN:
                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
                    FNCLog.write("ee5efa3b-6dd9-11ec-8e02-021baddf8c08", "AUDIOFOCUS_GAIN = ");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Requests transient media focus and accepts a delayed grant. The result code is only logged,
     * and playback goes on whatever it is. It runs at first start and on each restart, on API 26
     * and above only.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void audioFocusON() {
        audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        AudioAttributes playbackAttributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build();
        AudioFocusRequest focusRequest =
                new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                        .setAudioAttributes(playbackAttributes)
                        .setAcceptsDelayedFocusGain(true)
                        .setOnAudioFocusChangeListener(listeneraudio)
                        .build();
        int focusReqest = audioManager.requestAudioFocus(focusRequest);
        FNCLog.write("ee5efa3b-6dd9-11ec-8e02-021baddf8c08", "focusReqest = " + focusReqest);
    }



    /**
     * Chooses mute from the device state. Silent or vibrate mutes; normal mode mutes when the
     * music stream volume is below 1 and plays at full player volume otherwise. Example: normal
     * ringer with media volume 0 gives volume 0, the off icon and isSoundOn false. Any other
     * ringer value changes nothing.
     */
    public void audioStatus(Context context, MediaPlayer mMediaPlayer, ImageView adViewSoundBtn) {


        AudioManager am = (AudioManager) context.getSystemService(AUDIO_SERVICE);
        switch (am.getRingerMode()) {
            case AudioManager.RINGER_MODE_SILENT:
            case AudioManager.RINGER_MODE_VIBRATE:
                FNCLog.write("ee5efa3b-6dd9-11ec-8e02-021baddf8c08", "audioStatus VIBRATE or SILENT");
                isSoundOn = false;
                adViewSoundBtn.setImageResource(R.drawable.ic_sound_off);
                mMediaPlayer.setVolume(0, 0);
                break;
            case AudioManager.RINGER_MODE_NORMAL:

                int mediavolumeValue = am.getStreamVolume(AudioManager.STREAM_MUSIC);
                FNCLog.write("ee5efa3b-6dd9-11ec-8e02-021baddf8c08", "media volume : " + mediavolumeValue);

                if (mediavolumeValue < 1) {
                    FNCLog.write("ee5efa3b-6dd9-11ec-8e02-021baddf8c08", "audioStatus RINGER_MODE_NORMAL < 1");
                    isSoundOn = false;
                    adViewSoundBtn.setImageResource(R.drawable.ic_sound_off);
                    mMediaPlayer.setVolume(0, 0);
                } else {
                    FNCLog.write("ee5efa3b-6dd9-11ec-8e02-021baddf8c08", "audioStatus RINGER_MODE_NORMAL >= 1");
                    isSoundOn = true;
                    adViewSoundBtn.setImageResource(R.drawable.ic_sound_on);
                    mMediaPlayer.setVolume(1, 1);
                }
                break;
        }
    }

    /**
     * Runs on completion: it hides the close area and sound button, then shows a full-screen
     * dialog that back cannot dismiss, copying in the icon, app name and button text. Its action
     * button reuses the link button's handler, and its close button goes through onBackPressed,
     * which now reports complete and close.
     */
    public void endingCardPop(ImageView appIconImgView) {
        closeArea.setVisibility(View.GONE);
        soundBtn.setVisibility(View.INVISIBLE);
        final Dialog dlg = new Dialog(this);
        dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dlg.setContentView(R.layout.atom_dialog_endingcard);
        dlg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The window's attributes are changed to fill the screen and written back with
        // setAttributes, because changing them alone does not update the window.
        WindowManager.LayoutParams params = dlg.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;

        dlg.getWindow().setAttributes(params);

        ImageView iv_icon = dlg.findViewById(R.id.iv_icon);
        TextView tv_appname = dlg.findViewById(R.id.tv_appname);
        Button btn_click = dlg.findViewById(R.id.btn_click);
        ImageButton btn_close = dlg.findViewById(R.id.btn_close);

        if (appIconImgView != null) {
            Drawable drawable = appIconImgView.getDrawable();
            // Assumes the icon view holds a BitmapDrawable, which setImageBitmap in setAdImage
            // produces.
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            iv_icon.setImageBitmap(bitmap);
        }
        if (rewardAtomEntry != null) {
            btn_click.setText(rewardAtomEntry.getAbt());
            tv_appname.setText(rewardAtomEntry.getAnm());

        }

        dlg.setCancelable(false);
        dlg.show();

        btn_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // callOnClick runs the link button's listener directly, so the ending card opens
                // the same address and reports the same click.
                linkBtn.callOnClick();
            }
        });

        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
