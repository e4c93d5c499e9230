package com.lanbetec.show;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lanbetec.model.MediaItem;
import com.photoeditormaster.minebex.R;

/**
 * One page of ShowActivity: the photo, or the video played in place with its controls.
 */
public class ShowPagerFragment extends Fragment {
    private boolean autoPlay;
    private GalleryVideoView videoView;

    public static ShowPagerFragment newInstance(MediaItem item, int position, int width, int height) {
        ShowPagerFragment fragment = new ShowPagerFragment();
        Bundle args = new Bundle();
        args.putString("path", item.getPath());
        args.putBoolean("video", item.isVideo());
        args.putInt("position", position);
        args.putInt("width", width);
        args.putInt("height", height);
        fragment.setArguments(args);
        return fragment;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.show_pager_item, container, false);
        Bundle args = getArguments();
        String path = args.getString("path");
        ImageView image = view.findViewById(R.id.image);
        videoView = view.findViewById(R.id.video_view);
        View overlay = view.findViewById(R.id.video_overlay);
        if (args.getBoolean("video")) {
            image.setVisibility(View.GONE);
            ViewCompat.setTransitionName(videoView, "view_" + args.getInt("position"));
            // The controls must be bound before the first start or pause.
            videoView.bindControls(this, overlay);
            videoView.setVideoPath(path);
            if (autoPlay) videoView.start();
        } else {
            videoView.setVisibility(View.GONE);
            overlay.setVisibility(View.GONE);
            videoView = null;
            ViewCompat.setTransitionName(image, "view_" + args.getInt("position"));
            image.setOnClickListener(v -> onOverlayClicked(null));
            // The grid-sized thumbnail shows first while the full picture decodes.
            Glide.with(this).load(path)
                    .thumbnail(Glide.with(this).load(path).override(Math.max(args.getInt("width"), 1), Math.max(args.getInt("height"), 1)))
                    .into(image);
        }
        return view;
    }

    /** Shows or hides the viewer's toolbar; callback (may be null) runs when that is done. */
    public void onOverlayClicked(ShowActivity.UiCallback callback) {
        if (getActivity() instanceof ShowActivity) {
            ((ShowActivity) getActivity()).toggleControls(callback);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A video swiped away stops playing.
        if (!isVisibleToUser && videoView != null && videoView.isPlaying()) videoView.pauseVideo(false);
    }
}
