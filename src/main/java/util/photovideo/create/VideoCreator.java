/*
 * Drives the photo slideshow screen: it arranges transitions between the chosen photos, plays them
 * as a live preview with music, and exports them to a video file. The constructor builds a bitmap
 * memory cache, the transition arranger, the music controller, the exporter and the preview
 * animator, then loads the chosen effect, which starts the preview. Export renders the
 * transitions, sticker and text overlays and a closing still frame into a file, then hands it to
 * the exporter to add the music. While a track is set, progress runs to 80 from rendered frames
 * and on to 100 from a timed estimate during mixing.
 */
package util.photovideo.create;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import com.jalvomex.musicvideo.MainApplication;
import com.jalvomex.musicvideo.PhotoVideoActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import util.ThreadHelper;
import util.media.AudioTrack;
import util.photovideo.CachingBitmapSource;
import util.photovideo.DelegatingBitmapSource;
import util.photovideo.ExportListener;
import util.photovideo.ExportSequence;
import util.photovideo.PhotoAnimator;
import util.photovideo.SequenceController;
import util.photovideo.SourcedBitmapDrawer;
import util.photovideo.TextDrawer;
import util.photovideo.TransitionFactory;
import util.photovideo.TransitionFrame;
import util.photovideo.VideoRenderer;
import util.photovideo.animation.AnimationFactory;
import util.photovideo.animation.PageAnimation;
import util.photovideo.animation.ShuffleAnimation;
import util.photovideo.animation.StaticAnimation;
import util.photovideo.pickphoto.Photo;
import util.record.Toaster;
import util.record.VideoInfo;
import util.utils.FileUtils;

public class VideoCreator implements VideoPresenter, ExportCallback, MusicHost {
    private PhotoVideoActivity activity;
    /**
     * The same object as activity, used through the view callback interface.
     */
    private VideoCreatorCallback activityView;
    private int frameSize;
    private List<Photo> photos;
    private List<StickerInfo> stickers;
    private AudioTrack audioTrack;

    private TransitionArranger arranger;
    private MusicController musicController;
    private VideoExporter exporter;
    private PhotoAnimator recorder;
    private String outputPath;
    /**
     * Set by exportVideo and read by onMuxingStarted.
     */
    private int durationMs;
    /**
     * The estimated mixing time and the moment it began, both set by onMuxingStarted and read by
     * each scheduled progress tick.
     */
    private int progressDurationMs;
    private long progressStartTime;
    /**
     * The file render in progress or the last one run; while it is still running, a new export is
     * refused.
     */
    private VideoRenderer currentRender;

    private MemoryCache memoryCache;
    private List<TextOverlay> textOverlays;

    public VideoCreator(PhotoVideoActivity activity, int frameSize, List<Photo> photos, AudioTrack audioTrack, int index) {
        this.activity = activity;
        activityView = activity;
        this.frameSize = frameSize;
        this.photos = photos;
        this.audioTrack = audioTrack;
        // Ten percent of the maximum heap; with a 256 MB limit that is 26,843,545 bytes after
        // truncation.
        memoryCache = new MemoryCache((int) (Runtime.getRuntime().maxMemory() * 0.10d));
        // Must run before loadEffect, which uses the arranger and the preview animator built here.
        setupRecorder();
        loadEffect(index);
    }

    private void setupRecorder() {
        if (audioTrack == null) {
            // Falls back to a bundled track; if copying it fails, audioTrack stays null, which
            // export treats as having no music.
            audioTrack = loadAudioAsset("popular.mp3");
        }
        arranger = new PhotoArranger(photos, frameSize);
        musicController = new DefaultMusicController(this);
        musicController.setAudioTrack(audioTrack);
        exporter = new VideoExporter(this);
        recorder = new PhotoAnimator(Bitmap.createBitmap(frameSize, frameSize, Bitmap.Config.ARGB_8888), 60, frameSize * frameSize * 10);
        recorder.setListener(new ExportListener() {
            @Override
            public void onProgress(int frameNum, int totalFrames) {
            }

            @Override
            public void onStart() {
                activityView.setPlayButtonVisibility(View.GONE);
            }

            @Override
            public void onFinish(boolean saved) {
                activityView.setPlayButtonVisibility(View.VISIBLE);
                musicController.stop();
                // A finish without saving reports an error to the activity with no cause attached.
                if (!saved) {
                    activity.onRecordError(null);
                }
            }
        });
        activityView.getRecordPreview().setRecorder(recorder);
    }

    @Override
    public void playVideo() {
        startRecording();
    }

    private void startRecording() {
        // Stops any running preview first, so an empty photo list still ends playback before the
        // method returns.
        stopRecordingIfActive();
        if (photos == null || photos.size() == 0) {
            return;
        }
        // A new controller on every start, linked both ways with the animator and filled with the
        // arranger's current transitions, so effect or speed changes made since the last start are
        // picked up.
        SequenceController sequenceController = new SequenceController();
        sequenceController.setRenderer(recorder);
        recorder.setSource(sequenceController);
        sequenceController.addSegments(arranger.getTransitions());
        recorder.start();
        musicController.play();
    }

    private void stopRecordingIfActive() {
        if (recorder.isRunning()) {
            recorder.stop(true);
        }
    }

    @Override
    public void loadEffect(int effect) {
        PageAnimation animation = AnimationFactory.create(effect);
        // A shuffle effect gives each photo pair its own random animation; any other effect shares
        // one instance across all pairs. The preview then restarts either way.
        if (animation instanceof ShuffleAnimation) {
            arranger.applyDefaultTransitions(photos);
        } else {
            arranger.applyTransitions(animation, photos);
        }
        startRecording();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        musicController.onActivityResult(requestCode, resultCode, data);
        // The music controller sees every result first; only request code 100 restarts the
        // preview, and only when a track is set afterwards.
        if (requestCode == 100) {
            restartRecordingIfNeeded();
        }
    }

    private void restartRecordingIfNeeded() {
        if (musicController.getAudioTrack() != null) {
            startRecording();
            musicController.play();
        }
    }

    @Override
    public void togglePlayback() {
        // The play button doubles as the paused state: visible means paused, so a tap resumes, and
        // otherwise it pauses.
        if (activityView.getPlayButtonVisibility() == View.VISIBLE) {
            resumeRecording();
        } else {
            pauseRecording();
        }
    }

    @Override
    public void resumeRecording() {
        activityView.setPlayButtonVisibility(View.GONE);
        // If the animator reports that it is running it resumes in place; otherwise a new sequence
        // starts from the first transition.
        if (recorder.isRunning()) {
            recorder.resume();
        } else {
            startRecording();
        }
        musicController.play();
    }

    private void pauseRecording() {
        activityView.setPlayButtonVisibility(View.VISIBLE);
        recorder.pause();
        musicController.pause();
    }

    @Override
    public void exportVideo(int quality) {
        // A second export request while a render is still running is ignored.
        if (currentRender != null) {
            if (currentRender.isRunning()) {
                return;
            }
        }
        // Pauses the preview and the music and shows the play button before rendering starts.
        pauseRecording();
        outputPath = FileUtils.getOutputPath();
        currentRender = new VideoRenderer(outputPath, Bitmap.createBitmap(quality, quality, Bitmap.Config.ARGB_8888), 30, quality * quality * 10);
        currentRender.setListener(new ExportListener() {
            @Override
            public void onStart() {
                // Closes any dialog still open from before, so that a fresh one is shown.
                if (activityView.getRecordDialog() != null && activityView.getRecordDialog().isShowing() && !activity.isFinishing()) {
                    activityView.dismissRecordDialog();
                }
                activityView.showRecordDialog();
            }

            @Override
            public void onFinish(boolean saved) {
                // On success the record dialog stays open; onVideoCreated closes it once the
                // exporter reports back.
                if (saved) {
                    VideoInfo info = new VideoInfo();
                    info.setPath(outputPath);
                    exporter.exportVideo(musicController.getAudioTrack(), info);
                    return;
                }
                Toaster.show("Video create failed.");
                if (activityView.getRecordDialog() != null && activityView.getRecordDialog().isShowing() && !activity.isFinishing()) {
                    activityView.dismissRecordDialog();
                }
            }

            @Override
            public void onProgress(int frame, int totalFrames) {
                updateProgress(frame, totalFrames);
            }
        });
        ExportSequence videoSource = new ExportSequence();
        videoSource.setRenderer(currentRender);
        currentRender.setSource(videoSource);
        if (stickers != null && stickers.size() > 0) {
            for (int i = 0; i < stickers.size(); i++) {
                StickerInfo sticker = stickers.get(i);
                SourcedBitmapDrawer drawable = new SourcedBitmapDrawer();
                // Each sticker bitmap goes through the shared memory cache with its path and is
                // loaded by CachedBitmapLoader.
                drawable.setSource(new CachingBitmapSource(memoryCache.getCache(), sticker.getPath(), new CachedBitmapLoader(sticker.getPath())));
                Rect rect = new Rect(sticker.getLeft(), sticker.getTop(), sticker.getRight(), sticker.getBottom());
                // Stickers at most 1 pixel wide or tall are skipped: bounds from 10 to 11 give a
                // width of 1, so that sticker is dropped.
                if (rect.width() > 1 && rect.height() > 1) {
                    drawable.setBounds(rect);
                    drawable.setRotation(sticker.getRotation());
                    videoSource.addOverlay(drawable, sticker.getStartTime(), sticker.getEndTime());
                }
            }
        }
        if (textOverlays != null && textOverlays.size() > 0) {
            for (int i = 0; i < textOverlays.size(); i++) {
                TextOverlay textOverlay = textOverlays.get(i);
                TextDrawer textDrawer = new TextDrawer();
                textDrawer.setBounds(new Rect(textOverlay.getLeft(), textOverlay.getTop(), textOverlay.getRight(), textOverlay.getBottom()));
                textDrawer.setTextSize(textOverlay.getTextSize());
                textDrawer.setText(textOverlay.getText());
                textDrawer.setColor(textOverlay.getColor());
                textDrawer.setAlignment(textOverlay.getAlignment());
                textDrawer.setTypeface(textOverlay.getTypeface());
                textDrawer.setAngle(textOverlay.getAngle());
                textDrawer.setLetterSpacing(textOverlay.getLetterSpacing());
                textDrawer.setStrokeWidth(textOverlay.getStrokeWidth());
                textDrawer.textView = textOverlay.getView();
                textDrawer.setDuration(textOverlay.getDuration());
                videoSource.addOverlay(textDrawer, textOverlay.getStartTime(), textOverlay.getEndTime());
            }
        }
        videoSource.addSegments(arranger.getTransitions());
        // The still end frame is added after all transitions, so it is the last segment.
        videoSource.addSegment(buildEndFrame());
        // The sequence duration, end frame included, is what the muxing estimate uses.
        durationMs = videoSource.getDuration();
        currentRender.start();
    }

    private void updateProgress(int frame, int totalFrames) {
        // Uses float division: frame 45 of 90 gives 50. With totalFrames 0, a nonzero frame gives
        // Infinity, which casts to Integer.MAX_VALUE and is capped to 100, while frame 0 gives
        // NaN, which casts to 0.
        int percent = (int) ((((float) frame) / totalFrames) * 100.0f);
        if (percent > 100) {
            percent = 100;
        }
        // Rendering covers the first 80% when music still has to be mixed in
        if (musicController.getAudioTrack() != null) {
            // For example, 50 becomes 40.
            percent = (int) (percent * 0.8f);
        }
        // Updates only while the dialog is showing and the activity is not finishing.
        if (activityView.getRecordDialog() != null && activityView.getRecordDialog().isShowing() && !activity.isFinishing()) {
            activityView.updateRecordProgress(percent);
        }
    }

    private TransitionFrame buildEndFrame() {
        PageAnimation staticAnimation = new StaticAnimation();
        List<Photo> endPhotos = new ArrayList<>();
        // The end frame repeats the activity's first photo as a still; it is passed alone, so the
        // second source is null.
        endPhotos.add(activityView.getPhoto(0));
        return arranger.buildTransition(staticAnimation, endPhotos);
    }

    @Override
    public void pausePlayback() {
        pauseRecording();
    }

    @Override
    public void setMusicPath(String path) {
        // An empty or null path hides the layout with INVISIBLE, which keeps its space, while
        // hideMusicLayout uses GONE.
        if (TextUtils.isEmpty(path)) {
            activityView.setMusicLayoutVisibility(View.INVISIBLE);
            return;
        }
        activityView.setMusicLayoutVisibility(View.VISIBLE);
        activityView.setMusicName(path);
    }

    @Override
    public void hideMusicLayout() {
        activityView.setMusicLayoutVisibility(View.GONE);
    }

    @Override
    public int getPlayButtonVisibility() {
        return activityView.getPlayButtonVisibility();
    }

    @Override
    public void onMuxingStarted() {
        if (musicController.getAudioTrack() != null) {
            // The mixing time is guessed as a tenth of the sequence length, so a 20,000 ms
            // sequence gives 2,000 ms; without a track no estimate runs.
            progressDurationMs = (int) (durationMs * 0.1f);
            progressStartTime = System.currentTimeMillis();
            scheduleProgressUpdate();
        }
    }

    // Estimates the remaining 20% of progress while the music is mixed in
    private void scheduleProgressUpdate() {
        ThreadHelper.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                int percent;
                float elapsed = System.currentTimeMillis() - progressStartTime;
                // Maps the elapsed time onto the last 20 points: 1,000 ms into a 2,000 ms estimate
                // gives 10, so 90; from 2,000 ms on the value is capped at 100.
                int estimate = (int) (((elapsed / progressDurationMs) * 100.0f) * 0.2f);
                estimate += 80;
                if (estimate <= 100) {
                    percent = estimate;
                } else {
                    percent = 100;
                }
                if (activityView.getRecordDialog() != null && activityView.getRecordDialog().isShowing() && !activity.isFinishing()) {
                    activityView.updateRecordProgress(percent);
                }
                // Reschedules every 100 ms until the value reaches 100 or the dialog closes.
                if (percent < 100 && activityView.getRecordDialog() != null && activityView.getRecordDialog().isShowing()) {
                    scheduleProgressUpdate();
                }
            }
        }, 100);
    }

    @Override
    public void onVideoCreated(boolean success, VideoInfo video) {
        if (activityView.getRecordDialog() != null && activityView.getRecordDialog().isShowing() && !activity.isFinishing()) {
            activityView.dismissRecordDialog();
        }
        activity.onVideoCreated(success, video);
    }

    @Override
    public void releaseMusic() {
        stopRecordingIfActive();
        musicController.release();
    }

    private AudioTrack loadAudioAsset(String asset) {
        File file = new File(activity.getExternalCacheDir(), asset);
        // A copy left in the external cache dir by an earlier run is reused without copying again.
        if (file.exists()) {
            return new AudioTrack("default", file.getAbsolutePath(), 0);
        }
        if (FileUtils.copyAsset(asset, file, activity.getAssets())) {
            return new AudioTrack("default", file.getAbsolutePath(), 0);
        }
        return null;
    }

    @Override
    public int getCurrentPosition() {
        return recorder.getCurrentPosition();
    }

    @Override
    public boolean isPlaying() {
        return recorder.isRunning();
    }

    @Override
    public int totalDuration() {
        // Sums only the arranger's transitions; the end frame that export appends is not counted.
        int duration = 0;
        for (TransitionFrame frame : arranger.getTransitions()) {
            duration += frame.getDuration();
        }
        return duration;
    }

    /**
     * Copies the asset at the given relative path into the external cache dir, creating parent
     * folders as needed, then decodes the copy through the superclass.
     */
    class CachedBitmapLoader extends DelegatingBitmapSource {
        public CachedBitmapLoader(String assetPath) {
            super(assetPath);
        }

        @Override
        protected Bitmap loadBitmap(String source, int reqWidth, int reqHeight) {
            File cached = new File(MainApplication.getInstance().getExternalCacheDir(), source);
            if (!cached.getParentFile().exists()) {
                cached.getParentFile().mkdirs();
            }
            FileUtils.copyAsset(source, cached, MainApplication.getInstance().getAssets());
            return super.loadBitmap(cached.getAbsolutePath(), reqWidth, reqHeight);
        }
    }

    /**
     * Passes the application and the byte budget to the superclass; exportVideo reads its cache
     * for sticker bitmaps.
     */
    class MemoryCache extends TransitionFactory {
        public MemoryCache(int maxBytes) {
            super(MainApplication.getInstance(), maxBytes);
        }
    }

    @Override
    public void setTextOverlays(List<TextOverlay> list) {
        // Stores the list reference; the next exportVideo reads from it.
        textOverlays = list;
    }

    @Override
    public void setSpeed(int speed) {
        // The speed value becomes each animation's duration; this needs the animations list to be
        // filled, which the constructor's loadEffect call does.
        arranger.applyTransitionsWithDuration(photos, speed);
        // The preview plays copies of the old transitions, so it starts over with the new ones.
        startRecording();
    }
}
