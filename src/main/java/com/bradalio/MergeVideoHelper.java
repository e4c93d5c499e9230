/*
 * Joins the chosen videos after a confirmation dialog and opens the result. showMergeConfirm only
 * asks the user. On OK, mergeVideos shows a spinner that cannot be dismissed and runs merge on an
 * I/O thread. merge returns the output path on the main thread, where the spinner closes and
 * VideoResizeDialog.openVideoShow opens the file. A thrown exception instead closes the spinner
 * and shows its message.
 */
package com.bradalio;

import android.app.Activity;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.coremedia.iso.boxes.Container;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.AppendTrack;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import util.media.MediaFileCache;
import util.photovideo.pickphoto.Photo;
import util.record.Toaster;

/**
 * Joins the selected videos end to end into one MP4 in the app's folder, after the user confirms,
 * and opens the result. Tracks are joined per kind (picture with picture, sound with sound), so
 * the videos must share their formats; TrackInfoMerger says why when they do not.
 */
public class MergeVideoHelper {
    private final Activity activity;
    /**
     * Set at the start of each merge and dismissed in both the success and error callbacks.
     */
    private MaterialDialog progressDialog;

    public MergeVideoHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * The videos are joined in the order of the list.
     */
    public void showMergeConfirm(ArrayList<Photo> photos) {
        // Fewer than two videos leaves nothing to join, so no dialog is shown.
        if (photos == null || photos.size() < 2) {
            Toast.makeText(activity.getApplicationContext(), "Please select at least two videos", Toast.LENGTH_SHORT).show();
            return;
        }
        new MaterialDialog.Builder(activity)
                .title("Merge Videos")
                .content("Join the " + photos.size() + " selected videos into one video?")
                .negativeText(android.R.string.cancel)
                .positiveText(android.R.string.ok)
                .onPositive((dialog, which) -> mergeVideos(photos))
                .show();
    }

    private void mergeVideos(ArrayList<Photo> photos) {
        progressDialog = new MaterialDialog.Builder(activity)
                .progress(true, 100)
                .cancelable(false)
                .content("Video merging...")
                .show();
        // The emitter sends exactly one path, or one error, so exactly one of the two callbacks
        // below runs.
        Observable.create((ObservableEmitter<String> emitter) -> {
            try {
                emitter.onNext(merge(photos));
                emitter.onComplete();
            } catch (Exception e) {
                emitter.onError(e);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(outPath -> {
            // Runs on the main thread because of observeOn, so touching the dialog and starting a
            // screen here is allowed.
            progressDialog.dismiss();
            VideoResizeDialog.openVideoShow(activity, outPath);
        }, e -> {
            e.printStackTrace();
            progressDialog.dismiss();
            // For a track mismatch this is TrackInfoMerger's reason, passed on by merge.
            Toaster.show(e.getMessage());
        });
    }

    /**
     * Runs off the main thread. Throws with TrackInfoMerger's reason when a kind of track cannot be
     * joined, before anything is written.
     */
    private static String merge(List<Photo> photos) throws IOException {
        List<Movie> movies = new ArrayList<>();
        // LinkedHashMap keeps kinds in the order they are first met, so the output's tracks follow
        // the first video's order.
        Map<String, List<Track>> tracksByKind = new LinkedHashMap<>();
        try {
            for (Photo photo : photos) {
                Movie movie = MovieCreator.build(photo.getPath());
                movies.add(movie);
                for (Track track : movie.getTracks()) {
                    // Tracks are grouped by handler type. For example, three clips that each have
                    // picture and sound give two lists of three tracks each, in the order of the
                    // photos list.
                    if (!tracksByKind.containsKey(track.getHandler())) {
                        tracksByKind.put(track.getHandler(), new ArrayList<>());
                    }
                    tracksByKind.get(track.getHandler()).add(track);
                }
            }
            Movie merged = new Movie();
            for (List<Track> tracks : tracksByKind.values()) {
                // An empty string means the group can be appended; any other text aborts the merge
                // before the output file is created.
                String reason = new TrackInfoMerger().mergeTracks(tracks);
                if (!reason.isEmpty()) {
                    throw new IOException(reason);
                }
                merged.addTrack(new AppendTrack(tracks.toArray(new Track[0])));
            }
            // The name starts with "merge_" and the file goes in the collage root folder.
            String outPath = MediaFileCache.buildVideoPath(MediaFileCache.getCollageRootDir(), "merge_");
            Container container = new DefaultMp4Builder().build(merged);
            try (FileOutputStream out = new FileOutputStream(outPath)) {
                container.writeContainer(out.getChannel());
            }
            return outPath;
        } finally {
            // Runs on success and on every exception, so each built movie's tracks are closed.
            // This happens only after the container has been written from them.
            for (Movie movie : movies) {
                for (Track track : movie.getTracks()) {
                    track.close();
                }
            }
        }
    }
}
