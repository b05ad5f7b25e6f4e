/*
 * Checks, without asking the user, whether write access to external storage is already granted;
 * BigFishController uses it before it requests the permission.
 */
package com.ralverex.permission;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

public class PermissionChecker {
    public static boolean hasWritePermission(Context context) {
        return context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }
}
