/*
 * Checks start-up: a deferred log line reaches native only after the activity brings the engine
 * up, the fixed build flags return their configured values, and device queries describe the
 * emulated device, including a change of connectivity.
 */
package com.ralverex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;

import com.ralverex.bigfish.BigFishNativeBridge;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends GameTest {
    @Test
    public void startsAndWritesOutEarlyLogOnceTheEngineIsUp() {
        BigFishNativeBridge.logToConsoleDeferred("early", true);
        idle();
        // Nothing reaches native while only the application exists, even after idling.
        assertTrue(calls.isEmpty());

        FriendsActivity activity = start();
        // Idling after start flushes the held line exactly once.
        idle();
        assertSame(FriendsApplication.getInstance(), RuntimeEnvironment.getApplication());
        assertSame(activity, Cocos2dxActivity.getContext());
        // The application, the cocos2d-x context and the bridge's controller all exist once the
        // activity is set up.
        assertNotNull(BigFishNativeBridge.getController());
        assertEquals(List.of("nativeLogToConsole(early)"), calls);
    }

    @Test
    public void flagsFollowTheSettings() {
        // No activity is started, so these flags depend only on the application.
        assertFalse(BigFishNativeBridge.IsUseExternalWritableDirectory());
        assertTrue(BigFishNativeBridge.IsEnabledCryptedSavefiles());
        assertTrue(BigFishNativeBridge.IsEnableSaveDocumentCorruptionCheck());
        assertFalse(BigFishNativeBridge.IsDebugDefined());
        assertFalse(BigFishNativeBridge.IsFullGame());
        assertTrue(BigFishNativeBridge.IsVersionF2P());
        assertFalse(BigFishNativeBridge.IsVersionSamsung() || BigFishNativeBridge.IsVersionAmazon()
                || BigFishNativeBridge.IsVersionStandalone() || BigFishNativeBridge.IsVersionHuawei());
        assertEquals("OpenSL", BigFishNativeBridge.AudioStreamFactory_GetAudioEngineName());
        assertEquals(1, BigFishNativeBridge.GetScriptPackingMode());
        assertEquals("friends", BigFishNativeBridge.GetCurrentGameAlias());
    }

    @Test
    public void deviceAndVersion() {
        start();
        assertEquals("1.0.0 (1)", BigFishNativeBridge.GetGameVersion());
        assertEquals(35, BigFishNativeBridge.GetAndroidOSVersion());
        assertTrue(BigFishNativeBridge.GetDeviceInfo().endsWith("(API 35)"));
        assertTrue(BigFishNativeBridge.GetMemoryUsageInKb() >= 0);
        assertFalse(BigFishNativeBridge.IsRunningOnGooglePlayGamesOnPC());
        assertFalse(BigFishNativeBridge.GetDeviceUDID().isEmpty());
        // Repeated reads give the same non-empty id.
        assertEquals(BigFishNativeBridge.GetDeviceUDID(), BigFishNativeBridge.GetDeviceUDID());
        assertTrue(BigFishNativeBridge.IsInternetConnectionPresent());

        // Clearing the active network through the shadow makes the same query report no connection
        // without restarting anything.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertFalse(BigFishNativeBridge.IsInternetConnectionPresent());
    }
}
