package util.record;

import android.content.Context;

/**
 * A filter as offered to the user: a name and an icon, and the GL filter it creates.
 */
public abstract class FilterOption implements RecordFilter {
    protected final int nameResId;
    protected final int iconResId;

    public FilterOption(int nameResId, int iconResId) {
        this.nameResId = nameResId;
        this.iconResId = iconResId;
    }

    @Override
    public abstract Filter createFilter(Context context);

    public String getDisplayName(Context context) {
        return context.getResources().getString(nameResId);
    }
}
