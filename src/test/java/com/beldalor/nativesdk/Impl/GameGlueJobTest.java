/*
 * Drives the game's native glue through Robolectric against a new GameActivity built before each
 * test. The glue's static calls on NGooglePlaySDK_Impl and PermissionSDK_Impl act on that
 * activity, and each test reads the outcome back from Robolectric shadows: activities started for
 * a result, the main looper, broadcasts and requested permissions. Sign-in flows go through
 * userSignsIn, which builds the sign-in screen from the request the game recorded, so a glue call
 * must make that request first. NAdjustSDK_Application.Country is static state read by signIn, and
 * the region test puts it back to NA afterwards.
 */
package com.beldalor.nativesdk.Impl;

import static android.os.Environment.getExternalStorageDirectory;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.adjust.sdk.Adjust;
import com.epicgames.ue4.GameActivity;
import com.facebook.internal.FacebookInitProvider;
import com.google.android.gms.auth.api.signin.SignInActivity;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/** The game's native glue as the game calls it over JNI, from its GameActivity. */
@RunWith(RobolectricTestRunner.class)
public class GameGlueJobTest {
    /**
     * Set by start for each test and handed to the glue calls that need an activity or a context.
     */
    private GameActivity game;

    /** What the OS and the game do at start: the Facebook SDK's provider (Robolectric starts none), the GameActivity. */
    public static GameActivity startGame() {
        // Registered before the activity is built, since Robolectric starts no content providers
        // by itself and Android starts providers before the first activity.
        Robolectric.setupContentProvider(FacebookInitProvider.class);
        // setup() runs the activity through create, start and resume, so the game is resumed and
        // visible when returned.
        return Robolectric.buildActivity(GameActivity.class).setup().get();
    }

    @Before
    public void start() {
        game = startGame();
    }

    /** The user, on the sign-in screen the game opened last, signs in as this account; returns the request code. */
    public static int userSignsIn(Activity game, String email) {
        // Consumes the recorded request, so each call pairs with one startActivityForResult from
        // the game; if none was recorded the request is null and the next line throws.
        ShadowActivity.IntentForResult request = shadowOf(game).getNextStartedActivityForResult();
        // Built from the recorded intent, so the extras the game set, such as the client ids and
        // the email flag, reach the sign-in screen unchanged.
        View screen = Robolectric.buildActivity(SignInActivity.class, request.intent).setup().get().getWindow().getDecorView();
        ((EditText) screen.findViewWithTag("email")).setText(email);
        screen.findViewWithTag("sign in").performClick();
        // Callers use the code to tell the flows apart: the tests below expect 9001 for the plain
        // sign-in and 9002 for the one asking for the games scope.
        return request.requestCode;
    }

    private ShadowActivity.IntentForResult nextScreen() {
        // Runs the tasks queued on the main looper first, so work the glue posted there has
        // started its screen before the shadow is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(game).getNextStartedActivityForResult();
    }

    @Test
    public void signInThenTheGamesScreensOpen() {
        // Checks the starting state before any sign-in in this test.
        assertFalse(NGooglePlaySDK_Impl.isGooglePlayLoggedIn());
        NGooglePlaySDK_Impl.signIn(game);
        // peek leaves the request queued, so userSignsIn can still consume it below.
        Intent asks = shadowOf(game).peekNextStartedActivityForResult().intent;
        // Country is at its default NA, so the id carries the NA_ prefix; the region test covers
        // the other values.
        assertEquals("NA_SERVER_CLIENT_ID.apps.googleusercontent.com", asks.getStringExtra("idTokenClientId"));
        assertEquals("NA_SERVER_CLIENT_ID.apps.googleusercontent.com", asks.getStringExtra("serverAuthCodeClientId"));
        assertTrue(asks.getBooleanExtra("email", false));
        assertEquals(9001, userSignsIn(game, "player@example.com"));
        assertTrue(NGooglePlaySDK_Impl.isGooglePlayLoggedIn());

        // signed in without the games scope: the game signs out and asks for it, the screen stays shut
        NGooglePlaySDK_Impl.showAchievements(game);
        // The state flips to signed out before the second request is answered.
        assertFalse(NGooglePlaySDK_Impl.isGooglePlayLoggedIn());
        // The same account signs in again, now through the scope-adding request.
        assertEquals(9002, userSignsIn(game, "player@example.com"));

        NGooglePlaySDK_Impl.unLockAchievement("first-win", game);
        NGooglePlaySDK_Impl.updateLeaderboardScore("stage-1", 120, game);
        // The leaderboard extra below still lists stage-1=120, so the later, lower 90 does not
        // overwrite it.
        NGooglePlaySDK_Impl.updateLeaderboardScore("stage-1", 90, game);
        NGooglePlaySDK_Impl.showAchievements(game);
        ShadowActivity.IntentForResult achievements = nextScreen();
        // 9003 is the achievements screen's code; the leaderboard screen below uses 1533.
        assertEquals(9003, achievements.requestCode);
        assertArrayEquals(new String[] {"first-win"}, achievements.intent.getStringArrayExtra(AchievementsClient.UNLOCKED));
        NGooglePlaySDK_Impl.showLeaderboard(game);
        ShadowActivity.IntentForResult leaderboards = nextScreen();
        assertEquals(1533, leaderboards.requestCode);
        assertArrayEquals(new String[] {"stage-1=120"}, leaderboards.intent.getStringArrayExtra(LeaderboardsClient.SCORES));
    }

    @Test
    public void signInAsksForTheRegionsClientId() {
        // Country is static and shared by all tests, so the finally block restores NA even when an
        // assertion fails.
        try {
            for (NAdjustSDK_Application.COUNTRYTYPE country : NAdjustSDK_Application.COUNTRYTYPE.values()) {
                NAdjustSDK_Application.Country = country;
                NGooglePlaySDK_Impl.signIn(game);
                // Each enum value's name becomes the prefix; for NA this is
                // NA_SERVER_CLIENT_ID.apps.googleusercontent.com. get consumes the request, so the
                // next round reads its own.
                assertEquals(country + "_SERVER_CLIENT_ID.apps.googleusercontent.com",
                        shadowOf(game).getNextStartedActivityForResult().intent.getStringExtra("idTokenClientId"));
            }
        } finally {
            NAdjustSDK_Application.Country = NAdjustSDK_Application.COUNTRYTYPE.NA;
        }
    }

    @Test
    public void gamesCallsSignInSilentlyFirst() {
        // never signed in: the unlock is dropped, the leaderboard asks for an interactive sign-in
        NGooglePlaySDK_Impl.unLockAchievement("dropped", game);
        // With no account, the leaderboard call is the one that leads to the interactive request.
        NGooglePlaySDK_Impl.showLeaderboard(game);
        // Lets the silent attempt finish on the main thread, so the fallback request is recorded
        // before userSignsIn reads it.
        shadowOf(Looper.getMainLooper()).idle();
        // 9002 rather than 9001: this sign-in also asks for the games scope.
        assertEquals(9002, userSignsIn(game, "player@example.com"));

        // signed out after a games sign-in: the silent sign-in brings the account back
        NGooglePlaySDK_Impl.logOut();
        assertFalse(NGooglePlaySDK_Impl.isGooglePlayLoggedIn());
        // The unlock starts the silent sign-in; after idling, the account is back and the unlock
        // applies, while the earlier "dropped" one is absent from the list below.
        NGooglePlaySDK_Impl.unLockAchievement("silent", game);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(NGooglePlaySDK_Impl.isGooglePlayLoggedIn());
        NGooglePlaySDK_Impl.showAchievements(game);
        assertArrayEquals(new String[] {"silent"}, nextScreen().intent.getStringArrayExtra(AchievementsClient.UNLOCKED));
    }

    @Test
    public void pushTopicsFollowTheSubOption() {
        NGooglePlaySDK_Impl.addTopic("event");
        // Option 2 adds the AOS topic and option 0 removes it, while "event", added directly,
        // stays in both cases.
        NGooglePlaySDK_Impl.setUserSubOption(2);
        Set<String> topics = FirebaseMessaging.getInstance().getTopics();
        assertTrue(topics.contains("event") && topics.contains("AOS"));
        NGooglePlaySDK_Impl.setUserSubOption(0);
        topics = FirebaseMessaging.getInstance().getTopics();
        assertTrue(topics.contains("event") && !topics.contains("AOS"));
        // removeTopic drops only the topic it names.
        NGooglePlaySDK_Impl.removeTopic("event");
        assertFalse(FirebaseMessaging.getInstance().getTopics().contains("event"));
    }

    @Test
    public void deviceIdsStay() {
        String guid = NGooglePlaySDK_Impl.getGUID(game);
        // Round-tripping through UUID.fromString shows the GUID is a canonical lowercase UUID
        // string.
        assertEquals(guid, UUID.fromString(guid).toString());
        // A second GameActivity gets the same GUID, so it does not change with the activity.
        assertEquals(guid, NGooglePlaySDK_Impl.getGUID(Robolectric.buildActivity(GameActivity.class).setup().get()));
        assertNotNull(NGooglePlaySDK_Impl.getInstanceId());
        // The push token is the one GameActivity holds as its device token.
        assertEquals(GameActivity.GetDeviceToken(), NGooglePlaySDK_Impl.getPushToken());
    }

    @Test
    public void clipboardCopy() {
        NGooglePlaySDK_Impl.clipboardCopy("coupon-123", game);
        ClipboardManager clipboard = game.getSystemService(ClipboardManager.class);
        // The text is the first item of the primary clip.
        assertEquals("coupon-123", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void galleryTakesTheEnginesScreenshots() throws IOException {
        // no such file: only the gallery folder is made, nothing is scanned
        NGooglePlaySDK_Impl.refreshGallery("../../../Shots/none.png", game);
        // Made by the first call even though the file is missing; galleryFolder fails unless
        // exactly one such folder exists.
        File gallery = galleryFolder();
        assertTrue(scanned(game).isEmpty());

        // the engine's own folder, then the one directly under the storage
        File first = screenshot(new File(getExternalStorageDirectory(), "Android/data/" + game.getPackageName() + "/files/UE4Game/"
                + gallery.getName()), "first.png");
        // The gallery folder's name is reused for both engine folders, so each resolves the same
        // Shots/<name> path.
        File second = screenshot(new File(getExternalStorageDirectory(), "UE4Game/" + gallery.getName()), "second.png");
        NGooglePlaySDK_Impl.refreshGallery("../../../Shots/first.png", game);
        NGooglePlaySDK_Impl.refreshGallery("../../../Shots/second.png", game);
        List<Uri> moved = new ArrayList<>();
        for (File source : Arrays.asList(first, second)) {
            File copy = new File(gallery, source.getName());
            // A moved screenshot is deleted from the engine folder.
            assertFalse(source.exists());
            // screenshot writes each file's name as its bytes, so equal bytes show the copy holds
            // the original content.
            assertArrayEquals(source.getName().getBytes(StandardCharsets.UTF_8), Files.readAllBytes(copy.toPath()));
            moved.add(Uri.fromFile(copy));
        }
        // One scan broadcast per moved file, as file URIs, in the order the calls were made.
        assertEquals(moved, scanned(game));

        // a copy that can't be written (the gallery holds a folder of that name) keeps the screenshot
        File third = screenshot(first.getParentFile().getParentFile(), "third.png");
        // A directory named third.png makes writing the copy fail.
        assertTrue(new File(gallery, "third.png").mkdir());
        NGooglePlaySDK_Impl.refreshGallery("../../../Shots/third.png", game);
        assertTrue(third.exists());
        // The failed move adds no scan broadcast.
        assertEquals(moved, scanned(game));
    }

    /** The gallery folder that refreshGallery makes; its name is the engine's game folder's. */
    public static File galleryFolder() {
        // The folder is found by its _M suffix among the directories directly under external
        // storage.
        File[] galleries = getExternalStorageDirectory().listFiles(file -> file.isDirectory() && file.getName().endsWith("_M"));
        assertEquals(1, galleries.length);
        return galleries[0];
    }

    /** A screenshot as the engine saves it, under Shots/ in its folder; its bytes are its name. */
    public static File screenshot(File folder, String name) throws IOException {
        File file = new File(folder, "Shots/" + name);
        // Creates the Shots folder and any missing parents before writing.
        file.getParentFile().mkdirs();
        return Files.write(file.toPath(), name.getBytes(StandardCharsets.UTF_8)).toFile();
    }

    /** The files the media scanner was told of. */
    public static List<Uri> scanned(Activity game) {
        List<Uri> files = new ArrayList<>();
        // Every broadcast the application sent, in order; only media scan requests are kept.
        for (Intent intent : shadowOf(game.getApplication()).getBroadcastIntents()) {
            if (Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(intent.getAction())) {
                files.add(intent.getData());
            }
        }
        return files;
    }

    @Test
    public void permissionCheckAsksForTheMicrophone() {
        // The first call returns 1 and asks for the permission, since it is not granted yet.
        assertEquals(1, PermissionSDK_Impl.permissionCheck(game, 7));
        ShadowActivity.PermissionsRequest request = shadowOf(game).getLastRequestedPermission();
        // The request code is 0.
        assertEquals(0, request.requestCode);
        assertArrayEquals(new String[] {Manifest.permission.RECORD_AUDIO}, request.requestedPermissions);

        shadowOf(game.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Once granted, the same call returns 0; no new request is checked here.
        assertEquals(0, PermissionSDK_Impl.permissionCheck(game, 7));
    }

    @Test
    public void adjustHearsEachActivitysResumeAndPause() {
        // received() keeps every event, including those from the activity built by start, so only
        // entries after this offset belong to the new activity.
        int before = Adjust.received().size();
        ActivityController<GameActivity> activity = Robolectric.buildActivity(GameActivity.class).setup();
        // setup() ends resumed, so pausing adds exactly onPause after onResume.
        activity.pause();
        List<String> received = Adjust.received();
        assertEquals(Arrays.asList("onResume", "onPause"), received.subList(before, received.size()));
    }
}
