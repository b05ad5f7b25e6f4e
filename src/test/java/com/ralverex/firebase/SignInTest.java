/*
 * Checks sign-in through the bridge: mail sign-in returns a stable uid for the same credentials,
 * each provider gives a distinct user, sign-out clears the uid, and wallet values are stored per
 * signed-in user.
 */
package com.ralverex.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.ralverex.GameTest;
import com.ralverex.bigfish.BigFishNativeBridge;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;

public class SignInTest extends GameTest {
    /**
     * Idles after the request so the uid read reflects the finished sign-in; an empty string means
     * no user is signed in.
     */
    private static String signInByMail(String email, String password) {
        BigFishNativeBridge.Firebase_AuthenticateViaMail(email, password);
        idle();
        return BigFishNativeBridge.Firebase_GetUsersUID();
    }

    @Test
    public void signInGivesUidsAndSignOutEmptiesIt() {
        // An empty password leaves no user signed in, so the uid is empty.
        assertEquals("", signInByMail("ann@example.com", ""));
        String ann = signInByMail("ann@example.com", "secret");
        assertNotEquals("", ann);
        assertEquals(ann, signInByMail("ann@example.com", "secret"));

        Set<String> uids = new HashSet<>(List.of(ann));
        BigFishNativeBridge.Firebase_AuthenticateViaGoogle();
        idle();
        uids.add(BigFishNativeBridge.Firebase_GetUsersUID());
        BigFishNativeBridge.Firebase_AuthenticateViaFacebook();
        idle();
        uids.add(BigFishNativeBridge.Firebase_GetUsersUID());
        BigFishNativeBridge.Firebase_AuthenticateViaApple();
        idle();
        uids.add(BigFishNativeBridge.Firebase_GetUsersUID());
        // Four distinct uids: the mail user plus one per provider.
        assertEquals(4, uids.size());

        BigFishNativeBridge.Firebase_SignOutCurrentUser();
        idle();
        assertEquals("", BigFishNativeBridge.Firebase_GetUsersUID());
        // Signing in again without credentials still yields a non-empty uid.
        BigFishNativeBridge.Firebase_AuthenticateUser();
        idle();
        assertNotEquals("", BigFishNativeBridge.Firebase_GetUsersUID());
    }

    @Test
    public void walletIsKeptPerUser() {
        signInByMail("ann@example.com", "secret");
        BigFishNativeBridge.Firestore_UpdateDBWalletValue(120, 100, 3);
        idle();
        BigFishNativeBridge.Firestore_GetDBWalletValue(true);
        idle();
        signInByMail("bob@example.com", "secret");
        BigFishNativeBridge.Firestore_GetDBWalletValue(true);
        idle();
        // The first user reads back the 120 just written; the second mail user has no wallet and
        // gets 0.
        assertEquals(List.of("nativeGameAppSetWalletValue(120)", "nativeGameAppSetWalletValue(0)"), calls);
    }
}
