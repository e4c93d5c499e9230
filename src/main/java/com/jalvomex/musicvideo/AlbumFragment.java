/*
 * Groups the device's photos or videos into albums and shows them as a list, and on each album
 * pick it posts that album's photos as a PhotoListEvent for the grid. The albums list, the
 * photosByAlbum map and selectedIndex are shared state that every handler keeps in step: the same
 * album name is both an item's getPath and the map key. Bus handlers add a new photo at the head
 * of its album, remove a deleted one (dropping an album when its last photo goes), and copy
 * selection flags back onto the stored photos. Any event whose tag differs from mediaType is
 * ignored, so a photo and a video instance can run side by side.
 */
package com.jalvomex.musicvideo;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.photoeditormaster.minebex.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import util.media.MediaFileCache;
import util.media.MediaStoreHelper;
import util.base.Bus;
import util.photovideo.pickphoto.AlbumAdapter;
import util.photovideo.pickphoto.AlbumItem;
import util.photovideo.pickphoto.Photo;
import util.photovideo.pickphoto.PhotoAlbumEvent;
import util.photovideo.pickphoto.PhotoListEvent;
import util.photovideo.pickphoto.PhotoListTagEvent;
import util.photovideo.pickphoto.PhotoSelectEvent;
import util.photovideo.pickphoto.PhotoTask;
import util.photovideo.pickphoto.SinglePhotoEvent;
import util.utils.Logger;

/**
 * Display folder albums with photos.
 */
public class AlbumFragment extends Fragment {
    /**
     * Album entries in display order; each getPath holds the album name that keys photosByAlbum,
     * and the order is what selectedIndex points into.
     */
    private List<AlbumItem> albums;
    private AlbumAdapter adapter;
    /**
     * -1 means no album is marked; every use checks it against albums.size() first, since removals
     * and head insertions shift the list.
     */
    private int selectedIndex = -1;
    /**
     * Replaced in onCreateView by the "type" argument; "video" switches the media query, and the
     * value is also the tag matched against incoming events.
     */
    private String mediaType = "photo";
    /**
     * Photos per album name; new photos go in at index 0, so each list shows newest first.
     */
    private HashMap<String, ArrayList<Photo>> photosByAlbum;
    protected ListView listView;

    /**
     * onCreateView reads the type back from the arguments, so instances must come from this
     * factory for getArguments to be non-null.
     */
    public static AlbumFragment newInstance(String type) {
        AlbumFragment fragment = new AlbumFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        View view = inflater.inflate(R.layout.fragment_album, null);
        mediaType = getArguments().getString("type");
        listView = (ListView) view.findViewById(R.id.album_list);
        listView.setDivider(null);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectAlbum(position);
            }
        });
        adapter = new AlbumAdapter(getActivity());
        listView.setAdapter(adapter);
        // Paired with the unsubscribe in onDestroyView, so events are only handled while the view
        // exists.
        Bus.subscribe(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Albums are queried only on the first resume or when none were found, so returning to the
        // fragment keeps the current state; with an empty list selectAlbum returns at once.
        if (albums == null || albums.size() < 1) {
            loadAlbums();
            selectAlbum(0);
        }
        // Covers albums that are loaded but have no selection, showing the first album's grid.
        if (selectedIndex < 0) {
            selectAlbum(0);
        }
    }

    private void loadAlbums() {
        List<Photo> list = MediaStoreHelper.queryMedia(getActivity(), isVideo());
        populateAlbums(list);
    }

    /**
     * A new photo goes to the head of its album; for an unknown album a new entry is put first,
     * with the photo's path as its cover. The old highlight is cleared before that insertion
     * because selectedIndex would then point one place too early. Example: albums [Camera, B] with
     * B selected, a photo in C gives [C, Camera, B]; B was already unmarked, and selectAlbum(0)
     * then marks C and shows its grid.
     */
    public void onEventMainThread(PhotoAlbumEvent event) {
        if (!mediaType.equals(event.tag)) {
            return;
        }
        Photo photo = event.getPhoto();
        ArrayList<Photo> items = photosByAlbum.get(photo.getAlbum());
        if (items == null) {
            if (selectedIndex >= 0 && selectedIndex < albums.size()) {
                albums.get(selectedIndex).setSelected(false);
            }
            items = new ArrayList<>();
            albums.add(0, new AlbumItem(photo.getAlbum(), photo.getPath()));
            photosByAlbum.put(photo.getAlbum(), items);
        }
        items.add(0, photo);
        for (int i = 0; i < albums.size(); i++) {
            if (albums.get(i).getPath().equals(photo.getAlbum())) {
                selectAlbum(i);
            }
        }
    }

    public void onEventMainThread(PhotoSelectEvent event) {
        Logger.log("delete onEventMainThread:" + event.getPhoto().getPath());

        if (photosByAlbum.size() < 1) {
            return;
        }
        // Matches by path across every album; with no break, the last matching photo found wins.
        Iterator iterator = photosByAlbum.values().iterator();
        Photo found = null;
        while (iterator.hasNext()) {
            ArrayList<Photo> list = (ArrayList) iterator.next();
            for (Photo photo : list) {
                if (photo.getPath().equals(event.getPhoto().getPath())) {
                    found = photo;
                }
            }
        }
        if (found == null) {
            return;
        }
        ArrayList<Photo> albumPhotos = photosByAlbum.get(found.getAlbum());
        if (albumPhotos == null || albumPhotos.size() < 1) {
            return;
        }

        // The album entry must be found too, because its removal or the check against the selected
        // album needs the entry itself.
        AlbumItem albumItem = null;
        for (int i = 0; i < albums.size(); i++) {
            AlbumItem item = albums.get(i);
            if (item.getPath().equals(found.getAlbum())) {
                albumItem = item;
                break;
            }
        }
        if (albumItem == null) {
            return;
        }
        // The last photo removes the whole album, and selection falls back to the first one; the
        // old highlight is cleared first, as the removal shifts later indexes by one. With no
        // album left the grid is emptied. Otherwise only the grid of the shown album is refreshed.
        if (albumPhotos.size() == 1) {
            if (selectedIndex >= 0 && selectedIndex < albums.size()) {
                albums.get(selectedIndex).setSelected(false);
            }
            selectedIndex = -1;
            albums.remove(albumItem);
            photosByAlbum.remove(albumItem.getPath());
            selectAlbum(0);
            if (albums.isEmpty()) {
                new PhotoListEvent(new ArrayList<Photo>(), mediaType).postEvent();
            }
        } else {
            // The stored photo is matched by path again and removed; the grid is reposted only
            // when the shrunk album is the one on screen.
            Photo stored = null;
            for (Photo photo : albumPhotos) {
                if (found.getPath().equals(photo.getPath())) {
                    stored = photo;
                    break;
                }
            }
            if (stored != null) {
                albumPhotos.remove(stored);
                if (albumItem.equals(albums.get(selectedIndex))) {
                    selectAlbum(selectedIndex);
                }
            }
        }
        // Posted in both branches with the instance taken from the map, not the one the event
        // carried.
        new SinglePhotoEvent(found).postEvent();
    }

    /**
     * Rebuilds the map and the album list from scratch, replacing any previous ones, so earlier
     * selection flags on album entries are lost. Albums appear in the order their first photo
     * comes from the query, and that photo's path becomes the cover.
     */
    public void populateAlbums(List<Photo> allPhoto) {

        photosByAlbum = new HashMap<>();
        albums = new ArrayList<>();

        for (Photo photo : allPhoto) {
            String album = photo.getAlbum();
            ArrayList<Photo> items = photosByAlbum.get(album);
            if (items == null) {
                items = new ArrayList<>();
                photosByAlbum.put(album, items);
                // new folder
                albums.add(new AlbumItem(album, photo.getPath()));
            }
            items.add(photo);

        }
        // Moves albums named "Camera" to the front; every other pair compares equal, and
        // Collections.sort is stable, so the rest keep query order. Example: [X, Camera, Y]
        // becomes [Camera, X, Y].
        Collections.sort(albums, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {

                return compareAlbums((AlbumItem) o1, (AlbumItem) o2);
            }

            public int compareAlbums(AlbumItem o1, AlbumItem o2) {
                if(o1.getPath().equals("Camera")) {
                    return -1;
                }
                if(o2.getPath().equals("Camera")) {
                    return 1;
                }
                return 0;
            }
        });
        // Cached media is merged under the key "MineBex". Walking from last to first while
        // inserting at 0 keeps the cache order at the head. For example, [a,b,c] is inserted as c,
        // b, a, and the list starts a, b, c.
        ArrayList<Photo> cachedPhotos = MediaFileCache.listPhotos(mediaType);
        if (cachedPhotos != null && cachedPhotos.size() > 0) {
            // With no list yet under the fixed cache key, a new one is made and an album entry is
            // appended at the end, named and covered from the first cached item.
            ArrayList<Photo> items = photosByAlbum.get("MineBex");
            if (items == null) {
                items = new ArrayList<>();
                Photo firstCached = cachedPhotos.get(0);
                albums.add(new AlbumItem(firstCached.getAlbum(), firstCached.getPath()));
            }

            for (int i = cachedPhotos.size() - 1; i > -1; i--) {
                Photo photo = cachedPhotos.get(i);
                boolean listed = false;
                // A cached item already present with the same album and path is skipped, so
                // running this again adds no duplicates.
                for (Photo item : items) {
                    if (photo.getAlbum().equals(item.getAlbum()) && photo.getPath().equals(item.getPath())) {
                        listed = true;
                        break;
                    }
                }
                if (listed) {
                    continue;
                }
                items.add(0, photo);
                // Video info is loaded only for items that are actually inserted.
                MediaStoreHelper.loadVideoInfo(photo, mediaType);
            }
            photosByAlbum.put("MineBex", items);
        }
        // The adapter gets the new list even when it is empty, clearing the old rows before the
        // toast.
        adapter.setAlbums(albums);

        if(albums.size() <= 0){
            Toast.makeText(getActivity().getApplicationContext(), "No photo found, please try later", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Bus.unsubscribe(this);
    }

    /**
     * Select the specified album.
     */
    private void selectAlbum(int position) {
        // Out-of-range positions are ignored, which also makes a call on an empty list a no-op.
        if (albums.size() <= position) {
            return;
        }
        if ((selectedIndex >= 0) && (selectedIndex < albums.size())) {
            albums.get(selectedIndex).setSelected(false);
        }
        albums.get(position).setSelected(true);
        selectedIndex = position;
        // The whole list is handed to the adapter again so the changed highlight is redrawn.
        adapter.setAlbums(albums);
        showAlbumPhotos(albums.get(position).getPath());
    }

    /**
     * Updates the photo grid with photos in the album.
     */
    private void showAlbumPhotos(String album) {
        // The grid fragment with the same tag receives this list.
        ArrayList<Photo> photos = photosByAlbum.get(album);
        new PhotoListEvent(photos, mediaType).postEvent();
    }

    /**
     * Posted by the grid when an unselected photo is tapped; only the first photo with that path
     * in the named album is unmarked.
     */
    public void onEvent(PhotoTask event) {
        if (!mediaType.equals(event.mediaType)) {
            return;
        }
        String album = event.getAlbum();
        List<Photo> photos = photosByAlbum.get(album);
        if (photos != null) {
            for (Photo photo : photos) {
                if (TextUtils.equals(photo.getPath(), event.getPhoto().getPath())) {
                    photo.setSelected(false);
                    break;
                }
            }
        }
    }

    public void onEvent(PhotoListTagEvent event) {
        if (!mediaType.equals(event.tag)) {
            return;
        }
        // Each incoming photo is found in its album by indexOf, so Photo.equals decides the match;
        // the stored copy takes the incoming selected flag and index.
        List<Photo> list = event.getPhotos();
        for (Photo photo : list) {
            String album = photo.getAlbum();
            List<Photo> photos = photosByAlbum.get(album);
            int index = photos.indexOf(photo);
            if (index < 0) {
                continue;
            }
            photos.get(index).setSelected(photo.isSelected());
            photos.get(index).setIndex(photo.getIndex());
        }
        // Reposts the shown album so the grid picks up the changed flags.
        if (selectedIndex >= 0) {
            showAlbumPhotos(albums.get(selectedIndex).getPath());
        }
    }

    private boolean isVideo() {
        return mediaType.equals("video");
    }


}
