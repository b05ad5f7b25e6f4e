/*
 * Synchronizes a game catalog through a separately named Firebase app, "Catalog", whose options
 * come from the game controller's config, and stores per-device choices in Firestore. loadCatalog
 * fans out three requests: a Storage listing whose files are re-downloaded when their size
 * differs, a Realtime Database read under storageFolder into itemNames, and a Firestore read of
 * the device document into pairs. refresh instead compares remote hashes with ones kept in
 * SharedPreferences and downloads the platform zip and the CSV when they differ or are missing.
 * Both flows count outstanding requests in pendingTasks and end in finishLoad, which reports
 * success or failure to the game. The user write methods do not touch this counter.
 */
package com.ralverex.firebase;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralverex.FriendsApplication;
import com.ralverex.bigfish.BigFishNativeBridge;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.SetOptions;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.ListResult;
import com.google.firebase.storage.StorageMetadata;
import com.google.firebase.storage.StorageReference;

import util.Functions;
import util.Sequence;
import util.UniqueIdentifier;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import config.FirebaseConfig;
import logging.Logger;

import y1.BigFishController;

public class FirestoreCatalog implements CatalogLocator.Catalog {
    private final Logger logger = Logger.getLogger("FirestoreCatalog");

    /**
     * Flattened: each child key of the table, followed by that child's field names and values
     * alternating. Entries therefore cannot be split by a fixed stride. Example: child "env"
     * holding {"k":"v"} adds "env", "k", "v".
     */
    private final List<String> itemNames = new ArrayList<>();

    /**
     * Alternates field name and value, so index 2n is a name and 2n+1 its value.
     */
    private final List<String> pairs = new ArrayList<>();

    /**
     * Count of outstanding async requests in the current load. Each request acquires a slot before
     * it is sent and releases it in its callback. Set to 0 when a load starts and to
     * Integer.MIN_VALUE once finishLoad reports.
     */
    private int pendingTasks = 0;

    /**
     * Set only by applyRemoteHashes; runs once, when a refresh ends with every request succeeded.
     */
    private Runnable pendingAction;

    final String catalogFileName = "catalog_free_table.csv";
    final String iconsFileName = "icons.zip";
    /**
     * Serves both as the Storage folder listed by loadCatalog and as the Realtime Database path of
     * the table. It is "/Android/" on the default platform, otherwise "/<platform name>/".
     */
    final String storageFolder = FriendsApplication.isDefaultPlatform() ? "/Android/" : String.format("/%s/", FriendsApplication.getPlatformName());
    final String platformName = FriendsApplication.isDefaultPlatform() ? "Android" : FriendsApplication.getPlatformName();

    public FirestoreCatalog() {

    }

    /**
     * Reads the hash node under CatalogVersion2; the lower-cased platform name selects the child
     * that holds the zip hash. One slot is held until onRemoteHashesLoaded releases it.
     */
    private void fetchRemoteHashes() {
        DatabaseReference databaseRef = FirebaseDatabase.getInstance(FirebaseApp.getInstance("Catalog")).getReference();
        String platform = getPlatformFolder();

        acquireTask();
        databaseRef.child("/CatalogVersion2/hash/")
                .get()
                .addOnCompleteListener(task -> onRemoteHashesLoaded(platform, task));
    }

    /**
     * commit writes synchronously, so the hashes are stored before finishLoad reports success.
     */
    private void saveHashes(VersionHashes version) {
        Context context = FriendsApplication.getInstance();
        SharedPreferences prefs = context.getSharedPreferences("catalog_version2", Context.MODE_PRIVATE);

        prefs.edit()
                .putLong("hash_zip", version.zipHash)
                .putLong("hash_csv", version.csvHash)
                .commit();
    }

    /**
     * Downloads when the hashes differ or either local file is missing. Example: stored hashes
     * 0/0, meaning nothing has been saved yet, never match, so the first refresh always downloads.
     * The pending action saves the remote hashes only after every download has succeeded.
     */
    private void applyRemoteHashes(VersionHashes remoteHashes) {
        VersionHashes localHashes = loadStoredHashes();
        boolean hashesEqual = remoteHashes.sameAs(localHashes);

        File downloadDir = getDownloadDir();
        Sequence<String> fileCheck = Sequence.of(new String[]{
                iconsFileName,
                catalogFileName
        });
        boolean allExist = fileCheck.allMatch(fileName -> fileExists(downloadDir, fileName));

        if (hashesEqual) {
            log("Loaded Remote Hashes. Hashes are same");
        } else {
            log("Loaded Remote Hashes. Hashes are not same. Need to download files");
        }

        if (!allExist) {
            log("Files in 'downloads' are not exist");
        }

        if (!hashesEqual || !allExist) {
            pendingAction = () -> onFilesDownloaded(remoteHashes);
            startDownloads();
        }
    }

    private void checkLoadComplete() {
        finishLoad(false);
    }

    /**
     * Releases the caller's slot first. At zero with no error, the pending action runs and success
     * is reported. An error ends the load as failed and drops the pending action, so no hashes are
     * saved.
     */
    private void finishLoad(boolean errOccurred) {
        releaseTask();

        if (pendingTasks == 0 && !errOccurred) {
            if (pendingAction != null) {
                pendingAction.run();
                pendingAction = null;
            }

            // Marks the load as finished
            pendingTasks = Integer.MIN_VALUE;
            BigFishNativeBridge.HideLongOperationUI();
            BigFishNativeBridge.callGameAppFunction("OnCatalogLoadedFromFirebase");
        } else if (errOccurred) {
            pendingAction = null;
            pendingTasks = Integer.MIN_VALUE;
            BigFishNativeBridge.HideLongOperationUI();
            log("Some errors when loading; using offline version");
            BigFishNativeBridge.callGameAppFunction("OnCatalogLoadingFailed");
        }
    }

    private void releaseTask() {
        pendingTasks--;
    }

    /**
     * Uses the custom files directory when one is set, else the app's internal files directory,
     * and creates "downloads" under it if absent.
     */
    private File getDownloadDir() {
        Context context = FriendsApplication.getInstance();
        File baseDir = context.getFilesDir();

        if (FriendsApplication.hasCustomFilesDir()) {
            baseDir = new File(FriendsApplication.getCustomFilesDir());
        }

        File downloadDir = new File(baseDir, "downloads");

        if (!downloadDir.exists()) {
            downloadDir.mkdirs();
        }

        return downloadDir;
    }

    /**
     * Each config key maps to the FirebaseConfig setter it feeds. The loop passes every key's
     * value from the controller to its setter, then the builder copies all six fields into
     * FirebaseOptions.
     */
    private static FirebaseOptions buildFirebaseOptions() {
        FirebaseConfig config = new FirebaseConfig();

        HashMap<String, Functions.Action<String>> parameters = new HashMap<String, Functions.Action<String>>() {
            {
                put("Firebase_ApplicationId", config::setApplicationId);
                put("Firebase_GcmSenderId", config::setGcmSenderId);
                put("Firebase_ApiKey", config::setApiKey);
                put("Firebase_ProjectId", config::setProjectId);
                put("Firebase_DatabaseUrl", config::setDatabaseUrl);
                put("Firebase_StorageBucket", config::setStorageBucket);
            }
        };

        BigFishController controller = BigFishNativeBridge.getController();

        for (String parameterKey :
                parameters.keySet()) {
            String parameterValue = controller.getConfigValue(parameterKey);
            parameters.get(parameterKey).apply(parameterValue);
        }

        return new FirebaseOptions.Builder()
                .setApplicationId(config.applicationId)
                .setGcmSenderId(config.gcmSenderId)
                .setApiKey(config.apiKey)
                .setStorageBucket(config.storageBucket)
                .setDatabaseUrl(config.databaseUrl)
                .setProjectId(config.projectId)
                .build();
    }

    private String getPlatformFolder() {
        return platformName.toLowerCase();
    }

    private String getZipName() {
        return getPlatformFolder() + ".zip";
    }

    private void acquireTask() {
        pendingTasks++;
    }

    /**
     * On failure, logs the exception text under operationName and returns false; each caller
     * decides whether that ends the load.
     */
    private <T> boolean checkTaskSuccess(Task<T> task, String operationName) {
        if (!task.isSuccessful()) {
            Exception ex = task.getException();
            logger.error(operationName + " - " + (ex != null ? ex.toString() : ""));
            return false;
        }

        return true;
    }

    /**
     * One slot covers the listAll request; onListed releases it after queueing the per-file work.
     */
    private void startListing() {
        StorageReference storageRef = FirebaseStorage.getInstance(FirebaseApp.getInstance("Catalog")).getReference();
        StorageReference dirRef = storageRef.child(storageFolder);

        File downloadDir = getDownloadDir();

        acquireTask();
        dirRef.listAll()
                .addOnCompleteListener(task -> onListed(downloadDir, task));
    }

    /**
     * Returns early once two or more Firebase apps exist, treating them as the default app plus
     * "Catalog"; otherwise it registers "Catalog". loadCatalog, refresh and every write method
     * call this before FirebaseApp.getInstance("Catalog"), which throws if that name was never
     * registered.
     */
    public static void initFirebase() {
        Context context = FriendsApplication.getInstance();
        List<FirebaseApp> apps = FirebaseApp.getApps(context);
        if (apps.size() >= 2) {
            return;
        }

        FirebaseOptions options = buildFirebaseOptions();

        FirebaseApp.initializeApp(context, options, "Catalog");
    }

    private void log(String message) {
        logger.debug(message);
    }

    /**
     * Releases the slot startDownloads took for this file. A failed download ends the refresh as
     * failed, so the hashes are not saved.
     */
    private void onRootFileDownloaded(String fileName, Task<?> task) {
        if (!checkTaskSuccess(task, "Downloading item error: " + fileName)) {
            finishLoad(true);
            return;
        }

        checkLoadComplete();
    }

    /**
     * A missing child yields null, which VersionHashes turns into hash 0.
     */
    private void onRemoteHashesLoaded(String platform, Task<DataSnapshot> task) {
        if (!checkTaskSuccess(task, "LoadRemoteHashes()")) {
            finishLoad(true);
            return;
        }

        DataSnapshot snapshot = task.getResult();
        Object zipHashValue = snapshot.child(platform).getValue();
        Object csvHashValue = snapshot.child("csv").getValue();

        // Any downloads take their slots here, before this callback's own slot is released, so the
        // count cannot reach zero in between.
        applyRemoteHashes(new VersionHashes(zipHashValue, csvHashValue));

        checkLoadComplete();
    }

    private static boolean fileExists(File directory, String fileName) {
        return new File(directory, fileName).exists();
    }

    /**
     * Reached only through pendingAction, after all downloads have succeeded.
     */
    private void onFilesDownloaded(VersionHashes version) {
        log("Files are downloaded");
        saveHashes(version);
    }

    private void onCounterWritten(Task<Void> task) {
        if (!checkTaskSuccess(task, "Uploading error")) {
            return;
        }

        logger.info("Document successfully written!");
    }

    private void onNestedFileDownloaded(String fileName, Task<?> task) {
        if (!checkTaskSuccess(task, "Downloading item error: " + fileName)) {
            finishLoad(true);
            return;
        }

        checkLoadComplete();
    }

    /**
     * Owns one slot from onListed. A size mismatch acquires a slot for the download; a match
     * acquires and releases at once, leaving the count unchanged. The final checkLoadComplete
     * releases the metadata slot, so the load can finish here only when no download was started. A
     * missing local file counts as 0 bytes, so an empty remote file is never fetched. Example:
     * count 1 with matching sizes goes 2, 1, then 0, and the load finishes.
     */
    private void onFileMetadata(String fileName, File localFile, StorageReference fileRef, Task<StorageMetadata> task) {
        if (!checkTaskSuccess(task, "Metadata error: " + fileName)) {
            finishLoad(true);
            return;
        } else {
            long localSize = localFile.exists() ? localFile.length() : 0;
            long remoteSize = task.getResult().getSizeBytes();

            // Downloads only files whose size differs from the remote copy
            if (localSize != remoteSize) {
                acquireTask();
                fileRef.getFile(localFile)
                        .addOnCompleteListener(download -> onNestedFileDownloaded(fileName, download));
            } else {
                acquireTask();
                checkLoadComplete();
            }
        }

        checkLoadComplete();
    }

    /**
     * Releases the slot startListing took for the listing request once each file has its own.
     */
    private void onListed(File downloadDir, Task<ListResult> task) {
        if (!checkTaskSuccess(task, "Downloading list error")) {
            finishLoad(true);
            return;
        }

        ListResult listResult = task.getResult();
        if (listResult == null) {
            logger.error("Downloading list error - result = null");
            finishLoad(true);
            return;
        }

        List<StorageReference> items = listResult.getItems();
        for (StorageReference item : items) {
            // Lower-cased for the local file, so remote names that differ only by case map to one
            // local file.
            String name = item.getName().toLowerCase();

            File localFile = new File(downloadDir, name);

            acquireTask();
            item.getMetadata()
                    .addOnCompleteListener(metadata -> onFileMetadata(name, localFile, item, metadata));
        }

        checkLoadComplete();
    }

    /**
     * Releases the table slot taken by loadCatalog. A child whose value is not a map throws at the
     * cast, and a non-string field throws where it is read into value.
     */
    private void onTableLoaded(Task<DataSnapshot> task) {
        if (!checkTaskSuccess(task, "databaseref child")) {
            finishLoad(true);
            return;
        }

        // Cleared only after a successful read, so a failed read keeps the previous list.
        itemNames.clear();

        DataSnapshot snapshot = task.getResult();
        for (DataSnapshot envData : snapshot.getChildren()) {
            itemNames.add(envData.getKey());

            Map<String, String> map = (Map<String, String>) envData.getValue();

            for (String key : map.keySet()) {
                String value = map.get(key);

                itemNames.add(key);
                itemNames.add(value);
            }
        }

        checkLoadComplete();

    }

    /**
     * Appends each field name followed by its value. Values are cast to String, so a non-string
     * field throws. A missing document adds nothing. Cleared first, so a reload replaces the list.
     */
    private void onDocumentLoaded(Task<DocumentSnapshot> task) {
        if (!checkTaskSuccess(task, "")) {
            finishLoad(true);
            return;
        }

        pairs.clear();

        DocumentSnapshot document = task.getResult();
        if (document.exists()) {
            Map<String, Object> data = document.getData();

            for (String key : data.keySet()) {
                pairs.add(key);

                String value = (String) data.get(key);

                pairs.add(value);
            }
        }

        checkLoadComplete();
    }

    private void onUserDocumentWritten(Task<Void> task) {
        if (!checkTaskSuccess(task, "Uploading error")) {
            return;
        }

        logger.info("Document successfully written!");
    }

    /**
     * After a successful read, merges {currentGameAlias: ID} into the platform/device document
     * whether or not it existed; the merge keeps other fields. A failed read writes nothing.
     */
    private void checkAndWriteDocument(FirebaseFirestore firestore, String uniqueIdentifier, DocumentReference userDocument, String currentGameAlias, String ID, Task<DocumentSnapshot> task) {
        if (!checkTaskSuccess(task, "GetDocumentReference")) {
            return;
        }

        DocumentSnapshot document = task.getResult();
        if (document != null && !document.exists()) {
            firestore.collection(platformName).document(uniqueIdentifier);
        }

        Map<String, Object> data = Collections.singletonMap(currentGameAlias, ID);
        userDocument.set(data, SetOptions.merge())
                .addOnCompleteListener(this::onUserDocumentWritten);
    }

    private void onUserFlagWritten(Task<Void> task) {
        if (!checkTaskSuccess(task, "Uploading error")) {
            return;
        }

        logger.info("Document successfully written!");
    }

    private void onUserChoiceWritten(Task<Void> task) {
        if (!checkTaskSuccess(task, "Uploading error")) {
            return;
        }

        logger.info("Document successfully written!");
    }

    /**
     * Each file takes its slot before its request is sent. Example: platform "Android" fetches
     * android.zip, which is saved as icons.zip, and catalog_free_table.csv, which keeps its name.
     */
    private void startDownloads() {
        StorageReference storageRef = FirebaseStorage.getInstance(FirebaseApp.getInstance("Catalog")).getReference();
        File downloadDir = getDownloadDir();

        StorageReference remoteRoot = storageRef.child("/CatalogVersion2/zipfiles/");

        String[] items = {
                getZipName(),
                catalogFileName
        };

        for (String originalName :
                items) {
            acquireTask();

            // The platform archive is stored locally as the icons archive
            String name = originalName;
            if (originalName.endsWith(".zip")) {
                name = iconsFileName;
            }
            File localFile = new File(downloadDir, name);
            remoteRoot.child("/" + originalName)
                    .getFile(localFile)
                    .addOnCompleteListener(task -> onRootFileDownloaded(originalName, task));
        }
    }

    /**
     * Keys that are absent read as 0, which VersionHashes treats as empty.
     */
    private VersionHashes loadStoredHashes() {
        Context context = FriendsApplication.getInstance();
        SharedPreferences prefs = context.getSharedPreferences("catalog_version2", Context.MODE_PRIVATE);
        long zip = prefs.getLong("hash_zip", 0L);
        long csv = prefs.getLong("hash_csv", 0L);
        return new VersionHashes(zip, csv);
    }

    @Override
    public int getPairCount() {
        return pairs.size();
    }

    @Override
    public String getPairAt(int index) {
        // Throws IndexOutOfBoundsException outside 0 to getPairCount() - 1.
        return pairs.get(index);
    }

    /**
     * Without internet, reports failure at once and takes no slot. Otherwise it starts the hash
     * check; the long-operation UI shown here is hidden by finishLoad.
     */
    @Override
    public void refresh() {
        if (!BigFishNativeBridge.IsInternetConnectionPresent()) {
            log("No internet; using offline version");
            BigFishNativeBridge.callGameAppFunction("OnCatalogLoadingFailed");
            return;
        }

        BigFishNativeBridge.ShowLongOperationUI();

        initFirebase();
        // As in loadCatalog: finishLoad leaves the counter at Integer.MIN_VALUE after a load.
        pendingTasks = 0;
        fetchRemoteHashes();
    }

    /**
     * Merges one string field into platform/device/game alias/user_document. The result is only
     * logged.
     */
    @Override
    public void saveUserValue(String keyName, String value) {
        Context context = FriendsApplication.getInstance();
        initFirebase();

        FirebaseApp firebaseApp = FirebaseApp.getInstance("Catalog");

        FirebaseFirestore firestore = FirebaseFirestore.getInstance(firebaseApp);
        String deviceId = UniqueIdentifier.get(context);
        String currentGameAlias = BigFishNativeBridge.GetCurrentGameAlias();

        logger.info("CATALOG :: uniqueIdentifier = " + deviceId);

        DocumentReference userDocument = firestore.collection(platformName)
                .document(deviceId)
                .collection(currentGameAlias)
                .document("user_document");

        Map<String, Object> data = new HashMap<>();
        data.put(keyName, value);

        userDocument.set(data, SetOptions.merge())
                .addOnCompleteListener(this::onUserChoiceWritten);
    }

    /**
     * Takes three slots: the listing, the table read and the device document. The document read
     * here is platform/device, not the per-game user_document that the write methods touch.
     */
    @Override
    public void loadCatalog() {
        if (!BigFishNativeBridge.IsInternetConnectionPresent()) {
            log("No internet; using offline version");
            BigFishNativeBridge.callGameAppFunction("OnCatalogLoadingFailed");
            return;
        }

        log("LoadGamesCatalog");
        Context context = FriendsApplication.getInstance();

        initFirebase();

        FirebaseApp firebaseApp = FirebaseApp.getInstance("Catalog");

        FirebaseDatabase databaseInstance = FirebaseDatabase.getInstance(firebaseApp);
        FirebaseFirestore firestore = FirebaseFirestore.getInstance(firebaseApp);

        DatabaseReference databaseRef = databaseInstance.getReference();

        BigFishNativeBridge.ShowLongOperationUI();

        // Resetting before the first acquire clears the Integer.MIN_VALUE left by a previous load.
        pendingTasks = 0;
        startListing();

        acquireTask();
        databaseRef.child(storageFolder)
                .get()
                .addOnCompleteListener(task -> onTableLoaded(task));

        acquireTask();
        String deviceId = UniqueIdentifier.get(context);

        firestore.collection(platformName)
                .document(deviceId)
                .get()
                .addOnCompleteListener(this::onDocumentLoaded);
    }

    @Override
    public String getItemName(int index) {
        return itemNames.get(index);
    }

    @Override
    public int getItemCount() {
        return itemNames.size();
    }

    /**
     * Same document path and merge as saveUserValue, storing a boolean instead.
     */
    @Override
    public void saveUserFlag(String keyName, boolean value) {
        Context context = FriendsApplication.getInstance();
        initFirebase();

        FirebaseApp firebaseApp = FirebaseApp.getInstance("Catalog");

        FirebaseFirestore firestore = FirebaseFirestore.getInstance(firebaseApp);
        String deviceId = UniqueIdentifier.get(context);
        String currentGameAlias = BigFishNativeBridge.GetCurrentGameAlias();

        logger.info("CATALOG :: uniqueIdentifier = " + deviceId);

        DocumentReference userDocument = firestore.collection(platformName)
                .document(deviceId)
                .collection(currentGameAlias)
                .document("user_document");

        Map<String, Object> data = new HashMap<>();
        data.put(keyName, value);

        userDocument.set(data, SetOptions.merge())
                .addOnCompleteListener(this::onUserFlagWritten);
    }

    /**
     * Unlike set with merge, update fails if user_document does not exist yet.
     * FieldValue.increment adds 1 on the server, and a field that is missing starts from 0.
     */
    @Override
    public void incrementCounter(String keyName) {
        Context context = FriendsApplication.getInstance();
        initFirebase();

        FirebaseApp firebaseApp = FirebaseApp.getInstance("Catalog");

        FirebaseFirestore firestore = FirebaseFirestore.getInstance(firebaseApp);
        String deviceId = UniqueIdentifier.get(context);
        String currentGameAlias = BigFishNativeBridge.GetCurrentGameAlias();

        logger.info("CATALOG :: uniqueIdentifier = " + deviceId);

        DocumentReference userDocument = firestore.collection(platformName)
                .document(deviceId)
                .collection(currentGameAlias)
                .document("user_document");

        userDocument.update(keyName, FieldValue.increment(1L))
                .addOnCompleteListener(this::onCounterWritten);
    }

    /**
     * Reads the platform/device document first; checkAndWriteDocument writes the alias-to-ID field
     * once that read succeeds.
     */
    @Override
    public void registerUser(String ID) {
        Context context = FriendsApplication.getInstance();
        initFirebase();

        FirebaseApp firebaseApp = FirebaseApp.getInstance("Catalog");

        FirebaseFirestore firestore = FirebaseFirestore.getInstance(firebaseApp);
        String uniqueIdentifier = UniqueIdentifier.get(context);
        String currentGameAlias = BigFishNativeBridge.GetCurrentGameAlias();

        logger.info("CATALOG :: uniqueIdentifier = " + uniqueIdentifier);

        DocumentReference userDocument = firestore.collection(platformName)
                .document(uniqueIdentifier);

        userDocument.get().addOnCompleteListener(task -> checkAndWriteDocument(firestore, uniqueIdentifier, userDocument, currentGameAlias, ID, task));
    }

    /**
     * Zip and CSV hashes of one catalog version; 0 in both fields means no version is known.
     */
    private static class VersionHashes {
        private final long zipHash;
        private final long csvHash;

        public VersionHashes(long zipHash, long csvHash) {
            this.zipHash = zipHash;
            this.csvHash = csvHash;
        }

        public boolean isEmpty() {
            return (zipHash == 0) && (csvHash == 0);
        }

        // Empty hashes never count as a match
        public boolean sameAs(VersionHashes other) {
            return !isEmpty() && !other.isEmpty() && zipHash == other.zipHash && csvHash == other.csvHash;
        }

        /**
         * Database values arrive as Object. A missing node gives null and becomes 0, and a value
         * that is not a Long throws ClassCastException.
         */
        public VersionHashes(Object zipHashValue, Object csvHashValue) {
            this.zipHash = zipHashValue != null ? ((Long) zipHashValue) : 0;
            this.csvHash = csvHashValue != null ? ((Long) csvHashValue) : 0;
        }
    }
}
