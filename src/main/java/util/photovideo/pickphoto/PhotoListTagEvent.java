/*
 * Same shape as PhotoListEvent: a bus event holding the given photo list by reference and a final
 * tag.
 */
package util.photovideo.pickphoto;

import java.util.List;

import util.base.BaseBusEvent;

public class PhotoListTagEvent extends BaseBusEvent {
    private List<Photo> photos;
    public final String tag;

    public PhotoListTagEvent(List<Photo> photos, String tag) {
        this.photos = photos;
        this.tag = tag;
    }

    public List<Photo> getPhotos() {
        return photos;
    }
}
