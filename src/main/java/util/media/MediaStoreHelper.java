/*
 * Reads and writes Android's MediaStore for audio, video and image files. The two query*Items
 * methods turn matching rows into AudioTrack entries, newest first. queryMediaWithFilter builds
 * Photo entries from images or videos whose files still exist on disk. insertImage registers a
 * saved JPEG, and the delete methods remove both a file and its MediaStore row. loadVideoInfo
 * fills a Photo's size and duration lazily from the file itself.
 */
package util.media;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import util.photovideo.pickphoto.Photo;
import util.utils.Logger;

public class MediaStoreHelper {

    /**
     * Queries every column of external audio, newest added first. A null cursor yields an empty
     * list. Each row becomes a full AudioTrack, whose info shows both size and duration.
     */
    public static List<AudioTrack> queryAudioItems(Context context) {
        List<AudioTrack> rawList = new ArrayList<>();

        ContentResolver cr = context.getContentResolver();
        // A null projection returns all columns. Each getColumnIndexOrThrow then throws if a named
        // column is absent.
        Cursor cursor = cr.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.Audio.AudioColumns.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                int id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns._ID));
                String album = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.ALBUM));
                String title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.TITLE));
                String artist = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.ARTIST));
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.DATA));
                String name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.DISPLAY_NAME));
                String mimeType = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.MIME_TYPE));
                // The duration in milliseconds is read as an int and widened to long.
                long duration = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.DURATION));
                long size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.SIZE));

                rawList.add(new AudioTrack(id, title, album, artist, path, name, mimeType, duration, size));
            }
            cursor.close();
        }
        return rawList;
    }

    /**
     * Same shape as queryAudioItems, but over external video sorted by DATE_TAKEN descending.
     */
    public static List<AudioTrack> queryVideoItems(Context context) {
        List<AudioTrack> rawList = new ArrayList<>();

        ContentResolver cr = context.getContentResolver();
        Cursor cursor = cr.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.Video.VideoColumns.DATE_TAKEN + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                int id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns._ID));
                String title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.TITLE));
                String album = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.ALBUM));
                String artist = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.ARTIST));
                String name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DISPLAY_NAME));
                String mimeType = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.MIME_TYPE));
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATA));
                long duration = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DURATION));
                long size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.SIZE));

                // Keeps only videos whose display name starts with "SlideShow", the prefix used by
                // getSlideShowDir. A row without a display name is skipped.
                if (name == null || !name.startsWith("SlideShow")) {
                    continue;
                }

                rawList.add(new AudioTrack(id, title, album, artist, path, name, mimeType, duration, size));
            }
            cursor.close();
        }
        return rawList;
    }


    /**
     * Registers an existing file as a JPEG in external images without copying it. Title and
     * display name are the file name without its last extension, so "a.b.jpg" becomes "a.b".
     * DATE_MODIFIED is converted from milliseconds to seconds. Returns the new row's URI, which is
     * null if the insert is rejected.
     */
    public static Uri insertImage(Context context, String path) {
        ContentResolver cr = context.getContentResolver();

        File file = new File(path);

        ContentValues values = new ContentValues();
        String name = file.getName();
        // Only a name containing a dot is trimmed, so "photo" stays "photo".
        if (name.contains(".")) {
            name = name.substring(0, file.getName().lastIndexOf("."));
        }
        values.put(MediaStore.Images.Media.TITLE, name);
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.DATA, path);
        values.put(MediaStore.Images.Media.DATE_MODIFIED, file.lastModified() / 1000);
        values.put(MediaStore.Images.Media.SIZE, file.length());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        Uri uri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Logger.log("insert:" + uri);
        return uri;
    }

    /**
     * Deletes the video file and its thumbnail file from toJpgPath, then the MediaStore video row
     * and thumbnail rows matching the track's id. File delete results are not checked, so a
     * missing file still goes on to the row deletions.
     */
    public static void deleteVideo(Context context, AudioTrack video) {
        File file = new File(video.getPath());
        file.delete();

        MediaFileCache.getJpgFile(video.getPath()).delete();

        ContentResolver contentResolver = context.getContentResolver();
        String idStr = String.valueOf(video.getId());

        contentResolver.delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Audio.AudioColumns._ID + "=?", new String[]{idStr});
        contentResolver.delete(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, MediaStore.Video.Thumbnails.VIDEO_ID + "=?", new String[]{idStr});
    }

    /**
     * Deletes the MediaStore image row matching the absolute path first, then the file itself. Any
     * exception is printed and shown as a toast posted through runOnUiThread, so the method can be
     * called from any thread.
     */
    public static void deleteImageFile(Activity activity, String path) {
        try {
            File file = new File(path);
            ContentResolver resolver = activity.getContentResolver();
            resolver.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.MediaColumns.DATA + " = ?", new String[]{file.getAbsolutePath()});
            file.delete();

        } catch (Exception e) {
            e.printStackTrace();
            // A null activity throws at getContentResolver inside the try, lands here, and returns
            // without a toast.
            if (activity == null) {
                return;
            }
            activity.runOnUiThread(() -> showImageError(activity, e));
        }
    }

    private static void showImageError(Activity activity, Exception e) {
        Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
    }

    /**
     * Same steps as deleteImageFile, but against the video table.
     */
    public static void deleteVideoFile(Activity activity, String path) {
        try {
            File file = new File(path);
            ContentResolver resolver = activity.getContentResolver();
            resolver.delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.MediaColumns.DATA + " = ?", new String[]{file.getAbsolutePath()});
            file.delete();

        } catch (Exception e) {
            e.printStackTrace();
            if (activity == null) {
                return;
            }
            activity.runOnUiThread(() -> showVideoError(activity, e));
        }
    }

    private static void showVideoError(Activity activity, Exception e) {
        Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
    }

    /**
     * Acts only for type "video" and returns at once for any other type. A size below 1 counts as
     * unknown, so a Photo that already has a nonzero size is left untouched.
     */
    public static void loadVideoInfo(Photo photo, String type) {
        if (!type.equals("video")) {
            return;
        }
        // fill in size and duration only while the size is still unknown
        if (photo.getSize() < 1L) {
            // File.length gives 0 for a missing file, so such a Photo is read again on every call.
            photo.setSize(new File(photo.getPath()).length());
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(photo.getPath());
                // extractMetadata can return null or a non-numeric string. parseLong then throws,
                // and the duration falls back to 0.
                photo.setDuration(Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)));
            } catch (Exception e) {
                photo.setDuration(0L);
            } finally {
                try {
                    // Released in finally on every path, and any exception from release is
                    // swallowed.
                    retriever.release();
                } catch (Exception e) {
                }
            }
        }
    }


    /**
     * Unfiltered query; loadVideo selects the video table instead of images.
     */
    public static ArrayList<Photo> queryMedia(Context context, boolean loadVideo) {
        return queryMediaWithFilter(context, loadVideo, null);
    }


    /**
     * A non-null filterType must equal a row's MIME type exactly, for example "image/png". Rows
     * come newest-added first. Rows with an empty path, a missing file or a missing parent folder
     * are skipped. Any exception stops the scan, and the entries collected so far are returned.
     */
    public static ArrayList<Photo> queryMediaWithFilter(Context context, boolean loadVideo, String filterType) {
        Logger.log("load video:" + loadVideo);
        ArrayList<Photo> list = new ArrayList<>();
        String[] selectionArgs = null;
        String selection = null;
        if (filterType != null) {
            selection = MediaStore.MediaColumns.MIME_TYPE + "=?";
            selectionArgs = new String[]{filterType};
        }
        // Image queries fetch only the path. Video queries also fetch size and duration, which the
        // loop reads only when loadVideo is true, so images keep size and duration at 0.
        String[] projection = {MediaStore.Images.Media.DATA};
        if (loadVideo) {
            projection = new String[]{MediaStore.Images.Media.DATA, MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DURATION};

        }
        Cursor cursor = null;
        // DATE_ADDED is a shared MediaColumns name, so this sort order works for both the image
        // and video tables.
        String sortOrder = MediaStore.Images.Media.DATE_ADDED + " DESC";
        try {
            cursor = context.getContentResolver().query(loadVideo ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, sortOrder);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    long size = 0;
                    long duration = 0;
                    if (loadVideo) {
                        size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));
                        duration = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
                    }
                    if (TextUtils.isEmpty(filePath)) {
                        continue;
                    }
                    File file = new File(filePath);
                    if (!file.exists()) {
                        continue;
                    }
                    File dir = file.getParentFile();
                    if (dir == null || !dir.exists()) {
                        continue;
                    }
                    // The album is the parent folder's name, so "/storage/x/Camera/a.jpg" gives
                    // "Camera".
                    Photo photo = new Photo().setPath(filePath).setSize(size).setDuration(duration).setAlbum(dir.getName());
                    list.add(photo);
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closed in finally, whether the loop completes or throws.
            if (cursor != null) cursor.close();
        }

        return list;
    }

}
