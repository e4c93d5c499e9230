/*
 * Serializable value holder for one media file, built either from a name, path and byte size or
 * from a full row of metadata. Both constructors turn the size into a megabyte label stored in
 * info, and the full constructor appends two spaces and a formatted duration to that label.
 */
package util.media;

import java.io.Serializable;
import java.math.RoundingMode;
import java.text.DecimalFormat;

import util.utils.TimeFormatter;

public class AudioTrack implements Serializable {



    private String title;
    private String path;
    private int id;
    private String album;
    private String artist;
    private String name;
    private String mimeType;
    private long duration;
    private String info;

    /**
     * Short form for files found on disk. The id, title, album, artist, mime type and duration
     * keep their defaults, so info carries only the size label.
     */
    public AudioTrack(String name, String path, long size) {
        this.name = name;
        this.path = path;
        this.info = formatMegabytes(size);
    }

    public AudioTrack(int id, String title, String album, String artist, String path, String name, String mimeType, long duration, long size) {
        this.id = id;
        this.title = title;
        this.album = album;
        this.artist = artist;
        this.path = path;
        this.name = name;
        this.mimeType = mimeType;
        this.duration = duration;
        this.info = formatMegabytes(size) + "  " + TimeFormatter.formatDuration(duration);
    }

    /**
     * Divides bytes by 1024 twice and raises anything below 0.01 to 0.01. It then rounds up to at
     * most two decimals with no grouping separators. For example, 1,500,000 bytes is about 1.4305
     * and shows as "1.44MB", while 0 bytes shows as "0.01MB".
     */
    public static String formatMegabytes(float fileSize) {
        DecimalFormat df = new DecimalFormat();
        df.setMaximumFractionDigits(2);
        df.setGroupingSize(0);
        df.setRoundingMode(RoundingMode.UP);
        float sizeMb = fileSize / 1024f / 1024f;
        sizeMb = sizeMb < 0.01 ? 0.01f : sizeMb;
        return df.format(sizeMb) + "MB";
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public long getDuration() {
        return duration;
    }

    public String getInfo() {
        return info;
    }
}
