/*
 * Tracks patch download progress in static state shared by the app, NPatchIntentService and two
 * watcher threads. startDownload stores the activity, appends the target path and starts the
 * service. initialize resets the counters and starts both threads, which loop while isDownloading:
 * one keeps reading the current file's size, the other turns it into a per-second speed and, about
 * every six seconds, either warns of a stall or clears an earlier warning. Each intent the service
 * handles calls leafedPath to move to the next path and recompute the bytes already finished.
 * downloadComplete clears the flag so both threads stop.
 */
package com.beldalor.nativesdk.Impl;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Static download-progress state shared by the intent service and the two watcher threads. The
 * fields that these threads share are volatile, so each sees the others' writes.
 */
public class NPatchDownload_Impl {

    //현재 다운로드한 용량
    private static volatile long currentDownloadSize = 0;
    //전체 다운로드 용량
    private static volatile long totalDownloadSize = 0;
    //path 진행 카운트
    private static volatile int currentTarget = -1;
    /**
     * Bytes gained by the current file during the last one-second tick, written only by the speed
     * thread.
     */
    public static volatile long downloadSpeed = 0;
    /**
     * Paths in the order startDownload queued them. currentTarget indexes the one being
     * downloaded.
     */
    public static List<String> downLoadPathList = new ArrayList<String>();
    /**
     * Size the first path already had on disk when the service was created. leafedPath subtracts
     * it so progress counts only new bytes.
     */
    public static long firstFileSize = 0;
    public static Activity _activity;
    /**
     * Set once a stall notification has been posted, so it is not repeated until the speed
     * recovers.
     */
    public static boolean isAlertView = false;

    public static String alertMsg;
    /**
     * Native callbacks: the service calls onStartDownloadCall for each intent and
     * onDownloadComplete when it finishes normally.
     */
    public static native void onDownloadComplete();
    public static native void onStartDownloadCall(String url, String path, long size);

      //실제로 다운로드가 되었는지 체크
    public static volatile boolean isDownloading = false;

    /**
     * Notification texts. The service posts startNotiMessage when it is created and endNotiMessage
     * when it finishes normally.
     */
    public static String startNotiMessage;
    public static String endNotiMessage;

    public static DownloadSpeedThread speedHandle;
    public static CurrentSizeThread sizeHandle;

    public static Intent serviceIntent;

    private static void createDownloadSpeedThread() {
        // The flag is set before the threads start; otherwise their while loops could see false
        // and exit at once.
        isDownloading = true;
        speedHandle = new DownloadSpeedThread();
        speedHandle.start();
        sizeHandle = new CurrentSizeThread();
        sizeHandle.start();
    }

    private static class DownloadSpeedThread extends Thread{
        long prevLength = 0;
        long sumLength = 0;
        int count = 0;
        @Override
        public void run(){
            // A tick measures bytes gained since the previous tick: if the file grew from 4000 to
            // 4500 bytes, downloadSpeed becomes 500.
            prevLength = 0;
            while(isDownloading){
                //1초마다 체크
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                count++;

                // A negative difference, such as after moving to a new and smaller target file,
                // keeps the previous speed instead of storing a negative one.
                if(currentDownloadSize - prevLength >= 0){
                    downloadSpeed = currentDownloadSize - prevLength;
                }
                prevLength = currentDownloadSize;

                //5초의 합산을 체크하고 5초마다 알림체크.
                if(downloadSpeed > 0){
                    // Only positive speeds are added, so a stalled second contributes nothing to
                    // the window.
                    sumLength += downloadSpeed;
                }
                // The check fires when count reaches 6, about every six seconds, and compares
                // sumLength / 5 against 30. A sum of 120 gives 24 and posts the disconnect notice;
                // a sum of 600 gives 120 and counts as connected.
                if(count > 5){//5초 동안 직진 다운로드 속도계산
                    if(sumLength / 5 < 30 ){ // 다운로드 속도가 0kb에 비슷하게 나오면 끊김
                        Log.i("Icarus-native","==+== NPatchDownload_Impl Disconnect Download Sum / 5 : " + sumLength /5 + " ==+==");
                        showDisconnectNoti();
                    }else{
                        Log.i("Icarus-native","==+== NPatchDownload_Impl Connect Download Sum / 5 : " + sumLength /5 + " ==+==");
                        // After a stall was notified in the background, the first healthy window
                        // clears the flag and shows the start message again.
                        if(isAlertView){
                            isAlertView = false;
                            showLocalNoti(startNotiMessage, startNotiMessage);
                        }
                    }
                    count = 0;
                    sumLength = 0;
                }
            }
        }
    }

    private static class CurrentSizeThread extends Thread{
        @Override
        public void run(){
            // Refreshes currentDownloadSize over and over, with no pause, until downloadComplete
            // clears the flag.
            while(isDownloading){
                sizeCalculator();
            }
        }
    }

    public static void downloadComplete(){
        // The flag is volatile, so both threads see the change and leave their loops; the speed
        // thread may first finish its current one-second sleep.
        isDownloading = false;
    }

    public static long getDownloadSpeed() {
        return downloadSpeed;
    }

    /**
     * Clears downLoadPathList, so calling it after startDownload drops paths already queued. Each
     * call also starts a new pair of threads.
     */
    public static void initialize(){
        currentDownloadSize = 0;
        totalDownloadSize = 0;
        currentTarget = -1;
        downloadSpeed = 0;
        downLoadPathList.clear();
        firstFileSize = 0;
        isAlertView = false;

        createDownloadSpeedThread();
        Log.i("Icarus-native","==+== NPatchDownload_Impl::initialize() ==+==");
    }

    /**
     * Moves to the next queued path and sets totalDownloadSize to the finished paths' lengths
     * minus firstFileSize. With firstFileSize 100 and path 0 complete at 1000 bytes, moving to
     * path 1 gives 900. At target 0 it is -100, so adding path 0's live size counts only new
     * bytes.
     */
    public static void leafedPath(){
        Log.i("Icarus-native","==+== NPatchDownload_Impl::leafedPath() ==+==");

        currentTarget++;
        totalDownloadSize =  -firstFileSize;
        // Refreshes currentDownloadSize to the new target's length before the finished paths are
        // added.
        sizeCalculator();
        for(int go = 0; go < currentTarget; go++){
            File getFile = new File(downLoadPathList.get(go));

            if(getFile.exists()){
                totalDownloadSize += getFile.length();
            }else{
                // A finished path that no longer exists on disk adds nothing to the total.
                totalDownloadSize +=  0;
            }
        }
    }

    /**
     * In the background the notification is posted once, until isAlertView is cleared. In the
     * foreground a toast is shown on every stalled window.
     */
    public static void showDisconnectNoti(){
        if(isBackground()){
            if(!isAlertView){
                isAlertView = true;
                showLocalNoti(alertMsg, alertMsg);
            }
        }else{
            _activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                        Toast.makeText(_activity, alertMsg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Stays true unless some running process with foreground importance lists this app's package.
     */
    public static boolean isBackground(){
        ActivityManager manager = (ActivityManager)_activity.getSystemService(Context.ACTIVITY_SERVICE);
        boolean isBackground = true;
        for(ActivityManager.RunningAppProcessInfo appProcess : manager.getRunningAppProcesses()){
            if(appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND){
                for(String activeProcess : appProcess.pkgList){
                    if(activeProcess.equals(_activity.getPackageName())){
                        isBackground = false;
                    }
                }
            }
        }
        return isBackground;
    }

    public static void showLocalNoti(String title, String text){
        // The check is made on alertMsg, not on title or text, so an empty alertMsg also blocks
        // the start message posted after a recovery.
        if(alertMsg != null && alertMsg.isEmpty() == false){
             int notiICID = _activity.getResources().getIdentifier("ic_stat_ic_notification", "mipmap", _activity.getPackageName());
            if(notiICID == 0){ // 아이콘을 찾지 못하면 한 번 더 조회한다.
                notiICID = _activity.getResources().getIdentifier("ic_stat_ic_notification", "mipmap", _activity.getPackageName());

            }
            NotificationCompat.Builder notiBuilder = new NotificationCompat.Builder(_activity, "default");
            notiBuilder.setSmallIcon(notiICID);
            notiBuilder.setContentTitle(title);
            notiBuilder.setContentText(text);
            // Tapping the notification opens GameActivity.
            Intent intent = new Intent(_activity, com.epicgames.ue4.GameActivity.class);
            PendingIntent contentIntent = PendingIntent.getActivity(_activity, 0, intent, 0);
            notiBuilder.setContentIntent(contentIntent);

            NotificationManager notificationManager = (NotificationManager) _activity.getSystemService(Context.NOTIFICATION_SERVICE);
            // Uses ID 1, the same ID as the service's notifications, so it replaces whichever of
            // them is showing.
            notificationManager.notify(1, notiBuilder.build());
        }
        else{
            Log.i("Icarus-native","==+== NPatchIntentService::createNotification() Message Empty Fail ==+==");
        }
    }


    private static void sizeCalculator(){
        // When currentTarget is -1 or past the end of the list, currentDownloadSize keeps its last
        // value.
        if(currentTarget >= 0 && currentTarget < downLoadPathList.size()){
            File f = new File(downLoadPathList.get(currentTarget));
            if(f.exists()){
                currentDownloadSize = f.length();
            }else{
                currentDownloadSize = 0;
            }

        }
    }

    public static long getTotalDownloadSize() {
        Log.i("Icarus-native","==+== NPatchDownload_Impl::getTotalDownloadSize() ==+==");
        // Bytes finished in earlier paths plus bytes of the current file; the result can be
        // negative early on while firstFileSize exceeds both.
        return totalDownloadSize + currentDownloadSize;
    }

    public static void startDownload(Activity a, String url,String path, long maxSize){

        // Every static UI helper here (toast, notification, background check) uses this activity.
        _activity = a;

        serviceIntent = new Intent(a, NPatchIntentService.class);
        serviceIntent.setAction("download");
        serviceIntent.putExtra("url", url);
        serviceIntent.putExtra("path", path);
        serviceIntent.putExtra("size", maxSize);

        Log.i("Icarus-native","==+== NPatchDownload_Impl::startDownload() maxSize : " + maxSize + " ==+==");

        // The path is appended before the service starts, because the service's onCreate reads
        // index 0 and leafedPath reads the list by currentTarget.
        downLoadPathList.add(path);

        // From Android O the service has to be started as a foreground service; the service calls
        // startForeground in onCreate when startNotiMessage is set.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            Log.i("Icarus-native","==+== NPatchDownload_Impl::startDownload() StartForegroundService ==+==");
            a.startForegroundService(serviceIntent);
        }else{
            Log.i("Icarus-native","==+== NPatchDownload_Impl::startDownload() StartService ==+==");
            a.startService(serviceIntent);
        }
    }

}
