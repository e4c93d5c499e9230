package com.lanbetec.data;

import android.content.Context;
import android.os.Environment;

import com.lanbetec.model.MediaItem;
import com.lanbetec.util.GalleryPrefs;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import rx.Single;
import rx.schedulers.Schedulers;
import util.utils.FileSizeFormatter;

/**
 * The gallery's media source: it walks the external storage, where the app and the camera keep
 * their photos and videos. Queries run on the io scheduler.
 */
public class MediaSources {
    /**
     * Extensions are compared in lowercase after the last dot, so "IMG.JPG" counts as a photo. A
     * name with no dot gives "" and matches neither list.
     */
    private static final List<String> PHOTOS = Arrays.asList("jpg", "jpeg", "png", "gif", "webp", "bmp");
    private static final List<String> VIDEOS = Arrays.asList("mp4", "3gp", "mkv", "webm", "mov", "avi");

    /**
     * Emits a new StorageSource for every call.
     */
    public static Single<MediaSource> observe(Context context) {
        return Single.<MediaSource>just(new StorageSource());
    }

    public static boolean isVideo(String name) {
        return VIDEOS.contains(extension(name));
    }

    /** Accepts the media files of the filter type (GalleryPrefs.FILTER_*). */
    public static FileFilter mediaFilter(final int filterType) {
        return new FileFilter() {
            @Override
            public boolean accept(File file) {
                // Directories and hidden files never pass, whatever the filter type.
                if (!file.isFile() || file.isHidden()) return false;
                String ext = extension(file.getName());
                boolean photo = PHOTOS.contains(ext), video = VIDEOS.contains(ext);
                if (filterType == GalleryPrefs.FILTER_PHOTOS) return photo;
                if (filterType == GalleryPrefs.FILTER_VIDEOS) return video;
                // Any filter type other than photos or videos accepts both kinds.
                return photo || video;
            }
        };
    }

    private static String extension(String name) {
        int dot = name.lastIndexOf('.');
        // Locale.US keeps the lowercasing the same in every device locale. A trailing dot gives an
        // empty extension.
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.US);
    }

    private static class StorageSource implements MediaSource {

        @Override
        public Single<List<MediaItem>> queryMedia(final Context context, final String path,
                                                  final boolean allMediaMode, final int sortKey,
                                                  final int filterType) {
            // fromCallable defers the walk until subscription, and subscribeOn moves it onto the
            // io scheduler.
            return Single.fromCallable(new Callable<List<MediaItem>>() {
                @Override
                public List<MediaItem> call() {
                    FileFilter filter = mediaFilter(filterType);
                    List<MediaItem> items = new ArrayList<>();
                    File root = Environment.getExternalStorageDirectory();
                    if (allMediaMode) {
                        // In all-media mode the path is ignored, and every media folder under the
                        // storage root is flattened into one list.
                        for (File folder : mediaFolders(root, filter)) {
                            addFiles(items, folder, filter);
                        }
                    } else if (path == null || path.equals("OVERVIEW")) {
                        for (File folder : mediaFolders(root, filter)) {
                            // A folder entry takes the newest lastModified of its media as its
                            // date and the media count as its subtitle, so three files give "3".
                            File[] files = folder.listFiles(filter);
                            long newest = 0;
                            for (File file : files) newest = Math.max(newest, file.lastModified());
                            items.add(new MediaItem(folder.getPath(), true, false, newest,
                                    String.valueOf(files.length)));
                        }
                    } else {
                        addFiles(items, new File(path), filter);
                    }
                    // With SORT_NONE the list keeps the order of the walk.
                    if (sortKey != GalleryPrefs.SORT_NONE) {
                        Collections.sort(items, GalleryPrefs.getSortComparator(context, sortKey));
                    }
                    return items;
                }
            }).subscribeOn(Schedulers.io());
        }

        private static void addFiles(List<MediaItem> items, File folder, FileFilter filter) {
            File[] files = folder.listFiles(filter);
            // listFiles gives null when the folder is not a readable directory, and then nothing
            // is added.
            if (files == null) return;
            for (File file : files) {
                items.add(new MediaItem(file.getPath(), false, isVideo(file.getName()),
                        file.lastModified(), FileSizeFormatter.formatSize(file.length())));
            }
        }

        /** The folder and every non-hidden folder under it that directly holds media. */
        private static List<File> mediaFolders(File folder, FileFilter filter) {
            List<File> result = new ArrayList<>();
            File[] children = folder.listFiles();
            // An unreadable folder contributes neither itself nor its subfolders.
            if (children == null) return result;
            File[] media = folder.listFiles(filter);
            // The result is pre-order, so a folder comes before its subfolders.
            if (media != null && media.length > 0) result.add(folder);
            for (File child : children) {
                if (child.isDirectory() && !child.isHidden()) {
                    result.addAll(mediaFolders(child, filter));
                }
            }
            return result;
        }
    }
}
