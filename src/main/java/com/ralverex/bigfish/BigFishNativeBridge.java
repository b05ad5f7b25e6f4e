/*
 * Connects the Cocos2d-x native game code with Android and app services in both directions,
 * through static methods only. Java-to-native wrappers capture their arguments in runnables posted
 * with Cocos2dxHelper.runOnGLThread, and the private invoke helpers inside those runnables call
 * the declared native functions on the GL thread. Entry points marked @CalledFromNative do one of
 * two things: they answer queries directly on the calling thread from FriendsApplication, the
 * controller, the catalog or the Firebase locators, or they post work through runOnMainThread and
 * delegate to a private helper. Two pieces of static state are shared: the controller, resolved
 * once at class initialisation, and a buffer of log messages collected while
 * Cocos2dxHelper.getActivity() is null and replayed by flushPendingLogMessages after the activity
 * exists.
 */
package com.ralverex.bigfish;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.widget.TextView;
import android.widget.Toast;

import com.ralverex.FriendsApplication;
import com.ralverex.R;
import com.ralverex.crashmanager.CrashManager;
import com.ralverex.firebase.FirebaseAuthLocator;
import com.ralverex.firebase.FirebaseDatabaseLocator;
import com.ralverex.firebase.CatalogLocator;
import com.ralverex.helpers.CalledFromNative;
import com.ralverex.permission.PermissionChecker;

import e2.WallpaperSaver;

import f2.DeviceInfoHelper;
import f2.ParameterMapHelper;

import logging.Logger;

import j2.LocalNotificationLocator;
import j2.LocalNotificationTrigger;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;

import w1.KeyboardFilters;

import y1.BigFishLocator;
import y1.PurchaseLocator;
import y1.GameEvent;
import y1.BigFishController;
import y1.IPurchaseController;

import z1.AnalyticsLocator;

/**
 * All members are static and hold no per-instance state, so every caller shares the same
 * controller reference and the same pending-log buffer.
 */
public class BigFishNativeBridge
{
	/**
	 * Only runSamsungOperationModeTest writes through this instance; the other log calls use the
	 * static Logger methods with the same tag string.
	 */
	private static final Logger logger = Logger.getLogger("BigFishNativeBridge");
	
	/**
	 * Inside this class, native functions are called either from runnables posted with
	 * Cocos2dxHelper.runOnGLThread or, for nativeIAPHandlerGetAllIds and
	 * nativeIAPHandlerIsIdConsumable, directly on the caller's thread.
	 */
	public static native void nativeGameAppCallFunction(String method);
	public static native void nativeGameAppCallFunctionWithString(String method, String parameter);
	public static native void nativeGameAppSetWalletValue(int walletValue);
	private native static String[] nativeIAPHandlerGetAllIds();
	private native static boolean nativeIAPHandlerIsIdConsumable(String id);
	private native static void nativeIAPHandlerOnInAppPurchaseManagerInited();
	private native static void nativeIAPHandlerConfirmId(String id);
	private native static void nativeIAPHandlerOnPurchaseCallback(String id, boolean isSuccess, String transactionKey, String errorCode);
	private native static void nativeOnPurchaseCompleted(String id);
	private native static void nativeOnPurchaseFailed(String id);
	public native static void nativeLogToConsole(String text);
	public native static void nativeLogToConsoleOnly(String text);
	public native static boolean nativeIsPurchased();

	/**
	 * Resolved once when the class is initialised, so every method here uses one BigFishController
	 * reference, including runOnMainThread, which relies on it to reach the UI thread.
	 */
	private static final BigFishController controller = BigFishLocator.getInstance();
	// Log messages received before the GL context exists; written out by flushPendingLogMessages()
	private static final ArrayList<String> pendingLogMessages = new ArrayList<>();

	/**
	 * Hands other code the same controller reference this class resolved at initialisation.
	 */
	public static BigFishController getController()
	{
		return controller;
	}
	
	/**
	 * Each of these wrappers only captures its arguments in a runnable for Cocos2dxHelper.runOnGLThread. The
	 * native call happens when that runnable runs, not during this method.
	 */
	public static void callGameAppFunction(String method)
	{
		Cocos2dxHelper.runOnGLThread(() -> invokeGameAppFunction(method));
	}

	public static void callGameAppFunctionWithStringAsync(String method, String parameter)
	{
		Cocos2dxHelper.runOnGLThread(() -> invokeGameAppFunctionWithString(method, parameter));
	}

	public static void setGameAppWalletValueAsync(int walletValue)
	{
		Cocos2dxHelper.runOnGLThread(() -> invokeGameAppSetWallet(walletValue));
	}

	public static void notifyPurchaseCompleted(String id)
	{
		Cocos2dxHelper.runOnGLThread(() -> invokePurchaseCompleted(id));
	}

	public static void notifyPurchaseFailed(String id)
	{
		Cocos2dxHelper.runOnGLThread(() -> invokePurchaseFailed(id));
	}

	/**
	 * The flag is not passed on: the posted runnable runs the empty flagNoOp, so the only effect
	 * is one task queued on the GL thread.
	 */
	public static void postFlagNoOp(boolean flag)
	{
		Cocos2dxHelper.runOnGLThread(() -> flagNoOp());
	}

	/**
	 * Queues an empty task on the GL thread, with no native call and no state change.
	 */
	public static void postNoOp()
	{
		Cocos2dxHelper.runOnGLThread(BigFishNativeBridge::noOp);
	}

	/**
	 * Each buffered message goes back through logToConsoleDeferred with consoleOnly set to false,
	 * because the buffer stores only text and not the flag, so replayed messages always reach
	 * nativeLogToConsole. The list is cleared only after the loop has handed on every message.
	 */
	public static void flushPendingLogMessages()
	{
		if(pendingLogMessages.isEmpty()) return;
		
		for(String text : pendingLogMessages) logToConsoleDeferred(text, false);
		pendingLogMessages.clear();
	}

	/**
	 * Activity presence chooses the route. With no activity, the text is appended to
	 * pendingLogMessages and consoleOnly is dropped. Otherwise a runnable carrying both values is
	 * posted to the GL thread, where writeConsoleLog picks the native function. For example, a
	 * console-only message logged before the activity exists is later written with
	 * nativeLogToConsole.
	 */
	public static void logToConsoleDeferred(String logMessage, boolean consoleOnly)
	{
		if(Cocos2dxHelper.getActivity() == null)
		{
			pendingLogMessages.add(logMessage);
		}
		else
		{
			Cocos2dxHelper.runOnGLThread(() -> writeConsoleLog(consoleOnly, logMessage));
		}
	}

	public static void confirmIapId(String id)
	{
		Cocos2dxHelper.runOnGLThread(() -> invokeIapConfirmId(id));
	}

	public static void notifyIapManagerInited()
	{
		Cocos2dxHelper.runOnGLThread(() -> invokeIapManagerInited());
	}

	public static void notifyIapPurchaseCallback(String id, boolean isSuccess, String transactionKey, String errorCode)
	{
		Cocos2dxHelper.runOnGLThread(() -> invokeIapPurchaseCallback(id, isSuccess, transactionKey, errorCode));
	}

	/**
	 * Unlike the wrappers above, this calls native code synchronously on the caller's thread and
	 * returns the array exactly as the native side produced it.
	 */
	public static String[] getAllIapIds()
	{
		return nativeIAPHandlerGetAllIds();
	}

	/**
	 * Also synchronous: the answer comes straight from the native handler for this id, with no
	 * caching on the Java side.
	 */
	public static boolean isIdConsumable(String id)
	{
		return nativeIAPHandlerIsIdConsumable(id);
	}

	/**
	 * Showing goes through showLongOperationDialog, which passes the activity and its frame layout
	 * to setVisible together with the flag, so it is the path that can attach the UI to the
	 * layout.
	 */
	public static void displayLongOperationUi(boolean visible)
	{
		runOnMainThread(() -> showLongOperationDialog(visible));
	}

	/**
	 * Hiding goes through applyLongOperationVisibility, which calls the one-argument setVisible,
	 * so no activity or layout is supplied on this path.
	 */
	public static void setLongOperationUiVisible(boolean visible)
	{
		runOnMainThread(() -> applyLongOperationVisibility(visible));
	}

	private static void applyLongOperationVisibility(boolean isVisible)
	{
		Cocos2dxActivity.getContext().getLongOperationUi().setVisible(isVisible);
	}

	/**
	 * Every UI-thread hop in this class passes through this method, so the controller's
	 * runOnUiThread alone decides when each posted helper runs.
	 */
	private static void runOnMainThread(Runnable r)
	{
		controller.runOnUiThread(r);
	}

	/**
	 * Each private invoke helper below is the body of a runnable posted by one of the public
	 * wrappers. It therefore runs on the GL thread and forwards the captured arguments unchanged
	 * to its native function.
	 */
	private static void invokeIapConfirmId(String gameId)
	{
		nativeIAPHandlerConfirmId(gameId);
	}

	private static void invokeIapManagerInited()
	{
		nativeIAPHandlerOnInAppPurchaseManagerInited();
	}

	/**
	 * The wrapper's transactionKey and errorCode arrive here as json and error and are forwarded
	 * in the same positions.
	 */
	private static void invokeIapPurchaseCallback(String gameId, boolean success, String json, String error)
	{
		nativeIAPHandlerOnPurchaseCallback(gameId, success, json, error);
	}

	private static void invokePurchaseFailed(String gameId)
	{
		nativeOnPurchaseFailed(gameId);
	}

	private static void invokePurchaseCompleted(String gameId)
	{
		nativeOnPurchaseCompleted(gameId);
	}

	private static void noOp()
	{
		// Intentionally empty.
	}

	private static void flagNoOp()
	{
		// Intentionally empty.
	}

	private static void invokeGameAppFunction(String method)
	{
		nativeGameAppCallFunction(method);
	}

	private static void invokeGameAppFunctionWithString(String method, String parameter)
	{
		nativeGameAppCallFunctionWithString(method, parameter);
	}

	private static void invokeGameAppSetWallet(int walletValue)
	{
		nativeGameAppSetWalletValue(walletValue);
	}

	/**
	 * Runs on the GL thread as the body posted by logToConsoleDeferred; the flag picks between the
	 * two native console functions.
	 */
	private static void writeConsoleLog(boolean consoleOnly, String message)
	{
		if (consoleOnly)
		{
			nativeLogToConsoleOnly(message);
		}
		else
		{
			nativeLogToConsole(message);
		}
	}

	/**
	 * The catalog helpers here fetch CatalogLocator.getCatalog() again on each call instead of
	 * caching it, and they run on the UI thread because the matching Firestore_ and Firebase_
	 * entry points post them there.
	 */
	private static void setUserDocumentBoolField(String key, boolean value)
	{
		CatalogLocator.getCatalog().saveUserFlag(key, value);
	}

	private static void setUserDocumentStringField(String key, String value)
	{
		CatalogLocator.getCatalog().saveUserValue(key, value);
	}

	private static void incUserDocumentNumField(String key)
	{
		CatalogLocator.getCatalog().incrementCounter(key);
	}

	private static void setUserData(String data)
	{
		CatalogLocator.getCatalog().registerUser(data);
	}

	private static void loadGamesCatalog()
	{
		CatalogLocator.getCatalog().loadCatalog();
	}

	/**
	 * The retry flag from Firestore_GetDBWalletValue is passed through untouched; any retry
	 * behaviour lives in the auth instance.
	 */
	private static void fetchDbWalletValue(boolean retry)
	{
		FirebaseAuthLocator.getInstance().getDbWalletValue(retry);
	}

	/**
	 * All three integers reach updateDbWalletValue in the order native code supplied them, with no
	 * checks or arithmetic here.
	 */
	private static void updateDBWalletValue(int walletValue, int currentValue, int updates)
	{
		FirebaseAuthLocator.getInstance().updateDbWalletValue(walletValue, currentValue, updates);
	}

	/**
	 * Reached from Firebase_LoadGamesCatalogVersion2; it calls refresh() on the catalog rather
	 * than the loadCatalog() used by loadGamesCatalog.
	 */
	private static void loadGamesCatalogVersion2()
	{
		CatalogLocator.getCatalog().refresh();
	}

	private static void loadF2PDatabasePrices()
	{
		FirebaseDatabaseLocator.getInstance().reloadPrices();
	}

	private static void setScreenKeepAwake(boolean isPrevent)
	{
		Cocos2dxActivity.getContext().setKeepScreenOn(isPrevent);
	}

	private static void setUseFriendsKeyboard(boolean value)
	{
		Cocos2dxActivity.getContext().setUseFriendsKeyboard(value);
	}

	/**
	 * The activity's GL view supplies the edit text. If getCocos2dxEditText returns null, the call
	 * does nothing and the requested filters are not kept for later. KeyboardFilters.createFilters
	 * receives the keyboard type and the secured-entry flag that SetKeyboardProperties captured.
	 */
	private static void applyKeyboardProperties(int type, boolean isHidden)
	{
		TextView edit = Cocos2dxActivity.getContext().getGLSurfaceView().getCocos2dxEditText();
		// Skipping a null edit text avoids a NullPointerException when no text field exists yet.
		if (edit != null)
		{
			edit.setFilters(KeyboardFilters.createFilters(type, isHidden));
		}
	}

	private static void showMainMenuFeedback()
	{
		controller.giveFeedback();
	}

	private static void openMoreGames()
	{
		controller.openMoreGames();
	}

	private static void openNewsletter()
	{
		controller.openNewsletter();
	}

	private static void openPrivacyPolicy()
	{
		controller.openPrivacyPolicy();
	}

	private static void rateTriggered()
	{
		controller.onRateTriggered();
	}

	private static void rateNow()
	{
		controller.rateNow();
	}

	private static void openEmail(String to, String subject, String body)
	{
		controller.openEmail(to, subject, body);
	}

	private static void requestLocalNotificationAccess()
	{
		LocalNotificationLocator.getInstance().requestAccess();
	}

	/**
	 * Target of LocalNotifications_DebugTriggerNotification; that method's integer argument is not
	 * passed here.
	 */
	private static void debugTriggerNotification()
	{
		// Intentionally empty.
	}

	/**
	 * Target of LocalNotifications_SetBehavior; the behaviour value is not passed here.
	 */
	private static void setLocalNotificationBehavior()
	{
		// Intentionally empty.
	}

	private static void removeLocalNotificationTrigger()
	{
		LocalNotificationLocator.getInstance().removeTrigger();
	}

	/**
	 * Both branches build the same LocalNotificationTrigger.Data from id, title, body and data;
	 * isRepeat only chooses between addRepeatingTrigger and addSingleTrigger.
	 */
	private static void addLocalNotificationTrigger(boolean isRepeat, String id, String title, String body, String data)
	{
		if (isRepeat)
		{
			LocalNotificationLocator.getInstance().addRepeatingTrigger(new LocalNotificationTrigger.Data(id, title, body, data));
		}
		else
		{
			LocalNotificationLocator.getInstance().addSingleTrigger(new LocalNotificationTrigger.Data(id, title, body, data));
		}
	}

	private static void handlePricesCompleted()
	{
		PurchaseLocator.getInstance().getPurchaseController().onInitPricesCompleted();
	}

	private static void purchaseConsumable(String gameId)
	{
		PurchaseLocator.getInstance().getPurchaseController().purchaseConsumable(gameId);
	}

	private static void purchaseNonConsumable(String productId)
	{
		PurchaseLocator.getInstance().getPurchaseController().purchaseNonConsumable(productId);
	}

	/**
	 * The method is looked up by name on the purchase controller's runtime class, so only
	 * controllers that declare a public no-argument method with that name respond. A missing
	 * method, an access failure, or an exception thrown inside the method (wrapped by invoke) all
	 * end in the catch and produce one log line. The Toast is shown only after invoke returns
	 * normally. This runs on the UI thread because Purchase_SamsungSetOperationModeTest posts it
	 * there.
	 */
	private static void runSamsungOperationModeTest()
	{
		IPurchaseController purchaseController = PurchaseLocator.getInstance().getPurchaseController();
		try
		{
			Method m = purchaseController.getClass().getMethod("Samsung_SetOperationModeTest");
			m.invoke(purchaseController);
			Toast.makeText(Cocos2dxActivity.getContext(), "Samsung: OPERATION_MODE_TEST is set successfully!", Toast.LENGTH_LONG).show();
		}
		catch (Exception e)
		{
			logger.error("IPurchaseController has no method Samsung_SetOperationModeTest");
		}
	}

	private static void saveUserDefault(String key, String value)
	{
		controller.saveUserDefault(key, value);
	}

	private static void signOutCurrentUser()
	{
		FirebaseAuthLocator.getInstance().signOut();
	}

	private static void authenticateViaGoogle()
	{
		FirebaseAuthLocator.getInstance().startGoogleSignIn();
	}

	private static void authenticateViaFacebook()
	{
		FirebaseAuthLocator.getInstance().authenticateViaFacebook();
	}

	private static void authenticateViaApple()
	{
		FirebaseAuthLocator.getInstance().authenticateViaApple();
	}

	private static void authenticateViaMail(String email, String password)
	{
		FirebaseAuthLocator.getInstance().signIn(email, password);
	}

	private static void authenticateUser()
	{
		FirebaseAuthLocator.getInstance().startSignInFlow();
	}

	private static void putRuntimePlatformValue(String key, String value)
	{
		controller.putRuntimePlatformValue(key, value);
	}

	/**
	 * Sends true to restorePurchases, the same call the non-all branch of restorePurchases makes.
	 */
	private static void restoreAlreadyPurchased()
	{
		PurchaseLocator.getInstance().getPurchaseController().restorePurchases(true);
	}

	private static void setCurrentSceneName(String sceneName)
	{
		controller.setCurrentSceneName(sceneName);
	}

	private static void applyEmailProps(boolean isCrypted)
	{
		controller.setEmailProps(isCrypted);
	}

	private static void showLongOperationDialog(boolean isVisible)
	{
		Cocos2dxActivity act = Cocos2dxActivity.getContext();
		act.getLongOperationUi().setVisible(act, act.getFrameLayout(), isVisible);
	}

	private static void sendCrashReport(String crashString, String logString)
	{
		CrashManager.sendReport(crashString, logString);
	}

	private static void applyNativeLocale(int value)
	{
		controller.setNativeLocale(value);
	}

	/**
	 * With write permission already granted, the task runs at once on the current thread.
	 * Otherwise it is handed to onPermissionResult through the callback given to act.getPermissionRequester().request.
	 */
	private static void requestPermissionThenRun(Runnable onGranted)
	{
		Cocos2dxActivity act = Cocos2dxActivity.getContext();
		if (PermissionChecker.hasWritePermission(act))
		{
			onGranted.run();
		}
		else
		{
			act.getPermissionRequester().request(result -> onPermissionResult(onGranted, result));
		}
	}

	/**
	 * Reached only through the task built in SaveWallpaperJpg. The byte array is handed to
	 * WallpaperSaver.saveJpg as received, and this method makes no copy.
	 */
	private static void saveWallpaperJpgToGallery(byte[] data)
	{
		Cocos2dxActivity act = Cocos2dxActivity.getContext();
		// The boolean result of WallpaperSaver.saveJpg chooses which pair of string resources
		// is passed to act.showDialog.
		if (WallpaperSaver.saveJpg(data, act))
		{
			act.showDialog(act.getResources().getString(R.string.c0_2_c), act.getResources().getString(R.string.c0_2_e));
		}
		else
		{
			act.showDialog(act.getResources().getString(R.string.c0_2_a), act.getResources().getString(R.string.c0_2_f));
		}
	}

	private static void onPermissionResult(Runnable onGranted, boolean result)
	{
		onGranted.run();
	}

	private static void openGameStore(String storeUrl)
	{
		controller.openGameStoreUrl(storeUrl);
	}

	/**
	 * GameEvent.fromId returns null for ids it does not know, and such ids are logged and dropped
	 * instead of reaching the controller. Unlike reportEvent, this path has no GAME_HINT_REQUEST
	 * exclusion. So that event is forwarded when it arrives through ReportEventWithID, but dropped
	 * when it arrives through ReportEvent.
	 */
	private static void reportEventWithId(int eventId, String paramName)
	{
		GameEvent event = GameEvent.fromId(eventId);

		if (event == null)
		{
			Logger.warn("BigFishNativeBridge", "ReportEvent doesn't exists with id = " + eventId);
			return;
		}
		controller.reportEventWithParameter(event, paramName);
	}

	private static void reportEvent(int eventId)
	{
		GameEvent event = GameEvent.fromId(eventId);

		if (event == null)
		{
			Logger.warn("BigFishNativeBridge", "ReportEvent doesn't exists with id = " + eventId);
			return;
		}

		// The hint-request check comes after the null check, so an unknown id is still logged,
		// while a known GAME_HINT_REQUEST is dropped silently without any log line.
		if (event == GameEvent.GAME_HINT_REQUEST) return;

		controller.reportEvent(event);
	}

	/**
	 * The event name is the last parameter here, although ReportCustomEventWithParameterName takes
	 * it first and reorders its arguments to match. The single name/value pair is turned into a
	 * map by ParameterMapHelper.createMap before it goes to analytics.
	 */
	private static void reportCustomEventWithParameterName(String paramName, String paramValue, String eventName)
	{
		Map<String, String> eventParams = ParameterMapHelper.createMap(paramName, paramValue);
		AnalyticsLocator.getInstance().reportCustomEvent(eventName, eventParams, false);
	}

	private static void reportEventEarnVirtualCurrency(int virtualCurrencyAmount, String virtualCurrencyName)
	{
		AnalyticsLocator.getInstance().reportEarnVirtualCurrency(virtualCurrencyAmount, virtualCurrencyName);
	}

	private static void reportEventSpendVirtualCurrency(int virtualCurrencyAmount, String virtualCurrencyName)
	{
		AnalyticsLocator.getInstance().reportSpendVirtualCurrency(virtualCurrencyAmount, virtualCurrencyName);
	}

	/**
	 * Goes through the controller, while the map-based and parameter-name variants go straight to
	 * AnalyticsLocator.
	 */
	private static void reportCustomEvent(String eventName, String eventContent)
	{
		controller.reportCustomEvent(eventName, eventContent, false);
	}

	private static void reportCustomEventWithMap(String eventName, Map eventContent)
	{
		AnalyticsLocator.getInstance().reportCustomEvent(eventName, eventContent, false);
	}

	private static void unlockNow()
	{
		PurchaseLocator.getInstance().getPurchaseController().unlockNow();
	}

	private static void openSupport()
	{
		controller.openSupport();
	}

	private static void openTermsOfUse()
	{
		controller.openTermsOfUse();
	}

	/**
	 * Only all == true reaches restoreAllPurchases. The false branch calls restorePurchases(true),
	 * the same call restoreAlreadyPurchased makes.
	 */
	private static void restorePurchases(boolean all)
	{
		if (all)
		{
			PurchaseLocator.getInstance().getPurchaseController().restoreAllPurchases();
		}
		else
		{
			PurchaseLocator.getInstance().getPurchaseController().restorePurchases(true);
		}
	}

	@CalledFromNative
	public static boolean IsUseExternalWritableDirectory()
	{
		return FriendsApplication.getInstance().isUseExternalWritableDirectory();
	}

	@CalledFromNative
	public static boolean IsEnabledCryptedSavefiles()
	{
		return FriendsApplication.getInstance().isEnabledCryptedSavefiles();
	}

	/**
	 * Fixed at true. It does not depend on the FriendsApplication configuration that the
	 * neighbouring flags read.
	 */
	@CalledFromNative
	public static boolean IsEnableSaveDocumentCorruptionCheck()
	{
		return true;
	}

	@CalledFromNative
	public static String GetDeviceUDID()
	{
		return FirebaseAuthLocator.getInstance().getDeviceUdid();
	}

	@CalledFromNative
	public static boolean IsDebugDefined()
	{
		return FriendsApplication.getInstance().isDebugDefined();
	}

	@CalledFromNative
	public static boolean IsFullGame()
	{
		return FriendsApplication.getInstance().isFullGame();
	}

	/**
	 * Builds "name (code)" from the package's versionName and version code. For example,
	 * versionName "a" with code 7 gives "a (7)", and a null versionName gives "null (7)". Any
	 * exception while reading the package information, including a missing context or package,
	 * returns the fixed fallback string.
	 */
	@CalledFromNative
	public static String GetGameVersion()
	{
		try
		{
			Context context = Cocos2dxActivity.getContext();
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			// From API 28 the long version code is read and cast to int, which keeps only its low
			// 32 bits. Older releases read the int field directly.
			int versionCode = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? (int) packageInfo.getLongVersionCode() : packageInfo.versionCode;
			return String.format("%s (%d)", packageInfo.versionName, versionCode);
		}
		catch (Exception e)
		{
			return "1.0.0";
		}
	}

	@CalledFromNative
	public static boolean IsVersionSamsung()
	{
		return FriendsApplication.getInstance().isVersionSamsung();
	}

	@CalledFromNative
	public static boolean IsVersionF2P()
	{
		return FriendsApplication.getInstance().isVersionF2P();
	}

	@CalledFromNative
	public static boolean IsVersionAmazon()
	{
		return FriendsApplication.getInstance().isVersionAmazon();
	}

	@CalledFromNative
	public static boolean IsVersionStandalone()
	{
		return FriendsApplication.getInstance().isVersionStandalone();
	}

	@CalledFromNative
	public static boolean IsVersionHuawei()
	{
		return FriendsApplication.getInstance().isVersionHuawei();
	}

	@CalledFromNative
	public static boolean IsInternetConnectionPresent()
	{
		return controller.isInternetConnectionPresent();
	}

	@CalledFromNative
	public static int GetAndroidOSVersion()
	{
		return Build.VERSION.SDK_INT;
	}

	/**
	 * Reports this process's total PSS in kilobytes as given by
	 * ActivityManager.getProcessMemoryInfo. Any exception leaves totalPss at its initial 0, so a
	 * result of 0 can mean either no data or a failure.
	 */
	@CalledFromNative
	public static int GetMemoryUsageInKb()
	{
		int totalPss = 0;
		try
		{
			// The one-pid array yields exactly one MemoryInfo at index 0.
			totalPss = ((ActivityManager) Cocos2dxActivity.getContext().getSystemService(Context.ACTIVITY_SERVICE))
					.getProcessMemoryInfo(new int[]{android.os.Process.myPid()})[0].getTotalPss();
		}
		catch (Exception e)
		{
		}
		return totalPss;
	}

	@CalledFromNative
	public static String AudioStreamFactory_GetAudioEngineName()
	{
		return FriendsApplication.getInstance().getAudioEngineName();
	}

	@CalledFromNative
	public static int GetScriptPackingMode()
	{
		return FriendsApplication.getInstance().getScriptPackingMode();
	}

	@CalledFromNative
	public static String GetDeviceInfo()
	{
		return DeviceInfoHelper.getDeviceInfo();
	}

	@CalledFromNative
	public static boolean IsCanShowMainMenuRateButton()
	{
		return controller.isCanShowMainMenuRateButton();
	}

	@CalledFromNative
	public static boolean IsCanShowNewsletterButton()
	{
		// Inverts the controller's hidden flag, so a hidden newsletter button answers false here.
		return !controller.isNewsletterButtonHidden();
	}

	/**
	 * Answers only from the package manager's system feature list, by checking one feature name;
	 * no controller or application state is consulted.
	 */
	@CalledFromNative
	public static boolean IsRunningOnGooglePlayGamesOnPC()
	{
		return Cocos2dxActivity.getContext().getPackageManager()
				.hasSystemFeature("com.google.android.play.feature.HPE_EXPERIENCE");
	}

	@CalledFromNative
	public static String RequestExternalWritePermission()
	{
		return controller.requestExternalWritePermission();
	}

	@CalledFromNative
	public static String GetExternalFolderPath()
	{
		return controller.getExternalFolderPath();
	}

	@CalledFromNative
	public static String RuntimePlatformMap_Get(String key)
	{
		return controller.getRuntimePlatformValue(key);
	}

	@CalledFromNative
	public static boolean IsCanSendEmail()
	{
		return controller.isCanSendEmail();
	}

	@CalledFromNative
	public static String GetCurrentGameAlias()
	{
		return controller.getCurrentGameAlias();
	}

	@CalledFromNative
	public static void ShowLongOperationUI()
	{
		displayLongOperationUi(true);
	}

	@CalledFromNative
	public static void HideLongOperationUI()
	{
		setLongOperationUiVisible(false);
	}

	@CalledFromNative
	public static String UserDefaults_Get(String key)
	{
		return controller.getUserDefault(key);
	}

	@CalledFromNative
	public static void UserDefaults_Save(String key, String value)
	{
		// The write is posted through runOnMainThread while UserDefaults_Get reads directly, so a
		// read issued right after a save may see the old value until the posted helper has run.
		runOnMainThread(() -> saveUserDefault(key, value));
	}

	@CalledFromNative
	public static void SetNativeLocale(int localeIndex)
	{
		runOnMainThread(() -> applyNativeLocale(localeIndex));
	}

	@CalledFromNative
	public static void SaveWallpaperJpg(byte[] imageBytes)
	{
		Logger.debug("BigFishNativeBridge", "SaveWallpaperJpg");
		Runnable saveTask = () -> saveWallpaperJpgToGallery(imageBytes);
		// The work happens in two stages. The permission check itself is posted to the UI thread,
		// and the save task runs afterwards, either at once when permission is already held or
		// from the requester's callback.
		runOnMainThread(() -> requestPermissionThenRun(saveTask));
	}

	@CalledFromNative
	public static void SetIsUseFriendsKeyboard(boolean isUse)
	{
		runOnMainThread(() -> setUseFriendsKeyboard(isUse));
	}

	@CalledFromNative
	public static void SetKeyboardProperties(int keyboardType, boolean isSecuredEntry)
	{
		runOnMainThread(() -> applyKeyboardProperties(keyboardType, isSecuredEntry));
	}

	@CalledFromNative
	public static void PreventDeviceFromSleeping(boolean preventDeviceFromSleeping)
	{
		runOnMainThread(() -> setScreenKeepAwake(preventDeviceFromSleeping));
	}

	@CalledFromNative
	public static void ReportEvent(int eventId)
	{
		runOnMainThread(() -> reportEvent(eventId));
	}

	@CalledFromNative
	public static void ReportEventWithID(int eventId, String paramName)
	{
		runOnMainThread(() -> reportEventWithId(eventId, paramName));
	}

	@CalledFromNative
	public static void Firestore_LoadGamesCatalog()
	{
		runOnMainThread(() -> loadGamesCatalog());
	}

	/**
	 * Read directly on the calling thread, not posted, so the count reflects whatever the catalog
	 * holds at that moment, including before a posted Firestore_LoadGamesCatalog has run.
	 */
	@CalledFromNative
	public static int Firestore_GetGamesDataCount()
	{
		return CatalogLocator.getCatalog().getItemCount();
	}

	/**
	 * The index goes to getItemName unchanged; no bounds check is made on this side.
	 */
	@CalledFromNative
	public static String Firestore_GetGamesDataElement(int index)
	{
		return CatalogLocator.getCatalog().getItemName(index);
	}

	@CalledFromNative
	public static void Firestore_GetDBWalletValue(boolean retry)
	{
		runOnMainThread(() -> fetchDbWalletValue(retry));
	}

	@CalledFromNative
	public static void Firestore_UpdateDBWalletValue(int walletValue, int currentValue, int updates)
	{
		runOnMainThread(() -> updateDBWalletValue(walletValue, currentValue, updates));
	}

	/**
	 * Like the games-data count, this reads the catalog synchronously, so it can run before a
	 * posted Firestore_SetUserData has taken effect.
	 */
	@CalledFromNative
	public static int Firestore_GetUserDataCount()
	{
		return CatalogLocator.getCatalog().getPairCount();
	}

	/**
	 * The index is forwarded to getPairAt unchanged, and the returned string comes back to native
	 * code as is.
	 */
	@CalledFromNative
	public static String Firestore_GetUserDataElement(int index)
	{
		return CatalogLocator.getCatalog().getPairAt(index);
	}

	@CalledFromNative
	public static void Firestore_SetUserData(String data)
	{
		runOnMainThread(() -> setUserData(data));
	}

	@CalledFromNative
	public static void AppCenter_SendReport(String crashString, String logString)
	{
		runOnMainThread(() -> sendCrashReport(crashString, logString));
	}

	@CalledFromNative
	public static void Firebase_LoadGamesCatalogVersion2()
	{
		runOnMainThread(() -> loadGamesCatalogVersion2());
	}

	@CalledFromNative
	public static String Firebase_GetUsersUID()
	{
		return FirebaseAuthLocator.getInstance().getUserId();
	}

	@CalledFromNative
	public static void Firebase_LoadF2PDatabasePrices()
	{
		runOnMainThread(() -> loadF2PDatabasePrices());
	}

	@CalledFromNative
	public static int Firebase_GetF2PPrice(String productId)
	{
		return FirebaseDatabaseLocator.getInstance().getPrice(productId);
	}

	@CalledFromNative
	public static void Firebase_SignOutCurrentUser()
	{
		runOnMainThread(() -> signOutCurrentUser());
	}

	/**
	 * The sign-in flow is only posted here, and the method returns false in every case; the
	 * outcome of the flow does not come back through this return value.
	 */
	@CalledFromNative
	public static boolean Firebase_AuthenticateUser()
	{
		runOnMainThread(() -> authenticateUser());
		return false;
	}

	@CalledFromNative
	public static void Firebase_AuthenticateViaGoogle()
	{
		runOnMainThread(() -> authenticateViaGoogle());
	}

	@CalledFromNative
	public static void Firebase_AuthenticateViaFacebook()
	{
		runOnMainThread(() -> authenticateViaFacebook());
	}

	@CalledFromNative
	public static void Firebase_AuthenticateViaApple()
	{
		runOnMainThread(() -> authenticateViaApple());
	}

	@CalledFromNative
	public static void Firebase_AuthenticateViaMail(String login, String password)
	{
		runOnMainThread(() -> authenticateViaMail(login, password));
	}

	@CalledFromNative
	public static String Firebase_GetOptions(String optionName)
	{
		return AnalyticsLocator.getInstance().getOption(optionName);
	}

	@CalledFromNative
	public static void Firestore_SetUserDocumentStringField(String key, String value)
	{
		runOnMainThread(() -> setUserDocumentStringField(key, value));
	}

	@CalledFromNative
	public static void Firestore_SetUserDocumentBoolField(String key, boolean value)
	{
		runOnMainThread(() -> setUserDocumentBoolField(key, value));
	}

	@CalledFromNative
	public static void Firestore_IncUserDocumentNumField(String key)
	{
		runOnMainThread(() -> incUserDocumentNumField(key));
	}

	@CalledFromNative
	public static String Firebase_GetDatabaseMessageURL()
	{
		return FirebaseDatabaseLocator.getInstance().getDatabaseUrl();
	}

	/**
	 * Unlike most action entry points, connect() runs directly on the caller's thread, not through
	 * runOnMainThread.
	 */
	@CalledFromNative
	public static void Firebase_RequestDatabaseMessageInfoConnection()
	{
		FirebaseDatabaseLocator.getInstance().connect();
	}

	@CalledFromNative
	public static void PlayField_SetCurrentSceneName(String sceneName)
	{
		runOnMainThread(() -> setCurrentSceneName(sceneName));
	}

	@CalledFromNative
	public static void EmailSetProps(boolean isCrypted)
	{
		runOnMainThread(() -> applyEmailProps(isCrypted));
	}

	@CalledFromNative
	public static void ReportEventEarnVirtualCurrency(int amount, String currencyName)
	{
		runOnMainThread(() -> reportEventEarnVirtualCurrency(amount, currencyName));
	}

	@CalledFromNative
	public static void ReportEventSpendVirtualCurrency(int amount, String currencyName)
	{
		runOnMainThread(() -> reportEventSpendVirtualCurrency(amount, currencyName));
	}

	@CalledFromNative
	public static void ReportCustomEvent(String eventName, String eventContent)
	{
		runOnMainThread(() -> reportCustomEvent(eventName, eventContent));
	}

	@CalledFromNative
	public static void ReportCustomEventWithMap(String eventName, Map<String, String> eventContent)
	{
		runOnMainThread(() -> reportCustomEventWithMap(eventName, eventContent));
	}

	@CalledFromNative
	public static void ReportCustomEventWithParameterName(String eventName, String paramName, String paramValue)
	{
		runOnMainThread(() -> reportCustomEventWithParameterName(paramName, paramValue, eventName));
	}

	/**
	 * Called directly on the caller's thread; no UI-thread hop is made for this restore.
	 */
	@CalledFromNative
	public static void Purchase_RestoreInterruptedPurchases()
	{
		PurchaseLocator.getInstance().getPurchaseController().restoreInterruptedPurchases();
	}

	/**
	 * The mode integer is passed to the purchase controller unchanged and synchronously.
	 */
	@CalledFromNative
	public static void Purchase_SetTestMode(int mode)
	{
		PurchaseLocator.getInstance().getPurchaseController().setTestMode(mode);
	}

	@CalledFromNative
	public static void Purchase_SamsungSetOperationModeTest()
	{
		runOnMainThread(() -> runSamsungOperationModeTest());
	}

	/**
	 * Runs synchronously and passes the id and transaction key in the order native code supplied
	 * them.
	 */
	@CalledFromNative
	public static void Purchase_HandledInAppFromLuaSide(String id, String transactionKey)
	{
		PurchaseLocator.getInstance().getPurchaseController().handledInAppFromLuaSide(id, transactionKey);
	}

	@CalledFromNative
	public static void OnUnlockNowPressed()
	{
		Logger.debug("BigFishNativeBridge", "OnUnlockNowPressed");
		runOnMainThread(() -> unlockNow());
	}

	@CalledFromNative
	public static void OnAlreadyPurchasedPressed()
	{
		Logger.debug("BigFishNativeBridge", "OnAlreadyPurchasedPressed");
		runOnMainThread(() -> restoreAlreadyPurchased());
	}

	@CalledFromNative
	public static void OnRateNowPressed()
	{
		Logger.debug("BigFishNativeBridge", "OnRateNowPressed");
		runOnMainThread(() -> rateNow());
	}

	@CalledFromNative
	public static void OnRateTriggered()
	{
		Logger.debug("BigFishNativeBridge", "OnRateTriggered");
		runOnMainThread(() -> rateTriggered());
	}

	@CalledFromNative
	public static void OnMainMenuGiveFeedback()
	{
		Logger.debug("BigFishNativeBridge", "OnMainMenuGiveFeedback");
		runOnMainThread(() -> showMainMenuFeedback());
	}

	/**
	 * Accepts the call and does nothing, without even the debug log line the other button handlers
	 * write.
	 */
	@CalledFromNative
	public static void OnGuidePressed()
	{
	}

	@CalledFromNative
	public static void OnSupportPressed()
	{
		Logger.debug("BigFishNativeBridge", "OnSupportPressed");
		runOnMainThread(() -> openSupport());
	}

	@CalledFromNative
	public static void OnMoreGamesPressed()
	{
		Logger.debug("BigFishNativeBridge", "OnMoreGamesPressed");
		runOnMainThread(() -> openMoreGames());
	}

	@CalledFromNative
	public static void OnNewsletterPressed()
	{
		Logger.debug("BigFishNativeBridge", "OnNewsletterPressed");
		runOnMainThread(() -> openNewsletter());
	}

	@CalledFromNative
	public static void OnPrivacyPolicyPressed()
	{
		Logger.debug("BigFishNativeBridge", "OnPrivacyPolicyPressed");
		runOnMainThread(() -> openPrivacyPolicy());
	}

	@CalledFromNative
	public static void OnTermsOfUsePressed()
	{
		Logger.debug("BigFishNativeBridge", "OnTermsOfUsePressed");
		runOnMainThread(() -> openTermsOfUse());
	}

	/**
	 * Only writes a debug log line; no controller call follows.
	 */
	@CalledFromNative
	public static void OnMainMenuAppeared()
	{
		Logger.debug("BigFishNativeBridge", "OnMainMenuAppeared");
	}

	@CalledFromNative
	public static void OnMainMenuDisappeared()
	{
		Logger.debug("BigFishNativeBridge", "OnMainMenuDisappeared");
	}

	/**
	 * Runs directly on the caller's thread and always passes the same fixed label to
	 * CrashManager.saveDummyException.
	 */
	@CalledFromNative
	public static void SaveJavaDummyException()
	{
		CrashManager.saveDummyException("LUA CRASH");
	}

	@CalledFromNative
	public static void LocalNotifications_RemoveTrigger()
	{
		runOnMainThread(() -> removeLocalNotificationTrigger());
	}

	@CalledFromNative
	public static void LocalNotifications_AddTrigger(boolean isRepeat, String id, String title, String body, String data)
	{
		runOnMainThread(() -> addLocalNotificationTrigger(isRepeat, id, title, body, data));
	}

	@CalledFromNative
	public static void LocalNotifications_RequestAccess()
	{
		runOnMainThread(() -> requestLocalNotificationAccess());
	}

	/**
	 * The behaviour integer is discarded and the posted helper is empty, so the only effect is one
	 * runnable queued through runOnMainThread.
	 */
	@Deprecated
	@CalledFromNative
	public static void LocalNotifications_SetBehavior(int behavior)
	{
		runOnMainThread(() -> setLocalNotificationBehavior());
	}

	/**
	 * Same pattern as LocalNotifications_SetBehavior: the argument is ignored and an empty helper
	 * is posted.
	 */
	@Deprecated
	@CalledFromNative
	public static void LocalNotifications_DebugTriggerNotification(int arg1)
	{
		runOnMainThread(() -> debugTriggerNotification());
	}

	@CalledFromNative
	public static void InAppPurchaseManager_InitPricesCompleted()
	{
		runOnMainThread(() -> handlePricesCompleted());
	}

	@CalledFromNative
	public static void InAppPurchaseManager_PurchaseNonConsumableIAP(String id)
	{
		Logger.debug("BigFishNativeBridge", "InAppPurchaseManager_PurchaseNonConsumableIAP");
		runOnMainThread(() -> purchaseNonConsumable(id));
	}

	@CalledFromNative
	public static void InAppPurchaseManager_PurchaseConsumableIAP(String id)
	{
		Logger.debug("BigFishNativeBridge", "InAppPurchaseManager_PurchaseConsumableIAP");
		runOnMainThread(() -> purchaseConsumable(id));
	}

	/**
	 * Answered synchronously from the purchase controller; the property integer is forwarded
	 * unchanged.
	 */
	@CalledFromNative
	public static String IAPHandler_GetIAPProperty(String id, int property)
	{
		return PurchaseLocator.getInstance().getPurchaseController().getIapProperty(id, property);
	}

	@CalledFromNative
	public static void RestorePurchases(boolean all)
	{
		runOnMainThread(() -> restorePurchases(all));
	}

	/**
	 * Runs on the caller's thread and returns the controller's string directly, passing the three
	 * flags in the order received.
	 */
	@CalledFromNative
	public static String CopyUserFilesInternal(boolean shouldCheckExternal, boolean forceReplace, boolean appendMarker)
	{
		return controller.copyUserFilesInternal(shouldCheckExternal, forceReplace, appendMarker);
	}

	@CalledFromNative
	public static void RuntimePlatformMap_Put(String paramName, String paramValue)
	{
		runOnMainThread(() -> putRuntimePlatformValue(paramName, paramValue));
	}

	@CalledFromNative
	public static void OpenGameStoreURL(String url)
	{
		runOnMainThread(() -> openGameStore(url));
	}

	@CalledFromNative
	public static void OpenEmail(String email, String subject, String text)
	{
		runOnMainThread(() -> openEmail(email, subject, text));
	}
}
