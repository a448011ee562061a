/*
 * Starts the game's Application and GameActivity through GameGlueJobTest.startGame. It then runs
 * three parts in order on that one activity: the Java glue the native side calls, the patch
 * download through its service, and three billing stores. Nothing is asserted. Each step prints
 * what the call returned and what the shadows and libraries recorded, so the printed output is the
 * result. The parts share static state in the glue classes, such as the login state of
 * NGooglePlaySDK_Impl and the messages and figures of NPatchDownload_Impl. patchDownload and
 * billing load NativeHost first, so callbacks into native code have somewhere to land and are
 * recorded.
 */
package example;

import static android.os.Environment.getExternalStorageDirectory;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Looper;

import com.adjust.sdk.Adjust;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.beldalor.nativesdk.Impl.GameGlueJobTest;
import com.beldalor.nativesdk.Impl.NAdjustSDK_Application;
import com.beldalor.nativesdk.Impl.NGooglePlaySDK_Impl;
import com.beldalor.nativesdk.Impl.NPatchDownload_Impl;
import com.beldalor.nativesdk.Impl.NPatchIntentService;
import com.beldalor.nativesdk.Impl.PatchDownloadJobTest;
import com.beldalor.nativesdk.Impl.NOneBillingSDK_Impl;
import com.beldalor.nativesdk.Impl.PermissionSDK_Impl;
import com.beldalor.nativesdk.natives.PlayBillingJobTest;
import com.beldalor.nativesdk.natives.PurchasesResponseListener;
import com.beldalor.nativesdk.natives.SkuDetailsResponseListener;
import com.epicgames.ue4.GameActivity;
import com.google.firebase.messaging.FirebaseMessaging;
import com.samsung.android.sdk.iap.lib.SamsungIAPWrapper;
import nativehost.NativeHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The game example (`mvn -B test -Dtest=ExampleGame`): what the UE4 game and its engine do over JNI and no more,
 * under Robolectric. The game's Application and GameActivity start; each part then calls the game's native glue
 * as the game does, printing each result and what reached the stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {

    /**
     * The prefix keeps these lines apart from the native side's "[native]" lines in the same
     * output.
     */
    static void print(String line) {
        System.out.println("[game] " + line);
    }

    @Test
    public void run() throws Exception {
        GameActivity game = GameGlueJobTest.startGame();
        // The region and what Adjust received are read after startGame, so they show the values
        // the start left behind.
        print("started: " + game.getApplication().getClass().getSimpleName() + " (region " + NAdjustSDK_Application.Country
                + "), GameActivity; Adjust received " + Adjust.received());
        nativeGlue(game);
        patchDownload(game);
        billing(game);
    }

    /** Sign-in and the games screens, push topics, ids, clipboard, gallery and the microphone permission. */
    static void nativeGlue(GameActivity game) throws Exception {
        print("isGooglePlayLoggedIn: " + NGooglePlaySDK_Impl.isGooglePlayLoggedIn());
        NGooglePlaySDK_Impl.signIn(game);
        // peek leaves the intent queued; the later screens use getNext, which removes it.
        printScreen(shadowOf(game).peekNextStartedActivityForResult());
        // GameGlueJobTest plays the user's side of the sign-in for the given account; the next
        // line prints whether the glue now reports it logged in.
        GameGlueJobTest.userSignsIn(game, "player@example.com");
        print("the user signed in; isGooglePlayLoggedIn: " + NGooglePlaySDK_Impl.isGooglePlayLoggedIn());

        // Called after a sign-in that lacks the games scope. The printed login state and the next
        // screen show what the glue does in that case.
        NGooglePlaySDK_Impl.showAchievements(game);
        print("showAchievements without the games scope; isGooglePlayLoggedIn: " + NGooglePlaySDK_Impl.isGooglePlayLoggedIn());
        printScreen(shadowOf(game).peekNextStartedActivityForResult());
        GameGlueJobTest.userSignsIn(game, "player@example.com");
        NGooglePlaySDK_Impl.unLockAchievement("first-clear", game);
        NGooglePlaySDK_Impl.updateLeaderboardScore("stage-1", 1200, game);
        NGooglePlaySDK_Impl.showAchievements(game);
        // The achievement, leaderboard and show calls may post work to the main looper, so it is
        // drained before the started screen is taken from the queue.
        shadowOf(Looper.getMainLooper()).idle();
        printScreen(shadowOf(game).getNextStartedActivityForResult());
        NGooglePlaySDK_Impl.showLeaderboard(game);
        shadowOf(Looper.getMainLooper()).idle();
        printScreen(shadowOf(game).getNextStartedActivityForResult());
        NGooglePlaySDK_Impl.logOut();
        print("logOut; isGooglePlayLoggedIn: " + NGooglePlaySDK_Impl.isGooglePlayLoggedIn());

        print("getInstanceId: " + NGooglePlaySDK_Impl.getInstanceId() + ", getPushToken: " + NGooglePlaySDK_Impl.getPushToken());
        // getGUID is called twice so the output shows whether repeated calls give the same value.
        print("getGUID: " + NGooglePlaySDK_Impl.getGUID(game) + ", again: " + NGooglePlaySDK_Impl.getGUID(game));

        NGooglePlaySDK_Impl.addTopic("event");
        NGooglePlaySDK_Impl.setUserSubOption(1);
        print("addTopic(event), setUserSubOption(1): topics " + FirebaseMessaging.getInstance().getTopics());
        NGooglePlaySDK_Impl.setUserSubOption(0);
        NGooglePlaySDK_Impl.removeTopic("event");
        print("setUserSubOption(0), removeTopic(event): topics " + FirebaseMessaging.getInstance().getTopics());

        NGooglePlaySDK_Impl.clipboardCopy("COUPON-2026", game);
        // Reads back item 0 of the primary clip; with no clip set, getPrimaryClip would give null
        // and this line would throw.
        print("clipboardCopy: the clipboard holds "
                + game.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText());

        // The first call names a file that does not exist. The output then shows that the gallery
        // folder is made anyway and what was scanned.
        NGooglePlaySDK_Impl.refreshGallery("../../../Shots/missing.png", game);
        File gallery = GameGlueJobTest.galleryFolder();
        print("refreshGallery of a shot that isn't there: gallery folder " + gallery + " made, scanned " + GameGlueJobTest.scanned(game));
        // The shot is written under the app's external files UE4Game folder, in a folder with the
        // gallery folder's name. The second refreshGallery then names the same file, shot.png.
        File shot = GameGlueJobTest.screenshot(new File(getExternalStorageDirectory(),
                "Android/data/" + game.getPackageName() + "/files/UE4Game/" + gallery.getName()), "shot.png");
        NGooglePlaySDK_Impl.refreshGallery("../../../Shots/shot.png", game);
        // Prints whether the source file is still there after the copy, what the gallery folder
        // lists, and what was scanned.
        print("refreshGallery of the engine's " + shot.getName() + ": source left " + shot.exists() + ", gallery "
                + Arrays.toString(gallery.list()) + ", scanned " + GameGlueJobTest.scanned(game));

        // getLastRequestedPermission is read right after the check, so it shows what this
        // permissionCheck asked for; if nothing was requested it would be null and this line would
        // throw.
        print("permissionCheck: " + PermissionSDK_Impl.permissionCheck(game, 0) + ", asked for "
                + Arrays.toString(shadowOf(game).getLastRequestedPermission().requestedPermissions));
        // The grant is made on the application's shadow, so the second permissionCheck sees the
        // permission as held.
        shadowOf(game.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        print("the user granted it; permissionCheck: " + PermissionSDK_Impl.permissionCheck(game, 0));
    }

    /**
     * The patch download: the game sets the notification texts and queues two files; the OS runs the service it
     * starts; the game polls the figures until its native side hears the completion.
     */
    static void patchDownload(GameActivity game) throws Exception {
        // Loaded so the service's completion callback into native code is recorded in
        // NativeHost.callLines, which the loop below waits on.
        NativeHost.load();
        NPatchDownload_Impl.initialize();
        // The messages are set after initialize and before any download is queued or the service
        // is started. The notification titles printed later come from that service run.
        NPatchDownload_Impl.startNotiMessage = "Downloading the patch";
        NPatchDownload_Impl.endNotiMessage = "The patch is ready";
        NPatchDownload_Impl.alertMsg = "The download is slow";
        for (String name : new String[] {"base.pak", "maps.pak"}) {
            // base.pak is declared as 300000 bytes and maps.pak as 500000, 800000 bytes in all.
            long size = name.startsWith("base") ? 300_000 : 500_000;
            NPatchDownload_Impl.startDownload(game, "https://patch.example/" + name, new File(game.getFilesDir(), "patch/" + name).getPath(), size);
            print("startDownload " + name + " (" + size + " bytes)");
        }
        // The ServiceController lets the test do what the OS would, here destroying the service
        // once it has stopped itself.
        ServiceController<NPatchIntentService> os = PatchDownloadJobTest.startService(game.getApplication());
        // getLastForegroundNotification gives null unless the service went to the foreground, and
        // this line would then throw.
        print("the service runs in the foreground, notification: "
                + shadowOf(shadowOf(os.get()).getLastForegroundNotification()).getContentTitle());
        String figures = "";
        // The loop has no other exit; it ends only once that exact line has been recorded.
        while (!NativeHost.callLines().contains("NPatchDownload_Impl.onDownloadComplete()")) {
            String now = "getTotalDownloadSize " + NPatchDownload_Impl.getTotalDownloadSize() + ", getDownloadSpeed "
                    + NPatchDownload_Impl.getDownloadSpeed();
            // figures starts empty, so the first poll always prints; after that a line is printed
            // only when the size or speed changes.
            if (!now.equals(figures)) {
                print(figures = now);
            }
            // Once the service has called stopSelf with start id 2, the test destroys it as the OS
            // would.
            if (shadowOf(os.get()).getStopSelfId() == 2) {
                os.destroy();
            }
            Thread.sleep(100);
        }
        // The notification posted under id 1 is read after completion, so its title shows the end
        // message.
        Notification done = shadowOf(game.getSystemService(NotificationManager.class)).getNotification(1);
        print("the native side heard onDownloadComplete; getTotalDownloadSize " + NPatchDownload_Impl.getTotalDownloadSize()
                + "; notification: " + shadowOf(done).getContentTitle());
    }

    /**
     * Billing as the game drives it over JNI: Play Billing through a BillingClient that the game makes with its listeners,
     * then ONE store and Samsung. Products and owned purchases are listed and a payment is tried on each; no purchase is
     * recorded, so each answers unpaid. The native side prints what reaches it ([native] ...).
     */
    @SuppressWarnings("unchecked")
    static void billing(GameActivity game) throws Exception {
        NativeHost.load();
        // PlayBillingJobTest builds the client the way the game does, with the game's own
        // listeners.
        BillingClient play = PlayBillingJobTest.client(game);
        play.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                print("Play Billing connected: " + result.getResponseCode());
            }

            @Override
            public void onBillingServiceDisconnected() {
                print("Play Billing disconnected");
            }
        });
        play.querySkuDetailsAsync(SkuDetailsParams.newBuilder().setSkusList(Arrays.asList("gems_100", "gems_550"))
                .setType(BillingClient.SkuType.INAPP).build(), new SkuDetailsResponseListener());
        // Element 1 of what reached that native callback is taken as the SkuDetails list; this
        // unchecked cast is why the method suppresses the warning. A shorter list would throw
        // here, and so would an empty sku list at get(0) below.
        List<SkuDetails> skus = (List<SkuDetails>) PlayBillingJobTest.reached("SkuDetailsResponseListener.onSkuDetailsResponseListenerNative").get(1);
        play.queryPurchasesAsync(BillingClient.SkuType.INAPP, new PurchasesResponseListener());
        print("launchBillingFlow(" + skus.get(0).getSku() + "): "
                + play.launchBillingFlow(game, BillingFlowParams.newBuilder().setSkuDetails(skus.get(0)).build()).getResponseCode());
        // Drains the main looper so results that the purchase query and billing flow post there
        // reach their listeners before ONE store starts.
        shadowOf(Looper.getMainLooper()).idle();

        print("ONE store: initialize, getSkuList, getRemainPurchase, launchBilling(gold_1000)");
        NOneBillingSDK_Impl.initialize(game);
        // Idled between initialize and the queries so the setup's posted work finishes before
        // getSkuList and getRemainPurchase run.
        shadowOf(Looper.getMainLooper()).idle();
        NOneBillingSDK_Impl.getInstance().getSkuList(new ArrayList<>(Arrays.asList("gold_1000", "gold_5000")));
        NOneBillingSDK_Impl.getRemainPurchase();
        NOneBillingSDK_Impl.getInstance().launchBilling("gold_1000");
        shadowOf(Looper.getMainLooper()).idle();

        print("Samsung: initialize, setOperationMode(0), getProductList(all), getOwnedProducts(all), startPayment(crystal_60)");
        SamsungIAPWrapper.initialize(game);
        SamsungIAPWrapper.setOperationMode(0);
        SamsungIAPWrapper.getProductList("all");
        SamsungIAPWrapper.getOwnedProducts("all");
        SamsungIAPWrapper.startPayment("crystal_60", "", true);
        // The Samsung calls are made back to back, and their posted results run only here, at the
        // end.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void printScreen(ShadowActivity.IntentForResult screen) {
        Intent intent = screen.intent;
        // An intent with an explicit component is named by its short class name; one without is
        // named by its action.
        String target = intent.getComponent() != null ? intent.getComponent().getShortClassName() : intent.getAction();
        StringBuilder extras = new StringBuilder();
        // getExtras() is null for an intent with no extras, so a screen opened that way would
        // throw here.
        for (String key : intent.getExtras().keySet()) {
            Object value = intent.getExtras().get(key);
            // String arrays go through Arrays.toString, since appending an array directly would
            // print only its type and identity.
            extras.append(' ').append(key).append('=').append(value instanceof String[] ? Arrays.toString((String[]) value) : value);
        }
        print("screen opened for result " + screen.requestCode + ": " + target + extras);
    }
}
