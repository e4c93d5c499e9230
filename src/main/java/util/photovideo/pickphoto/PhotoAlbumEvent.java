package util.photovideo.pickphoto;

import util.base.BaseEvent;

/**
 * Event carrying a photo plus a tag string.
 */
public class PhotoAlbumEvent extends BaseEvent {
    private Photo photo;
    public String tag;
    public PhotoAlbumEvent(Photo photo, String tag) {
        this.photo = photo;
        this.tag = tag;
    }

    public Photo getPhoto() {
        return photo;
    }
}
