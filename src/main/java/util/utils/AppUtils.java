package util.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

/**
 * Display helpers: sizes in pixels of the screen, the navigation bar and the thumbnails.
 */
public class AppUtils {

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int getScreenWidth(Context context) {
        return getDisplayMetrics(context).widthPixels;
    }

    public static int dpToPx(Context context, float dp) {
        // Rounded to whole pixels; e.g. 16dp at density 2.0 is 32 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getDisplayMetrics(context)));
    }

    /**
     * The system's navigation bar height, or 0 when the system defines none.
     */
    public static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        // getIdentifier gives 0 when the resource does not exist.
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    /**
     * Side of the big video thumbnails: the screen width less 16dp margins on both sides, as the
     * big rows of MediaGridAdapter show them.
     */
    public static int getThumbnailSize(Context context) {
        // e.g. 1080 px wide at density 3.0 gives 1080 - 96 = 984.
        return getScreenWidth(context) - dpToPx(context, 32f);
    }

    /**
     * True on small screens, where the collage is drawn at a smaller size to leave room for the
     * tools.
     */
    public static boolean shouldShrinkLayout(Context context) {
        // The mask keeps only the size bits of screenLayout.
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size == Configuration.SCREENLAYOUT_SIZE_SMALL;
    }

    /**
     * Whether a point in screen coordinates (e.g. a touch's raw x and y) lies inside the view.
     */
    public static boolean isPointInView(View view, Point point) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // Left and top edges count as inside, right and bottom edges do not.
        return point.x >= location[0] && point.x < location[0] + view.getWidth()
                && point.y >= location[1] && point.y < location[1] + view.getHeight();
    }
}
