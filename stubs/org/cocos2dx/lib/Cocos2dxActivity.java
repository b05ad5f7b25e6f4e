// Stand-in for the Cocos2d-x engine's activity: the native engine and its GL view are not rebuilt.
package org.cocos2dx.lib;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class Cocos2dxActivity extends Activity {
    private static final int WRITE_PERMISSION_REQUEST = 1;

    private static Cocos2dxActivity sContext;

    private FrameLayout frameLayout;
    private Cocos2dxGLSurfaceView glSurfaceView;
    private final LongOperationUi longOperationUi = new LongOperationUi();
    private final PermissionRequester permissionRequester = new PermissionRequester();
    private boolean useFriendsKeyboard;

    public static Cocos2dxActivity getContext() {
        return sContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
        frameLayout = new FrameLayout(this);
        glSurfaceView = new Cocos2dxGLSurfaceView(this);
        frameLayout.addView(glSurfaceView);
        setContentView(frameLayout);
        Cocos2dxHelper.init(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (sContext == this) {
            sContext = null;
            Cocos2dxHelper.init(null);
        }
    }

    public Cocos2dxGLSurfaceView getGLSurfaceView() {
        return glSurfaceView;
    }

    public LongOperationUi getLongOperationUi() {
        return longOperationUi;
    }

    public PermissionRequester getPermissionRequester() {
        return permissionRequester;
    }

    public FrameLayout getFrameLayout() {
        return frameLayout;
    }

    public void setUseFriendsKeyboard(boolean useFriendsKeyboard) {
        this.useFriendsKeyboard = useFriendsKeyboard;
    }

    public boolean isUseFriendsKeyboard() {
        return useFriendsKeyboard;
    }

    public void setKeepScreenOn(boolean keepScreenOn) {
        if (keepScreenOn) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    public void showDialog(String title, String message) {
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == WRITE_PERMISSION_REQUEST) {
            permissionRequester.onResult(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
        }
    }

    /**
     * A FrameLayout holding just the edit text, while the Cocos2d-x view is a GLSurfaceView that
     * renders the game.
     */
    public static class Cocos2dxGLSurfaceView extends FrameLayout {
        private final EditText editText;

        public Cocos2dxGLSurfaceView(Activity activity) {
            super(activity);
            editText = new EditText(activity);
            addView(editText);
        }

        public EditText getCocos2dxEditText() {
            return editText;
        }
    }

    /** A spinner over the game while a long operation runs. */
    public static class LongOperationUi {
        private ProgressBar progressBar;

        public void setVisible(Activity activity, FrameLayout parent, boolean visible) {
            if (progressBar == null || progressBar.getParent() != parent) {
                progressBar = new ProgressBar(activity);
                parent.addView(progressBar);
            }
            setVisible(visible);
        }

        public void setVisible(boolean visible) {
            if (progressBar != null) {
                progressBar.setVisibility(visible ? ProgressBar.VISIBLE : ProgressBar.GONE);
            }
        }
    }

    public class PermissionRequester {
        private Callback callback;

        public void request(Callback callback) {
            this.callback = callback;
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_PERMISSION_REQUEST);
        }

        void onResult(boolean granted) {
            if (callback != null) {
                callback.onResult(granted);
            }
        }
    }

    public interface Callback {
        void onResult(boolean granted);
    }
}
