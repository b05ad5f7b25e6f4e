/*
 * Tests fill iapIds and consumableIds before the Java side asks for them, read calls to see what
 * reached native, and rely on reset to start from empty state; record is the single formatter
 * every callback goes through. Each @Implementation keeps the bridge's native signature so
 * Robolectric routes those static calls here.
 */
package com.ralverex;

import com.ralverex.bigfish.BigFishNativeBridge;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The native game's side of the bridge: each native callback is recorded as "name(arg, arg)", and
 * the game's own answers (its IAP ids and which are consumable) come from the fields.
 */
@Implements(BigFishNativeBridge.class)
public class NativeGameShadow {
    /**
     * Wrapped in a synchronized list so appends from several threads are serialized; final, so the
     * alias GameTest takes once keeps pointing at it.
     */
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<>());
    /**
     * Returned as is by nativeIAPHandlerGetAllIds; empty until a test assigns it.
     */
    public static String[] iapIds = new String[0];
    public static Set<String> consumableIds = new HashSet<>();

    public static void reset() {
        calls.clear();
        iapIds = new String[0];
        // A new set rather than clear, so a set a test assigned earlier is dropped entirely.
        consumableIds = new HashSet<>();
    }

    private static void record(String name, Object... args) {
        // Arrays.toString gives "[x, true]"; stripping the brackets yields e.g.
        // "nativeIAPHandlerConfirmId(x)", and no arguments give "name()".
        String list = Arrays.toString(args);
        calls.add(name + "(" + list.substring(1, list.length() - 1) + ")");
    }

    @Implementation
    protected static void nativeGameAppCallFunction(String method) {
        record("nativeGameAppCallFunction", method);
    }

    @Implementation
    protected static void nativeGameAppCallFunctionWithString(String method, String parameter) {
        record("nativeGameAppCallFunctionWithString", method, parameter);
    }

    @Implementation
    protected static void nativeGameAppSetWalletValue(int walletValue) {
        record("nativeGameAppSetWalletValue", walletValue);
    }

    @Implementation
    protected static String[] nativeIAPHandlerGetAllIds() {
        return iapIds;
    }

    @Implementation
    protected static boolean nativeIAPHandlerIsIdConsumable(String id) {
        // Ids not in the set, unknown ones included, count as non-consumable.
        return consumableIds.contains(id);
    }

    @Implementation
    protected static void nativeIAPHandlerOnInAppPurchaseManagerInited() {
        record("nativeIAPHandlerOnInAppPurchaseManagerInited");
    }

    @Implementation
    protected static void nativeIAPHandlerConfirmId(String id) {
        record("nativeIAPHandlerConfirmId", id);
    }

    @Implementation
    protected static void nativeIAPHandlerOnPurchaseCallback(String id, boolean isSuccess, String transactionKey, String errorCode) {
        record("nativeIAPHandlerOnPurchaseCallback", id, isSuccess, transactionKey, errorCode);
    }

    @Implementation
    protected static void nativeOnPurchaseCompleted(String id) {
        record("nativeOnPurchaseCompleted", id);
    }

    @Implementation
    protected static void nativeOnPurchaseFailed(String id) {
        record("nativeOnPurchaseFailed", id);
    }

    @Implementation
    protected static void nativeLogToConsole(String text) {
        record("nativeLogToConsole", text);
    }

    @Implementation
    protected static void nativeLogToConsoleOnly(String text) {
        record("nativeLogToConsoleOnly", text);
    }
}
