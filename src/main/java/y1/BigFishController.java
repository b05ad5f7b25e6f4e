/*
 * Answers the game's queries and carries out its requests. It reads configuration and links from
 * resources, keeps small persisted choices in two SharedPreferences files, and holds in-memory
 * state the native side sets, such as scene name and locale. The rate and newsletter buttons are
 * decided by a resource flag combined with stored player choices. Links and e-mails go through
 * startActivity, which prefers the running game activity; analytics go to AnalyticsLocator.
 */
package y1;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.ralverex.FriendsApplication;
import com.ralverex.R;
import com.ralverex.permission.PermissionChecker;

import f2.ParameterMapHelper;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import logging.Logger;

import org.cocos2dx.lib.Cocos2dxActivity;

import z1.AnalyticsLocator;

/**
 * The game's controller. It outlives any one activity: it reaches FriendsApplication and the
 * running Cocos2dxActivity when called. Config values and links come from the settings file.
 */
public class BigFishController {
    /**
     * There are two preference files: free-form game key/values go in this one, fixed
     * player-choice flags in PLAYER_CHOICES.
     */
    private static final String USER_DEFAULTS = "user_defaults";
    private static final String PLAYER_CHOICES = "player_choices";
    private static final String RATE_TRIGGERED = "rate_triggered";
    private static final String RATED = "rated";
    private static final String NEWSLETTER_OPENED = "newsletter_opened";

    private final Logger logger = Logger.getLogger("BigFishController");

    /**
     * Lives only in memory, so values put here are lost when the process ends.
     */
    private final Map<String, String> runtimePlatformMap = new HashMap<>();

    private String currentSceneName = "";

    private int nativeLocale;

    private boolean emailCrypted;

    private static Context context() {
        return FriendsApplication.getInstance();
    }

    private static SharedPreferences prefs(String name) {
        return context().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void runOnUiThread(Runnable task) {
        // Makes a new Handler on the main looper each time; the task runs later on the UI thread
        // even when called from that thread.
        new Handler(Looper.getMainLooper()).post(task);
    }

    /** The settings string of that name, "" when there is none. */
    public String getConfigValue(String key) {
        Context context = context();
        // getIdentifier finds the resource by name at run time and gives 0 when there is no string
        // resource of that name.
        int id = context.getResources().getIdentifier(key, "string", context.getPackageName());
        return id == 0 ? "" : context.getString(id);
    }

    public String getCurrentGameAlias() {
        return context().getString(R.string.game_alias);
    }

    public void saveUserDefault(String key, String value) {
        prefs(USER_DEFAULTS).edit().putString(key, value).apply();
    }

    public String getUserDefault(String key) {
        // Missing keys read as "", so a stored empty value looks the same as an absent key.
        return prefs(USER_DEFAULTS).getString(key, "");
    }

    public void putRuntimePlatformValue(String key, String value) {
        runtimePlatformMap.put(key, value);
    }

    public String getRuntimePlatformValue(String key) {
        String value = runtimePlatformMap.get(key);
        // Absent keys read as "", the same as in getUserDefault.
        return value != null ? value : "";
    }

    public void setCurrentSceneName(String sceneName) {
        currentSceneName = sceneName;
    }

    public String getCurrentSceneName() {
        return currentSceneName;
    }

    public void setNativeLocale(int localeIndex) {
        nativeLocale = localeIndex;
    }

    public int getNativeLocale() {
        return nativeLocale;
    }

    public void setEmailProps(boolean isCrypted) {
        emailCrypted = isCrypted;
    }

    public boolean isInternetConnectionPresent() {
        // getActiveNetworkInfo is null when there is no network; "connected" means a usable
        // network, not that the internet can be reached.
        ConnectivityManager manager = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    public void openMoreGames() {
        openUrl(context().getString(R.string.more_games_url));
    }

    public void openNewsletter() {
        // Recorded before the link opens, so the button stays hidden from then on even if opening
        // fails.
        prefs(PLAYER_CHOICES).edit().putBoolean(NEWSLETTER_OPENED, true).apply();
        openUrl(context().getString(R.string.newsletter_url));
    }

    public void openPrivacyPolicy() {
        openUrl(context().getString(R.string.privacy_policy_url));
    }

    public void openSupport() {
        openUrl(context().getString(R.string.support_url));
    }

    public void openTermsOfUse() {
        openUrl(context().getString(R.string.terms_of_use_url));
    }

    public void openGameStoreUrl(String url) {
        openUrl(url);
    }

    /** Opens this app's store page; the main menu offers no rate button afterwards. */
    public void rateNow() {
        prefs(PLAYER_CHOICES).edit().putBoolean(RATED, true).apply();
        // The store page URL resource is a prefix, completed with this package's name.
        openUrl(context().getString(R.string.store_page_url) + context().getPackageName());
    }

    /** The game asked the player to rate: from now on the main menu may offer it too. */
    public void onRateTriggered() {
        prefs(PLAYER_CHOICES).edit().putBoolean(RATE_TRIGGERED, true).apply();
    }

    public boolean isCanShowMainMenuRateButton() {
        SharedPreferences choices = prefs(PLAYER_CHOICES);
        // All three conditions must hold: the build enables the button, the game has asked for a
        // rating, and the player hasn't rated. For example, after onRateTriggered and then
        // rateNow, this is false again.
        return context().getResources().getBoolean(R.bool.show_rate_button)
                && choices.getBoolean(RATE_TRIGGERED, false) && !choices.getBoolean(RATED, false);
    }

    public boolean isNewsletterButtonHidden() {
        // Hidden when the build hides it or once the player has opened the newsletter.
        return context().getResources().getBoolean(R.bool.hide_newsletter_button)
                || prefs(PLAYER_CHOICES).getBoolean(NEWSLETTER_OPENED, false);
    }

    public void giveFeedback() {
        openEmail(context().getString(R.string.feedback_email), context().getString(R.string.app_name), "");
    }

    public void openEmail(String to, String subject, String body) {
        // The address goes both into the mailto URI, encoded, and into EXTRA_EMAIL, so mail apps
        // that read either one see it.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + Uri.encode(to)));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        startActivity(intent);
    }

    public boolean isCanSendEmail() {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        // Resolves a bare mailto intent: true if any app on the device can handle e-mail.
        return intent.resolveActivity(context().getPackageManager()) != null;
    }

    /** The external folder's path once it may be written, else "" while that is asked for. */
    public String requestExternalWritePermission() {
        if (PermissionChecker.hasWritePermission(context())) {
            return getExternalFolderPath();
        }

        // The request runs asynchronously and only logs its answer, so the game must call again
        // later to get the path.
        Cocos2dxActivity.getContext().getPermissionRequester().request(granted -> logger.info("External write permission granted: " + granted));
        return "";
    }

    public String getExternalFolderPath() {
        File folder = context().getExternalFilesDir(null);
        // getExternalFilesDir is null when shared storage is unavailable; that is reported as "".
        return folder != null ? folder.getAbsolutePath() : "";
    }

    /**
     * Copies the external folder's user files inside, naming them in the answer. shouldCheckExternal
     * needs storage mounted, forceReplace overwrites, appendMarker leaves a marker file.
     */
    public String copyUserFilesInternal(boolean shouldCheckExternal, boolean forceReplace, boolean appendMarker) {
        // Without shouldCheckExternal the copy is tried anyway.
        if (shouldCheckExternal && !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return "External storage is not mounted";
        }

        File source = context().getExternalFilesDir(null);
        File target = context().getFilesDir();
        // A missing folder and a failed listing both become an empty array below, which gives
        // "Copied 0 file(s): ".
        File[] files = source != null ? source.listFiles() : null;
        List<String> copied = new ArrayList<>();
        try {
            for (File file : files != null ? files : new File[0]) {
                File copy = new File(target, file.getName());
                // Only plain files at the top level are copied, so subfolders are skipped. An
                // existing copy is kept unless forceReplace is set.
                if (file.isFile() && (forceReplace || !copy.exists())) {
                    // REPLACE_EXISTING is needed for the forceReplace case, where the target may
                    // already exist.
                    Files.copy(file.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    copied.add(file.getName());
                }
            }
            if (appendMarker) {
                // createNewFile leaves an existing marker as it is.
                new File(target, "user_files_copied").createNewFile();
            }
        } catch (IOException e) {
            logger.error("CopyUserFilesInternal: " + e);
            // Files copied before the failure stay in place, and the answer then reports only the
            // error.
            return "Copy failed: " + e.getMessage();
        }

        Collections.sort(copied);
        // Sorted by name so the answer is stable, e.g. "Copied 2 file(s): a.sav, b.sav".
        return "Copied " + copied.size() + " file(s): " + String.join(", ", copied);
    }

    public void reportEvent(GameEvent event) {
        // Event names are the lower-cased enum names; reportEvent and reportEventWithParameter
        // always send untimed events.
        AnalyticsLocator.getInstance().reportCustomEvent(eventName(event), Collections.emptyMap(), false);
    }

    public void reportEventWithParameter(GameEvent event, String parameter) {
        AnalyticsLocator.getInstance().reportCustomEvent(eventName(event), ParameterMapHelper.createMap("parameter", parameter), false);
    }

    public void reportCustomEvent(String eventName, String eventContent, boolean timed) {
        AnalyticsLocator.getInstance().reportCustomEvent(eventName, ParameterMapHelper.createMap("content", eventContent), timed);
    }

    private static String eventName(GameEvent event) {
        // Locale.ROOT keeps the lower-casing independent of the device language, e.g. it avoids a
        // dotless i.
        return event.name().toLowerCase(Locale.ROOT);
    }

    private void openUrl(String url) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    private void startActivity(Intent intent) {
        // Uses the running game activity when there is one. Otherwise it starts from the
        // application context, which needs FLAG_ACTIVITY_NEW_TASK.
        Activity activity = Cocos2dxActivity.getContext();
        if (activity != null) {
            activity.startActivity(intent);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context().startActivity(intent);
        }
    }
}
