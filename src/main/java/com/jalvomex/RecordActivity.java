/*
 * Camera screen that records a video and hands the finished file on. start decides whether a track
 * rides along in the intent. onCreate sets up the camera view, with this activity as recorder and
 * camera callback, and an orientation detector that re-aims the camera only between recordings.
 * The record button toggles startRecording and stopRecording; the track's player and progress bar
 * run alongside. When the recorder reports a finished file, VideoExporter processes it and reports
 * back to onVideoCreated, which opens the result or prepares a fresh output path.
 */
package com.jalvomex;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvomex.musicvideo.MainApplication;
import com.lanbetec.show.VideoShowActivity;
import com.photoeditormaster.minebex.R;

import java.io.File;

import util.media.AudioTrack;
import util.media.MediaStoreHelper;
import util.photovideo.create.ExportCallback;
import util.photovideo.create.VideoExporter;
import util.photovideo.pickphoto.Photo;
import util.photovideo.pickphoto.PhotoAlbumEvent;
import util.record.CameraViewCallback;
import util.record.NullFilterOption;
import util.record.OrientationDetector;
import util.record.RecordConfig;
import util.record.RecordProgressView;
import util.record.RecordStateListener;
import util.record.StreamUtils;
import util.record.VideoInfo;
import util.ui.BaseAppCompatActivity;
import util.utils.FileUtils;
import util.view.RecordCameraView;
import util.view.TimeLapseView;

/**
 * Camera recording screen. Without a track the microphone is recorded; with one the track plays
 * while recording and is mixed into the video afterwards. A finished recording goes through the
 * export chain into the app's folder and opens in the video viewer.
 */
public class RecordActivity extends BaseAppCompatActivity
        implements RecordStateListener, CameraViewCallback, ExportCallback, View.OnClickListener {
    /**
     * Key for the serialized AudioTrack; when it is absent, track stays null.
     */
    private static final String EXTRA_TRACK = "intent_media";

    private RecordCameraView cameraView;
    private TimeLapseView timeView;
    private RecordProgressView progressView;
    private TextView recordButton;
    private View switchButton;
    private OrientationDetector orientationDetector;
    private RecordConfig config;
    private AudioTrack track;
    private MediaPlayer player;
    /**
     * Starts false, matching the back camera chosen in onCreate.
     */
    private boolean faceFront;
    /**
     * True from the moment a finished file goes to the exporter until onVideoCreated. While set,
     * the record and switch buttons do nothing.
     */
    private boolean saving;

    public static void start(Activity activity) {
        // With no track, the microphone is used.
        start(activity, null);
    }

    public static void start(Activity activity, AudioTrack track) {
        Intent intent = new Intent(activity, RecordActivity.class);
        if (track != null) {
            intent.putExtra(EXTRA_TRACK, track);
        }
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record);
        track = (AudioTrack) getIntent().getSerializableExtra(EXTRA_TRACK);

        cameraView = findViewById(R.id.record_camera_view);
        timeView = findViewById(R.id.record_time);
        progressView = findViewById(R.id.record_progress);
        recordButton = findViewById(R.id.record_button);
        switchButton = findViewById(R.id.record_switch);
        recordButton.setOnClickListener(this);
        switchButton.setOnClickListener(this);
        findViewById(R.id.record_close).setOnClickListener(this);

        config = new RecordConfig();
        config.filter = NullFilterOption.NONE;
        // The recorder writes each recording to this path. A failed export replaces it.
        config.outputPath = FileUtils.getOutputPath();

        // The camera is opened with this orientation once the surface comes up.
        cameraView.setFaceFront(false);
        cameraView.setPortrait(true);
        cameraView.initialize(config);
        cameraView.setVideoRecorderCallback(this);
        cameraView.setCameraViewCallback(this);

        orientationDetector = new OrientationDetector(this, true);
        orientationDetector.setOrientationCallback(new OrientationDetector.OrientationCallback() {
            @Override
            public void onOrientationChanged(int orientation) {
                // The encoder's size is fixed when a recording starts.
                if (!cameraView.isRecording()) {
                    // The portrait flag is true only when the detector reports 1. Calls during a
                    // recording are ignored.
                    cameraView.setPortrait(orientation == 1);
                }
            }
        });

        // The progress bar is shown only with a track. It stays hidden until a recording animates
        // it.
        if (track != null) {
            progressView.setVisibility(View.VISIBLE);
            progressView.hide();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The detector runs only while the screen is in front. It is stopped again in onPause.
        orientationDetector.start();
    }

    @Override
    protected void onPause() {
        orientationDetector.stop();
        // Leaving the screen releases the track's player so the music does not keep playing.
        stopTrack();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        stopTrack();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.record_button) {
            // A recording still being exported cannot be followed by a new one yet.
            if (saving) {
                return;
            }
            if (cameraView.isRecording()) {
                stopRecording();
            } else {
                startRecording();
            }
        } else if (id == R.id.record_switch) {
            if (cameraView.isRecording() || saving) {
                return;
            }
            // Hiding and showing the view destroys and recreates the surface, which reopens the camera.
            faceFront = !faceFront;
            cameraView.setFaceFront(faceFront);
            cameraView.hideView();
            cameraView.showView();
        } else if (id == R.id.record_close) {
            finish();
        }
    }

    private void startRecording() {
        // The argument is true exactly when no track is set.
        cameraView.startRecording(track == null);
        // The music starts only if the camera really began recording.
        if (track != null && cameraView.isRecording()) {
            player = MediaPlayer.create(this, Uri.fromFile(new File(track.getPath())));
            // MediaPlayer.create gives null when the file cannot be played. The recording then
            // goes on silently, but the bar still animates.
            if (player != null) {
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // The recording ends when the track does, so the video is as long as the
                        // music.
                        stopRecording();
                    }
                });
                player.start();
            }
            // Fills the bar from empty to full over the track's duration.
            progressView.animateProgress(1f, (int) track.getDuration());
        }
    }

    private void stopRecording() {
        // The music is stopped before the recorder is told to stop.
        stopTrack();
        cameraView.stopRecording(true);
    }

    private void stopTrack() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public void onRecordStarted() {
        timeView.setVisibility(View.VISIBLE);
    }

    /**
     * true: the file at config.outputPath is finished and goes to the export chain.
     */
    @Override
    public void onRecordStateChanged(boolean finished) {
        timeView.setVisibility(View.GONE);
        // Orientation changes were ignored while recording, so the detector's current reading is
        // applied now.
        cameraView.setPortrait(orientationDetector.isPortrait());
        if (!finished) {
            return;
        }
        saving = true;
        Toast.makeText(this, R.string.record_saving, Toast.LENGTH_SHORT).show();
        // The track goes to the exporter as well, null when the microphone was used, together with
        // the recorded file's info.
        new VideoExporter(this).exportVideo(track, new VideoInfo(config.outputPath, track));
    }

    @Override
    public void onStateChanged(boolean previewing, boolean recording) {
        recordButton.setSelected(recording);
        recordButton.setText(recording ? R.string.record_stop : R.string.record_start);
        if (!recording) {
            timeView.setVisibility(View.GONE);
            // Any end of recording, from the button or otherwise, also stops playback.
            stopTrack();
        }
    }

    @Override
    public void onError(Exception e) {
        Toast.makeText(this, R.string.record_camera_error, Toast.LENGTH_SHORT).show();
        // A camera error ends the screen rather than leaving a dead preview.
        finish();
    }

    @Override
    public void onMuxingStarted() {
        MainApplication.getInstance().onRecordStarted();
    }

    /**
     * As in the slideshow editor: the video is scanned, added to the library and opened.
     */
    @Override
    public void onVideoCreated(boolean success, VideoInfo info) {
        // Cleared whether or not the export worked, so the buttons respond again.
        saving = false;
        if (success) {
            StreamUtils.scanFile(this, info.getPath());
            Photo photo = new Photo("MineBex", info.getPath());
            MediaStoreHelper.loadVideoInfo(photo, "video");
            new PhotoAlbumEvent(photo, "video").postEvent();
            startActivity(new Intent(this, VideoShowActivity.class).setAction(Intent.ACTION_VIEW)
                    .setDataAndType(Uri.fromFile(new File(info.getPath())), "video/mp4"));
            // Finishing removes the camera from the back stack, so Back in the viewer does not
            // return here.
            finish();
        } else {
            // The exporter has told the user; the next recording gets a new file.
            config.outputPath = FileUtils.getOutputPath();
        }
    }
}
