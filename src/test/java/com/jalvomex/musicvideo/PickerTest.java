/*
 * Each test installs MediaStoreStandIn over a temporary root and may write files. It then hosts
 * the six picker fragments in a bare FragmentActivity before that activity starts. Assertions read
 * the adapters directly, and taps go through cell views built fresh from the grid adapter. Album
 * switches, new files and deletions arrive as posted bus events, and the checks right after each
 * post rely on delivery finishing before postEvent returns. TearDown takes the controller through
 * pause, stop and destroy so the hosted fragments end before the next test.
 */
package com.jalvomex.musicvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.photoeditormaster.minebex.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import testsupport.MediaStoreStandIn;
import util.base.Bus;
import util.media.MediaStoreHelper;
import util.photovideo.pickphoto.AlbumAdapter;
import util.photovideo.pickphoto.Photo;
import util.photovideo.pickphoto.PhotoAlbumEvent;
import util.photovideo.pickphoto.PhotoGridAdapter;
import util.photovideo.pickphoto.PhotoListTagEvent;
import util.photovideo.pickphoto.PhotoSelectEvent;

/**
 * The photo and the video picker (album list, grid, strip) hosted side by side as
 * ChoosePhotoFragment hosts them, joined only by the bus.
 */
@RunWith(RobolectricTestRunner.class)
public class PickerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Set only by writeMedia; tests that skip it leave these null.
     */
    private File a, b, c;
    private ActivityController<FragmentActivity> controller;
    private AlbumFragment album, videoAlbum;
    private SelectFragment select, videoSelect;
    private PhotoFragment grid, videoGrid;

    @Before
    public void setUp() {
        MediaStoreStandIn.install(tmp.getRoot());
    }

    /** Camera/a, Camera/b (newest first), Trips/c, and one video. */
    private void writeMedia() throws IOException {
        // Modification times 30000, 20000 and 10000 order the photos newest first: a then b in
        // Camera, and c alone in Trips.
        a = MediaStoreStandIn.writeJpeg(new File(tmp.getRoot(), "Camera/a.jpg"), 8, 8);
        a.setLastModified(30000);
        b = MediaStoreStandIn.writeJpeg(new File(tmp.getRoot(), "Camera/b.jpg"), 8, 8);
        b.setLastModified(20000);
        c = MediaStoreStandIn.writeJpeg(new File(tmp.getRoot(), "Trips/c.jpg"), 8, 8);
        c.setLastModified(10000);
        // This one video feeds only the video fragments, giving them one album and one cell.
        MediaStoreStandIn.writeFile(new File(tmp.getRoot(), "Movies/v.mp4"));
    }

    /** Fragments added before the host starts, in ChoosePhotoFragment's order. */
    private void host() {
        // Only create() runs here, so commitNow attaches all six fragments before start; they are
        // added as album, select and grid, first for photos and then for videos.
        controller = Robolectric.buildActivity(FragmentActivity.class).create();
        album = AlbumFragment.newInstance("photo");
        select = SelectFragment.newInstance("photo");
        grid = PhotoFragment.newInstance("photo");
        videoAlbum = AlbumFragment.newInstance("video");
        videoSelect = SelectFragment.newInstance("video");
        videoGrid = PhotoFragment.newInstance("video");
        controller.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, album).add(android.R.id.content, select)
                .add(android.R.id.content, grid).add(android.R.id.content, videoAlbum)
                .add(android.R.id.content, videoSelect).add(android.R.id.content, videoGrid)
                .commitNow();
        controller.start().resume().visible();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /**
     * Only the photo grid is read through these helpers; the video grid is checked directly.
     */
    private PhotoGridAdapter cells() {
        return (PhotoGridAdapter) grid.gridView.getAdapter();
    }

    private View cell(int position) {
        // Passes no recycled view, so every call builds a new cell from the adapter's current data
        // instead of reusing a stale view.
        return cells().getView(position, null, grid.gridView);
    }

    /** Taps a grid cell's check area. */
    private void check(int position) {
        cell(position).findViewById(R.id.ll_check).performClick();
    }

    private List<String> selectedPaths() {
        List<String> paths = new ArrayList<>();
        for (Photo photo : select.getSelectedPhotos()) {
            // The index after "#" is the 1-based tap order, which renumbers when an earlier pick
            // is removed.
            paths.add(photo.getPath() + "#" + photo.getIndex());
        }
        return paths;
    }

    /** Records the paths a PhotoListTagEvent carries when it is delivered. */
    public static class TagListener {
        final List<String> paths = new ArrayList<>();

        public void onEvent(PhotoListTagEvent event) {
            // Clears on every delivery, so only the photos of the last event remain.
            paths.clear();
            for (Photo photo : event.getPhotos()) {
                paths.add(photo.getPath());
            }
        }
    }

    @Test
    public void listsAlbumsAndSelectsInTapOrder() throws IOException {
        writeMedia();
        host();
        // Two photo albums, Camera and Trips, with Camera shown first and its newest photo, a, at
        // cell 0.
        assertEquals(2, album.listView.getAdapter().getCount());
        assertEquals(2, cells().getCount());
        assertEquals(a.getPath(), cells().getPhoto(0).getPath());
        assertEquals(1, videoAlbum.listView.getAdapter().getCount());
        assertEquals(1, videoGrid.gridView.getAdapter().getCount());

        // Taps b, then a, then switches to Trips and taps c; numbering runs 1 to 3 across both
        // albums in tap order.
        check(1);
        check(0);
        album.listView.performItemClick(null, 1, 1);
        assertEquals(c.getPath(), cells().getPhoto(0).getPath());
        check(0);

        assertEquals(Arrays.asList(b.getPath() + "#1", a.getPath() + "#2", c.getPath() + "#3"),
                selectedPaths());
        assertTrue(cell(0).findViewById(R.id.tv_check).isSelected());
        // Switching back to Camera must still show b (cell 1) as selected, and the video side must
        // have no picks.
        album.listView.performItemClick(null, 0, 0);
        assertTrue(cells().getPhoto(1).isSelected());
        assertTrue(videoSelect.getSelectedPhotos().isEmpty());
    }

    @Test
    public void mediaQueryWithAFilterTypeKeepsOnlyThatType() throws IOException {
        writeMedia();
        // Of the four images only d.png must come back under the "image/png" filter; the three
        // .jpg files are left out.
        File png = MediaStoreStandIn.writeJpeg(new File(tmp.getRoot(), "Trips/d.png"), 8, 8);
        List<Photo> found = MediaStoreHelper.queryMediaWithFilter(RuntimeEnvironment.getApplication(), false, "image/png");
        assertEquals(1, found.size());
        assertEquals(png.getPath(), found.get(0).getPath());
    }

    @Test
    public void gridCheckAndStripRemoveUnselect() throws IOException {
        writeMedia();
        host();
        // Tapping a, then b, then a again clears a, and b moves up to #1 with a's cell no longer
        // checked.
        check(0);
        check(1);
        check(0);
        assertEquals(Arrays.asList(b.getPath() + "#1"), selectedPaths());
        assertFalse(cell(0).findViewById(R.id.tv_check).isSelected());

        // Picks a again, so the order is b#1 then a#2, and strip position 0 holds b.
        check(0);
        RecyclerView strip = select.selectedList;
        // Builds and binds the strip holder for position 0 through the adapter itself, so its
        // remove button can be clicked.
        RecyclerView.ViewHolder holder = strip.getAdapter().createViewHolder(strip, 0);
        strip.getAdapter().bindViewHolder(holder, 0);
        TagListener tags = new TagListener();
        // Subscribes only around the click, so the listener records just the list event from the
        // removal.
        Bus.subscribe(tags);
        holder.itemView.findViewById(R.id.remove).performClick();
        Bus.unsubscribe(tags);
        // After b is removed from the strip, the event carries only a; a renumbers to #1 and b's
        // grid cell is no longer selected.
        assertEquals(Arrays.asList(a.getPath()), tags.paths);
        assertEquals(Arrays.asList(a.getPath() + "#1"), selectedPaths());
        assertFalse(cells().getPhoto(1).isSelected());
    }

    @Test
    public void newFileMakesAndJoinsItsAlbumWhenNoneExisted() throws IOException {
        // No media is written, so both album lists start empty.
        host();
        assertEquals(0, album.listView.getAdapter().getCount());
        File first = MediaStoreStandIn.writeJpeg(new File(tmp.getRoot(), "MineBex/1.jpg"), 8, 8);
        File second = MediaStoreStandIn.writeJpeg(new File(tmp.getRoot(), "MineBex/2.jpg"), 8, 8);

        // The first event creates the MineBex album and the second joins it. The newest file shows
        // at cell 0, and the "photo" tag leaves the video albums untouched.
        new PhotoAlbumEvent(new Photo("MineBex", first.getPath()), "photo").postEvent();
        new PhotoAlbumEvent(new Photo("MineBex", second.getPath()), "photo").postEvent();

        assertEquals(1, album.listView.getAdapter().getCount());
        assertEquals(2, cells().getCount());
        assertEquals(second.getPath(), cells().getPhoto(0).getPath());
        assertEquals(0, videoAlbum.listView.getAdapter().getCount());
    }

    @Test
    public void deletedFileLeavesAlbumGridAndStrip() throws IOException {
        writeMedia();
        host();
        // Picks a in Camera, then c after switching to Trips.
        check(0);
        album.listView.performItemClick(null, 1, 1);
        check(0);

        // Removing c empties Trips, leaving one album, and a renumbers to #1.
        new PhotoSelectEvent(new Photo(c.getPath())).postEvent();
        assertEquals(1, album.listView.getAdapter().getCount());
        assertEquals(Arrays.asList(a.getPath() + "#1"), selectedPaths());

        // Removing b, which was never picked, leaves only a in the grid.
        new PhotoSelectEvent(new Photo(b.getPath())).postEvent();
        assertEquals(1, cells().getCount());
        assertEquals(a.getPath(), cells().getPhoto(0).getPath());

        // Removing the last photo removes its album and clears the selection.
        new PhotoSelectEvent(new Photo(a.getPath())).postEvent();
        assertEquals(0, album.listView.getAdapter().getCount());
        assertEquals(0, cells().getCount());
        assertTrue(select.getSelectedPhotos().isEmpty());
    }

    @Test
    public void deletingAnEarlierAlbumMovesTheOneHighlightToTheFirst() throws IOException {
        writeMedia();
        // Beach/d, at 5000, makes a third album; the click on position 2 highlights it before
        // Trips, at position 1, is emptied.
        MediaStoreStandIn.writeJpeg(new File(tmp.getRoot(), "Beach/d.jpg"), 8, 8).setLastModified(5000);
        host();
        album.listView.performItemClick(null, 2, 2);

        new PhotoSelectEvent(new Photo(c.getPath())).postEvent();
        AlbumAdapter albums = (AlbumAdapter) album.listView.getAdapter();
        assertEquals(2, albums.getCount());
        // After the earlier album is removed, exactly one album stays highlighted, the first one,
        // and the grid shows Camera's newest photo, a.
        assertTrue(albums.getAlbum(0).isSelected());
        assertFalse(albums.getAlbum(1).isSelected());
        assertEquals(a.getPath(), cells().getPhoto(0).getPath());
    }
}
