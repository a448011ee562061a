/*
 * Runs queued patch-download intents one at a time on an IntentService worker thread. onCreate
 * posts the start notification, as a foreground notification from Android O, and records how large
 * the first queued path already is. Each onHandleIntent moves the shared target forward and passes
 * the intent's url, path and size to the native download call. When the service is destroyed after
 * its queue empties, it posts the end notification and reports completion, unless onTaskRemoved
 * has flagged the stop as forced.
 */
package com.beldalor.nativesdk.Impl;

import android.app.IntentService;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import java.io.File;

public class NPatchIntentService extends IntentService {
    /**
     * Static, so the flag set in onTaskRemoved is still visible in onDestroy; onDestroy resets it
     * after each use.
     */
    static boolean isForceRemove;
    public NPatchIntentService(){
        super("PatchIntentService");
    }

    /**
     * Does nothing but log when the text is null or empty.
     */
    private void createNotification(String text){

        if(text != null && text.isEmpty()==false){
            int resourceIcID = getApplicationContext().getResources().getIdentifier("ic_stat_ic_notification", "mipmap", getApplicationContext().getPackageName());
            if(resourceIcID == 0){ // 아이콘을 찾지 못하면 한 번 더 조회한다.
                resourceIcID = getApplicationContext().getResources().getIdentifier("ic_stat_ic_notification", "mipmap", getApplicationContext().getPackageName());

            }

            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "default");
            builder.setSmallIcon(resourceIcID);
            builder.setContentTitle(text);
            builder.setContentText(text);
            builder.setContentIntent(PendingIntent.getActivity(this, 0, new Intent(this, com.epicgames.ue4.GameActivity.class), 0));
            NotificationManager nm = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
            // ID 1 matches the foreground notification, so the end message replaces the start
            // message.
            nm.notify(1, builder.build());
            }else{
            Log.i("Icarus-native","==+== NPatchIntentService::createNotification() Message Empty Fail ==+==");
            }
        }


    @Override
    public void onCreate() {
        super.onCreate();

        // When startNotiMessage is empty, no notification is posted, startForeground is not called
        // and firstFileSize keeps its earlier value.
        if (NPatchDownload_Impl.startNotiMessage != null && NPatchDownload_Impl.startNotiMessage.isEmpty() == false) {
            int resourceIcID = getApplicationContext().getResources().getIdentifier("ic_stat_ic_notification", "mipmap", getApplicationContext().getPackageName());
            if(resourceIcID == 0){ // 아이콘을 찾지 못하면 한 번 더 조회한다.
                resourceIcID = getApplicationContext().getResources().getIdentifier("ic_stat_ic_notification", "mipmap", getApplicationContext().getPackageName());

            }
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "default");

            builder.setSmallIcon(resourceIcID);
            builder.setContentTitle(NPatchDownload_Impl.startNotiMessage);
            builder.setContentText(NPatchDownload_Impl.startNotiMessage);
            builder.setContentIntent(PendingIntent.getActivity(this, 0, new Intent(this, com.epicgames.ue4.GameActivity.class), 0));
            NotificationManager nm = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);

            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                // The channel ID "default" matches the one given to the builder, and the channel
                // is created before startForeground posts to it.
                NotificationChannel notificationChannel = new NotificationChannel("default", "기본채널",NotificationManager.IMPORTANCE_DEFAULT);
                nm.createNotificationChannel(notificationChannel);

                startForeground(1, builder.build());
                Log.i("Icarus-native","==+== NPatchDownload_Service startForegroundService More Oreo Create Notification Complete ==+==");
            }else{
                nm.notify(1, builder.build());
                Log.i("Icarus-native","==+== NPatchDownload_Service startForegroundService Less Oreo Create Notification Complete ==+==");
            }


            // 첫 번째 파일의 기존 크기를 기록
            File getFile = new File(NPatchDownload_Impl.downLoadPathList.get(0));
            // List index 0 must exist when the service is created, so startDownload appends the
            // path before it starts the service.
            if (getFile.exists()) {
                NPatchDownload_Impl.firstFileSize = getFile.length();
            } else {
                NPatchDownload_Impl.firstFileSize = 0;
            }
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.i("Icarus-native","==+== NPatchIntentService::onHandleIntent() ==+==");
        // The target advances before the native call, so the size thread is already watching this
        // intent's path while the download runs.
        NPatchDownload_Impl.leafedPath();
        // The size defaults to 0 when the intent has no "size" extra.
        NPatchDownload_Impl.onStartDownloadCall(intent.getStringExtra("url"), intent.getStringExtra("path"), intent.getLongExtra("size", 0));
    }

    @Override
    public void onDestroy() {
        Log.i("Icarus-native","==+== NPatchIntentService::onDestory() ==+==");

        if(isForceRemove == false){ // force 된 상태가 아니면 정상적인 onDestroy
            createNotification(NPatchDownload_Impl.endNotiMessage);
            NPatchDownload_Impl.downloadComplete();
            NPatchDownload_Impl.onDownloadComplete();
        }
        // Reset on every destroy so the next service instance reports completion normally.
        isForceRemove = false;

        super.onDestroy();
    }

    // 스택에서 서비스를 밀어버리면 마지막으로 호출되는 함수
    @Override
    public void onTaskRemoved(Intent intent){
        Log.i("Icarus-native","==+== NPatchIntentService::onTaskRemoved() ==+==");
        // Set before stopSelf so that onDestroy skips completion reporting. onDestroy resets it.
        isForceRemove = true;
        stopSelf();
    }
}
