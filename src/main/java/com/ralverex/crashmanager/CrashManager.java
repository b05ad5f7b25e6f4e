/*
 * Connects crash reporting to the game. start configures the AppCenter SDK once at startup, and
 * the report methods send handled errors afterwards. sendReport adds state that it reads from the
 * native bridge's controller.
 */
package com.ralverex.crashmanager;

import android.app.Application;

import com.microsoft.appcenter.AppCenter;
import com.microsoft.appcenter.crashes.Crashes;
import com.microsoft.appcenter.crashes.ingestion.models.ErrorAttachmentLog;
import com.ralverex.R;
import com.ralverex.bigfish.BigFishNativeBridge;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import y1.BigFishController;

/** Crash reports through AppCenter Crashes, sent to the log URL the settings name. */
public class CrashManager {
    public static void start(Application application) {
        // The log URL is set before AppCenter.start, so the SDK sends to it from the beginning.
        AppCenter.setLogUrl(application.getString(R.string.appcenter_log_url));
        AppCenter.start(application, application.getString(R.string.appcenter_app_secret), Crashes.class);
    }

    /**
     * Reports the game's crash text as an error, with its log attached as text and the current
     * scene and locale as properties.
     */
    public static void sendReport(String crash, String log) {
        // Needs the bridge's controller to exist. The scene is "" until the game sets one, and the
        // locale is 0 until it is set.
        BigFishController controller = BigFishNativeBridge.getController();
        Map<String, String> properties = new HashMap<>();
        properties.put("scene", controller.getCurrentSceneName());
        properties.put("locale", String.valueOf(controller.getNativeLocale()));
        ErrorAttachmentLog attachment = ErrorAttachmentLog.attachmentWithText(log, "log.txt");
        Crashes.trackError(new Exception(crash), properties, Collections.singletonList(attachment));
    }

    public static void saveDummyException(String text) {
        Crashes.trackError(new Exception(text));
    }
}
