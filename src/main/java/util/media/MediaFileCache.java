/*
 * Builds the app's storage paths under a "MineBex" folder and lists media files found there. The
 * folder is chosen on each call from the external storage state, so it can resolve to external
 * storage on one call and to the app's files directory on another. Path builders append a
 * timestamp with one-second resolution to a prefix. The listing methods read the folder directly,
 * sort newest first by modification time, and filter by extension into AudioTrack or Photo
 * entries.
 */
package util.media;

import android.os.Environment;

import com.jalvomex.musicvideo.MainApplication;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;

import util.photovideo.pickphoto.Photo;

public class MediaFileCache {


    /**
     * Creates a "VideoEdit" subfolder of the root on every call. The mkdirs result is not checked.
     */
    public static String getVideoDir() {
        File videoDir = new File(getCollageRootDir(), "VideoEdit");
        videoDir.mkdirs();
        return videoDir.getAbsolutePath();
    }


    /**
     * Uses "MineBex" on external storage when it is mounted, otherwise under the app's
     * private files directory. The mkdirs result is ignored, so the path is returned even if the
     * folder could not be created.
     */
    public static String getCollageRootDir() {
        File mineBexDirectory;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            mineBexDirectory = new File(Environment.getExternalStorageDirectory().toString() + "/MineBex");
        } else {
            File filesDir = MainApplication.getInstance().getFilesDir();
            mineBexDirectory = new File(filesDir, "MineBex");
        }
        mineBexDirectory.mkdirs();
        return mineBexDirectory.getAbsolutePath();
    }

    /**
     * Resolves the same "MineBex" folder as getCollageRootDir by the same rule. Photos from
     * buildPhotoPath and videos from getSlideShowDir therefore land in one folder, which
     * listPhotos then separates by extension.
     */
    public static String getCollageOutputDir() {
        File mineBexDirectory;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            mineBexDirectory = new File(Environment.getExternalStorageDirectory().toString() + "/MineBex");
        } else {
            File filesDir = MainApplication.getInstance().getFilesDir();
            mineBexDirectory = new File(filesDir, "MineBex");
        }
        mineBexDirectory.mkdirs();
        return mineBexDirectory.getAbsolutePath();
    }

    /**
     * Returns a file path, not a folder: the root, then "SlideShow", the timestamp and ".mp4". The
     * "SlideShow" prefix is what queryVideoItems matches on.
     */
    public static String getSlideShowDir() {
        return buildVideoPath(getCollageRootDir(), "SlideShow");
    }

    /**
     * The path is dir, then videoName, then a yyyyMMdd-HHmmss stamp, then ".mp4". Two calls within
     * the same second return the same path.
     */
    public static  String buildVideoPath(String dir, String videoName) {
        // Created per call, so concurrent callers share no SimpleDateFormat state.
        final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd-HHmmss");
        return dir + File.separator + videoName + dateFormat.format(new Date()) + ".mp4";
    }

    public static String buildPhotoPath() {
        final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd-HHmmss");
        // The file name repeats the "MineBex" prefix, giving root/MineBex plus the stamp plus
        // ".jpg". Two calls in the same second produce the same path.
        return getCollageOutputDir() + File.separator + "MineBex" + dateFormat.format(new Date()) + ".jpg";
    }


    /**
     * The thumbnail path is the full video path plus ".jpg", so "a.mp4" becomes "a.mp4.jpg".
     * deleteVideo uses this to remove the thumbnail next to the video.
     */
    public static String toJpgPath(String videoPath) {
        return videoPath + ".jpg";
    }

    public static File getJpgFile(String videoPath) {
        return new File(toJpgPath(videoPath));
    }

    /**
     * Lists only regular files ending in ".mp4" directly inside the root, newest first, as
     * size-only AudioTrack entries. Subfolders such as VideoEdit are not searched. A missing
     * folder or a failed listing gives an empty list.
     */
    public static ArrayList<AudioTrack> listVideoItems() {
        File dir = new File(getCollageRootDir());
        ArrayList<AudioTrack> list = new ArrayList<>();
        if (!dir.exists() || !dir.isDirectory()) {
            return list;
        }
        File[] files = dir.listFiles();
        if (files == null) {
            return list;
        }
        // The raw Comparator's compare(Object, Object) casts both arguments and delegates to the
        // File overload. Passing f2 before f1 to Long.compare sorts by lastModified in descending
        // order.
        Arrays.sort(files, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compare((File) o1, (File) o2);

            }

            public int compare(File f1, File f2) {
                return Long.compare(f2.lastModified(), f1.lastModified());
            }
        });
        for (File f : files) {
            if (f.isFile() && f.getName().endsWith(".mp4")) {
                list.add(new AudioTrack(f.getName(), f.getAbsolutePath(), f.length()));
            }
        }
        return list;
    }

    /**
     * mime must be non-null and either "photo" or "video"; any other value yields an empty list.
     * Every entry is tagged with the folder name "MineBex".
     */
    public static ArrayList<Photo> listPhotos(String mime) {
        File dir = new File(getCollageOutputDir());
        ArrayList<Photo> list = new ArrayList<>();
        if (!dir.exists() || !dir.isDirectory()) {
            return list;
        }
        File[] files = dir.listFiles();
        if (files == null) {
            return list;
        }
        // Sorting before filtering keeps the result in newest-first order.
        Arrays.sort(files,MediaFileCache::compareByModified);

        for (File f : files) {
            if (!f.isFile()) {
                continue;
            }
            String name = f.getName();
            // A null mime throws here, but only when the folder holds at least one regular file.
            if (mime.equals("photo")&& name.endsWith(".jpg")) {
                list.add(new Photo("MineBex",f.getAbsolutePath()));
            } else if (mime.equals("video") && name.endsWith(".mp4")) {
                list.add(new Photo("MineBex",f.getAbsolutePath()));
            }
        }
        return list;
    }
    /**
     * Reversed arguments give descending order: the later-modified file sorts first, and equal
     * times compare as 0.
     */
    private static int compareByModified(File f1, File f2) {
        return Long.compare(f2.lastModified(), f1.lastModified());
    }

}
