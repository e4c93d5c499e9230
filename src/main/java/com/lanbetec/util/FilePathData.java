package com.lanbetec.util;

/**
 * Scroll state kept for one folder path: the first visible adapter position and the top child's
 * offset. Position -1 means nothing was saved yet, so restoreScrollState leaves the list
 * alone.
 */
public class FilePathData {
    private int position = -1;
    private int offset;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }
}
