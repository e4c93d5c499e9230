package util.record;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers for the record and export paths: copy, delete, media scan, and px to sp.
 */
public class StreamUtils {

    /**
     * Lets the media scanner add the file to the gallery.
     */
    public static void scanFile(Context context, String path) {
        // The application context keeps the scan from holding on to an Activity; no completion
        // callback is asked for.
        MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{path}, null, null);
    }

    /**
     * Returns false when the copy fails; the destination may then hold part of the data.
     */
    public static boolean copy(File src, File dst) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(dst);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            close(in);
            close(out);
        }
    }

    /**
     * Deletes the file, or the folder with everything in it. The folder itself is removed only
     * when deleteSelf is set; otherwise it stays, empty.
     */
    public static void delete(String path, boolean deleteSelf) {
        File file = new File(path);
        // Null for a plain file or a folder that cannot be listed, which then falls to the delete
        // below.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                // Children always go, folders included.
                delete(child.getAbsolutePath(), true);
            }
        }
        if (deleteSelf || !file.isDirectory()) {
            // A failed delete is not reported.
            file.delete();
        }
    }

    private static void close(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException ignored) {
        }
    }

    public static float pxToSp(Context context, float px) {
        // scaledDensity includes the user's font scale; e.g. 45 px at 3.0 is 15 sp.
        return px / context.getResources().getDisplayMetrics().scaledDensity;
    }
}
