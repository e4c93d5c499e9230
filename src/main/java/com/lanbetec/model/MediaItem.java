package com.lanbetec.model;

import android.content.Context;

import java.io.File;
import java.util.concurrent.atomic.AtomicLong;

/**
 * One entry of the gallery: a media file, or a folder that holds media. The path also identifies
 * the entry for selection; the id is unique per item, for the grid's stable ids.
 */
public class MediaItem {
    /**
     * Ids start at 1 and are shared by every instance in the process. A file loaded again gets a
     * new id.
     */
    private static final AtomicLong NEXT_ID = new AtomicLong();

    public String path;
    public String name;
    private final long id = NEXT_ID.incrementAndGet();
    private boolean folder;
    private boolean video;
    private long date;
    private String subtitle;

    /**
     * Leaves path null, both flags false and the date 0, for callers that fill the public fields.
     */
    public MediaItem() {
    }

    public MediaItem(String path, boolean folder, boolean video, long date, String subtitle) {
        this.path = path;
        this.folder = folder;
        this.video = video;
        this.date = date;
        this.subtitle = subtitle;
    }

    public String getPath() {
        return path;
    }

    public boolean isFolder() {
        return folder;
    }

    public boolean isVideo() {
        return video;
    }

    public long getId() {
        return id;
    }

    /** The given name, else the last segment of the path. */
    public String getName(Context context) {
        // Returns null when both the name and the path are null.
        if (name != null) return name;
        return path == null ? null : new File(path).getName();
    }

    public String getSubtitle() {
        return subtitle;
    }

    public long getDate() {
        return date;
    }
}
