/*
 * Hosts the Cocos2d-x game and relays its lifecycle to the shared Firebase auth singleton. Start,
 * stop and activity results reach that singleton only after the engine's own handling has run.
 */
package com.ralverex;

import android.content.Intent;
import android.os.Bundle;

import com.ralverex.bigfish.BigFishNativeBridge;
import com.ralverex.firebase.FirebaseAuthLocator;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity. Log messages the game sent before the engine was up are written out once
 * it is.
 */
public class FriendsActivity extends Cocos2dxActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Placed after super.onCreate, so the flush follows the engine's setup.
        BigFishNativeBridge.flushPendingLogMessages();
    }

    @Override
    protected void onStart() {
        super.onStart();
        FirebaseAuthLocator.getInstance().onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        FirebaseAuthLocator.getInstance().onStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FirebaseAuthLocator.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
