/*
 * Exercises the bridge's general game-controller calls: user defaults that must survive restarting
 * the activity, a runtime key-value map, external-storage permission and copying user files into
 * internal storage, menu links that start URL-viewing activities, and email composition. Each test
 * that needs the activity starts FriendsActivity through GameTest's start(). opened() then runs a
 * bridge call, drains the main looper with idle() and returns the next activity intent the shadow
 * recorded. It therefore needs the activity field to be set first, and it yields null when nothing
 * was started.
 */
package y1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;

import com.ralverex.FriendsActivity;
import com.ralverex.GameTest;
import com.ralverex.bigfish.BigFishNativeBridge;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

public class GameControllerTest extends GameTest {
    /**
     * Set by the tests that use opened() or this activity's shadow;
     * userDefaultsAreKeptAcrossActivities never sets it.
     */
    private FriendsActivity activity;

    private Intent opened(Runnable bridgeCall) {
        bridgeCall.run();
        idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void userDefaultsAreKeptAcrossActivities() {
        start();
        BigFishNativeBridge.UserDefaults_Save("volume", "0.5");
        idle();
        // The saved value must outlive stopping this activity and starting a new one, so it cannot
        // live only in activity state.
        stopActivity();
        start();
        assertEquals("0.5", BigFishNativeBridge.UserDefaults_Get("volume"));
        // An unknown key reads as an empty string, not null.
        assertEquals("", BigFishNativeBridge.UserDefaults_Get("unknown"));
    }

    @Test
    public void runtimePlatformMapKeepsValues() {
        BigFishNativeBridge.RuntimePlatformMap_Put("session", "42");
        idle();
        assertEquals("42", BigFishNativeBridge.RuntimePlatformMap_Get("session"));
        // As with user defaults, a missing key gives an empty string.
        assertEquals("", BigFishNativeBridge.RuntimePlatformMap_Get("unknown"));
    }

    @Test
    public void userFilesAreCopiedInside() throws Exception {
        activity = start();
        // Before the permission is granted the call returns an empty string and requests
        // WRITE_EXTERNAL_STORAGE; after granting it returns the external folder path itself.
        assertEquals("", BigFishNativeBridge.RequestExternalWritePermission());
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String folder = BigFishNativeBridge.GetExternalFolderPath();
        assertEquals(folder, BigFishNativeBridge.RequestExternalWritePermission());

        // A two-byte file in the external folder lets the copy count and the copied size be
        // checked.
        Files.write(new File(folder, "save.dat").toPath(), new byte[]{1, 2});
        // Until the shadow's storage state is set to mounted, the copy returns this error text
        // instead of a count.
        assertEquals("External storage is not mounted", BigFishNativeBridge.CopyUserFilesInternal(true, false, true));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The file lands in the app's files directory with its full two bytes.
        assertEquals("Copied 1 file(s): save.dat", BigFishNativeBridge.CopyUserFilesInternal(true, false, true));
        assertEquals(2, new File(activity.getFilesDir(), "save.dat").length());
        // With the same first two arguments but false as the third, zero files are reported.
        // Swapping the first two arguments then copies save.dat again, although it already exists
        // inside.
        assertEquals("Copied 0 file(s): ", BigFishNativeBridge.CopyUserFilesInternal(true, false, false));
        assertEquals("Copied 1 file(s): save.dat", BigFishNativeBridge.CopyUserFilesInternal(false, true, false));
    }

    @Test
    public void menuLinksOpenTheSettingsUrls() {
        activity = start();
        assertEquals("https://www.example.com/games", opened(BigFishNativeBridge::OnMoreGamesPressed).getDataString());
        assertEquals("https://www.example.com/support", opened(BigFishNativeBridge::OnSupportPressed).getDataString());
        assertEquals("https://www.example.com/privacy", opened(BigFishNativeBridge::OnPrivacyPolicyPressed).getDataString());
        assertEquals("https://www.example.com/terms", opened(BigFishNativeBridge::OnTermsOfUsePressed).getDataString());
        Intent store = opened(() -> BigFishNativeBridge.OpenGameStoreURL("https://store.example.com/game"));
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://store.example.com/game", store.getDataString());

        // The newsletter button shows only until the newsletter link has been opened once.
        assertTrue(BigFishNativeBridge.IsCanShowNewsletterButton());
        assertEquals("https://www.example.com/newsletter", opened(BigFishNativeBridge::OnNewsletterPressed).getDataString());
        assertFalse(BigFishNativeBridge.IsCanShowNewsletterButton());

        // The rate button stays hidden until a rate prompt is triggered, and hides again once Rate
        // Now opens the Play Store page.
        assertFalse(BigFishNativeBridge.IsCanShowMainMenuRateButton());
        opened(BigFishNativeBridge::OnRateTriggered);
        assertTrue(BigFishNativeBridge.IsCanShowMainMenuRateButton());
        assertEquals("https://play.google.com/store/apps/details?id=com.ralverex",
                opened(BigFishNativeBridge::OnRateNowPressed).getDataString());
        assertFalse(BigFishNativeBridge.IsCanShowMainMenuRateButton());
    }

    @Test
    public void emailOpensMailto() {
        activity = start();
        // No activity handles a SENDTO mailto intent yet, so email is unavailable. Registering a
        // fake mail app with a matching filter makes it available.
        assertFalse(BigFishNativeBridge.IsCanSendEmail());
        IntentFilter filter = new IntentFilter(Intent.ACTION_SENDTO);
        filter.addDataScheme("mailto");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        ComponentName mailApp = new ComponentName("mail.app", "mail.app.Compose");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(mailApp);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(mailApp, filter);
        assertTrue(BigFishNativeBridge.IsCanSendEmail());

        BigFishNativeBridge.EmailSetProps(true);
        Intent email = opened(() -> BigFishNativeBridge.OpenEmail("help@example.com", "Hello", "A message"));
        // The address is percent-encoded in the mailto URI, so "@" becomes "%40"; subject and body
        // travel as extras.
        assertEquals("mailto:help%40example.com", email.getDataString());
        assertEquals("Hello", email.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("A message", email.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("mailto:feedback%40example.com", opened(BigFishNativeBridge::OnMainMenuGiveFeedback).getDataString());
    }
}
