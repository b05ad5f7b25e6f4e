/*
 * Saves image bytes as a timestamped JPEG in shared Pictures storage and registers it with the
 * media scanner, so gallery apps can see it.
 */
package e2;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class WallpaperSaver {
    /** Writes the JPEG into the public Pictures folder and tells the media scanner; false for no data or a failed write. */
    public static boolean saveJpg(byte[] data, Context context) {
        if (data == null || data.length == 0) {
            return false;
        }
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The result is ignored: whether the folder already exists or cannot be made, the write
        // below decides success.
        folder.mkdirs();
        // Named by milliseconds, as wallpaper_<millis>.jpg; a second save in the same millisecond
        // overwrites the first.
        File file = new File(folder, "wallpaper_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        } catch (IOException e) {
            return false;
        }
        MediaScannerConnection.scanFile(context, new String[] {file.getPath()}, new String[] {"image/jpeg"}, null);
        return true;
    }
}
