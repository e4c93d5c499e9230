package util.photovideo.pickphoto;

import util.base.BaseBusEvent;

/**
 * Event carrying a photo that was selected.
 */
public class PhotoSelectEvent extends BaseBusEvent {

    private Photo photo;

    public PhotoSelectEvent(Photo photo) {
        this.photo = photo;
    }

    public Photo getPhoto() {
        return photo;
    }
}
