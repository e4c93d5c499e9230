package util.photovideo.pickphoto;

import util.base.BaseBusEvent;

/**
 * Event carrying a photo whose file was deleted; the pickers drop it by its path.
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
