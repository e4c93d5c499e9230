package util.record;

import android.content.Context;

/**
 * A choice of filter that the preview and the encoder each turn into their own GL program, on their
 * own GL thread.
 */
public interface RecordFilter {
    /**
     * Call it on the GL thread whose context will draw the filter.
     */
    Filter createFilter(Context context);
}
