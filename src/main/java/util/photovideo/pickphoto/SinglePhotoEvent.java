/*
 * Bus event PhotoGridAdapter posts when an already selected photo's check area is tapped.
 */
package util.photovideo.pickphoto;

import util.base.BaseBusEvent;

public class SinglePhotoEvent extends BaseBusEvent {

    private Photo photo;

    public SinglePhotoEvent(Photo photo) {
        this.photo = photo;
    }

    public Photo getPhoto() {
        return photo;
    }
}
