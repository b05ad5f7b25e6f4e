package e2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.ralverex.FriendsActivity;
import com.ralverex.NativeGameShadow;
import com.ralverex.bigfish.BigFishNativeBridge;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.cocos2dx.lib.c0_2;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.ralverex.bigfish", shadows = NativeGameShadow.class)
public class DeviceUiTest {
    private FriendsActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FriendsActivity.class).setup().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertLatestDialog(int title, int message) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(title), shadowOf(dialog).getTitle());
        assertEquals(activity.getString(message), shadowOf(dialog).getMessage());
    }

    @Test
    public void saveWallpaperWritesIntoPicturesOrReportsFailure() throws Exception {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ByteArrayOutputStream jpg = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpg);

        BigFishNativeBridge.SaveWallpaperJpg(jpg.toByteArray());
        idle();
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File[] saved = pictures.listFiles();
        assertEquals(1, saved.length);
        assertArrayEquals(jpg.toByteArray(), Files.readAllBytes(saved[0].toPath()));
        assertLatestDialog(c0_2.c, c0_2.e);

        // Pictures becomes a folder where no file can be made, even by root.
        saved[0].delete();
        pictures.delete();
        Files.createSymbolicLink(pictures.toPath(), Paths.get("/proc/self"));
        BigFishNativeBridge.SaveWallpaperJpg(jpg.toByteArray());
        idle();
        assertLatestDialog(c0_2.a, c0_2.f);
    }

    @Test
    public void keyboardPropertiesFilterTheEditText() {
        BigFishNativeBridge.SetIsUseFriendsKeyboard(true);
        BigFishNativeBridge.SetKeyboardProperties(2, false);
        idle();

        assertTrue(activity.isUseFriendsKeyboard());
        EditText edit = activity.V().getCocos2dxEditText();
        edit.setText("a1b2c3");
        assertEquals("123", edit.getText().toString());
    }

    @Test
    public void preventDeviceFromSleepingSetsAndClearsKeepScreenOn() {
        BigFishNativeBridge.PreventDeviceFromSleeping(true);
        idle();
        assertEquals(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        BigFishNativeBridge.PreventDeviceFromSleeping(false);
        idle();
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Test
    public void longOperationUiShowsAndHides() {
        BigFishNativeBridge.ShowLongOperationUI();
        idle();
        FrameLayout root = activity.Y();
        View spinner = root.getChildAt(root.getChildCount() - 1);
        assertTrue(spinner instanceof ProgressBar);
        assertEquals(View.VISIBLE, spinner.getVisibility());

        BigFishNativeBridge.HideLongOperationUI();
        idle();
        assertEquals(View.GONE, spinner.getVisibility());
    }
}
