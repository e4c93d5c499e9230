/*
 * Bus event carrying a list of photos and a final tag; the list is held as passed, not copied.
 */
package util.photovideo.pickphoto;

import java.util.List;

import util.base.BaseBusEvent;

public class PhotoListEvent extends BaseBusEvent {

    private List<Photo> photos;
    public final String tag;

    public PhotoListEvent(List<Photo> photos, String tag) {
        this.photos = photos;
        this.tag = tag;
    }

    public List<Photo> getPhotos() {
        return photos;
    }
}
