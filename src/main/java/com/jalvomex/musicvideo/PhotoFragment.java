/*
 * Shows a grid of the photos or videos that AlbumFragment posts for the selected album, keeping
 * only PhotoListEvents tagged with its own media type. A tap on a photo already selected posts a
 * SinglePhotoEvent, and a tap on any other posts a PhotoTask carrying its album and media type.
 * Video grids use two columns.
 */
package com.jalvomex.musicvideo;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.photoeditormaster.minebex.R;

import java.util.List;

import util.base.Bus;
import util.photovideo.pickphoto.Photo;
import util.photovideo.pickphoto.PhotoGridAdapter;
import util.photovideo.pickphoto.PhotoListEvent;
import util.photovideo.pickphoto.PhotoTask;
import util.photovideo.pickphoto.SinglePhotoEvent;

public class PhotoFragment extends Fragment {
    protected GridView gridView;

    /**
     * Replaced by each accepted PhotoListEvent; tap positions index into it, so it must match what
     * the adapter shows.
     */
    private List<Photo> photos;

    private PhotoGridAdapter adapter;
    private String mediaType = "photo";

    public static PhotoFragment newInstance(String type) {
        PhotoFragment fragment = new PhotoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.photo_grid, null);
        // The type must come through newInstance; without arguments this call fails.
        mediaType = getArguments().getString("type");
        gridView = (GridView) view.findViewById(R.id.grid);
        if (mediaType.equals("video")) {
            gridView.setNumColumns(2);
        }
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position maps straight into the current list, since the adapter was given this
                // same list.
                Photo photo = photos.get(position);
                if (photo.isSelected()) {
                    new SinglePhotoEvent(photo).postEvent();
                } else {
                    new PhotoTask(photo, photo.getAlbum(),mediaType).postEvent();
                }
            }
        });
        adapter = new PhotoGridAdapter(getActivity(), mediaType);
        gridView.setAdapter(adapter);
        // Subscribed only while the view exists, matching the unsubscribe in onDestroyView.
        Bus.subscribe(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Bus.unsubscribe(this);
    }

    public void onEvent(PhotoListEvent event) {
        if(!event.tag.equals(mediaType)) {
            return;
        }
        photos = event.getPhotos();
        adapter.setPhotos(photos);
        // After a new list arrives the grid jumps back to the first item; an empty list skips
        // this.
        if (photos.size() > 0) {
            gridView.setSelection(0);
        }
    }

}
