/*
 * Plays a rewarded video full-screen from the entry's URI, driven by two CountDownTimers: a
 * duration timer that shows the remaining seconds and, when it finishes, hands the same entry and
 * listener key on to RewardAdopCard, and a 10-second timer that reveals the exit button. Back and
 * the exit button both show a skip dialog and pause the video and both timers. Cancel resumes them
 * from their saved remaining time. OK reports a skip and a close, then finishes. The listener is
 * looked up in a static map by the intent's "listener_key" and removed from the map in onDestroy.
 * The isTimer flag tells the first timer start apart from a resume in onPrepared and onResume.
 */
package com.prilatec.adapter.fnc.reward.atom;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.Nullable;

import com.prilatec.adapter.fnc.FNCLog;
import com.prilatec.adapter.fnc.R;

import java.util.HashMap;

public class RewardAdopActivity extends Activity {

	private VideoView videoView;
	/**
	 * Playback position in milliseconds, saved by videoPause or restored from the "position" key
	 * in savedInstanceState; videoRestart seeks to it.
	 */
	private int stopPosition;
	private TextView secondTxtView;
	private ImageView adopExitBtn;
	/**
	 * Static, set to this activity in onCreate; completeReward uses it to start the end card.
	 */
	public static Context mContext;
	private CountDownTimer mCountDownTimerForDuration;
	private CountDownTimer mCountDownTimerForExitBtn;

	/**
	 * Remaining milliseconds of each timer, updated on every tick so a paused timer can be rebuilt
	 * from where it stopped; both are 0 until the first tick.
	 */
	private long saveTimerForDuration = 0;
	private long saveTimerForExitBtn = 0;
	/**
	 * True until CountDownTimerForDuration first runs, so it marks whether the timers have ever
	 * started.
	 */
	private boolean isTimer = true;
	
	private RewardAdopEntry rewardAdopEntry;
	private RewardAdopListener mRewardAdopListener;
	private String listenerKey;
	
	/**
	 * Static and shared by all instances, keyed by the "listener_key" extra; RewardAdopCard keeps
	 * its own separate map, so the same key has to be registered in both for the end card to find
	 * a listener.
	 */
	private static HashMap<String, RewardAdopListener> listenerMap = new HashMap<String, RewardAdopListener>();
	
	public static void setRewardAdopListener(String key, RewardAdopListener listener){
		listenerMap.put(key, listener);
	}
	
	/**
	 * Cancels any running duration timer first so only one runs, then ticks every 1000 ms; the
	 * label uses integer division, so 29999 ms remaining shows "29 seconds remaining"; onFinish
	 * ends the reward.
	 */
	private void CountDownTimerForDuration(long saveTime) {

		secondTxtView.setVisibility(View.VISIBLE);
		if(mCountDownTimerForDuration != null){
			mCountDownTimerForDuration.cancel();
		}
		isTimer = false;

		mCountDownTimerForDuration = new CountDownTimer(saveTime, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				// timer tick status
				saveTimerForDuration = millisUntilFinished;
				secondTxtView.setText(millisUntilFinished/1000 + " seconds remaining");
			}

			@Override
			public void onFinish() {
				completeReward();
			}
		}.start();
	}
	
	private void CountDownTimerForExitBtn(long saveTime) {
		// The exit button stays hidden until this timer finishes; a restart hides it again.
		adopExitBtn.setVisibility(View.GONE);
		if(mCountDownTimerForExitBtn != null){
			mCountDownTimerForExitBtn.cancel();
		}
		mCountDownTimerForExitBtn = new CountDownTimer(saveTime, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				// timer tick status
				saveTimerForExitBtn = millisUntilFinished;
			}

			@Override
			public void onFinish() {
				adopExitBtn.setVisibility(View.VISIBLE);
			}
		}.start();
	}
	
	/**
	 * Calls finish() before starting the card; the activity object is still usable as a Context
	 * until it is destroyed, so the startActivity call through mContext still works.
	 */
	private void completeReward(){
		
		RewardedVideoAdop.requestAtomVideoLog("cp");
		
		finish();
		
		Intent intent = new Intent(mContext,RewardAdopCard.class);
		intent.putExtra("adcode", rewardAdopEntry);
		intent.putExtra("listener_key", listenerKey);
		mContext.startActivity(intent);
	}

	/**
	 * Cancels both timers; their remaining time stays in saveTimerForDuration and
	 * saveTimerForExitBtn for a later restart.
	 */
	private void timerPause(){
		mCountDownTimerForDuration.cancel();
		mCountDownTimerForExitBtn.cancel();
	}
	
	/**
	 * Acts only while the video is actually playing, so pausing twice does not overwrite
	 * stopPosition with a later value.
	 */
	private void videoPause(){
		if(videoView != null && videoView.isPlaying() == true){
		 	stopPosition = videoView.getCurrentPosition();
		 	videoView.pause();
		 	timerPause();
		} 
	}
	
	/**
	 * The only place in this class that calls start(), so playback first begins in onResume, which
	 * runs after onCreate.
	 */
	private void videoRestart(){
		if(videoView != null){
		 	videoView.seekTo(stopPosition);
		 	videoView.start();
		} 
	}
	
	@Override
	public void onBackPressed() {
		
		// Back does not close the activity; it opens the skip dialog and pauses instead.
		findViewById(R.id.skipDialog).setVisibility(View.VISIBLE);
		videoPause();
		
	};
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		

		try {
			// A restored instance takes the position and entry from the bundle; a fresh start
			// takes the entry, the key and the listener from the intent and listenerMap.
			if(savedInstanceState != null){
				stopPosition = savedInstanceState.getInt("position");
				rewardAdopEntry = (RewardAdopEntry)savedInstanceState.getSerializable("adcode");
			}else {
				Intent intent = getIntent();
				rewardAdopEntry = (RewardAdopEntry)intent.getSerializableExtra("adcode");
				listenerKey = intent.getStringExtra("listener_key");
				mRewardAdopListener = listenerMap.get(listenerKey);
			}
			
			mContext = this;

			// Must run before setContentView, or requesting the window feature fails.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			setContentView(R.layout.adop_reward_portrait);

			videoView = (VideoView) findViewById(R.id.adopRewardView);
			adopExitBtn = (ImageView) findViewById(R.id.adopExitBtn);
			
			// The orientation is locked to whichever way the device is held at start.
			if (Configuration.ORIENTATION_LANDSCAPE == getResources().getConfiguration().orientation){
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
				// In landscape the video fills the parent's height and gets a 100-pixel right
				// margin; setMargins takes pixels.
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)videoView.getLayoutParams();
				layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
				layoutParams.setMargins(0, 0, 100, 0);
				videoView.setLayoutParams(layoutParams);
			
			} else{
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
			}

			final View skipCancelView = findViewById(R.id.btn_skip_cancle);
			final View skipOkView = findViewById(R.id.btn_skip_ok);
			skipCancelView.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					findViewById(R.id.skipDialog).setVisibility(View.GONE);
					videoRestart();
					// Resumes the duration timer from its saved remaining time; the exit timer
					// restarts only if its button has not yet appeared.
					CountDownTimerForDuration(saveTimerForDuration);
					if(adopExitBtn.getVisibility() != View.VISIBLE){
						CountDownTimerForExitBtn(saveTimerForExitBtn);
					}
				}
			});
			skipOkView.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					// Reports onSkippedAd and then onCloseAd, passes "sk" to requestAtomVideoLog,
					// then finishes without showing the end card.
					mRewardAdopListener.onSkippedAd();
					mRewardAdopListener.onCloseAd();
					RewardedVideoAdop.requestAtomVideoLog("sk");
					finish();
				}
			});
			
			// A MediaController is attached but hidden, so no playback controls are shown to the
			// user.
			MediaController mc = new MediaController(this);
			mc.setAnchorView(videoView);
			mc.setMediaPlayer(videoView);
			videoView.setMediaController(mc);
			mc.setVisibility(View.GONE);
			
			Uri video = Uri.parse(rewardAdopEntry.getIn());
			videoView.setVideoURI(video);
			videoView.requestFocus();
			
			RewardedVideoAdop.requestAtomVideoLog("st");
			
			// Video completion does nothing here; the reward completes when the duration timer's
			// onFinish runs.
			videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					// videoView's endpoint listener
				}
			});
			
			adopExitBtn.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});
			
			// Returning true marks the error as handled, so VideoView shows no error dialog of its
			// own; the listener gets onFailedAd.
			videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					FNCLog.write("143e7311-4538-11e9-9e1d-02c31b446301", "VideoView Exception : " + what);
					mRewardAdopListener.onFailedAd();
					finish();
					return true;
				}
			});
			
			// A non-cancelable spinner stays up until the first onPrepared dismisses it.
			final ProgressDialog loading = new ProgressDialog(this);
			loading.setCancelable(false);
			loading.setMessage(getString(R.string.reward_loading));
			loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			loading.show();
			videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				
				@Override
				public void onPrepared(MediaPlayer mp) {
					
					// On the first prepare, the duration timer gets the video length in
					// milliseconds and the exit timer gets 10000 ms. Any later prepare rebuilds
					// both timers from their saved remaining times, and onOpenAd fires only on the
					// first.
					if(isTimer == true){
						CountDownTimerForDuration(videoView.getDuration());
						CountDownTimerForExitBtn(10000);
						loading.dismiss();
						mRewardAdopListener.onOpenAd();
					}else {
						CountDownTimerForDuration(saveTimerForDuration);
						CountDownTimerForExitBtn(saveTimerForExitBtn);
					}
					
					FNCLog.write("143e7311-4538-11e9-9e1d-02c31b446301", mp.getCurrentPosition() + "  /   동영상시작!!!!");
				
				}
			});
			
			// Assigned last, but the timers only touch it from ticks that follow onPrepared.
			secondTxtView = (TextView) findViewById(R.id.adopSecondsTxtView);

		} catch (Exception e) {
			FNCLog.write("143e7311-4538-11e9-9e1d-02c31b446301", "RewardAdopActivity Exception : " + e.toString());
			// The listener may still be null if the exception came before the listenerMap lookup.
			if(mRewardAdopListener != null){
				mRewardAdopListener.onFailedAd();
			}
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Cancels both timers so a late onFinish cannot start the end card after this activity is
		// gone.
		if(mCountDownTimerForDuration != null){
			mCountDownTimerForDuration.cancel();
		}
		if(mCountDownTimerForExitBtn != null){
			mCountDownTimerForExitBtn.cancel();
		}
		
		if(mRewardAdopListener != null){
			listenerMap.remove(listenerKey);
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		videoPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		videoRestart();
		// Before the first onPrepared, isTimer is still true and onPrepared starts the timers;
		// after that, resume rebuilds them from saved time.
		if(isTimer == false){
			CountDownTimerForDuration(saveTimerForDuration);
			if(adopExitBtn.getVisibility() != View.VISIBLE){
				CountDownTimerForExitBtn(saveTimerForExitBtn);
			}
		}
	}
}
