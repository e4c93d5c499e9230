package util.photovideo.pickphoto;

import util.base.BaseEvent;

/**
 * Event carrying a photo that was selected.
 */
public class PhotoSelectEvent extends BaseEvent {

    private Photo photo;

    public PhotoSelectEvent(Photo photo) {
        this.photo = photo;
    }

    public Photo getPhoto() {
        return photo;
    }
}
