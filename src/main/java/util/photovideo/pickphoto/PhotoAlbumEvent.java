/*
 * Bus event carrying one Photo and a public tag string set at construction.
 */
package util.photovideo.pickphoto;

import util.base.BaseBusEvent;

public class PhotoAlbumEvent extends BaseBusEvent {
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
