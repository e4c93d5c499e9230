/*
 * Holds one picked image or video: its album, file path, size, duration, selection flag and index.
 * It can travel in an Intent or Bundle as a Parcelable, which CREATOR reads back through the
 * Parcel constructor, and it is also Serializable.
 */
package util.photovideo.pickphoto;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;
import java.io.Serializable;

public class Photo implements Parcelable, Serializable {

    private String album;
    private String path;
    private long size;
    private long duration;

    private boolean selected = false;
    /**
     * Stays -1 until setIndex is called.
     */
    private int index = -1;

    public static final Creator<Photo> CREATOR = new Creator<Photo>() {
        @Override
        public Photo createFromParcel(Parcel in) {
            return new Photo(in);
        }

        @Override
        public Photo[] newArray(int size) {
            return new Photo[size];
        }
    };

    public Photo() {
    }

    /**
     * The path must have a parent directory, whose name becomes the album; /sdcard/DCIM/a.jpg
     * gives album DCIM.
     */
    public Photo(String path) {
        File file = new File(path);
        this.album = file.getParentFile().getName();
        this.path = path;
    }

    public Photo(String album, String path) {
        this.album = album;
        this.path = path;
    }

    /**
     * Reads fields in the exact order writeToParcel writes them; changing one order without the
     * other shifts every field after it.
     */
    protected Photo(Parcel in) {
        this.album = in.readString();
        this.path = in.readString();
        this.size = in.readLong();
        this.duration = in.readLong();
        this.selected = in.readByte() != 0;
        this.index = in.readInt();
    }

    public String getPath() {
        return path;
    }

    /**
     * Each setter returns this so calls can chain, as in new Photo(a,
     * p).setSize(s).setDuration(d).
     */
    public Photo setPath(String path) {
        this.path = path;
        return this;
    }

    public boolean isSelected() {
        return selected;
    }

    public Photo setSelected(boolean selected) {
        this.selected = selected;
        return this;
    }

    public int getIndex() {
        return index;
    }

    public Photo setIndex(int index) {
        this.index = index;
        return this;
    }

    public String getAlbum() {
        return album;
    }

    public Photo setAlbum(String album) {
        this.album = album;
        return this;
    }

    public long getSize() {
        return size;
    }

    public Photo setSize(long size) {
        this.size = size;
        return this;
    }

    public long getDuration() {
        return duration;
    }

    public Photo setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.album);
        dest.writeString(this.path);
        dest.writeLong(this.size);
        dest.writeLong(this.duration);
        // selected is stored as byte 1 or 0, and the reader takes any non-zero byte as true.
        dest.writeByte((byte) (this.selected ? 1 : 0));
        dest.writeInt(this.index);
    }
}
