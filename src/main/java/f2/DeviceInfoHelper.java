/*
 * Builds a one-line device description from android.os.Build; %d formats the API level as a plain
 * integer.
 */
package f2;

import android.os.Build;

public class DeviceInfoHelper {
    /**
     * Maker, model, Android release and API level, e.g. "Google Pixel 8, Android 15 (API 35)".
     */
    public static String getDeviceInfo() {
        return String.format("%s %s, Android %s (API %d)", Build.MANUFACTURER, Build.MODEL,
                Build.VERSION.RELEASE, Build.VERSION.SDK_INT);
    }
}
