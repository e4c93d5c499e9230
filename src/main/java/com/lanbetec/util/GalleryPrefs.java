package com.lanbetec.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.preference.PreferenceManager;

import com.lanbetec.media.MediaDateComparator;
import com.lanbetec.media.MediaNameComparator;
import com.lanbetec.model.MediaItem;

import java.util.Comparator;

/**
 * The gallery's settings, in the default shared preferences that SettingsActivity edits. Each
 * setting has one key, whichever getter reads it.
 */
public class GalleryPrefs {
    public static final String KEY_DARK_THEME = "gallery_dark_theme";
    public static final String KEY_COMPACT_VIEW = "gallery_compact_view";
    public static final String KEY_SHOW_FOLDERS = "gallery_show_folders";
    public static final String KEY_ALL_MEDIA = "gallery_all_media";
    public static final String KEY_NAVIGATION_BAR = "gallery_navigation_bar";
    /** Stored as a string, the way a list preference writes it. */
    public static final String KEY_SORT = "gallery_sort";
    public static final String KEY_FILTER = "gallery_filter";
    private static final String KEY_COLUMNS = "gallery_columns_";

    /** Sort keys: name A-Z, name Z-A, date oldest first, date newest first, unsorted. */
    public static final int SORT_NAME_ASC = 0, SORT_NAME_DESC = 1, SORT_DATE_ASC = 2,
            SORT_DATE_DESC = 3, SORT_NONE = 4;

    /** Filter types: everything, photos only, videos only. */
    public static final int FILTER_ALL = 0, FILTER_PHOTOS = 1, FILTER_VIDEOS = 2;

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static boolean isDarkTheme(Context context) {
        return prefs(context).getBoolean(KEY_DARK_THEME, false);
    }

    public static void setCompactView(Context context, boolean compact) {
        prefs(context).edit().putBoolean(KEY_COMPACT_VIEW, compact).apply();
    }

    public static boolean isCompactView(Context context) {
        return prefs(context).getBoolean(KEY_COMPACT_VIEW, false);
    }

    public static boolean isCompactMode(Context context) {
        return isCompactView(context);
    }

    public static boolean isShowFolders(Context context) {
        return prefs(context).getBoolean(KEY_SHOW_FOLDERS, false);
    }

    public static boolean isAllMediaMode(Context context) {
        return prefs(context).getBoolean(KEY_ALL_MEDIA, false);
    }

    public static boolean isNavigationBarShown(Context context) {
        return prefs(context).getBoolean(KEY_NAVIGATION_BAR, true);
    }

    /**
     * Column count for one orientation, so portrait and landscape keep their own.
     */
    public static void setColumnCount(Context context, int orientation, int count) {
        prefs(context).edit().putInt(KEY_COLUMNS + orientation, count).apply();
    }

    /** Column count for the current orientation: 3 in portrait, 4 in landscape until set. */
    public static int getColumnCount(Context context) {
        int orientation = context.getResources().getConfiguration().orientation;
        int fallback = orientation == Configuration.ORIENTATION_LANDSCAPE ? 4 : 3;
        return prefs(context).getInt(KEY_COLUMNS + orientation, fallback);
    }

    public static int getGridSize(Context context) {
        return getColumnCount(context);
    }

    public static void setFilterType(Context context, int filterType) {
        prefs(context).edit().putInt(KEY_FILTER, filterType).apply();
    }

    public static int getFilterType(Context context) {
        return prefs(context).getInt(KEY_FILTER, FILTER_ALL);
    }

    public static int getFileFilter(Context context) {
        return getFilterType(context);
    }

    /** The sort key; the grid and the full-screen pager both order their items by it. */
    public static int getSortKey(Context context) {
        return Integer.parseInt(prefs(context).getString(KEY_SORT, String.valueOf(SORT_DATE_DESC)));
    }

    @SuppressWarnings("unchecked")
    public static Comparator<MediaItem> getSortComparator(Context context, int sortKey) {
        switch (sortKey) {
            case SORT_NAME_ASC:
                return new MediaNameComparator(context, true);
            case SORT_NAME_DESC:
                return new MediaNameComparator(context, false);
            case SORT_DATE_ASC:
                return new MediaDateComparator(true);
            default:
                return new MediaDateComparator(false);
        }
    }
}
