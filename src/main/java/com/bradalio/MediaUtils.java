package com.bradalio;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * File helpers for the video screens.
 */
public class MediaUtils {

    /**
     * Writes the bitmap as a JPEG (quality 80) to dirPath/fileName, creating the directory, and
     * returns the file's absolute path, or null when it could not be written.
     */
    public static String saveBitmap(Bitmap bitmap, String dirPath, String fileName) {
        File dir = new File(dirPath);
        // The result is not checked; a directory that can't be made shows up as the IOException
        // below.
        dir.mkdirs();
        File file = new File(dir, fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Deletes a file, or a directory with everything in it.
     */
    public static void deleteFile(File file) {
        // Null for a plain file or an unreadable directory, which ends the recursion there.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        // Runs after the children are gone, since a directory must be empty to be deleted.
        file.delete();
    }
}
