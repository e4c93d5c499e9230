/*
 * Builds a slideshow video from chosen photos. The video gets an animation, a period per photo,
 * optional music, and text and emoji overlays, and is exported at a chosen square size. Photos
 * come from the launching intent or from the picker result. Each arrival rebuilds the VideoCreator
 * held in recorder, fills the thumbnail strip and switches from the choose-photo screen to the
 * preview. The bottom bar swaps which editing panel is visible, and the save tab opens a quality
 * dialog that rebuilds the recorder, exports the overlays at preview scale and starts the export.
 * A 100 ms timer runs from onResume to onStop and refreshes overlay visibility during preview,
 * while the VideoCreatorCallback methods let the recorder drive the play button, music label,
 * progress dialog and final result.
 */
package com.jalvomex.musicvideo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.lanbetec.show.VideoShowActivity;
import com.minebex.ChoosePhotoFragment;
import com.photoeditormaster.minebex.R;
import com.roughike.bottombar.BottomBar;

import io.github.rockerhieu.emojicon.EmojiconGridFragment;
import io.github.rockerhieu.emojicon.EmojiconsFragment;
import io.github.rockerhieu.emojicon.emoji.Emojicon;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

import util.ThreadHelper;
import util.media.AudioTrack;
import util.media.MediaStoreHelper;
import util.photovideo.animation.AnimationFactory;
import util.photovideo.animation.PageAnimation;
import util.photovideo.create.AnimationAdapter;
import util.photovideo.create.PhotoPreviewAdapter;
import util.photovideo.create.TextOverlay;
import util.photovideo.create.VideoCreator;
import util.photovideo.create.VideoCreatorCallback;
import util.photovideo.create.VideoPresenter;
import util.photovideo.pickphoto.Photo;
import util.photovideo.pickphoto.PhotoAlbumEvent;
import util.record.RecordFiles;
import util.record.StreamUtils;
import util.record.Toaster;
import util.record.VideoInfo;
import util.ui.BaseAppCompatActivity;
import util.utils.AdConfig;
import util.utils.AppUtils;
import util.view.EmojiStickerManager;
import util.view.RecordCompleteDialog;
import util.view.RecordPreview;
import util.view.TextInputFragment;
import util.view.TextStickerManager;
import util.view.TextStickerView;

public class PhotoVideoActivity extends BaseAppCompatActivity implements EmojiconGridFragment.OnEmojiconClickedListener, EmojiconsFragment.OnEmojiconBackspaceClickedListener, VideoCreatorCallback {
    /**
     * Display size in pixels, filled by initScreenSize during onCreate and shared statically
     * across instances.
     */
    public static int screenWidth, screenHeight;
    private RelativeLayout recordLayout;

    private RecyclerView photoList;
    private FrameLayout fragmentContainer;
    private View previewLayout, choosePhotoLayout, animationLayout, musicLayout, periodLayout;
    private ImageView playButton;
    /**
     * The current slideshow engine. It is null until photos are present, and it is replaced, after
     * its music is released, whenever the photos or the export quality change.
     */
    private VideoPresenter recorder;
    private PhotoPreviewAdapter photoAdapter;
    private RecordPreview recordPreview;
    private AnimationAdapter animationAdapter;
    private TextView songNameText;
    private RelativeLayout emojiLayout, textLayout;

    private ArrayList<Photo> photos;

    private AudioTrack selectedMedia;
    private RecordCompleteDialog recordCompleteDialog;
    /**
     * Index into the animation list picked in the animation panel; each new VideoCreator is built
     * with it, so a rebuild keeps the chosen effect.
     */
    private int animationIndex;
    private Timer timer;
    /**
     * Position handed to overlay visibility and to overlay export; each rebuild and each period
     * change set it to the recorder's total duration.
     */
    private long playPosition;
    /**
     * Side of the square preview in pixels; it stays 0 until the first window focus measures
     * recordLayout, and overlay export scales against it.
     */
    private int previewSize = 0;
    /**
     * Makes the preview measurement in onWindowFocusChanged happen only once.
     */
    private boolean sizePending = true;
    private EmojiStickerManager previewStickerController;
    private TextStickerManager previewTextController;
    public RelativeLayout previewStickerLayout;
    public RelativeLayout previewTextLayout;
    private TextView currentPeriodText, totalTimeText;
    // Driven by the timer: keeps text and sticker overlays in sync while the preview plays
    @SuppressLint("HandlerLeak")
    private Handler uiHandler = new Handler() {
        // Runs on the thread that created the Handler, which lets the timer thread trigger view
        // changes through it; nothing happens while no recorder exists or the preview is paused.
        public void handleMessage(Message msg) {
            if (recorder != null && recorder.isPlaying()) {
                previewTextController.updateVisibility(playPosition);
                previewStickerController.updateVisibility(playPosition);
            }
        }
    };
    private BottomBar bottomBar;
    private Fragment currentFragment;
    public static PhotoVideoActivity instance;
    /**
     * Seconds each photo stays on screen; the recorder speed is this times 1000, so the default of
     * 2 gives 2000 ms.
     */
    private int periodSeconds = 2;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applied before setContentView so it is in place when the layout is first drawn.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_photovideo);
        // Static reference to the activity. It is set on every create and cleared on its destroy.
        instance = this;
        choosePhotoLayout = findViewById(R.id.choose_photo_layout);

        photoList = (RecyclerView) findViewById(R.id.photo_layout);

        playButton = (ImageView) findViewById(R.id.play_button);

        musicLayout = findViewById(R.id.music_layout);
        songNameText = (TextView) findViewById(R.id.song_name);

        emojiLayout = (RelativeLayout) findViewById(R.id.emoji_layout);

        textLayout = (RelativeLayout) findViewById(R.id.text_layout);

        periodLayout = findViewById(R.id.period_layout);

        previewLayout = findViewById(R.id.preview_layout);

        recordPreview = (RecordPreview) findViewById(R.id.preview_record);
        recordPreview.setOnClickListener(this::onPreviewClick);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        photoList.setLayoutManager(layoutManager);

        animationLayout = findViewById(R.id.animation_layout);
        RecyclerView animationListView = (RecyclerView) findViewById(R.id.animation_list);
        animationListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        animationAdapter = new AnimationAdapter(this);
        animationAdapter.setOnItemClickListener((view, position) -> onAnimationSelected(view, position));
        animationListView.setAdapter(animationAdapter);

        // initAdapters creates the photos list and photoAdapter, so it must run before
        // initPeriodControls, whose text reads photos.size(), and before loadIntentPhotos, which
        // fills photoAdapter.
        showChoosePhoto();
        initAdapters();

        previewTextLayout = (RelativeLayout) findViewById(R.id.preview_text_layout);
        previewTextController = new TextStickerManager(this, previewTextLayout);

        previewStickerLayout = (RelativeLayout) findViewById(R.id.preview_sticker_layout);
        previewStickerController = new EmojiStickerManager(this, previewStickerLayout);

        initScreenSize();

        initPeriodControls();

        // Photos passed by the caller start a preview at once; with none, the choose-photo screen
        // stays up.
        loadIntentPhotos(this.getIntent());

        bottomBar = (BottomBar) findViewById(R.id.bottom_bar);
        // Select and reselect share one handler, so tapping the current tab again repeats its
        // action; on the save tab that reopens the quality dialog.
        bottomBar.setOnTabReselectListener(this::onTabSelected);
        bottomBar.setOnTabSelectListener(this::onTabSelected);
        // When the reported CPU architecture equals armv7l, ignoring case, the tab set is replaced
        // with the one from slideshow_tabs.
        String archStr = System.getProperty("os.arch");
        if (archStr != null && archStr.equalsIgnoreCase("armv7l")) {
            bottomBar.setItems(R.xml.slideshow_tabs);
        }
    }

    private void onPreviewClick(View view) {
        // A tap on the preview toggles playback in the current recorder.
        recorder.togglePlayback();
    }

    private void onAnimationSelected(View view, int position) {
        setAnimation(position);
    }

    @SuppressLint("NonConstantResourceId")
    private void onTabSelected(int tabId) {
        // The emoji, period and text panels need at least one photo; without one a toast appears
        // and the visible panel stays unchanged. Save goes straight to record, which makes the
        // same check.
        switch (tabId) {

            case R.id.tab_change:
                hideAllTabs();
                animationLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.tab_emoji:
                if(photos != null && photos.size()>0){
                    hideAllTabs();
                    emojiLayout.setVisibility(View.VISIBLE);
                } else {
                    Toaster.show("Please choose photos first");
                    return ;
                }
                break;
            case R.id.tab_music:
                hideAllTabs();
                musicLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.tab_period:
                if(photos != null && photos.size()>0){
                    hideAllTabs();
                    periodLayout.setVisibility(View.VISIBLE);
                    updatePeriodText();
                } else {
                    Toaster.show("Please choose photos first");
                    return ;
                }
                break;
            case R.id.tab_save:
                record(null);
                break;
            case R.id.tab_text:
                if(photos != null && photos.size()>0){
                    hideAllTabs();
                    textLayout.setVisibility(View.VISIBLE);
                } else {
                    Toaster.show("Please choose photos first");
                    return ;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Called by the recorder when export ends. The change tab is selected first in both outcomes,
     * which brings the animation panel back into view.
     */
    public void onVideoCreated(boolean success, final VideoInfo info) {
        bottomBar.onClick(bottomBar.getTabWithId(R.id.tab_change));
        if (success) {
            // On success the new file is scanned into the media store, announced to album
            // listeners as a video, and opened in VideoShowActivity as an mp4 file URI.
            StreamUtils.scanFile(this, info.getPath());
            Photo photo = new Photo("MineBex", info.getPath());
            MediaStoreHelper.loadVideoInfo(photo, "video");
            new PhotoAlbumEvent(photo, "video").postEvent();
            Intent intent = new Intent(this, VideoShowActivity.class);
            intent.setAction(android.content.Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(new File(info.getPath())), "video/mp4");
            startActivity(intent);
        } else {
            Toaster.show("Video create failed, please try later.");
        }

    }

    private void initAdapters() {
        photos = new ArrayList<>();

        photoAdapter = new PhotoPreviewAdapter(this);
        photoList.setAdapter(photoAdapter);

        // During onCreate no recorder exists yet, so setAnimation only stores index 6 and
        // highlights it; recorders built later use this index.
        List<PageAnimation> animations = AnimationFactory.createAnimations();
        animationAdapter.setAnimations(animations);
        setAnimation(6);
    }

    public void closeOtherFragment() {
        // The fragment reference is dropped even if removal throws, so onBackPressed stops routing
        // here; commitAllowingStateLoss lets removal go ahead after state has been saved.
        try {
            if (currentFragment != null) {
                getSupportFragmentManager().beginTransaction().remove(currentFragment).commitAllowingStateLoss();
            }
            currentFragment = null;
        }catch (Exception e){
            currentFragment = null;
            e.printStackTrace();
        }
        // Empties and hides the container that showTextInput made visible, and shows the bottom
        // bar.
        fragmentContainer.removeAllViews();
        fragmentContainer.setVisibility(View.GONE);
        bottomBar.setVisibility(View.VISIBLE);
    }

    public void showTextInput(TextStickerView view, final int mode) {
        // The container is looked up on first use and kept for closeOtherFragment.
        if (fragmentContainer == null) {
            fragmentContainer = (FrameLayout) findViewById(R.id.other_fragment_container);
        }
        fragmentContainer.setVisibility(View.VISIBLE);
        Fragment fragment = new TextInputFragment(view, mode);
        getSupportFragmentManager().beginTransaction().replace(R.id.other_fragment_container, fragment).commit();
        currentFragment = fragment;
        // Runs the replace at once so the input fragment is attached before this returns;
        // currentFragment lets back press close it.
        getSupportFragmentManager().executePendingTransactions();
    }

    public void updateTextSticker(TextStickerView textSticker, boolean creating, int stickerSize) {
        previewTextController.addOrUpdateText(textSticker, creating, stickerSize);
    }

    @Override
    public void onTextEntered(String text) {
    }

    @Override
    public void onStickerChosen(int drawableResId) {
    }

    @Override
    public void onEmojiconClicked(Emojicon emojicon) {
        // A chosen emoji goes straight onto the preview sticker layer.
        previewStickerController.addEmoji(emojicon);
    }

    @Override
    public void onEmojiconBackspaceClicked(View view) {

    }

    protected void onResume() {
        super.onResume();
        // The timer is cancelled before starting, so repeated resumes never leave two timers
        // posting.
        if (recorder != null) {
            recorder.resumeRecording();
        }
        cancelTimer();
        startTimer();
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Ticks every 100 ms, starting at once, on the Timer's own thread; each tick posts a message
     * so the work runs in uiHandler on the main thread.
     */
    private void startTimer() {
        timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = 1;
                uiHandler.sendMessage(msg);
            }
        };
        timer.schedule(task, 0, 100);
    }

    protected void onStop() {
        super.onStop();
        // Pauses the preview and stops the ticks while the activity is not visible.
        if (recorder != null) {
            recorder.pausePlayback();
        }
        cancelTimer();
    }

    protected void onDestroy() {
        super.onDestroy();
        if(recorder != null){
            recorder.releaseMusic();
        }
        // The static handle is cleared only if it still points here, so a newer instance created
        // before this one is destroyed keeps its reference.
        if (instance == this) {
            instance = null;
        }
        // Temporary record files are deleted on a background thread once the activity goes.
        cleanupInBackground();
    }

    public void pickUpMusic(View view) {
        Intent intent = new Intent(this, ChooseMusicActivity.class);
        // The result returns to onActivityResult under request code 100 with the chosen
        // AudioTrack.
        startActivityForResult(intent, 100);
    }


    public void choosePhoto(View view) {
        // The picker result comes back under code 101; the current list is passed in.
        ChoosePhotoFragment.launchForResult(this, 101, this.photos);
    }

    public void record(View view) {
        // A missing or empty photo list stops here with a toast.
        if(photos == null || photos.size() <= 0){
            Toaster.show("Please choose photos first");
            return;
        }
        // The last saved export size picks the preselected row: 360, 720 and 1080 map to rows 0, 1
        // and 2, and any other value leaves no row selected.
        int quality = AdConfig.getInstance(this).getVideoSize();
        String[] itemQualities = new String[]{"360 x 360", "720 x 720", "1080 x 1080"};
        MaterialDialog qualityDialog = new MaterialDialog.Builder(this)
                .title("")
                .items(itemQualities)
                .itemsCallbackSingleChoice(-1, this::onQualitySelected)
                .positiveText(android.R.string.ok)
                .build();
        qualityDialog.getTitleView().setVisibility(View.GONE);
        if (quality == 360) {
            qualityDialog.setSelectedIndex(0);
        } else if (quality == 720) {
            qualityDialog.setSelectedIndex(1);
        } else if (quality == 1080) {
            qualityDialog.setSelectedIndex(2);
        }
        qualityDialog.show();
    }

    private boolean onQualitySelected(MaterialDialog dialog, View view, int which, CharSequence text) {
        // Row 1 gives 720, row 2 gives 1080, and any other index, including -1 when nothing was
        // picked, gives 360.
        int quality = which == 1 ? 720 : which == 2 ? 1080 : 360;
        // The recorder is rebuilt at the chosen size before the overlays are exported, so
        // playPosition already holds the new total duration when refreshRecorder reads it.
        createRecorder(quality);
        refreshRecorder();
        MainApplication.getInstance().onRecordStarted();
        return true;
    }

    private void createRecorder(int quality) {
        // Saving the size makes later rebuilds, from the picker and from launch, use it too.
        AdConfig.getInstance(this).setVideoSize(quality);
        if (recorder != null) {
            recorder.releaseMusic();
        }
        recorder = new VideoCreator(this, quality, photos, selectedMedia, animationIndex);
        recorder.setSpeed(periodSeconds * 1000);
        updatePhotos(photos);
        showPreview();
        playPosition = recorder.totalDuration();
    }

    private void refreshRecorder(){
        int quality = AdConfig.getInstance(this).getVideoSize();
        // Texts come first and stickers are appended after them. Both are sampled at playPosition
        // and scaled from previewSize to the output size, for example from a 1080 px preview to a
        // 720 export.
        List<TextOverlay> texts = previewTextController.exportTexts(playPosition, previewSize, quality);
        texts.addAll(previewStickerController.exportStickers(playPosition, previewSize, quality));
        recorder.setTextOverlays(texts);
        recorder.exportVideo(quality);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 100 is the music picker and 101 the photo picker; a cancelled result changes
        // nothing.
        if(requestCode == 100){
            if (resultCode == RESULT_OK) {
                // The AudioTrack is kept so later recorder rebuilds include it, and an existing
                // recorder also receives the result.
                selectedMedia = (AudioTrack) data.getSerializableExtra("intent_media");
                setMusic(selectedMedia);
                if (recorder != null) {
                    recorder.onActivityResult(requestCode, resultCode, data);
                }
            }
        } else if(requestCode == 101){
            if (resultCode == RESULT_OK) {
                if (photos == null) {
                    photos = new ArrayList<>();
                }
                // The returned photos are appended to the existing list instead of replacing it.
                // The local name shadows the field, so this.photos is the list that is kept.
                ArrayList<Photo> photos = (ArrayList<Photo>) data.getSerializableExtra("intent_photo");
                if (photos != null)
                    this.photos.addAll(photos);

                // If the list is still empty, the recorder is released and dropped and the picker
                // screen shows again.
                if(this.photos == null || this.photos.size() == 0){
                    if(recorder != null){
                        recorder.releaseMusic();
                        recorder = null;
                    }
                    showChoosePhoto();
                    return;
                }

                // Otherwise the recorder is rebuilt at the saved size with the current music and
                // animation, and the preview restarts.
                if (recorder != null) {
                    recorder.releaseMusic();
                }
                recorder = new VideoCreator(this, AdConfig.getInstance(this).getVideoSize(), this.photos, selectedMedia, animationIndex);
                recorder.setSpeed(periodSeconds * 1000);
                updatePhotos(this.photos);
                showPreview();
                playPosition = recorder.totalDuration();
            }
        }
    }

    /**
     * Same flow as the photo-picker result, fed by the intent that launched the activity. During
     * onCreate there is no earlier recorder to release.
     */
    private void loadIntentPhotos(Intent data) {
        if(data == null){
            return;
        }
        if (photos == null) {
            photos = new ArrayList<>();
        }
        ArrayList<Photo> photos = (ArrayList<Photo>) data.getSerializableExtra("intent_photo");
        if (photos != null)
            this.photos.addAll(photos);

        if(this.photos == null || this.photos.size() == 0){
            if(recorder != null){
                recorder.releaseMusic();
                recorder = null;
            }
            showChoosePhoto();
            return;
        }

        recorder = new VideoCreator(this, AdConfig.getInstance(this).getVideoSize(), this.photos, selectedMedia, animationIndex);
        recorder.setSpeed(periodSeconds * 1000);
        updatePhotos(this.photos);
        showPreview();
        playPosition = recorder.totalDuration();
    }

    public void showChoosePhoto(){
        // Pausing keeps the hidden preview from playing behind the picker.
        photoList.setVisibility(View.GONE);
        previewLayout.setVisibility(View.GONE);
        choosePhotoLayout.setVisibility(View.VISIBLE);
        if(recorder != null){
            recorder.pausePlayback();
        }
    }

    public VideoPresenter getRecorder(){
        return recorder;
    }

    public void showPreview() {
        photoList.setVisibility(View.VISIBLE);
        previewLayout.setVisibility(View.VISIBLE);
        choosePhotoLayout.setVisibility(View.GONE);
    }


    public void setMusic(AudioTrack music) {
        if (music != null) {
            songNameText.setText(music.getName());
        } else {
            songNameText.setText("");
        }
    }

    public void updatePhotos(List<Photo> photos) {
        // Also starts preview playback, so recorder must already be set; every caller builds it
        // first.
        photoAdapter.setPhotos(photos);
        recorder.playVideo();
    }

    @Override
    public RecordPreview getRecordPreview() {
        return recordPreview;
    }

    public void setAnimation(int position) {
        // The index is stored even without a recorder so the next one starts with it. An existing
        // recorder loads the effect and then gets its speed set again from periodSeconds.
        animationIndex = position;
        animationAdapter.setSelectedIndex(position);
        if (recorder != null) {
            recorder.loadEffect(position);
            recorder.setSpeed(periodSeconds * 1000);
        }
    }


    @Override
    public int getPlayButtonVisibility() {
        return playButton.getVisibility();
    }

    @Override
    public void setPlayButtonVisibility(int visibility){
        playButton.setVisibility(visibility);
    }

    @Override
    public void setMusicLayoutVisibility(int visibility) {
        musicLayout.setVisibility(visibility);
    }

    @Override
    public void setMusicName(String name) {
        songNameText.setText(name);
    }

    @Override
    public void showRecordDialog() {
        // Any earlier dialog is dismissed first, and the new one cannot be cancelled by the user.
        dismissRecordDialog();
        recordCompleteDialog = new RecordCompleteDialog(this);
        recordCompleteDialog.setCancelable(false);
        recordCompleteDialog.show();
    }

    @Override
    public void updateRecordProgress(int percent) {
        // Progress updates are dropped when there is no dialog, it is not showing, or the activity
        // is finishing.
        if(recordCompleteDialog != null) {
            if(recordCompleteDialog.isShowing() && !isFinishing()) {
                recordCompleteDialog.setProgress(percent);
            }
        }
    }

    @Override
    public void dismissRecordDialog() {
        // The reference is cleared only after a visible dialog is dismissed; a hidden one stays
        // referenced until showRecordDialog replaces it.
        if(recordCompleteDialog != null) {
            if(recordCompleteDialog.isShowing() && !isFinishing()) {
                try {
                    recordCompleteDialog.dismiss();
                }catch(Exception e){
                    e.printStackTrace();
                }
                recordCompleteDialog = null;
            }
        }
    }

    @Override
    public RecordCompleteDialog getRecordDialog() {
        return recordCompleteDialog;
    }

    @Override
    public Photo getPhoto(int position) {
        // Reads the activity's photo list directly; an out-of-range position throws
        // IndexOutOfBoundsException.
        return photos.get(position);
    }


    public void onRecordError(Exception e) {
        Toaster.show("Something error happened, please try again later");

    }

    private void cleanupInBackground() {
        ThreadHelper.postOnBackgroundThread(PhotoVideoActivity::deleteTempFolder);
    }

    private static void deleteTempFolder() {
        try {
            // Static, so the background task holds no activity reference; any exception is only
            // printed.
            StreamUtils.delete(RecordFiles.getRecordSubDir(null).getAbsolutePath(), false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void hideAllTabs(){
        // Hides all five editing panels, and the tab handlers then show the one they need.
        animationLayout.setVisibility(View.GONE);
        musicLayout.setVisibility(View.GONE);
        emojiLayout.setVisibility(View.GONE);
        textLayout.setVisibility(View.GONE);
        periodLayout.setVisibility(View.GONE);
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Waits for the first focus because views have no size before layout. For example, a 1080
        // x 1500 record area gives a 1080 px square for both overlay layers.
        if (hasFocus && sizePending) {
            sizePending = false;
            previewSize = Math.min(recordLayout.getWidth(), recordLayout.getHeight());
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)previewStickerLayout.getLayoutParams();
            layoutParams.width = previewSize;
            layoutParams.height = previewSize;
            previewStickerLayout.setLayoutParams(layoutParams);
            RelativeLayout.LayoutParams textlayoutParams = (RelativeLayout.LayoutParams)previewTextLayout.getLayoutParams();
            textlayoutParams.width = previewSize;
            textlayoutParams.height = previewSize;
            previewTextLayout.setLayoutParams(textlayoutParams);
        }
    }

    private void initScreenSize() {
        recordLayout = (RelativeLayout)findViewById(R.id.record_layout);
        screenWidth = AppUtils.getDisplayMetrics(this).widthPixels;
        screenHeight = AppUtils.getDisplayMetrics(this).heightPixels;
    }

    private void initPeriodControls(){
        currentPeriodText = (TextView)findViewById(R.id.current_period);
        totalTimeText = (TextView)findViewById(R.id.total_time);
        updatePeriodText();

        DiscreteSeekBar periodSeekBar = (DiscreteSeekBar)findViewById(R.id.period_seek_bar);
        periodSeekBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
                // Acts only on a real change. The recorder speed is the period in milliseconds, so
                // 4 s gives 4000, and playPosition takes the new total duration.
                if (periodSeconds != value) {
                    periodSeconds = value;
                    updatePeriodText();
                    if (recorder != null) {
                        recorder.setSpeed(periodSeconds * 1000);
                        playPosition = recorder.totalDuration();
                    }
                }
            }

            @Override
            public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

            }
        });
    }

    @SuppressLint("SetTextI18n")
    private void updatePeriodText() {
        currentPeriodText.setText("Period: " + periodSeconds + "s/Pic");
        // The total is the period times the photo count, so 3 s and 5 photos show "Total: 15s";
        // photos must not be null here.
        totalTimeText.setText("Total: " + (periodSeconds * photos.size()) + "s");
    }

    public void onBackPressed() {
        // Back closes an open input fragment first and leaves the activity only when none is
        // shown.
        if (currentFragment == null) {
            super.onBackPressed();
        } else {
            closeOtherFragment();
        }

    }
}
