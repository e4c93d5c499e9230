package testsupport;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Stands in for the host's MediaStore (authority "media"), which nothing serves under Robolectric.
 * Host stand-in code kept with the tests, not the app.
 *
 * <p>Rows come from the real files under one folder, scanned on every query: images (jpg, jpeg,
 * png), video (mp4, 3gp, webm) and audio (mp3, m4a, wav, ogg) tables, each row with _id, _data,
 * _display_name, title, mime_type, _size, date_added/date_modified/datetaken (the file's time),
 * duration (see {@link #setDuration}), album and bucket_display_name (parent folder) and artist.
 * A file that no longer exists has no row. insert() adds a row for a file anywhere (by _data);
 * delete() hides rows matched by {@code "col=?"} / {@code "col = ?"} (e.g. _id or _data).
 * Query selections of the same form filter; sort orders "col ASC|DESC" sort.
 *
 * <pre>
 *   MediaStoreStandIn media = MediaStoreStandIn.install(folder);
 *   MediaStoreStandIn.writeJpeg(new File(folder, "Camera/a.jpg"), 40, 30);
 *   media.setDuration(MediaStoreStandIn.writeFile(new File(folder, "Music/s.mp3")), 5000);
 * </pre>
 */
public class MediaStoreStandIn extends ContentProvider {

    /**
     * The column order a query gets when its projection is null.
     */
    private static final String[] COLUMNS = {"_id", "_data", "_display_name", "title", "mime_type",
            "_size", "date_added", "date_modified", "datetaken", "duration", "album",
            "bucket_display_name", "artist"};

    /**
     * Null until install; rows() then scans nothing and serves only inserted rows.
     */
    private File root;
    /**
     * Path to id. Entries are only ever added, so a file keeps its id across queries, deletes and
     * re-inserts, and no id moves to another file.
     */
    private final Map<String, Long> ids = new HashMap<>();
    /**
     * Path to table. Insertion order is kept, and a repeated put leaves a path at its first
     * position.
     */
    private final Map<String, String> inserted = new LinkedHashMap<>();
    /**
     * delete() adds only paths of visible rows, so a path is here at most once and the single
     * remove in insert() unhides it.
     */
    private final List<String> hidden = new ArrayList<>();
    private final Map<String, Long> durations = new HashMap<>();

    /** Registers a new stand-in for authority "media" that serves the files under root. */
    public static MediaStoreStandIn install(File root) {
        MediaStoreStandIn provider = Robolectric.setupContentProvider(MediaStoreStandIn.class,
                MediaStore.AUTHORITY);
        provider.root = root;
        // Made up front so the first scan finds the folder.
        root.mkdirs();
        return provider;
    }

    /** The duration (ms) the video/audio row of this file reports; 0 otherwise. */
    public MediaStoreStandIn setDuration(File file, long durationMs) {
        durations.put(file.getAbsolutePath(), durationMs);
        return this;
    }

    /** Writes a real grey JPEG of the given size (folders made as needed) and returns the file. */
    public static File writeJpeg(File file, int width, int height) throws IOException {
        // The file needs a parent folder in its path, or getParentFile() is null here.
        file.getParentFile().mkdirs();
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(Color.GRAY);
        g.fillRect(0, 0, width, height);
        g.dispose();
        ImageIO.write(image, "jpg", file);
        return file;
    }

    /** Writes a small file of filler bytes (for video/audio rows) and returns it. */
    public static File writeFile(File file) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // 64 zero bytes, so the row's _size is 64.
            out.write(new byte[64]);
        }
        return file;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    /** "images", "video" or "audio" for .../media tables; null for others (thumbnails, files). */
    private static String table(Uri uri) {
        List<String> segments = uri.getPathSegments();
        if (segments.size() < 3 || !"media".equals(segments.get(2))) {
            return null;
        }
        return segments.get(1);
    }

    private static String kindOf(String name) {
        // A name without a dot is taken whole as its extension, so it matches no table. "A.JPG"
        // gives "jpg".
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        if (Arrays.asList("jpg", "jpeg", "png").contains(ext)) return "images";
        if (Arrays.asList("mp4", "3gp", "webm").contains(ext)) return "video";
        if (Arrays.asList("mp3", "m4a", "wav", "ogg").contains(ext)) return "audio";
        return null;
    }

    private static String mimeOf(String kind, String name) {
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        switch (kind) {
            case "images": return ext.equals("png") ? "image/png" : "image/jpeg";
            case "video": return "video/" + ext;
            // mp3 becomes audio/mpeg; any other audio extension becomes audio/<ext>.
            default: return ext.equals("mp3") ? "audio/mpeg" : "audio/" + ext;
        }
    }

    private void scan(File dir, String kind, List<File> out) {
        File[] files = dir.listFiles();
        // listFiles is null for a missing or unreadable folder, which then adds no files.
        if (files == null) return;
        for (File f : files) {
            if (f.isDirectory()) {
                scan(f, kind, out);
            } else if (kind.equals(kindOf(f.getName()))) {
                out.add(f);
            }
        }
    }

    private long idOf(String path) {
        Long id = ids.get(path);
        if (id == null) {
            // Ids start at 1 and count up in first-seen order.
            id = (long) ids.size() + 1;
            ids.put(path, id);
        }
        return id;
    }

    /** Every visible row of one table, as column -> value. */
    private List<Map<String, Object>> rows(String kind) {
        List<File> files = new ArrayList<>();
        if (root != null) scan(root, kind, files);
        // Inserted paths come after the scanned files, in insertion order. A path the scan already
        // found is not added twice.
        for (Map.Entry<String, String> e : inserted.entrySet()) {
            File f = new File(e.getKey());
            if (e.getValue().equals(kind) && !files.contains(f)) files.add(f);
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (File f : files) {
            String path = f.getAbsolutePath();
            // Existence is checked on every query, so a file removed from disk loses its row at
            // once.
            if (!f.exists() || hidden.contains(path)) continue;
            String name = f.getName();
            String folder = f.getParentFile().getName();
            Map<String, Object> row = new HashMap<>();
            row.put("_id", idOf(path));
            row.put("_data", path);
            row.put("_display_name", name);
            row.put("title", name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name);
            row.put("mime_type", mimeOf(kind, name));
            row.put("_size", f.length());
            // date_added and date_modified are in seconds and datetaken in milliseconds; 12345 ms
            // becomes 12.
            row.put("date_added", f.lastModified() / 1000);
            row.put("date_modified", f.lastModified() / 1000);
            row.put("datetaken", f.lastModified());
            row.put("duration", durations.containsKey(path) ? durations.get(path) : 0L);
            row.put("album", folder);
            row.put("bucket_display_name", folder);
            row.put("artist", "<unknown>");
            rows.add(row);
        }
        return rows;
    }

    /** Keeps rows matching "col=?" (or "col = ?") with args[0], and the row of a .../id uri. */
    private static List<Map<String, Object>> select(List<Map<String, Object>> rows, Uri uri,
                                                    String selection, String[] args) {
        List<Map<String, Object>> out = new ArrayList<>();
        // Only the column name is kept: "_id=?" and "_data = ?" both give the bare name. A
        // selection needs a non-empty args array, or args[0] throws.
        String col = selection == null ? null : selection.replace("=", " ").replace("?", " ").trim();
        // A fourth segment is the row id of a .../media/<id> uri.
        String id = uri.getPathSegments().size() > 3 ? uri.getLastPathSegment() : null;
        for (Map<String, Object> row : rows) {
            if (id != null && !id.equals(String.valueOf(row.get("_id")))) continue;
            // Compared as strings, so a Long _id of 3 matches "3".
            if (col != null && !String.valueOf(row.get(col)).equals(args[0])) continue;
            out.add(row);
        }
        return out;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        String[] columns = projection != null ? projection : COLUMNS;
        MatrixCursor cursor = new MatrixCursor(columns);
        String kind = table(uri);
        // Tables other than media give an empty cursor that still has the columns.
        if (kind == null) return cursor;
        List<Map<String, Object>> rows = select(rows(kind), uri, selection, selectionArgs);
        if (sortOrder != null) {
            // The first word names the column. DESC in the second word reverses the order,
            // anything else sorts ascending, and later words are ignored.
            String[] parts = sortOrder.trim().split("\\s+");
            Comparator<Map<String, Object>> order = (a, b) -> compare(a.get(parts[0]), b.get(parts[0]));
            rows.sort(parts.length > 1 && parts[1].equalsIgnoreCase("DESC") ? order.reversed() : order);
        }
        for (Map<String, Object> row : rows) {
            Object[] values = new Object[columns.length];
            // A column the row lacks is given as null.
            for (int i = 0; i < columns.length; i++) values[i] = row.get(columns[i]);
            cursor.addRow(values);
        }
        return cursor;
    }

    @SuppressWarnings("unchecked")
    private static int compare(Object a, Object b) {
        // Nulls sort first and are equal to each other. Values in one column share a type (Long or
        // String), so compareTo sees matching types.
        if (a == null || b == null) return a == null ? (b == null ? 0 : -1) : 1;
        return ((Comparable<Object>) a).compareTo(b);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String kind = table(uri);
        String path = values.getAsString(MediaStore.MediaColumns.DATA);
        // Without a media table or a _data value, nothing is recorded and null is returned.
        if (kind == null || path == null) return null;
        path = new File(path).getAbsolutePath();
        inserted.put(path, kind);
        // Inserting a path again unhides its row and keeps its old id.
        hidden.remove(path);
        return ContentUris.withAppendedId(uri, idOf(path));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String kind = table(uri);
        if (kind == null) return 0;
        List<Map<String, Object>> rows = select(rows(kind), uri, selection, selectionArgs);
        // Rows are hidden by path, so the files stay on disk.
        for (Map<String, Object> row : rows) hidden.add((String) row.get("_data"));
        return rows.size();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // No row is ever changed.
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
