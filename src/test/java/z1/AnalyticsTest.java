/*
 * Checks that the bridge's analytics calls reach the Firebase Analytics log and that a crash
 * report reaches AppCenter's storage. Event names and parameters come from ShadowLog entries under
 * the tag FA, with the "Logging event: " prefix stripped. Crash reports are found by polling
 * AppCenter's SQLite database until the encoded attachment appears.
 */
package z1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.DatabaseUtils;
import android.util.Base64;

import com.ralverex.FriendsApplication;
import com.ralverex.GameTest;
import com.ralverex.bigfish.BigFishNativeBridge;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class AnalyticsTest extends GameTest {
    /**
     * Drains the main looper first so posted logging has happened, then returns the tag's messages
     * in logging order.
     */
    private static List<String> logged(String tag) {
        idle();
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg.replace("Logging event: ", "")).collect(Collectors.toList());
    }

    @Test
    public void eventsReachAnalytics() {
        BigFishNativeBridge.ReportEventWithID(0, "chapter_1");
        BigFishNativeBridge.ReportEvent(0);
        // Of the three id-based calls, only id 0 with a name reaches FA. ReportEvent(0) logs
        // nothing under either tag, and id 7 logs only an error under the bridge's own tag.
        BigFishNativeBridge.ReportEvent(7);
        BigFishNativeBridge.ReportCustomEvent("level_end", "won");
        BigFishNativeBridge.ReportCustomEventWithMap("shop", Map.of("item", "sword"));
        BigFishNativeBridge.ReportCustomEventWithParameterName("purchase", "item", "shield");
        // Each amount is logged as the value parameter next to the currency name.
        BigFishNativeBridge.ReportEventEarnVirtualCurrency(50, "coins");
        BigFishNativeBridge.ReportEventSpendVirtualCurrency(20, "gems");
        assertEquals(List.of("name=game_hint_request, params=Bundle[{parameter=chapter_1}]",
                "name=level_end, params=Bundle[{content=won}]",
                "name=shop, params=Bundle[{item=sword}]",
                "name=purchase, params=Bundle[{item=shield}]",
                "name=earn_virtual_currency, params=Bundle[{virtual_currency_name=coins, value=50}]",
                "name=spend_virtual_currency, params=Bundle[{virtual_currency_name=gems, value=20}]"), logged("FA"));
        assertEquals(List.of("ReportEvent doesn't exists with id = 7"), logged("BigFishNativeBridge"));
        // The remote-config value is returned as the string "50".
        assertEquals("50", BigFishNativeBridge.Firebase_GetOptions("welcome_bonus"));
    }

    /** AppCenter stores each report in its database before sending it. */
    @Test
    public void crashReportCarriesLogSceneAndLocale() throws Exception {
        BigFishNativeBridge.SaveJavaDummyException();
        BigFishNativeBridge.PlayField_SetCurrentSceneName("Kitchen");
        BigFishNativeBridge.SetNativeLocale(3);
        BigFishNativeBridge.AppCenter_SendReport("lua crash", "the log");
        idle();
        // The log travels Base64-encoded without line breaks, so the test searches for that exact
        // string.
        String attachment = Base64.encodeToString("the log".getBytes(), Base64.NO_WRAP);
        File file = FriendsApplication.getInstance().getDatabasePath("com.microsoft.appcenter.persistence");
        String logs = "";
        // Polls up to 100 times at 100 ms, about ten seconds, because the database may not exist
        // or hold the report yet.
        for (int i = 0; i < 100 && !logs.contains(attachment); i++) {
            Thread.sleep(100);
            try (SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY)) {
                logs = String.valueOf(DatabaseUtils.stringForQuery(db, "SELECT group_concat(log) FROM logs", null));
            } catch (SQLiteException notYetWritten) {
                logs = "";
            }
        }
        // The message is kept as given and also appears upper-cased, while scene and locale go
        // into properties, with locale 3 stored as the string "3".
        assertTrue(logs, logs.contains(attachment) && logs.contains("\"message\":\"lua crash\"") && logs.contains("LUA CRASH")
                && logs.contains("\"properties\":{\"locale\":\"3\",\"scene\":\"Kitchen\"}"));
    }
}
