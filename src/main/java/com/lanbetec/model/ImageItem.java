package com.lanbetec.model;

/**
 * A photo handed to the viewer by the photo picker, which fills the fields directly.
 */
public class ImageItem extends MediaItem {
    /**
     * This flag is separate from the path-based selection of MediaSelectionMode.
     */
    public boolean selected;
    public String title;
}
