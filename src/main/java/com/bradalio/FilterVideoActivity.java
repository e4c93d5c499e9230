package com.bradalio;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.coremedia.iso.boxes.Container;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.CroppedTrack;
import com.lanbetec.show.VideoShowActivity;
import com.marvhong.videoeffect.FillMode;
import com.marvhong.videoeffect.GlVideoView;
import com.marvhong.videoeffect.composer.Mp4Composer;
import com.marvhong.videoeffect.helper.MagicFilterFactory;
import com.marvhong.videoeffect.helper.MagicFilterType;
import com.marvhong.videoeffect.utils.ConfigUtils;
import com.photoeditormaster.minebex.R;
import com.minebex.util.BitmapLoader;
import com.record.BaseActivity;
import com.roughike.bottombar.BottomBar;
import com.video.compressor.VideoCompressor;
import com.jalvomex.musicvideo.MainApplication;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import util.media.MediaFileCache;
import util.media.MediaStoreHelper;
import util.photovideo.pickphoto.Photo;
import util.photovideo.pickphoto.PhotoAlbumEvent;
import util.record.StreamUtils;
import util.record.Toaster;
import util.utils.Logger;
import util.utils.TimeFormatter;

/**
 * Previews a video on a GL view and lets the user pick an effect and a maximum trim duration.
 * Saving keeps at most that duration of the video, filters it into a temporary file, compresses
 * that file into the collage directory, then opens the result.
 */
public class FilterVideoActivity extends BaseActivity {
    /**
     * This inset is used on both sides for thumbWidth and also as the playing indicator's starting
     * left margin.
     */
    private static final int PADDING = UiUtils.dpToPx(56);
    private long durationMs;
    private RelativeLayout surfaceContainer;
    private TextView durationText;
    private LinearLayout trimMenu;
    private HorizontalScrollView filterMenu;
    private String videoPath;
    private ImageView playButton;
    private ImageView playingIndicator;
    private MediaPlayer mediaPlayer;
    private Handler handler = new Handler();
    private GlVideoView videoView;
    private LinearLayout filterLayout;
    private MagicFilterType[] effects;
    private List<EffectItem> effectItems = new ArrayList<>();
    private SurfaceTexture surfaceTexture;

    /**
     * Opens this screen on the video at videoPath.
     */
    public static void start(Activity activity, String videoPath) {
        Intent intent = new Intent(activity, FilterVideoActivity.class);
        intent.putExtra("video_path", videoPath);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_filter_video;
    }

    @Override
    protected void initData() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        videoPath = getIntent().getStringExtra("video_path");
        if (videoMetadata != null) {
            videoMetadata.release();
        }
        videoMetadata = new VideoMetadata(videoPath);
        tempPath = MediaFileCache.getVideoDir();

        // For example, with PADDING at 168 px, a 1080 px wide screen gives 1080 - 336 = 744 px.
        thumbWidth = UiUtils.getScreenWidth() - PADDING * 2;

        // durationMs stays 0 until the duration value arrives, so the bit-rate tab offers an empty
        // list before then.
        Observable.create((ObservableEmitter<String> emitter) -> {
            emitVideoPath(emitter);
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable e) {
                Logger.log("read duration error:" + e.toString());
                Toaster.show("Read video duration failed");
            }

            @Override
            public void onSubscribe(Disposable d) {
                FilterVideoActivity.this.addDisposable(d);
            }

            @Override
            public void onNext(String s) {
                durationMs = Long.parseLong(videoMetadata.getDuration());
                updateDurationText();
                extractFrames();

            }
        });
    }

    /**
     * Despite its name, this emits the duration string once and then completes.
     */
    private void emitVideoPath(ObservableEmitter<String> emitter) {
        emitter.onNext(videoMetadata.getDuration());
        emitter.onComplete();
    }

    @Override
    protected void refreshUi() {
    }

    /**
     * Keeps the first durationMillis of the video, cut into tempPath, and hands that on to the
     * filter and compress steps. A video no longer than that is handed on whole.
     */
    public void saveVideo() {
        long maxMs = MainApplication.settings.durationMillis;
        Observable.create((ObservableEmitter<String> emitter) -> {
            emitter.onNext(durationMs > maxMs ? cutVideo(videoPath, maxMs) : videoPath);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable e) {
                Logger.log("trimVideo error:" + e.toString());
                Toaster.show("Trim video failed");
            }

            @Override
            public void onSubscribe(Disposable d) {
                FilterVideoActivity.this.addDisposable(d);
            }

            @Override
            public void onNext(String s) {
                applyFilter(s);
            }
        });
    }

    /**
     * Writes the samples of each track that start before maxMs into a new file under tempPath.
     */
    private String cutVideo(String inputPath, long maxMs) throws IOException {
        Movie movie = MovieCreator.build(inputPath);
        try {
            Movie cut = new Movie();
            for (Track track : movie.getTracks()) {
                long end = maxMs * track.getTrackMetaData().getTimescale() / 1000;
                long time = 0;
                int count = 0;
                for (long[] durations = track.getSampleDurations(); count < durations.length && time < end; count++) {
                    time += durations[count];
                }
                cut.addTrack(new CroppedTrack(track, 0, count));
            }
            String outPath = MediaFileCache.buildVideoPath(tempPath, "trimVideo_");
            Container container = new DefaultMp4Builder().build(cut);
            try (FileOutputStream out = new FileOutputStream(outPath)) {
                container.writeContainer(out.getChannel());
            }
            return outPath;
        } finally {
            for (Track track : movie.getTracks()) {
                track.close();
            }
        }
    }

    /**
     * Fills the trim menu once with frames spread over the whole video, extracted off the main
     * thread into tempPath.
     */
    private void extractFrames() {
        if (frameExtractor != null) {
            return;
        }
        FrameExtractor extractor = new FrameExtractor(thumbWidth / FRAME_COUNT, UiUtils.dpToPx(48), frameHandler);
        frameExtractor = extractor;
        addDisposable(Completable.fromAction(() -> extractor.extractFrames(videoPath, tempPath, 0, durationMs, FRAME_COUNT))
                .subscribeOn(Schedulers.io())
                .subscribe(() -> { }, e -> Logger.log("extractFrames error:" + e.toString())));
    }

    /**
     * Running initData again re-reads the duration after a new maximum trim duration is chosen.
     */
    private void reset() {
        initData();
        refreshUi();
    }

    @Override
    protected void initView() {
        surfaceContainer = (RelativeLayout) findViewById(R.id.surface_view_container);

        videoView = (GlVideoView) findViewById(R.id.video_view);

        playButton = (ImageView) findViewById(R.id.play_button);
        playButton.setOnClickListener(v -> onPlayClicked(v));

        trimMenu = (LinearLayout) findViewById(R.id.trim_menu);
        filterMenu = (HorizontalScrollView) findViewById(R.id.filter_menu);

        BottomBar bottomBar = (BottomBar) findViewById(R.id.bottom_bar);
        bottomBar.setOnTabReselectListener(menuItemId -> onBottomTabSelected(menuItemId));
        bottomBar.setOnTabSelectListener(menuItemId -> onBottomTabSelected(menuItemId));

        durationText = (TextView) findViewById(R.id.trim_duration);
        playingIndicator = (ImageView) findViewById(R.id.playing_indicator);
        frameRow = (LinearLayout) findViewById(R.id.frame_row);

        filterLayout = (LinearLayout) findViewById(R.id.filter_linear_layout);

        // The player is only created once the GL surface exists, so nothing can play before this
        // callback.
        videoView.init(surfaceTexture -> onSurfaceAvailable(surfaceTexture));

        // effectItems follows the order of effects, and so do the rows in filterLayout. Index i
        // means the same effect in all three lists, and onEffectSelected and the thumbnail loader
        // rely on this.
        effects = MagicFilterType.values();
        for (int i = 0; i < effects.length; i++) {
            EffectItem effectItem = new EffectItem();
            effectItem.setName(UiUtils.getString(MagicFilterFactory.filterType2Name(effects[i])));
            effectItems.add(effectItem);
        }

        populateEffectList();

        refreshUi();
    }

    private void onPlayClicked(View view) {
        playButton.setVisibility(View.INVISIBLE);
        startPlayback();
    }

    private void onSurfaceAvailable(SurfaceTexture surfaceTexture) {
        this.surfaceTexture = surfaceTexture;
        preparePlayer(surfaceTexture);
    }

    private void onBottomTabSelected(int menuItemId) {
        switch (menuItemId) {
            case R.id.tab_compress:
                showTrimMenu();
                break;
            case R.id.tab_bit_rate:
                List<String> durationList = new ArrayList<>();
                // Entry p in the list means p + 2 seconds. For example, a maximum of 10000 ms
                // preselects index 8, labelled "10". A 12.7 s video lists 2 to 12, which is 11
                // entries. A video shorter than 2 s lists none.
                int startDuration = 2;
                int currentIndex = (int) (MainApplication.settings.durationMillis / 1000 - startDuration);

                for (int i = startDuration; i <= durationMs / 1000; i++) {
                    durationList.add(Integer.toString(i));
                }

                new MaterialDialog.Builder(this)
                        .title("Max trim duration (s)")
                        .items(durationList)
                        .itemsCallbackSingleChoice(currentIndex, (dialog, itemView, position, text) -> onTrimDurationSelected(startDuration, dialog, itemView, position, text))
                        .positiveText(android.R.string.ok)
                        .show();
                break;
            case R.id.tab_filter:
                showFilterMenu();
                break;
            case R.id.tab_save:
                saveVideo();
                break;
        }
    }

    private boolean onTrimDurationSelected(int startDuration, MaterialDialog dialog, View itemView, int position, CharSequence text) {
        // This is the inverse of currentIndex: position 8 becomes (8 + 2) * 1000 = 10000 ms.
        MainApplication.settings.durationMillis = (position + startDuration) * 1000;
        reset();
        return true;
    }

    private void showFilterMenu() {
        trimMenu.setVisibility(View.GONE);
        filterMenu.setVisibility(View.VISIBLE);
        loadFilterThumbnails();
    }

    /**
     * Builds one preview bitmap per effect, in the order of effects, and puts bitmap i on row i of
     * filterLayout.
     */
    private void loadFilterThumbnails() {
        Observable.create(new ObservableOnSubscribe<ArrayList<Bitmap>>() {
            @Override
            public void subscribe(ObservableEmitter<ArrayList<Bitmap>> emitter) {
                try {
                    Logger.log("filter subject thread id:" + Thread.currentThread().getId());
                    String previewPath = getPreviewPath();
                    Bitmap bitmap;
                    // With no preview path, the bundled filter_demo.jpg is used as the sample
                    // image.
                    if (previewPath == null) {
                        bitmap = BitmapLoader.getInstance().loadAssetBitmap(getApplicationContext(), "filter_demo.jpg");
                    } else {
                        bitmap = BitmapLoader.getInstance().decodeScaledBitmap(FilterVideoActivity.this, Uri.fromFile(new File(previewPath)), UiUtils.dpToPx(110));
                    }
                    ArrayList<Bitmap> bitmaps = new ArrayList<>();
                    for (MagicFilterType effect : effects) {
                        GPUImage effectFilter = new GPUImage(MainApplication.getInstance());
                        effectFilter.setFilter(MagicFilterFactory.getGpuImageFilter(effect));
                        Bitmap bitmap2 = effectFilter.getBitmapWithFilterApplied(bitmap);
                        bitmaps.add(bitmap2);
                    }
                    emitter.onNext(bitmaps);
                } catch (Exception e) {
                    emitter.onError(e);
                }
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ArrayList<Bitmap>>() {

            @Override
            public void onSubscribe(Disposable d) {
                FilterVideoActivity.this.addDisposable(d);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                Logger.log("filter bitmap error:" + e.toString());
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onNext(ArrayList<Bitmap> bitmaps) {
                Logger.log("filter bitmap success:" + Thread.currentThread().getId());
                for (int i = 0; i < filterLayout.getChildCount(); i++) {
                    ImageView icon = (ImageView) filterLayout.getChildAt(i).findViewById(R.id.icon);
                    // If there are fewer bitmaps than rows, the remaining rows keep the
                    // placeholder icon from populateEffectList.
                    if (i < bitmaps.size()) {
                        icon.setImageBitmap(bitmaps.get(i));
                    }
                }
            }
        });
    }

    private String getPreviewPath() {
        videoMetadata.extractFrame();
        return null;
    }

    private void showTrimMenu() {
        trimMenu.setVisibility(View.VISIBLE);
        filterMenu.setVisibility(View.GONE);
    }

    /**
     * Clearing first lets repeated calls rebuild the rows instead of adding duplicates. Each row's
     * click passes its own index, captured in finalI.
     */
    private void populateEffectList() {
        filterLayout.removeAllViews();
        for (int i = 0; i < effectItems.size(); i++) {
            View inflate = LayoutInflater.from(FilterVideoActivity.this).inflate(R.layout.item_video_effect, filterLayout, false);
            TextView text = (TextView) inflate.findViewById(R.id.text);
            ImageView icon = (ImageView) inflate.findViewById(R.id.icon);
            EffectItem effectItem = effectItems.get(i);
            Glide.with(MainApplication.getAppContext()).load(Integer.valueOf(R.drawable.ic_movie_filter_white_36dp)).into(icon);
            text.setText(effectItem.getName());
            int finalI = i;
            inflate.setOnClickListener(view -> onEffectSelected(finalI, view));
            filterLayout.addView(inflate);
        }
    }

    /**
     * Keeps exactly one row marked as selected. Colours change only when a row's state flips, but
     * the chosen effect is applied again even if it was already selected.
     */
    private void onEffectSelected(int index, View view) {
        for (int i = 0; i < filterLayout.getChildCount(); i++) {
            TextView text = (TextView) filterLayout.getChildAt(i).findViewById(R.id.text);
            EffectItem effectItem = effectItems.get(i);
            if (i == index) {
                if (!effectItem.isSelected()) {
                    text.setTextColor(getResources().getColor(R.color.md_red_500));
                    effectItem.setSelected(true);
                }

                ConfigUtils.getInstance().setMagicFilterType(effects[i]);
                videoView.setFilter(MagicFilterFactory.getFilter());
            } else {
                if (effectItem.isSelected()) {
                    text.setTextColor(getResources().getColor(R.color.md_grey_300));
                    effectItem.setSelected(false);
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private void updateDurationText() {
        durationText.setText(TimeFormatter.formatDurationPrecise(durationMs) + "s");
    }

    private void preparePlayer(SurfaceTexture surfaceTexture) {
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(videoPath);

            Surface surface = new Surface(surfaceTexture);
            mediaPlayer.setSurface(surface);
            surface.release();

            mediaPlayer.setLooping(false);
            mediaPlayer.setOnPreparedListener(mediaPlayer -> onPlayerPrepared(mediaPlayer));
            mediaPlayer.prepare();
            startPlayback();
        } catch (Exception e) {
            e.printStackTrace();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Fits the video inside the container while keeping its aspect ratio. A 1920x1080 video (1.78)
     * in a 1080x1500 container (0.72) becomes 1080x607. A 720x1280 video (0.5625) in the same
     * container becomes 843x1500.
     */
    private void onPlayerPrepared(MediaPlayer mediaPlayer) {
        ViewGroup.LayoutParams videoLayoutParams = videoView.getLayoutParams();
        int videoWidth = mediaPlayer.getVideoWidth();
        int videoHeight = mediaPlayer.getVideoHeight();
        float videoProportion = (float) videoWidth / videoHeight;

        int screenWidth = surfaceContainer.getWidth();
        int screenHeight = surfaceContainer.getHeight();
        float screenProportion = (float) screenWidth / screenHeight;

        if (videoProportion > screenProportion) {
            videoLayoutParams.width = screenWidth;
            videoLayoutParams.height = (int) ((float) screenWidth / videoProportion);
        } else {
            videoLayoutParams.width = (int) (videoProportion * (float) screenHeight);
            videoLayoutParams.height = screenHeight;
        }

        videoView.setLayoutParams(videoLayoutParams);
        // These sizes are later used for the filter output and for compression, so they stay 0
        // until the player has been prepared.
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        Logger.log("videoWidth:" + videoWidth + ", videoHeight:" + videoHeight);
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                playButton.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * This runnable reposts itself every 30 ms. onPause stops it by clearing the handler, and
     * onResume starts it again.
     */
    private Runnable progressTicker = new Runnable() {
        @Override
        public void run() {
            updateIndicator();
            handler.postDelayed(progressTicker, 30);
        }
    };

    private MaterialDialog progressDialog;

    /**
     * Any earlier dialog is dismissed first, so only one progress dialog is showing at a time.
     */
    private void showProgressDialog(String msg) {
        dismissProgressDialog();
        progressDialog = new MaterialDialog.Builder(this)
                .progress(true, 100)
                .cancelable(false)
                .content(msg)
                .show();
    }

    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Scans the file and posts an album event so gallery screens list the new video, then opens it
     * as video/mp4.
     */
    private void showResult(String path) {
        dismissProgressDialog();
        StreamUtils.scanFile(this, path);
        Photo photo = new Photo("MineBex", path);
        MediaStoreHelper.loadVideoInfo(photo, "video");
        new PhotoAlbumEvent(photo, "video").postEvent();
        Intent intent = new Intent(this, VideoShowActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), "video/mp4");
        startActivity(intent);
    }

    private Mp4Composer videoFilterTask;

    /**
     * The filtered file goes under tempPath, which onDestroy deletes. Only the compressed copy in
     * the collage directory outlives this screen.
     */
    private void applyFilter(String inputPath) {
        runOnUiThread(() -> showFilteringDialog());
        String videoPath = MediaFileCache.buildVideoPath(tempPath, "filterVideo_");
        videoFilterTask = new Mp4Composer(inputPath, videoPath)
                .size(videoWidth, videoHeight)
                .fillMode(FillMode.PRESERVE_ASPECT_FIT)
                .filter(MagicFilterFactory.getFilter())
                .mute(false)
                .flipVertical(false)
                .flipHorizontal(false)
                .listener(new Mp4Composer.Listener() {
                    @Override
                    public void onProgress(double progress) {
                        // The percentage is only logged. The callback just makes sure a progress
                        // dialog is showing.
                        Logger.log("filterVideo progress: " + (int) (progress * 100));
                        runOnUiThread(() -> {
                            if (progressDialog == null || !progressDialog.isShowing()) {
                                showProgressDialog("Video Filtering...");
                            }
                        });
                    }

                    @Override
                    public void onCompleted() {
                        Logger.log("filterVideo onCompleted");
                        // Completion moves to the UI thread before touching dialogs or starting
                        // compression.
                        runOnUiThread(() -> onFilterFinished(videoPath));
                    }

                    @Override
                    public void onCanceled() {
                        Logger.log("filterVideo onCanceled");
                    }

                    @Override
                    public void onFailed(Exception e) {
                        Logger.log("filterVideo onFailed");
                        dismissProgressDialog();
                        Toaster.show("Filter video failed");
                    }
                }).start();
    }

    private void onFilterFinished(String filterPath) {
        dismissProgressDialog();
        compressAndShow(filterPath);
    }

    private void showFilteringDialog() {
        showProgressDialog("Video Filtering...");
    }

    private void compressAndShow(String src) {
        showProgressDialog("Video compressing...");
        String outputDir = MediaFileCache.getCollageRootDir();
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) {
                try {
                    int resultWidth = videoWidth;
                    int resultHeight = videoHeight;
                    // 900000 is passed as the bitrate. The returned path, not outputDir, is what
                    // the result screen opens.
                    String msg1 = VideoCompressor.getInstance(FilterVideoActivity.this).compressVideo(src, outputDir, videoWidth, videoHeight, 900000);
                    emitter.onNext(msg1);
                } catch (Exception e) {
                    emitter.onError(e);
                }
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {

            @Override
            public void onSubscribe(Disposable d) {
                FilterVideoActivity.this.addDisposable(d);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                Logger.log("compressVideo error:" + e.toString());
                dismissProgressDialog();
                Toaster.show("compress video failed.");
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onNext(String s) {
                dismissProgressDialog();
                Logger.log("compressVideo success:" + s);
                showResult(s);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mediaPlayer != null) {
            // Rewinds so the preview starts from the first frame after returning to the screen.
            mediaPlayer.seekTo(0);
        }
        handler.post(progressTicker);
    }

    @Override
    protected void onPause() {
        // Passing null removes every pending callback on this handler, including progressTicker.
        handler.removeCallbacksAndMessages(null);
        super.onPause();
        pausePlayback();
    }

    @Override
    protected void onDestroy() {
        dismissProgressDialog();
        // Passes NONE where onEffectSelected passes the chosen effect.
        ConfigUtils.getInstance().setMagicFilterType(MagicFilterType.NONE);
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }

        if (videoFilterTask != null) {
            videoFilterTask.cancel();
        }
        if (frameExtractor != null) {
            frameExtractor.cancel();
        }
        if (videoMetadata != null) {
            videoMetadata.release();
        }
        // Deletes the intermediate filtered video. The compressed output lives in a different
        // directory and is kept.
        if (!TextUtils.isEmpty(tempPath) ) {
            MediaUtils.deleteFile(new File(tempPath));
        }
        super.onDestroy();
    }

    /**
     * Does nothing until preparePlayer has prepared mediaPlayer, and always plays from the start.
     */
    private void startPlayback() {
        if (mediaPlayer == null) {
            return;
        }
        mediaPlayer.seekTo(0);
        mediaPlayer.start();
    }

    private void updateIndicator() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            int currentPosition = mediaPlayer.getCurrentPosition();
            int offset = (PADDING) + (int) (currentPosition * (float) thumbWidth / Math.max(1, durationMs));
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) playingIndicator.getLayoutParams();
            layoutParams.leftMargin = offset;
            playingIndicator.setLayoutParams(layoutParams);
            playingIndicator.setVisibility(View.VISIBLE);
            playButton.setVisibility(View.INVISIBLE);
        } else {
            playingIndicator.setVisibility(View.INVISIBLE);
            playButton.setVisibility(View.VISIBLE);
        }
    }

    private void pausePlayback() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        playButton.setVisibility(View.VISIBLE);
    }

    private static final int FRAME_COUNT = 10;
    private FrameExtractor frameExtractor;
    private LinearLayout frameRow;
    private String tempPath;
    private VideoMetadata videoMetadata;
    private int thumbWidth;
    private int videoWidth;
    private int videoHeight;

    /**
     * Each what-0 message adds the next frame to the row; a frame with no picture leaves its place
     * empty.
     */
    private Handler frameHandler = new Handler(message -> {
        VideoEditInfo info = (VideoEditInfo) message.obj;
        ImageView frame = new ImageView(this);
        frame.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frameRow.addView(frame, new LinearLayout.LayoutParams(thumbWidth / FRAME_COUNT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (info.path != null) {
            Glide.with(MainApplication.getAppContext()).load(new File(info.path)).into(frame);
        }
        return true;
    });
}
