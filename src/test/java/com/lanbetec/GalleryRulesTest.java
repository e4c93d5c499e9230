/*
 * Checks the gallery's rules directly against its data and preference helpers. Media queries go
 * through the source obtained from MediaSources, blocking on each single so the results are plain
 * lists. Sort orders are checked on the shared MediaItemStore instance, and natural order on
 * single pairs of strings. The preference tests confirm that paired getters read the same stored
 * value.
 */
package com.lanbetec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Environment;

import com.lanbetec.data.MediaSource;
import com.lanbetec.data.MediaSources;
import com.lanbetec.media.MediaItemStore;
import com.lanbetec.model.MediaItem;
import com.lanbetec.util.GalleryPrefs;
import com.lanbetec.util.NaturalOrder;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The gallery's rules: which files count as media, the sort keys, natural order, the prefs keys. */
@RunWith(RobolectricTestRunner.class)
public class GalleryRulesTest {
    /**
     * The Robolectric application, used both as the context for names and as the owner of the
     * default shared preferences.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    private static List<String> names(Context context, List<MediaItem> items) {
        List<String> names = new ArrayList<>();
        for (MediaItem item : items) names.add(item.getName(context));
        return names;
    }

    private List<String> query(String path, boolean allMedia, int filter) {
        // toBlocking().value() waits for the single to emit, so the query below runs on a source
        // that is already available.
        MediaSource source = MediaSources.observe(context).toBlocking().value();
        // Every query sorts by name ascending, so the expected lists do not depend on file times.
        return names(context, source.queryMedia(context, path, allMedia, GalleryPrefs.SORT_NAME_ASC, filter)
                .toBlocking().value());
    }

    @Test
    public void filtersPickPhotosVideosOrBothAndSkipOtherAndHiddenFiles() throws IOException {
        File root = Environment.getExternalStorageDirectory();
        File a = new File(root, "A"), b = new File(root, "B"), hidden = new File(root, ".thumbs");
        for (File dir : new File[]{a, b, hidden}) dir.mkdirs();
        // Empty files: p.JPG checks an upper-case extension, x.txt is not media and .h.jpg is
        // hidden.
        for (String name : new String[]{"p.JPG", "v.mp4", "x.txt", ".h.jpg"}) new File(a, name).createNewFile();
        new File(b, "w.png").createNewFile();
        new File(hidden, "t.jpg").createNewFile();

        // Of the four names only p.JPG and v.mp4 remain, since the text file is not media and the
        // dot-prefixed file is hidden.
        assertEquals(Arrays.asList("p.JPG", "v.mp4"), query(a.getPath(), false, GalleryPrefs.FILTER_ALL));
        assertEquals(Arrays.asList("p.JPG"), query(a.getPath(), false, GalleryPrefs.FILTER_PHOTOS));
        assertEquals(Arrays.asList("v.mp4"), query(a.getPath(), false, GalleryPrefs.FILTER_VIDEOS));
        // The overview lists the folders holding that kind of media; all-media mode their files.
        assertEquals(Arrays.asList("A", "B"), query(null, false, GalleryPrefs.FILTER_PHOTOS));
        assertEquals(Arrays.asList("A"), query("OVERVIEW", false, GalleryPrefs.FILTER_VIDEOS));
        // With allMedia set, the files of the listed folders come back flat, still without hidden
        // names.
        assertEquals(Arrays.asList("p.JPG", "v.mp4", "w.png"), query(null, true, GalleryPrefs.FILTER_ALL));
    }

    @Test
    public void sortKeysOrderByNameOrDateEitherWay() {
        // The fourth constructor argument acts as the date: the date-ascending result b2 (1), A1
        // (2), b10 (3) follows it.
        MediaItemStore.getInstance().setItems(Arrays.asList(
                new MediaItem("/m/b10.jpg", false, false, 3, null),
                new MediaItem("/m/b2.jpg", false, false, 1, null),
                new MediaItem("/m/A1.jpg", false, false, 2, null)));
        MediaItemStore store = MediaItemStore.getInstance();
        // SORT_NONE keeps the order in which the items were set.
        assertEquals(Arrays.asList("b10.jpg", "b2.jpg", "A1.jpg"),
                names(context, store.getSortedItems(context, GalleryPrefs.SORT_NONE)));
        // Name order is natural and ignores case: A1 comes before b2, and b2 before b10 because 2
        // is less than 10.
        assertEquals(Arrays.asList("A1.jpg", "b2.jpg", "b10.jpg"),
                names(context, store.getSortedItems(context, GalleryPrefs.SORT_NAME_ASC)));
        assertEquals(Arrays.asList("b10.jpg", "b2.jpg", "A1.jpg"),
                names(context, store.getSortedItems(context, GalleryPrefs.SORT_NAME_DESC)));
        assertEquals(Arrays.asList("b2.jpg", "A1.jpg", "b10.jpg"),
                names(context, store.getSortedItems(context, GalleryPrefs.SORT_DATE_ASC)));
        assertEquals(Arrays.asList("b10.jpg", "A1.jpg", "b2.jpg"),
                names(context, store.getSortedItems(context, GalleryPrefs.SORT_DATE_DESC)));
        // The settings screen writes the sort key as a string; newest first until then.
        assertEquals(GalleryPrefs.SORT_DATE_DESC, GalleryPrefs.getSortKey(context));
        // commit writes synchronously, so the next read sees the string value.
        android.preference.PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(GalleryPrefs.KEY_SORT, "1").commit();
        // The string "1" is read back as SORT_NAME_DESC, so the getter turns the stored string
        // into a sort key.
        assertEquals(GalleryPrefs.SORT_NAME_DESC, GalleryPrefs.getSortKey(context));
    }

    @Test
    public void naturalOrderComparesNumbersByValueAndLettersIgnoringCase() {
        assertTrue(NaturalOrder.compare("img2", "img10") < 0);
        assertTrue(NaturalOrder.compare("img10", "img2") > 0);
        // Leading zeros and letter case are ignored, so 007 equals 7 and IMG equals img.
        assertEquals(0, NaturalOrder.compare("IMG_007", "img_7"));
        // A string that is a prefix of another sorts first.
        assertTrue(NaturalOrder.compare("a", "ab") < 0);
        // The letters decide before any later digits, so b1 follows a9.
        assertTrue(NaturalOrder.compare("b1", "a9") > 0);
    }

    @Test
    public void eachSettingHasOneKeyForAllItsGetters() {
        GalleryPrefs.setCompactView(context, true);
        assertTrue(GalleryPrefs.isCompactView(context));
        // Both getters read the one value set by setCompactView.
        assertTrue(GalleryPrefs.isCompactMode(context));

        // The count is stored per orientation, and only the portrait value is set here.
        GalleryPrefs.setColumnCount(context, Configuration.ORIENTATION_PORTRAIT, 5);
        assertEquals(5, GalleryPrefs.getColumnCount(context));
        assertEquals(5, GalleryPrefs.getGridSize(context));
        // In landscape the unset landscape count reads 4, so the portrait value of 5 does not
        // carry over.
        RuntimeEnvironment.setQualifiers("+land");
        assertEquals(4, GalleryPrefs.getColumnCount(context));

        GalleryPrefs.setFilterType(context, GalleryPrefs.FILTER_VIDEOS);
        assertEquals(GalleryPrefs.FILTER_VIDEOS, GalleryPrefs.getFilterType(context));
        // getFilterType and getFileFilter return the same stored filter.
        assertEquals(GalleryPrefs.FILTER_VIDEOS, GalleryPrefs.getFileFilter(context));
    }
}
