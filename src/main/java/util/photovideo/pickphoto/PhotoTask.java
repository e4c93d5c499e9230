/*
 * Bus event that PhotoGridAdapter posts when an unselected photo's check area is tapped, carrying
 * the photo, its album and the media type.
 */
package util.photovideo.pickphoto;

import util.base.BaseBusEvent;

public class PhotoTask extends BaseBusEvent {

    private Photo photo;
    private String album;
    public String mediaType;

    public PhotoTask(Photo photo, String album, String mediaType) {
        this.photo = photo;
        this.album = album;
        this.mediaType = mediaType;
    }

    public String getAlbum() {
        return album;
    }

    public Photo getPhoto() {
        return photo;
    }
}
