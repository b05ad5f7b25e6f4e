// Stand-in for Firebase's OAuthProvider.
package com.google.firebase.auth;

public class OAuthProvider {
    public static AuthCredential getCredential(String providerId, String idToken, String accessToken) {
        // Drops accessToken, which Firebase keeps on the credential.
        return new AuthCredential(providerId, idToken);
    }
}
