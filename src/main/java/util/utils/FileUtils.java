/*
 * File helpers: one builds a timestamped output path and makes sure its folder exists, and one
 * copies an app asset into a file. Both streams are closed through a helper that swallows errors.
 */
package util.utils;

import android.content.res.AssetManager;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import util.record.RecordFiles;

public class FileUtils {

    /**
     * Returns "" if building the path throws. Otherwise the parent folders are created first, so a
     * writer can open the path straight away.
     */
    public static String getOutputPath() {
        String path;
        try {
            path = RecordFiles.getRecordPath(RecordFiles.getTimestampName());
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        File parent = new File(path).getParentFile();
        if (!parent.exists()) {
            parent.mkdirs();
        }
        return path;
    }

    /**
     * Copies in 1 KB chunks and returns false on any IOException. A partly written outFile can
     * remain after a failure.
     */
    public static boolean copyAsset(String assetPath, File outFile, AssetManager assets) {
        boolean res = true;
        InputStream in = null;
        FileOutputStream out = null;
        try {
            in = assets.open(assetPath);
            out = new FileOutputStream(outFile);
            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.flush();
        } catch (IOException e) {
            res = false;
            e.printStackTrace();
        } finally {
            // Runs on success and on failure alike, so both streams are closed even when the copy
            // breaks partway.
            closeQuietly(in);
            closeQuietly(out);
        }
        return res;
    }

    /**
     * Catches any Throwable, so closing never throws to the caller.
     */
    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}
