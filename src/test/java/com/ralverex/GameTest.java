/*
 * Subclasses share the Robolectric setup that instruments the bridge package and swaps
 * BigFishNativeBridge's native methods for NativeGameShadow; the shadow is reset before each test,
 * and an activity started through start is torn down after it.
 */
package com.ralverex;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * Runs a test as the native game would: bridge calls, then the main looper idled; native
 * callbacks land in calls.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.ralverex.bigfish", shadows = NativeGameShadow.class)
public abstract class GameTest {
    protected final List<String> calls = NativeGameShadow.calls;
    private ActivityController<FriendsActivity> started;

    @Before
    public void resetNativeGame() {
        NativeGameShadow.reset();
    }

    @After
    public void stopActivity() {
        if (started != null) {
            // Takes the activity through the rest of its lifecycle so it does not linger into the
            // next test.
            started.pause().stop().destroy();
        }
    }

    protected FriendsActivity start() {
        started = Robolectric.buildActivity(FriendsActivity.class).setup();
        return started.get();
    }

    protected static void idle() {
        // Runs the tasks already queued on the main looper, so posted work finishes before the
        // next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
