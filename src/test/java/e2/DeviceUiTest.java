/*
 * Exercises bridge calls that act on the device and UI of a started activity: saving a wallpaper
 * into the shared Pictures folder with a result dialog, keyboard filtering, keep-screen-on and the
 * long-operation spinner. Every bridge call is followed by idle before its effect is checked.
 */
package e2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.ralverex.FriendsActivity;
import com.ralverex.GameTest;
import com.ralverex.R;
import com.ralverex.bigfish.BigFishNativeBridge;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class DeviceUiTest extends GameTest {
    private FriendsActivity activity;

    @Before
    public void setUp() {
        activity = start();
    }

    private void assertLatestDialog(int title, int message) {
        // Reads the newest alert dialog and compares its title and message with the given string
        // resources, so each check sees the dialog the last call showed.
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(activity.getString(title), dialog.getTitle());
        assertEquals(activity.getString(message), dialog.getMessage());
    }

    @Test
    public void saveWallpaperWritesIntoPicturesOrReportsFailure() throws Exception {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ByteArrayOutputStream jpg = new ByteArrayOutputStream();
        // A real 4x4 JPEG is encoded so the bytes written can be compared exactly.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpg);
        BigFishNativeBridge.SaveWallpaperJpg(jpg.toByteArray());
        idle();
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File[] saved = pictures.listFiles();
        // One file only, holding exactly the JPEG bytes passed in.
        assertEquals(1, saved.length);
        assertArrayEquals(jpg.toByteArray(), Files.readAllBytes(saved[0].toPath()));
        assertLatestDialog(R.string.c0_2_c, R.string.c0_2_e);

        // Pictures becomes a folder where no file can be made, even by root (Robolectric needs a folder there).
        saved[0].delete();
        // The emptied folder is deleted so the link can take its path.
        pictures.delete();
        Files.createSymbolicLink(pictures.toPath(), new File("/proc/self").toPath());
        BigFishNativeBridge.SaveWallpaperJpg(jpg.toByteArray());
        idle();
        // The failed save shows a different title and message pair than success.
        assertLatestDialog(R.string.c0_2_a, R.string.c0_2_f);
    }

    @Test
    public void keyboardPropertiesFilterTheEditText() {
        BigFishNativeBridge.SetIsUseFriendsKeyboard(true);
        BigFishNativeBridge.SetKeyboardProperties(2, false);
        idle();
        assertTrue(activity.isUseFriendsKeyboard());
        EditText edit = activity.getGLSurfaceView().getCocos2dxEditText();
        edit.setText("a1b2c3");
        // Letters are dropped as the text is set, so "a1b2c3" keeps only 123.
        assertEquals("123", edit.getText().toString());
    }

    @Test
    public void preventDeviceFromSleepingSetsAndClearsKeepScreenOn() {
        int keepScreenOn = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        BigFishNativeBridge.PreventDeviceFromSleeping(true);
        idle();
        // Masking with the flag tests only that bit, whatever other window flags are set.
        assertEquals(keepScreenOn, activity.getWindow().getAttributes().flags & keepScreenOn);
        BigFishNativeBridge.PreventDeviceFromSleeping(false);
        idle();
        assertEquals(0, activity.getWindow().getAttributes().flags & keepScreenOn);
    }

    @Test
    public void longOperationUiShowsAndHides() {
        BigFishNativeBridge.ShowLongOperationUI();
        idle();
        FrameLayout root = activity.getFrameLayout();
        // The spinner is the last child added to the frame layout.
        View spinner = root.getChildAt(root.getChildCount() - 1);
        assertTrue(spinner instanceof ProgressBar);
        assertEquals(View.VISIBLE, spinner.getVisibility());
        BigFishNativeBridge.HideLongOperationUI();
        idle();
        // Hiding sets GONE rather than removing the view, so the same reference can be checked.
        assertEquals(View.GONE, spinner.getVisibility());
    }
}
