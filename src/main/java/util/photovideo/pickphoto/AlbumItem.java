/*
 * Holds an album's path and name, plus a selection flag that AlbumAdapter uses to highlight the
 * row.
 */
package util.photovideo.pickphoto;

public class AlbumItem {
    private String path;
    private String name;
    private boolean selected = false;

    public AlbumItem(String path, String name) {
        this.path = path;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Equality ignores name and selection: two items of the same class match when their paths are
     * equal or both null.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null) return false;
        if (!getClass().equals(o.getClass()))
            return false;
        AlbumItem other = (AlbumItem) o;
        if (path == null && other.path == null) return true;
        if (path == null) return false;
        return path.equals(other.path);
    }
}
