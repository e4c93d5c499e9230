/*
 * Keeps the horizontal strip of photos picked so far for one media type, driven by events on the
 * app's Bus. A PhotoTask of the matching type adds a photo. A tap on a strip item, a
 * SinglePhotoEvent, or a PhotoSelectEvent whose path matches removes one. After each change the
 * selection is renumbered, posted as a PhotoListTagEvent and shown again in the adapter, and
 * events are received only between onCreateView and onDestroyView.
 */
package com.jalvomex.musicvideo;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.photoeditormaster.minebex.R;

import java.util.ArrayList;

import util.base.Bus;
import util.photovideo.pickphoto.Photo;
import util.photovideo.pickphoto.PhotoListTagEvent;
import util.photovideo.pickphoto.PhotoSelectAdapter;
import util.photovideo.pickphoto.PhotoSelectEvent;
import util.photovideo.pickphoto.PhotoTask;
import util.photovideo.pickphoto.SinglePhotoEvent;

public class SelectFragment extends Fragment {
    protected RecyclerView selectedList;
    private PhotoSelectAdapter selectedAdapter;
    private ArrayList<Photo> selectedPhotos;
    /**
     * Media type this strip accepts. onCreateView replaces it from the arguments, so the fragment
     * expects to be created through newInstance.
     */
    private String type = "photo";

    public static SelectFragment newInstance(String type) {
        SelectFragment f = new SelectFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        f.setArguments(args);
        return f;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.select_photos, null);
        type = getArguments().getString("type");
        selectedList = (RecyclerView) v.findViewById(R.id.selected_photos);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        selectedList.setLayoutManager(linearLayoutManager);

        selectedPhotos = new ArrayList<>();
        selectedAdapter = new PhotoSelectAdapter(getActivity());
        selectedAdapter.setListener(new PhotoSelectAdapter.OnPhotoClickListener() {
            @Override
            public void onPhotoClick(View view, Photo photo) {
                // A tap takes the same steps as removePhoto.
                photo.setSelected(false);
                selectedPhotos.remove(photo);
                refreshSelection();
            }
        });
        selectedList.setAdapter(selectedAdapter);
        // Subscribing here pairs with the unsubscribe in onDestroyView, so events stop once the
        // view is gone.
        Bus.subscribe(this);
        return v;
    }

    public void onDestroyView() {
        super.onDestroyView();
        Bus.unsubscribe(this);
    }

    /**
     * Renumbers the selected photos from 1 in list order, then posts the list and refreshes the
     * adapter. Removal calls this after taking the photo out of the list.
     */
    private void refreshSelection() {
        // For example, after the second of three photos is removed, the remaining two become 1 and
        // 2.
        int index = 1;
        for (int i = 0; i < selectedPhotos.size(); i++) {
            Photo photo = selectedPhotos.get(i);
            if (photo.isSelected()) {
                photo.setIndex(index++);
            }
        }
        new PhotoListTagEvent(selectedPhotos, type).postEvent();
        selectedAdapter.setPhotos(selectedPhotos);
    }

    private void addPhoto(Photo photo) {
        photo.setSelected(true);
        selectedPhotos.add(photo);
        refreshSelection();
        // Scrolls so the newly added last item is visible.
        selectedList.scrollToPosition(selectedPhotos.size() - 1);
    }

    private void removePhoto(Photo photo) {
        photo.setSelected(false);
        selectedPhotos.remove(photo);
        refreshSelection();
    }

    public ArrayList<Photo> getSelectedPhotos() {
        return selectedPhotos;
    }

    public void onEvent(PhotoTask photoTask) {
        // PhotoTasks for another type are ignored.
        if (type.equals(photoTask.mediaType)) {
            addPhoto(photoTask.getPhoto());
        }
    }

    public void onEvent(SinglePhotoEvent photoEvent) {
        removePhoto(photoEvent.getPhoto());
    }

    public void onEvent(PhotoSelectEvent selectEvent) {
        Photo other = selectEvent.getPhoto();
        Photo found = null;
        // Matching is by path because the poster may send a new Photo object, as the video player
        // does when deleting; only the first match is removed.
        for (Photo existing : selectedPhotos) {
            if (existing.getPath().equals(other.getPath())) {
                found = existing;
                break;
            }
        }
        if (found != null) {
            removePhoto(found);
        }
    }
}
