/*
 * Exposes static helpers over Android services: Google Play Games sign-in, achievements and
 * leaderboards, Firebase topic subscriptions, clipboard copying, a per-install random ID, and
 * copying a saved image into a public folder for the media scanner. Each Games call first reads
 * the last signed-in Google account. With a games-scoped account it acts at once; with no account
 * it tries a silent sign-in whose callback retries or completes the action; the UI methods fall
 * back to an interactive sign-in started with startActivityForResult. The only shared state is the
 * client kept by signIn and the request codes handed to startActivityForResult.
 */
package com.beldalor.nativesdk.Impl;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import androidx.annotation.NonNull;

import com.epicgames.ue4.GameActivity;
import com.facebook.FacebookSdk;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.games.Games;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

public class NGooglePlaySDK_Impl {
    
	/**
	 * Set only by signIn, which replaces it on each call; it stays null until signIn has run.
	 */
	public static GoogleSignInClient mGoogleSignInClient;
	
    /**
     * Request codes for startActivityForResult; the activity's onActivityResult receives the
     * matching code, so the values here are distinct to tell the screens apart.
     */
    private static final int RC_LEADERBOARD            = 1533;
    private static final int RC_SIGN_IN                = 9001;
    private static final int RC_PLAY_SIGN_IN           = 9002;	
    private static final int RC_ACHIEVEMENT_UI         = 9003;
    
    /**
     * Opens the achievements screen when the cached account has SCOPE_GAMES_LITE; otherwise it
     * signs in again, silently if no account is cached, and interactively if the scope is missing
     * or the silent attempt fails.
     */
    public static void showAchievements(Activity activity)
    {
    	GoogleSignInAccount signInAccount  = GoogleSignIn.getLastSignedInAccount(FacebookSdk.getApplicationContext());
    	if (signInAccount != null ) {
    		// An account can exist without the games scope, such as one from signIn, whose options
    		// do not request it; that account is signed out and a scoped sign-in is started.
    		if (GoogleSignIn.hasPermissions(signInAccount, Games.SCOPE_GAMES_LITE)) {
    			Log.i("Icarus-native", "==+== Permission Ok ==+==");
    			// The account is fetched again here instead of reusing signInAccount; the returned
    			// intent opens the system achievements screen.
    			Games.getAchievementsClient(FacebookSdk.getApplicationContext(), GoogleSignIn.getLastSignedInAccount(FacebookSdk.getApplicationContext())).getAchievementsIntent()
    			.addOnSuccessListener(new OnSuccessListener<Intent>() {
    				@Override
    				public void onSuccess(Intent intent) {
    					activity.startActivityForResult(intent, RC_ACHIEVEMENT_UI);
    				}
    			});
    		}
    		else {
    			Log.i("Icarus-native", "==+== Permission Not Ok PlaySignIn Start ==+==");
    			logOut();
    			// The interactive sign-in returns with RC_PLAY_SIGN_IN; nothing in this method
    			// reopens the achievements afterwards.
    			signInWithGooglePlay(activity);
    		}
    	} else {
    		NGooglePlaySDK_Impl.signInSilently(activity, new OnCompleteListener<GoogleSignInAccount>(){
    			@Override
    			public void onComplete(@NonNull Task<GoogleSignInAccount> task) {
    				if(task.isSuccessful()){
    					Log.i("Icarus-native" , "==+== showAchievements signInSilently and CallBack task valid ==+==");
    					GoogleSignInAccount signInAccount = task.getResult();
    					// The recursion ends because a successful silent sign-in makes
    					// getLastSignedInAccount non-null, so the next pass takes the first
    					// branch; the local signInAccount is not used.
    					showAchievements(activity);
    				}
    				else{
    					Log.i("Icarus-native" , "==+== showAchievements signInSilently and CallBack task Invalid ==+==");
    					signInWithGooglePlay(activity);
    				}
    			}
    		});
    	}
    }
    
    /**
     * Same flow as showAchievements, but it opens the list of all leaderboards and uses
     * RC_LEADERBOARD.
     */
    public static void showLeaderboard(Activity activity)
    {
    	Log.i("Icarus-native", "==+== showLeaderboard Called ==+==");
    	GoogleSignInAccount signInAccount  = GoogleSignIn.getLastSignedInAccount(FacebookSdk.getApplicationContext());
    	if (signInAccount != null ) {
    		if (GoogleSignIn.hasPermissions(signInAccount, Games.SCOPE_GAMES_LITE)) {
    			Log.i("Icarus-native", "==+== Permission Ok ==+==");
    			Games.getLeaderboardsClient(FacebookSdk.getApplicationContext(), GoogleSignIn.getLastSignedInAccount(FacebookSdk.getApplicationContext()))
    			.getAllLeaderboardsIntent()
    			.addOnSuccessListener(new OnSuccessListener<Intent>() {
    				@Override
    				public void onSuccess(Intent intent) {
    					activity.startActivityForResult(intent, RC_LEADERBOARD);
    				}
    			});
    		}
    		else {
    			Log.i("Icarus-native", "==+== Permission Not Ok PlaySignIn Start ==+==");
    			logOut();
    			signInWithGooglePlay(activity);
    		}
    	} else {
    		NGooglePlaySDK_Impl.signInSilently(activity, new OnCompleteListener<GoogleSignInAccount>(){
    			@Override
    			public void onComplete(@NonNull Task<GoogleSignInAccount> task) {
    				if(task.isSuccessful()){
    					Log.i("Icarus-native" , "==+== showLeaderboard signInSilently and CallBack task valid ==+==");
    					GoogleSignInAccount signInAccount = task.getResult();
    					showLeaderboard(activity);
    				}
    				else{
    					Log.i("Icarus-native" , "==+== showLeaderboard signInSilently and CallBack task Invalid ==+==");
    					signInWithGooglePlay(activity);
    				}
    			}
    		});
    	}
    }   
    
    /**
     * Starts an interactive general Google sign-in, not a Games one: it requests an ID token, a
     * server auth code and email for a server client ID chosen by NAdjustSDK_Application.Country
     * (JP, TW, NA, or a default for any other value).
     */
    public static void signIn(Activity activity)
    {
    	String serverID;
    	
    	// equals is called on Country, so Country must be non-null before this method runs.
    	if(NAdjustSDK_Application.Country.equals( NAdjustSDK_Application.COUNTRYTYPE.JP ))
    		serverID = "JP_SERVER_CLIENT_ID.apps.googleusercontent.com";
    	else if (NAdjustSDK_Application.Country.equals( NAdjustSDK_Application.COUNTRYTYPE.TW ))
    		serverID = "TW_SERVER_CLIENT_ID.apps.googleusercontent.com";
    	else if (NAdjustSDK_Application.Country.equals( NAdjustSDK_Application.COUNTRYTYPE.NA ))
    	{
    		Log.i("Icarus-native" , "==+== COUNTRYTYPE.NA ==+==");    		
    		serverID = "NA_SERVER_CLIENT_ID.apps.googleusercontent.com";
    	}
    	else
    		serverID = "DEFAULT_SERVER_CLIENT_ID.apps.googleusercontent.com";    		
    	 //Google Sign In
         GoogleSignInOptions gso = new GoogleSignInOptions
         		.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
         		.requestIdToken(serverID)
         		.requestServerAuthCode(serverID)
         		.requestEmail()
         		.build();
         
         // The client is kept in the static field; the sign-in result comes back with RC_SIGN_IN.
         mGoogleSignInClient = GoogleSignIn.getClient(activity, gso);
         Intent signInIntent = mGoogleSignInClient.getSignInIntent();
         activity.startActivityForResult(signInIntent, RC_SIGN_IN);
    }
    
    /**
     * Returns and logs whatever GameActivity.GetDeviceToken gives; getPushToken does the same.
     */
    public static String getInstanceId()
    {
    	String devicetoken = GameActivity.GetDeviceToken();
    	Log.i("Icarus-native", "==+== NGooglePlaySDK instanceId : " + devicetoken + " ==+==");
    	return devicetoken;
    }
    
    /**
     * Returns a random UUID kept for this install. Both the preferences file and the key are named
     * "isFirst". The first call, with the value missing or empty, generates and stores the UUID;
     * later calls read it back.
     */
    public static String getGUID(Activity activity)
    {
        SharedPreferences shared = activity.getSharedPreferences("isFirst", Activity.MODE_PRIVATE);
        String output;
        if (shared.getString("isFirst", "").isEmpty()) {
            SharedPreferences.Editor editor = shared.edit();
            String input = UUID.randomUUID().toString();
            editor.putString("isFirst", input);
            // commit writes synchronously, so the ID is saved before it is returned; clearing the
            // app's data leads to a new ID.
            editor.commit();
            output = input;
            Log.i("Icarus-native", "==+== Create Value : "  + output + "==+==");
        } else {
            output = shared.getString("isFirst", "");
            Log.i("Icarus-native", "==+== Load Value : " + output + "==+==");
        }

        return output;
    }
    
    /**
     * Checks only that an account is cached, not the games scope, so true here does not mean the
     * Games calls will act without signing in again.
     */
    public static boolean isGooglePlayLoggedIn()
    {
    	GoogleSignInAccount signInAccount  = GoogleSignIn.getLastSignedInAccount(FacebookSdk.getApplicationContext());
    	if (signInAccount != null ) {
			Log.i("Icarus-native", "==+== Google Logged In ==+==");
		} else {
			Log.i("Icarus-native", "==+== Google Logged Out ==+==");
		}
    	
    	return signInAccount != null;    	
    }
    
    /**
     * Same test as isGooglePlayLoggedIn, without logging.
     */
    private static boolean isSignIn() {
        return GoogleSignIn.getLastSignedInAccount(FacebookSdk.getApplicationContext()) != null;
    }
    
    /**
     * Unlocks achievementID for the cached account if it has the games scope; a cached account
     * without the scope gets no unlock and no sign-in. With no account, a silent games sign-in
     * runs first and the unlock follows on success; a failure is only logged.
     */
    public static void unLockAchievement(final String achievementID, Activity activity) {
        Log.i("Icarus-native", "==+== unLockAchievement Called ==+==");
        GoogleSignInAccount signInAccount  = GoogleSignIn.getLastSignedInAccount(FacebookSdk.getApplicationContext());
        if(signInAccount != null)
        {
            Log.i("Icarus-native", "==+== unLockAchievement Called 1 ==+==");
            if(GoogleSignIn.hasPermissions(signInAccount, Games.SCOPE_GAMES_LITE)) {
                Log.i("Icarus-native", "==+== unLockAchievement Called 2 ==+==");
                Games.getAchievementsClient(FacebookSdk.getApplicationContext(),signInAccount).unlock(achievementID);
            }
        }
        else {
            NGooglePlaySDK_Impl.signInSilently(activity, new OnCompleteListener<GoogleSignInAccount>(){
                @Override
                public void onComplete(@NonNull Task<GoogleSignInAccount> task) {
                    if(task.isSuccessful()){
                        Log.i("Icarus-native" , "==+== unLockAchievement signInSilently and CallBack task valid ==+==");
                        GoogleSignInAccount signInAccount = task.getResult();
                        // Unlike the cached path, the silently signed-in account gets no scope
                        // check before the unlock.
                        Games.getAchievementsClient(FacebookSdk.getApplicationContext(),signInAccount).unlock(achievementID);
                    }
                    else{
                        Log.i("Icarus-native" , "==+== unLockAchievement signInSilently and CallBack task Invalid ==+==");
                    }
                }
            });
        }
    }
    
    /**
     * Same flow as unLockAchievement, submitting newScore to leaderboardID; the outcome of
     * submitScore is not observed.
     */
    public static void updateLeaderboardScore(final String leaderboardID, final int newScore, Activity activity) {
    	Log.i("Icarus-native", "==+== updateLeaderboardScore Called ==+==");
    	GoogleSignInAccount signInAccount  = GoogleSignIn.getLastSignedInAccount(FacebookSdk.getApplicationContext());
    	if(signInAccount != null)
    	{
    		Log.i("Icarus-native", "==+== updateLeaderboardScore Called 1 ==+==");
    		if(GoogleSignIn.hasPermissions(signInAccount, Games.SCOPE_GAMES_LITE)) {
    			Log.i("Icarus-native", "==+== updateLeaderboardScore Called 2 ==+==");
    			Games.getLeaderboardsClient(FacebookSdk.getApplicationContext() , signInAccount).submitScore(leaderboardID, newScore);
    		}    		
    	}
    	else {
    		NGooglePlaySDK_Impl.signInSilently(activity, new OnCompleteListener<GoogleSignInAccount>(){
    			@Override
    			public void onComplete(@NonNull Task<GoogleSignInAccount> task) {
    				if(task.isSuccessful()){
    					Log.i("Icarus-native" , "==+== updateLeaderboardScore signInSilently and CallBack task valid==+==");
    					GoogleSignInAccount signInAccount = task.getResult();        
    					Games.getLeaderboardsClient(FacebookSdk.getApplicationContext() , signInAccount).submitScore(leaderboardID, newScore);
    				}
    				else{
    					Log.i("Icarus-native" , "==+== updateLeaderboardScore signInSilently and CallBack task Invalid ==+==");
    				}
    			}            		
    		});
    	}
    }
    
    /**
     * Posts the copy to the UI thread, so this method returns before the clipboard changes; the
     * clip holds in as plain text with the label "CSKey".
     */
    public static void clipboardCopy(final  String in, Activity activity) {

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.i("Icarus-native", "==+== NGooglePlaySDK CopyText : " + in + " ==+==");
                ClipboardManager mClipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData mClip = ClipData.newPlainText("CSKey", in);
                mClipboard.setPrimaryClip(mClip);
            }
        });

    }
	
	public static String getPushToken()
	{
		String devicetoken = GameActivity.GetDeviceToken();
    	Log.i("Icarus-native", "==+== NGooglePlaySDK instanceId : " + devicetoken + " ==+==");
    	return devicetoken;
	}
	
	/**
	 * Subscribes this device to the Firebase messaging topic; the returned task is ignored, so a
	 * failure goes unreported. removeTopic works the same way in reverse.
	 */
	public static void addTopic(String topicname)
	{
		FirebaseMessaging.getInstance().subscribeToTopic(topicname);
	}

	public static void removeTopic(String topicname)
	{
		FirebaseMessaging.getInstance().unsubscribeFromTopic(topicname);
	}

	/**
	 * 1 and 2 differ only in their log line, and both subscribe to "AOS". 0 unsubscribes from
	 * "day", "night", "AOS" and "IOS". Any other num does nothing.
	 */
	public static void setUserSubOption(int num)
	{
		switch(num)
		{
			case 1: 
					Log.i("Icarus-native", "==+== Push Sub Set Day_AOS ==+==");
					FirebaseMessaging.getInstance().subscribeToTopic("AOS");
					break; 
			case 2: 
					Log.i("Icarus-native", "==+== Push Sub Set Night_AOS ==+==");
					FirebaseMessaging.getInstance().subscribeToTopic("AOS");
					break;
			case 0:
					Log.i("Icarus-native", "==+== Push Sub Reset ==+==");
					FirebaseMessaging.getInstance().unsubscribeFromTopic("day");
					FirebaseMessaging.getInstance().unsubscribeFromTopic("night");
					FirebaseMessaging.getInstance().unsubscribeFromTopic("AOS");
					FirebaseMessaging.getInstance().unsubscribeFromTopic("IOS");
					break;
		}
	}
    
	/**
	 * Builds a client from the default games options on the application context and attaches
	 * callback scoped to activity, so the Task API removes the callback when that activity stops.
	 */
	private static void signInSilently(Activity activity, OnCompleteListener<GoogleSignInAccount> callback) {
        Log.i("Icarus-native", "==+== signInSilently Called ==+==");
        GoogleSignInClient signInClient = GoogleSignIn.getClient(FacebookSdk.getApplicationContext(), GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN);
        signInClient.silentSignIn().addOnCompleteListener(activity, callback);
    }
    
    /**
     * Signs out through a client with the default games options; the returned task is not awaited.
     */
    public static void logOut() {
        Log.i("Icarus-native" , "==+== Google LogOut Called ==+==");
        GoogleSignInClient signInClient = GoogleSignIn.getClient(FacebookSdk.getApplicationContext(), GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN);
        signInClient.signOut();
    }
    
    /**
     * Picks the server client ID the same way signIn does, then starts an interactive games
     * sign-in requesting SCOPE_GAMES_LITE, email and a server auth code; the client stays local
     * and is not stored in mGoogleSignInClient.
     */
    private static void signInWithGooglePlay(Activity activity)
  	{
    	String serverID;
    	
    	if(NAdjustSDK_Application.Country.equals( NAdjustSDK_Application.COUNTRYTYPE.JP ))
    		serverID = "JP_SERVER_CLIENT_ID.apps.googleusercontent.com";
    	else if (NAdjustSDK_Application.Country.equals( NAdjustSDK_Application.COUNTRYTYPE.TW ))
    		serverID = "TW_SERVER_CLIENT_ID.apps.googleusercontent.com";
    	else if (NAdjustSDK_Application.Country.equals( NAdjustSDK_Application.COUNTRYTYPE.NA ))
    	{
    		Log.i("Icarus-native" , "==+== COUNTRYTYPE.NA ==+==");    		
    		serverID = "NA_SERVER_CLIENT_ID.apps.googleusercontent.com";
    	}
    	else
    		serverID = "DEFAULT_SERVER_CLIENT_ID.apps.googleusercontent.com";
    	 //Google Sign In
        Log.i("Icarus-native" , "==+== signInWithGooglePlay Called ==+==");
        GoogleSignInOptions signInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN)
                .requestScopes(Games.SCOPE_GAMES_LITE)
                .requestEmail()
                .requestServerAuthCode(serverID)
                .build();
        GoogleSignInClient signInClient = GoogleSignIn.getClient(activity, signInOptions);
        Intent signInIntent = signInClient.getSignInIntent();
        activity.startActivityForResult(signInIntent, RC_PLAY_SIGN_IN);
    }
    
    /**
     * Finds the image named by the engine-relative path under one of two roots and copies it to
     * externalPath/ICARUS_M. It deletes the source only after a full copy, checks the copy's size,
     * then asks the media scanner to index it. Every failure returns after logging.
     */
    public static void refreshGallery(String path, Activity activity)
    {
		String externalPath = Environment.getExternalStorageDirectory().getPath();
		
		Log.i("Icarus-native", "==+== NGooglePlaySDK RefreshGallery - Environment.getExternalStorageDirectory().getPath() : " + externalPath + " ==+==");
		Log.i("Icarus-native", "==+== NGooglePlaySDK RefreshGallery - path : " + path + " ==+==");
		// For example, with externalPath "/storage/emulated/0" this is
		// "/storage/emulated/0/Android/data/<package>/files/UE4Game/ICARUS_M/".
		String projPath = externalPath + "/Android/data/" +FacebookSdk.getApplicationContext().getPackageName()+"/files/UE4Game/ICARUS_M/";
		Log.i("Icarus-native", "==+== NGooglePlaySDK RefreshGallery - projPath : " + projPath + " ==+==");
		String dirPath = externalPath + File.separator + "ICARUS_M";
		
		File dir = new File(dirPath);
		// mkdirs returns false when the folder already exists, so success is judged by the
		// isDirectory check below.
		dir.mkdirs();
		
		String targetPath = projPath;
		if(dir.isDirectory())
		{
			// Removes every "../../../" in path; for example, "../../../Saved/shot.png" becomes
			// "Saved/shot.png" and targetPath becomes projPath + "Saved/shot.png".
			path = path.replaceAll("\\.\\./\\.\\./\\.\\./","");
			targetPath = targetPath + path;
			Log.i("Icarus-native", "==+== NGooglePlaySDK RefreshGallery - path : " + path + " ==+==");
			Log.i("Icarus-native", "==+== NGooglePlaySDK RefreshGallery - targetPath : " + targetPath + " ==+==");
		}
		else
		{
			Log.i("Icarus-native", "==+== NGooglePlaySDK RefreshGallery - Save Directory Create Failed ==+==");
			return;
		}
		
		Context context = activity.getApplicationContext();
		
		Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
	    File f = new File(targetPath);
		
		long FileSize;
		if(f.isFile())
		{
			// Recorded so the copy's length can be compared with it after the copy.
			FileSize = f.length();
		}
		else
		{
			Log.i("Icarus-native", "==+== NGooglePlaySDK RefreshGallery [Image is Not File 1] ==+==");
			// Second root, without the Android/data prefix; for the example it gives
			// "/storage/emulated/0/UE4Game/ICARUS_M/Saved/shot.png".
			targetPath = externalPath + File.separator + "UE4Game/ICARUS_M" + File.separator +  path;
			f = new File(targetPath);
			if(f.isFile())
			{
				FileSize = f.length();
			}
			else
			{
				Log.i("Icarus-native", "==+== NGooglePlaySDK RefreshGallery - targetPath : " + targetPath + " ==+==");
				Log.i("Icarus-native", "==+== NGooglePlaySDK RefreshGallery [Image is Not File 2] ==+==");
				return;
			}
		}			
		
		FileInputStream inputStream = null;
		FileOutputStream outputStream = null;
		boolean copied = false;
	    
	    try {
	    	
	        Log.i("Icarus-native", "==+== NGooglePlaySDK RefreshGallery - Image Copy 1 ==+==");
	        inputStream = new FileInputStream(f);
	        // The copy keeps the source's file name and overwrites any file of that name in
	        // dirPath.
	        outputStream = new FileOutputStream(dirPath + File.separator + f.getName());
	        // A zero-length buffer would make read() return 0 forever
	        byte[] buffer = new byte[(int) Math.max(FileSize, 1)];
	        int length = -1;
	    	Log.i("Icarus-native", "==+== NGooglePlaySDK RefreshGallery - Image Copy 2 ==+==");
	    
	        // The buffer is as large as the file, so a typical run is one read and one write
	        // before read returns -1; a 0-byte file reads -1 at once and leaves an empty copy.
	        while ((length = inputStream.read(buffer)) != -1) {
	            outputStream.write(buffer, 0, length);
	            Log.i("Icarus-native", "==+== NGooglePlaySDK RefreshGallery - Image Copy ... ==+==");
	        }
	        copied = true;
	        
		} catch (Exception e) {
			Log.i("Icarus-native", "==+== NGooglePlaySDK RefreshGallery - Image Copy Fail ==+==");
			// The finally block still runs before this return and closes the streams; copied is
			// still false, so the source file is kept.
			return;
		} finally {
			
		    try {
		        if (inputStream != null) inputStream.close();
		        if (outputStream != null) outputStream.close();
		        // The source file is deleted only once the whole image was copied.
		        if (copied) f.delete();
		    } catch (IOException e) { 
		    	Log.i("Icarus-native", "==+== NGooglePlaySDK RefreshGallery - File Stream Error ==+==");
		    	return; 
		    }
		}			
	    
	    File s = new File(dirPath + File.separator + f.getName());
	    if(s.isFile())
	    {
	    	// The copy must match the source's recorded size; if it does not, no scan is
	    	// requested.
	    	if(FileSize != s.length())
	    	{
	    		Log.i("Icarus-native", "==+== NGooglePlaySDK RefreshGallery [Copied  Image is Not File] ==+==");
	    		return;
	    	}
	    }
	    else
	    {
	    	Log.i("Icarus-native", "==+== NGooglePlaySDK RefreshGallery [Copied  Image is Not File] ==+==");
	    	return;
	    }
	    
	    Log.i("Icarus-native", "==+== NGooglePlaySDK RefreshGallery -1 ==+==");
	    // Ask the media scanner to index the copied image
        mediaScanIntent.setData(Uri.fromFile(new File(dirPath + File.separator + f.getName())));
        // mediaScanIntent was created earlier but gets its data only here, once the copy has been
        // checked.
        context.sendBroadcast(mediaScanIntent);
        Log.i("Icarus-native", "==+== NGooglePlaySDK RefreshGallery -2 ==+==");
    }

}
