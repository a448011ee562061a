/*
 * Tests the patch download as the game drives it. NPatchDownload_Impl queues each download by
 * starting NPatchIntentService, and startService plays the OS's part by handing every queued start
 * intent to one service instance. The tests wait for the background work with AdServerRule.await.
 * They then check the foreground notification, the native calls that reached the game and the
 * final notification. The second test runs two batches in a row to show that removing the task
 * during one download does not keep the next batch from reporting its end.
 */
package com.beldalor.nativesdk.Impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.epicgames.ue4.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.util.Arrays;

import adserver.AdServerRule;
import nativehost.NativeHost;

/** The patch download as the game drives it over JNI, with the OS's part of running its service. */
@RunWith(RobolectricTestRunner.class)
public class PatchDownloadJobTest {

    /**
     * What the OS does with the service that the game started: one instance is created and gets each
     * start command in turn, with ids 1, 2, ...; the OS destroys it once it stops itself with the last id.
     */
    public static ServiceController<NPatchIntentService> startService(Application app) {
        // Stays null if the game started nothing, so callers then get no controller.
        ServiceController<NPatchIntentService> controller = null;
        int startId = 0;
        // getNextStartedService removes each intent as it is read, so a later call in the same
        // test sees only the starts made since.
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            if (controller == null) {
                controller = Robolectric.buildService(NPatchIntentService.class, intent).create();
            }
            // The pre-increment gives the first start id 1, so two downloads end with id 2, the
            // stop id the first test waits for.
            controller.withIntent(intent).startCommand(0, ++startId);
        }
        return controller;
    }

    @Test
    public void twoFilesDownloadInTheForegroundService() throws Exception {
        NativeHost.load();
        NativeHost.clear();
        GameActivity game = GameGlueJobTest.startGame();
        File first = new File(game.getFilesDir(), "patch/first.pak");
        File second = new File(game.getFilesDir(), "patch/second.pak");

        NPatchDownload_Impl.initialize();
        // The texts are set before the downloads start, so the foreground title and the final
        // title checked below can be matched against them.
        NPatchDownload_Impl.startNotiMessage = "Downloading";
        NPatchDownload_Impl.endNotiMessage = "Done";
        NPatchDownload_Impl.alertMsg = "Slow network";
        NPatchDownload_Impl.startDownload(game, "https://patch.example/first.pak", first.getPath(), 3000);
        NPatchDownload_Impl.startDownload(game, "https://patch.example/second.pak", second.getPath(), 5000);
        ServiceController<NPatchIntentService> os = startService(game.getApplication());
        NPatchIntentService service = os.get();
        // 3000 plus 5000: the total is the sum of the sizes passed to the two startDownload calls.
        AdServerRule.await("the sizes summed", () -> NPatchDownload_Impl.getTotalDownloadSize() == 8000);
        AdServerRule.await("the service to stop itself", () -> shadowOf(service).getStopSelfId() == 2);
        os.destroy();

        int icon = game.getResources().getIdentifier("ic_stat_ic_notification", "mipmap", game.getPackageName());
        // getIdentifier returns 0 when no such resource exists, so a non-zero id keeps the
        // small-icon check from comparing two zeros.
        assertTrue(icon != 0);
        Notification foreground = shadowOf(service).getLastForegroundNotification();
        assertEquals(1, shadowOf(service).getLastForegroundNotificationId());
        assertEquals("default", foreground.getChannelId());
        assertEquals(icon, foreground.getSmallIcon().getResId());
        assertEquals("Downloading", shadowOf(foreground).getContentTitle());

        // Each start is logged with its url, path and size in call order, followed by one
        // completion for both files together.
        assertEquals(Arrays.asList(
                "NPatchDownload_Impl.onStartDownloadCall(https://patch.example/first.pak, " + first + ", 3000)",
                "NPatchDownload_Impl.onStartDownloadCall(https://patch.example/second.pak, " + second + ", 5000)",
                "NPatchDownload_Impl.onDownloadComplete()"), NativeHost.callLines());
        // Id 1 is the notification the service ran in the foreground with; after the downloads it
        // shows the end message.
        Notification done = shadowOf(game.getSystemService(NotificationManager.class)).getNotification(1);
        assertEquals("Done", shadowOf(done).getContentTitle());
    }

    @Test
    public void afterTheUserRemovedTheGameDuringOneDownloadTheNextDownloadStillReportsItsEnd() throws Exception {
        NativeHost.load();
        NativeHost.clear();
        GameActivity game = GameGlueJobTest.startGame();
        String path = new File(game.getFilesDir(), "patch/first.pak").getPath();
        for (int batch = 1; batch <= 2; batch++) {
            NPatchDownload_Impl.initialize();
            NPatchDownload_Impl.startDownload(game, "https://patch.example/first.pak", path, 3000);
            ServiceController<NPatchIntentService> os = startService(game.getApplication());
            // This copy is effectively final, so the lambda can read it; batch itself keeps
            // changing.
            int started = batch;
            // One native call per batch so far: the start of this batch's download.
            AdServerRule.await("the download's start", () -> NativeHost.callLines().size() == started);
            if (batch == 1) {
                os.get().onTaskRemoved(null);   // the user swipes the game away
            }
            // Each batch has a fresh service with a single start, so its stop id is 1.
            AdServerRule.await("the service to stop itself", () -> shadowOf(os.get()).getStopSelfId() == 1);
            os.destroy();
        }
        assertTrue(NativeHost.callLines().contains("NPatchDownload_Impl.onDownloadComplete()"));
    }
}
