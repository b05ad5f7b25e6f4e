/*
 * Each test drives the bridge's catalog, user document and price calls and checks both the
 * recorded native callbacks and their effects: files in the app's downloads folder, stored hashes,
 * or the Firestore user document. userDocument reads that document through the Firebase app named
 * Catalog, at Android, device id, friends, user_document, idling first so the read has finished.
 */
package com.ralverex.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;

import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.ralverex.FriendsApplication;
import com.ralverex.GameTest;
import com.ralverex.bigfish.BigFishNativeBridge;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import util.UniqueIdentifier;

/** Runs on the data of examples/firebase. */
public class CatalogTest extends GameTest {
    /**
     * Formatted as NativeGameShadow.record writes them, so whole call lists can be compared in
     * order.
     */
    private static final String LOADED = "nativeGameAppCallFunction(OnCatalogLoadedFromFirebase)";
    private static final String FAILED = "nativeGameAppCallFunction(OnCatalogLoadingFailed)";

    private static File download(String name) {
        return new File(new File(FriendsApplication.getInstance().getFilesDir(), "downloads"), name);
    }

    private static Map<String, Object> userDocument() {
        Task<DocumentSnapshot> task = FirebaseFirestore.getInstance(FirebaseApp.getInstance("Catalog"))
                .collection("Android").document(UniqueIdentifier.get(FriendsApplication.getInstance()))
                .collection("friends").document("user_document").get();
        idle();
        // A document that does not exist yields null data, which the first user-document check
        // relies on.
        return task.getResult().getData();
    }

    @Test
    public void catalogLoadsTableUserDataAndChangedFiles() throws Exception {
        start();
        // User data is set and idled before loading, so it appears in the user table the load
        // builds.
        BigFishNativeBridge.Firestore_SetUserData("ID-1");
        idle();
        BigFishNativeBridge.Firestore_LoadGamesCatalog();
        idle();
        assertEquals(List.of(LOADED), calls);
        assertEquals(10, BigFishNativeBridge.Firestore_GetGamesDataCount());
        assertEquals("3", BigFishNativeBridge.Firestore_GetGamesDataElement(2));
        assertEquals(2, BigFishNativeBridge.Firestore_GetUserDataCount());
        assertEquals("friends", BigFishNativeBridge.Firestore_GetUserDataElement(0));
        assertEquals("ID-1", BigFishNativeBridge.Firestore_GetUserDataElement(1));
        assertEquals("Friends catalog banner\n", Files.readString(download("banner.txt").toPath()));

        // Local changes before the second load: the banner's text is replaced and the table's
        // modification time is set to 1000.
        Files.writeString(download("banner.txt").toPath(), "changed");
        download("games.csv").setLastModified(1000);
        BigFishNativeBridge.Firestore_LoadGamesCatalog();
        idle();
        // The edited banner gets its example text back, while games.csv keeps the 1000 mtime and
        // so was not rewritten.
        assertEquals("Friends catalog banner\n", Files.readString(download("banner.txt").toPath()));
        assertEquals(1000, download("games.csv").lastModified());
        assertEquals(2, BigFishNativeBridge.Firestore_GetUserDataCount());

        // The banner can't be written while the changed table is still to come.
        download("banner.txt").delete();
        download("banner.txt").mkdir();
        Files.writeString(download("games.csv").toPath(), "changed");
        BigFishNativeBridge.Firestore_LoadGamesCatalog();
        idle();
        // One callback per load, in order: only the third load fails.
        assertEquals(List.of(LOADED, LOADED, FAILED), calls);
    }

    @Test
    public void catalogVersion2DownloadsOnlyOnNewHashes() {
        start();
        // The last download fails: no hashes are kept.
        download("catalog_free_table.csv").mkdirs();
        BigFishNativeBridge.Firebase_LoadGamesCatalogVersion2();
        idle();
        assertEquals(0, FriendsApplication.getInstance().getSharedPreferences("catalog_version2", 0).getLong("hash_zip", 0));

        // Removing the folder lets the next load finish; icons.zip is then present and the hash is
        // stored.
        download("catalog_free_table.csv").delete();
        BigFishNativeBridge.Firebase_LoadGamesCatalogVersion2();
        idle();
        assertTrue(download("icons.zip").exists());
        assertEquals(1001, FriendsApplication.getInstance().getSharedPreferences("catalog_version2", 0).getLong("hash_zip", 0));

        // Setting the mtime back shows whether the third load, with the same stored hashes,
        // rewrites icons.zip; it does not.
        download("icons.zip").setLastModified(1000);
        BigFishNativeBridge.Firebase_LoadGamesCatalogVersion2();
        idle();
        assertEquals(1000, download("icons.zip").lastModified());
        // Each version-2 load reports exactly once, even when nothing is downloaded.
        assertEquals(List.of(FAILED, LOADED, LOADED), calls);
    }

    @Test
    public void withoutInternetBothLoadsFailAtOnce() {
        shadowOf(FriendsApplication.getInstance().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        BigFishNativeBridge.Firestore_LoadGamesCatalog();
        BigFishNativeBridge.Firebase_LoadGamesCatalogVersion2();
        idle();
        assertEquals(List.of(FAILED, FAILED), calls);
    }

    @Test
    public void userDocumentFieldsAreMergedAndCounted() {
        BigFishNativeBridge.Firestore_IncUserDocumentNumField("launches");
        idle();
        // Incrementing a field alone leaves no document behind, so the read returns null data.
        assertEquals(null, userDocument());

        // Setting fields creates the document; the two increments afterwards merge into it without
        // dropping name or music.
        BigFishNativeBridge.Firestore_SetUserDocumentStringField("name", "Ann");
        BigFishNativeBridge.Firestore_SetUserDocumentBoolField("music", true);
        idle();
        BigFishNativeBridge.Firestore_IncUserDocumentNumField("launches");
        BigFishNativeBridge.Firestore_IncUserDocumentNumField("launches");
        idle();
        // Two increments from an absent field give 2, read back as a Long, as Firestore returns
        // integers.
        assertEquals(Map.of("name", "Ann", "music", true, "launches", 2L), userDocument());
    }

    @Test
    public void f2pPricesAndDatabaseStatus() {
        BigFishNativeBridge.Firebase_LoadF2PDatabasePrices();
        idle();
        assertEquals(List.of("nativeGameAppCallFunction(OnPricesLoadedFromDatabase)"), calls);
        assertEquals(10, BigFishNativeBridge.Firebase_GetF2PPrice("hint"));
        assertEquals(0, BigFishNativeBridge.Firebase_GetF2PPrice("unknown"));

        BigFishNativeBridge.Firebase_RequestDatabaseMessageInfoConnection();
        idle();
        // The status text arrives as the string argument of the second recorded call.
        assertEquals("nativeGameAppCallFunctionWithString(ResponseDatabaseMessageInfoConnection, "
                + "DATABASE :: FIREBASE : Connected. The price table exist)", calls.get(1));
        assertEquals("DATABASE :: FIREBASE : URL -> https://friends-default.firebaseio.com",
                BigFishNativeBridge.Firebase_GetDatabaseMessageURL());
    }
}
