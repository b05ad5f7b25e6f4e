/*
 * Sets up process-wide services when the app starts and answers build settings for the rest of the
 * code. onCreate stores the instance first, then initialises Firebase from string resources and
 * starts crash reporting. The static accessors all read through that stored instance, so they work
 * only after onCreate has run. Every flag is read again from resources on each call; fullGame is
 * the only in-memory state that can change.
 */
package com.ralverex;

import android.app.Application;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.ralverex.crashmanager.CrashManager;

/** The game's Application; its flags and values are res/values/settings.xml's. */
public class FriendsApplication extends Application {
    private static final String DEFAULT_PLATFORM = "Android";

    /**
     * Set in onCreate and never cleared; it is null before then, so the static getters would throw
     * NullPointerException if called that early.
     */
    private static FriendsApplication instance;

    private boolean fullGame;

    public static FriendsApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        // Every option comes from a string resource, so the resources that ship decide which
        // Firebase project is used.
        FirebaseApp.initializeApp(this, new FirebaseOptions.Builder()
                .setApplicationId(getString(R.string.google_app_id))
                .setGcmSenderId(getString(R.string.gcm_defaultSenderId))
                .setApiKey(getString(R.string.google_api_key))
                .setStorageBucket(getString(R.string.google_storage_bucket))
                .setDatabaseUrl(getString(R.string.firebase_database_url))
                .setProjectId(getString(R.string.project_id))
                .build());
        CrashManager.start(this);
    }

    /**
     * Reads a boolean resource through the static instance, so it serves both the static and the
     * instance getters.
     */
    private static boolean flag(int id) {
        return instance.getResources().getBoolean(id);
    }

    public static boolean isCatalogDisabled() {
        return flag(R.bool.catalog_disabled);
    }

    public static boolean isDefaultPlatform() {
        // Exact, case-sensitive match: a platform_name of "android" does not count as the default.
        return DEFAULT_PLATFORM.equals(getPlatformName());
    }

    public static String getPlatformName() {
        return instance.getString(R.string.platform_name);
    }

    public static boolean hasCustomFilesDir() {
        // An empty custom_files_dir string means there is no custom folder.
        return !getCustomFilesDir().isEmpty();
    }

    public static String getCustomFilesDir() {
        return instance.getString(R.string.custom_files_dir);
    }

    public boolean isUseExternalWritableDirectory() {
        return flag(R.bool.use_external_writable_directory);
    }

    public boolean isEnabledCryptedSavefiles() {
        return flag(R.bool.enabled_crypted_savefiles);
    }

    public boolean isDebugDefined() {
        return flag(R.bool.debug_defined);
    }

    /** True only once the store has confirmed the full-game unlock in this process. */
    public boolean isFullGame() {
        return fullGame;
    }

    public void setFullGame(boolean fullGame) {
        this.fullGame = fullGame;
    }

    public boolean isVersionSamsung() {
        return flag(R.bool.version_samsung);
    }

    public boolean isVersionF2P() {
        return flag(R.bool.version_f2p);
    }

    public boolean isVersionAmazon() {
        return flag(R.bool.version_amazon);
    }

    public boolean isVersionStandalone() {
        return flag(R.bool.version_standalone);
    }

    public boolean isVersionHuawei() {
        return flag(R.bool.version_huawei);
    }

    public String getAudioEngineName() {
        return getString(R.string.audio_engine_name);
    }

    public int getScriptPackingMode() {
        return getResources().getInteger(R.integer.script_packing_mode);
    }
}
