/*
 * A lazily created single instance converts the game's custom events and currency changes into
 * Bundles and logs each one through the FirebaseAnalytics instance of the application; option
 * lookups read Remote Config's current values directly.
 */
package z1;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.ralverex.FriendsApplication;

import java.util.Map;

/** Analytics events go to Firebase Analytics; options are read from Firebase Remote Config. */
public class AnalyticsLocator {
    private static AnalyticsLocator instance;

    public static AnalyticsLocator getInstance() {
        if (instance == null) {
            instance = new AnalyticsLocator();
        }

        return instance;
    }

    /** Firebase Analytics has no timed events, so timed changes nothing. */
    public void reportCustomEvent(String eventName, Map<String, String> parameters, boolean timed) {
        Bundle bundle = new Bundle();
        // Every parameter is sent as a string value; an empty map logs the event with an empty
        // bundle.
        for (Map.Entry<String, String> parameter : parameters.entrySet()) {
            bundle.putString(parameter.getKey(), parameter.getValue());
        }
        logEvent(eventName, bundle);
    }

    public void reportEarnVirtualCurrency(int amount, String currencyName) {
        logEvent(FirebaseAnalytics.Event.EARN_VIRTUAL_CURRENCY, currencyBundle(amount, currencyName));
    }

    public void reportSpendVirtualCurrency(int amount, String currencyName) {
        logEvent(FirebaseAnalytics.Event.SPEND_VIRTUAL_CURRENCY, currencyBundle(amount, currencyName));
    }

    public String getOption(String name) {
        // Returns whatever Remote Config currently holds; nothing in this class fetches or
        // activates values first.
        return FirebaseRemoteConfig.getInstance().getString(name);
    }

    private static Bundle currencyBundle(int amount, String currencyName) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.VIRTUAL_CURRENCY_NAME, currencyName);
        // The amount goes into the standard value parameter as a long, so spending 50 coins logs
        // VALUE 50 beside the currency name.
        bundle.putLong(FirebaseAnalytics.Param.VALUE, amount);
        return bundle;
    }

    private static void logEvent(String eventName, Bundle bundle) {
        FirebaseAnalytics.getInstance(FriendsApplication.getInstance()).logEvent(eventName, bundle);
    }
}
