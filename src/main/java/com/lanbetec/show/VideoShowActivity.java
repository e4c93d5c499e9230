/*
 * Shows one video full screen in a VideoView, with a toolbar and gradient scrims laid over it;
 * these controls fade out, and the system bars hide, after a delay or on a tap. onCreate works out
 * the video path from intent extras or the intent's data URI and then starts playback. If no
 * usable path is found, it stops early and shows a dialog whose OK button closes the activity. On
 * Lollipop and later, a shared-element transition moves the view in and out, with the toolbar and
 * system bar backgrounds joined to it and their colours animated to and from black; the exiting
 * flag picks the direction. Menu items share, set as, print, show details of or delete the file at
 * path.
 */
package com.lanbetec.show;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.SharedElementCallback;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.support.v4.print.PrintHelper;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.transition.ArcMotion;
import android.transition.ChangeBounds;
import android.transition.ChangeClipBounds;
import android.transition.ChangeImageTransform;
import android.transition.ChangeTransform;
import android.transition.Transition;
import android.transition.TransitionSet;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.lanbetec.util.BaseThemeActivity;
import com.lanbetec.util.DateFormatter;
import com.lanbetec.util.GalleryPrefs;
import com.lanbetec.util.GradientScrim;
import com.lanbetec.util.ResourceUtils;
import com.photoeditormaster.minebex.R;

import java.io.File;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import util.media.MediaStoreHelper;
import util.photovideo.pickphoto.Photo;
import util.photovideo.pickphoto.PhotoSelectEvent;
import util.share.RateHelper;
import util.utils.AppUtils;
import util.utils.FileSizeFormatter;

public class VideoShowActivity extends BaseThemeActivity {
    /**
     * Index of the shown item, taken from the intent or the saved state and returned as a result
     * in finishAfterTransition.
     */
    private int currentPosition;
    /**
     * Either a file path or, for a non-file data URI, the URI's full string; the menu actions
     * build File objects and file URIs from it.
     */
    private String path;
    /**
     * Pending hide of the system bars; it is replaced on every reschedule.
     */
    private Timer hideTimer;
    private View bottomMask;
    public Toolbar toolbar;
    private View topMask;
    /**
     * The fade that is running or waiting out its start delay; it is cancelled before a new one
     * starts.
     */
    private AnimatorSet controlsAnimator;
    /**
     * Set once finishAfterTransition begins; the shared-element callbacks read it to choose
     * between the enter and exit colours.
     */
    private boolean exiting;

    /**
     * Registers callbacks that add the system bar backgrounds and the toolbar to the shared
     * elements and animate their colours. It then adds a listener that clears those colours once
     * the enter transition has ended.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void setupSharedElementCallback() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return;
        setEnterSharedElementCallback(new SharedElementCallback() {
            @Override
            public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                // While entering, the bars start in the colours that the start animations below
                // fade from: primary dark for the status bar, black for the navigation bar.
                if (!exiting) {
                    getWindow().setStatusBarColor(getPrimaryDarkColor());
                    getWindow().setNavigationBarColor(Color.BLACK);
                }
                View decor = getWindow().getDecorView();
                View navigationBackground = decor.findViewById(android.R.id.navigationBarBackground);
                View statusBackground = decor.findViewById(android.R.id.statusBarBackground);
                // map the system bar backgrounds and the toolbar to shared element names
                if (navigationBackground != null && !sharedElements.containsKey(Window.NAVIGATION_BAR_BACKGROUND_TRANSITION_NAME)) {
                    // Here and below, a view is added only when it is not already mapped, and its
                    // name only when it is not already listed, so repeated mapping passes do not
                    // duplicate these entries.
                    if (!names.contains(Window.NAVIGATION_BAR_BACKGROUND_TRANSITION_NAME)) {
                        names.add(Window.NAVIGATION_BAR_BACKGROUND_TRANSITION_NAME);
                    }
                    sharedElements.put(Window.NAVIGATION_BAR_BACKGROUND_TRANSITION_NAME, navigationBackground);
                }
                if (toolbar != null && !sharedElements.containsKey(toolbar.getTransitionName())) {
                    if (!names.contains(toolbar.getTransitionName())) {
                        names.add(toolbar.getTransitionName());
                    }
                    sharedElements.put(toolbar.getTransitionName(), toolbar);
                }
                if (statusBackground != null && !sharedElements.containsKey(Window.STATUS_BAR_BACKGROUND_TRANSITION_NAME)) {
                    if (!names.contains(Window.STATUS_BAR_BACKGROUND_TRANSITION_NAME)) {
                        names.add(Window.STATUS_BAR_BACKGROUND_TRANSITION_NAME);
                    }
                    sharedElements.put(Window.STATUS_BAR_BACKGROUND_TRANSITION_NAME, statusBackground);
                }
            }

            @Override
            public void onSharedElementStart(List<String> sharedElementNames, List<View> sharedElements, List<View> sharedElementSnapshots) {
                View decor = getWindow().getDecorView();
                View navigationBackground = decor.findViewById(android.R.id.navigationBarBackground);
                View statusBackground = decor.findViewById(android.R.id.statusBarBackground);
                // Entering: over 202 ms, the shared transition's duration, the toolbar goes from
                // primary to black and the status bar from primary dark to black. The navigation
                // bar animates black to black, and only when the preference shows it.
                if (!exiting) {
                    if (toolbar != null)
                        ObjectAnimator.ofArgb(toolbar, "backgroundColor", getPrimaryColor(), Color.BLACK).setDuration(202).start();
                    if (navigationBackground != null) {
                        ObjectAnimator anim = GalleryPrefs.isNavigationBarShown(VideoShowActivity.this) ?
                                ObjectAnimator.ofArgb(navigationBackground, "backgroundColor", Color.BLACK, Color.BLACK)
                                        .setDuration(202) : null;
                        if (anim != null) anim.start();
                    }
                    if (statusBackground != null)
                        ObjectAnimator.ofArgb(statusBackground, "backgroundColor", getPrimaryDarkColor(), Color.BLACK).setDuration(202).start();
                }
            }

            @Override
            public void onSharedElementEnd(List<String> sharedElementNames, List<View> sharedElements, List<View> sharedElementSnapshots) {
                View decor = getWindow().getDecorView();
                View navigationBackground = decor.findViewById(android.R.id.navigationBarBackground);
                View statusBackground = decor.findViewById(android.R.id.statusBarBackground);
                // Exiting reverses the entry: each view goes from black back to a theme colour,
                // with the navigation bar returning to the primary colour rather than to black.
                if (exiting) {
                    if (toolbar != null)
                        ObjectAnimator.ofArgb(toolbar, "backgroundColor", Color.BLACK, getPrimaryColor()).setDuration(202).start();
                    if (navigationBackground != null) {
                        ObjectAnimator anim = GalleryPrefs.isNavigationBarShown(VideoShowActivity.this) ?
                                ObjectAnimator.ofArgb(navigationBackground, "backgroundColor", Color.BLACK, getPrimaryColor()).setDuration(202) : null;
                        if (anim != null) anim.start();
                    }
                    if (statusBackground != null)
                        ObjectAnimator.ofArgb(statusBackground, "backgroundColor", Color.BLACK, getPrimaryDarkColor()).setDuration(202).start();
                }
            }
        });
        getWindow().getSharedElementEnterTransition().addListener(new Transition.TransitionListener() {
            // remove the toolbar background once the animation is complete
            @Override
            public void onTransitionEnd(Transition transition) {
                // After the enter transition ends, this waits 150 ms and then makes the toolbar
                // and both system bars transparent so the video shows behind them. Removing the
                // listener stops a later run of the same transition from firing it again.
                VideoShowActivity.this.toolbar.postDelayed(this::makeTransparent, 150);
                getWindow().getSharedElementEnterTransition().removeListener(this);
            }

            private void makeTransparent() {
                VideoShowActivity.this.toolbar.setBackgroundColor(Color.TRANSPARENT);
                getWindow().setStatusBarColor(ContextCompat.getColor(VideoShowActivity.this, android.R.color.transparent));
                getWindow().setNavigationBarColor(ContextCompat.getColor(VideoShowActivity.this, android.R.color.transparent));
            }

            @Override
            public void onTransitionStart(Transition transition) {
            }

            @Override
            public void onTransitionCancel(Transition transition) {
            }

            @Override
            public void onTransitionPause(Transition transition) {
            }

            @Override
            public void onTransitionResume(Transition transition) {
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // In onCreate, this saved position wins over the intent's value.
        outState.putInt("state_current_position", currentPosition);
    }

    private int getStatusBarHeight() {
        return ResourceUtils.getStatusBarHeight(this);
    }

    /**
     * Returns the navigation bar height in pixels for the current orientation. It returns 0 when
     * the matching flag excludes that orientation or the system dimension is not found. For
     * example, in portrait with only_portrait true the result is 0, while in landscape it reads
     * navigation_bar_height_landscape.
     */
    public int getNavigationBarHeight(boolean only_landscape, boolean only_portrait) {
        Configuration configuration = getResources().getConfiguration();
        int result = 0;
        Resources resources = getResources();
        int resource_id;
        // we return LANDSCAPE/PORTRAIT height according to the device orientation
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (only_landscape) {
                return 0;
            }
            resource_id = resources.getIdentifier("navigation_bar_height_landscape", "dimen", "android");
        } else {
            if (only_portrait) return 0;

            resource_id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        }

        // getIdentifier returns 0 when the dimension does not exist, and then result stays 0.
        if (resource_id > 0) {
            return resources.getDimensionPixelSize(resource_id);
        }
        return result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The enter transition is postponed before the content is set, so the shared elements do
        // not animate until the postponed transition is started again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) postponeEnterTransition();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_show);

        setupSceneTransitions();

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        FrameLayout.LayoutParams toolbarParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // A top margin equal to the status bar height keeps the toolbar below the status bar when
        // the layout extends under it.
        toolbarParams.setMargins(0, getStatusBarHeight(), 0, 0);
        toolbar.setLayoutParams(toolbarParams);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        topMask = findViewById(R.id.top_mask);
        topMask.setBackground(GradientScrim.create(Color.argb(200, 0, 0, 0), 8, Gravity.TOP));
        bottomMask = findViewById(R.id.bottom_mask);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            bottomMask.setBackground(GradientScrim.create(Color.argb(200, 0, 0, 0), 8, Gravity.BOTTOM));
        else bottomMask.setVisibility(View.GONE);

        // A fresh start takes the position from the intent's extras; a recreation takes the saved
        // position and ignores the intent.
        if (savedInstanceState == null) {
            if (getIntent() != null && getIntent().getExtras() != null) {
                currentPosition = getIntent().getExtras().getInt("CurrentItemPosition");
            }
        } else {
            currentPosition = savedInstanceState.getInt("state_current_position");
        }
        // Path priority: the external storage root by default, replaced by a Path extra, and both
        // replaced by the data URI unless ItemsReady is present.
        String path = Environment.getExternalStorageDirectory().getAbsolutePath();
        if (getIntent() != null && getIntent().hasExtra("Path")) {
            path = getIntent().getStringExtra("Path");
        }
        if (getIntent() != null && !getIntent().hasExtra("ItemsReady")) {
            // If resolveVideoPath throws, the earlier value is kept. If it returns null, the error
            // dialog is already showing and setup stops here with path still null, so the menu is
            // inflated without its items being adjusted.
            try {
                path = resolveVideoPath();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (path == null) return;
        }
        this.path = path;

        VideoView videoView = findViewById(R.id.video_view);
        MediaController mediaController = new MediaController(this);
        // Bottom padding equal to the navigation bar height keeps the playback controller above
        // that bar.
        mediaController.setPadding(0, 0, 0, AppUtils.getNavigationBarHeight(this));
        videoView.setMediaController(mediaController);
        videoView.setOnClickListener(this::onVideoClick);
        videoView.setVideoPath(this.path);
        videoView.setOnCompletionListener(mediaPlayer -> resetPlayback(videoView, mediaPlayer));
        videoView.start();
        setupSharedElementCallback();
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(this::onSystemUiVisibilityChange);
        // The right padding is the landscape navigation bar height in landscape and 0 in portrait,
        // because only_portrait is true.
        toolbar.setPadding(toolbar.getPaddingLeft(), toolbar.getPaddingTop(), getNavigationBarHeight(false, true), toolbar.getPaddingBottom());
    }

    /**
     * A tap on the video hides visible controls; if they have already faded, animateControls shows
     * them again instead.
     */
    private void onVideoClick(View v) {
        updateControls(true);
    }

    /**
     * Calling start on a completed video restarts it from the beginning, and the immediate pause
     * holds it there instead of leaving it finished.
     */
    private static void resetPlayback(VideoView videoView, MediaPlayer mediaPlayer) {
        videoView.start();
        videoView.pause();
    }

    /**
     * Only a visibility value of exactly 0, with every flag cleared, brings the controls back.
     */
    private void onSystemUiVisibilityChange(int visibility) {
        // restore controls to show along with the system ui
        if (visibility == View.SYSTEM_UI_FLAG_VISIBLE) updateControls(false);
    }

    /**
     * For a file URI, accepts only an existing file: it stores it in the field and resets the
     * position to 0. Any other scheme returns the URI string as is. With no URI, no scheme or a
     * missing file, shows an error dialog whose shown callback finishes the activity, and returns
     * null.
     */
    private String resolveVideoPath() {
        Uri uri = getIntent().getData();
        String path = null;
        if (uri != null && uri.getScheme() != null) {
            // might be a content URI
            path = uri.toString();
            if (uri.getScheme().equals("file")) {
                path = uri.getPath();
                if (new File(path).exists()) {
                    this.path = path;
                    currentPosition = 0;
                } else {
                    path = null;
                }
            }
        }
        if (path == null) {
            // The dialog cannot be cancelled, so its OK button, which finishes the activity, is
            // the only way out.
            new MaterialDialog.Builder(this)
                    .title(R.string.error)
                    .content(R.string.folder_permission)
                    .positiveText(android.R.string.ok)
                    .cancelable(false)
                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            super.onPositive(dialog);
                            finish();
                        }
                    }).show();
            return null;
        }
        return path;
    }

    /**
     * Builds one transition set, used for both entering and returning, that animates bounds,
     * transforms, clipping and image matrices together over 202 ms with a fast-out-slow-in curve.
     */
    private void setupSceneTransitions() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return;
        TransitionSet transitionSet = new TransitionSet();
        ChangeBounds changeBounds = new ChangeBounds();
        transitionSet.addTransition(changeBounds);
        ChangeTransform changeTransform = new ChangeTransform();
        transitionSet.addTransition(changeTransform);
        ChangeClipBounds changeClipBounds = new ChangeClipBounds();
        transitionSet.addTransition(changeClipBounds);
        ChangeImageTransform changeImageTransform = new ChangeImageTransform();
        transitionSet.addTransition(changeImageTransform);
        transitionSet.setDuration(202);
        FastOutSlowInInterpolator interpolator = new FastOutSlowInInterpolator();
        changeBounds.setInterpolator(interpolator);
        changeTransform.setInterpolator(interpolator);
        changeClipBounds.setInterpolator(interpolator);
        changeImageTransform.setInterpolator(interpolator);
        // ArcMotion moves elements along a curve of at most 50 degrees instead of a straight line.
        ArcMotion motion = new ArcMotion();
        motion.setMaximumAngle(50);
        transitionSet.setPathMotion(motion);
        getWindow().setSharedElementEnterTransition(transitionSet);
        getWindow().setSharedElementReturnTransition(transitionSet);
    }

    private void hideSystemUi() {
        // Immersive mode keeps the bars hidden until the user swipes from an edge. The stable
        // full-screen layout flags lay the content out the same way whether the bars show or not,
        // so hiding them does not shift it.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE);
    }

    private void showSystemUi() {
        // Keeps the same layout flags and drops only the hiding ones, so the bars reappear over
        // the video without the content moving.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    private void scheduleAutoHide() {
        // Cancelling any earlier timer leaves at most one hide pending.
        if (hideTimer != null) {
            hideTimer.cancel();
            hideTimer.purge();
        }
        // The 2800 ms delay matches the fade's start delay in animateControls, so the bars and the
        // controls go away together.
        hideTimer = new Timer();
        hideTimer.schedule(new TimerTask() {
            private void hideChrome() {
                hideSystemUi();
            }

            @Override
            public void run() {
                // A TimerTask runs on the timer's own thread, so the window change is posted to
                // the UI thread.
                runOnUiThread(this::hideChrome);
            }
        }, 2800);
    }

    /**
     * Opening the menu hides the controls if they are visible and shows them otherwise; closing it
     * shows them again and restarts the delayed hide.
     */
    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        updateControls(true);
        return super.onMenuOpened(featureId, menu);
    }

    @Override
    public void onOptionsMenuClosed(Menu menu) {
        super.onOptionsMenuClosed(menu);
        updateControls(false);
    }

    private void updateControls(boolean hide) {
        animateControls(hide, null);
    }

    /**
     * Only the toolbar's alpha decides the branch, so a hide request while the toolbar is already
     * at 0 shows the controls instead. For example, two taps in a row fade them out and then bring
     * them back.
     */
    public void animateControls(boolean hide, AnimationCallback callback) {
        if (controlsAnimator != null) {
            // Cancelling stops the old fade where it is, so the new one starts from the current
            // alpha. An old hide's listener still calls its callback, because cancelling also ends
            // the animation.
            controlsAnimator.cancel();
        }
        // the controls always fade out: right away when hiding visible controls, otherwise after a delay
        Animator opacityAnimator;
        opacityAnimator = ObjectAnimator.ofFloat(toolbar, View.ALPHA, 0F);
        Animator topMaskAnimator, bottomMaskAnimator;
        topMaskAnimator = ObjectAnimator.ofFloat(topMask, View.ALPHA, 0F);
        bottomMaskAnimator = ObjectAnimator.ofFloat(bottomMask, View.ALPHA, 0F);
        controlsAnimator = new AnimatorSet().setDuration(402);
        if (hide && toolbar.getAlpha() > 0) {
            controlsAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (callback != null) callback.onFinished();
                }
            });
            hideSystemUi();
        } else {
            // Snapping the alpha to 1 first makes the delayed fade run from fully visible down to
            // 0.
            toolbar.setAlpha(1F);
            topMask.setAlpha(1F);
            bottomMask.setAlpha(1F);
            showSystemUi();
            scheduleAutoHide();
            controlsAnimator.setStartDelay(2800);
        }
        controlsAnimator.play(opacityAnimator).with(topMaskAnimator).with(bottomMaskAnimator);
        controlsAnimator.start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each time the activity becomes visible, the controls are shown and the delayed hide is
        // restarted; this is the counterpart to the cancels in onStop.
        updateControls(false);
        showSystemUi();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops a pending or running fade and the pending hide while the activity is not visible;
        // onStart schedules them again.
        if (controlsAnimator != null) controlsAnimator.cancel();
        if (hideTimer != null) hideTimer.cancel();
    }

    /**
     * Builds a file URI from path; the edit and set-as actions use it.
     */
    private Uri getFileUri() {
        return Uri.fromFile(new File(path));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.show, menu);
        // With no path, the menu is left as inflated.
        if (path == null) return super.onCreateOptionsMenu(menu);
        // Only paths ending in jpg get print (on KitKat and later, where PrintHelper can print)
        // and set as. Edit and slideshow are hidden in both branches.
        if (path.endsWith("jpg")) {
            menu.findItem(R.id.print).setVisible(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT);
            menu.findItem(R.id.edit).setVisible(false);
            menu.findItem(R.id.slideshow).setVisible(false);
            menu.findItem(R.id.set_as).setVisible(true);
        } else {
            menu.findItem(R.id.print).setVisible(false);
            menu.findItem(R.id.edit).setVisible(false);
            menu.findItem(R.id.slideshow).setVisible(false);
            menu.findItem(R.id.set_as).setVisible(false);
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Decodes at full ARGB_8888 size and, after each OutOfMemoryError, retries with the sample
     * size raised by one (2, 3, and so on), each step asking for a smaller image. The loop ends at
     * the first decode that does not throw, and that decode may return null for an unreadable
     * file.
     */
    private Bitmap decodeBitmapSafely(File file) {
        Bitmap bitmap = null;
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
        opt.inSampleSize = 1;
        for (; ; ) {
            try {
                bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), opt);
                break;
            } catch (OutOfMemoryError e) {
                opt.inSampleSize++;
            }
        }
        return bitmap;
    }

    /**
     * Runs the chosen action against path and catches and logs any exception the actions throw.
     * Share, edit and set as return true; the other actions fall through to the superclass result.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            if (item.getItemId() == R.id.share) {
                // An ActivityNotFoundException raised while sharing shows a toast instead.
                try {
                    RateHelper.shareFile(VideoShowActivity.this, "", path);
                } catch (android.content.ActivityNotFoundException ex) {
                    Toast.makeText(getApplicationContext(), R.string.no_app, Toast.LENGTH_SHORT).show();
                }
                return true;
            } else if (item.getItemId() == R.id.edit) {
                try {
                    // The editor is launched with request code 11000, and RESULT_OK is set for
                    // this activity as soon as the launch succeeds.
                    startActivityForResult(new Intent(Intent.ACTION_EDIT).setDataAndType(getFileUri(), "image/*"), 11000);
                    setResult(RESULT_OK);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            } else if (item.getItemId() == R.id.set_as) {
                try {
                    // ACTION_ATTACH_DATA in a chooser lets the user pick an app to use the file
                    // with; the extra repeats the image MIME type.
                    Intent intent = Intent.createChooser(new Intent(Intent.ACTION_ATTACH_DATA).setDataAndType(getFileUri(), "image/*").putExtra("mimeType", "image/*"),
                            getString(R.string.set_as));
                    startActivity(intent);
                } catch (android.content.ActivityNotFoundException ex) {
                    Toast.makeText(getApplicationContext(), R.string.no_app, Toast.LENGTH_SHORT).show();
                }
                return true;
            } else if (item.getItemId() == R.id.print) {
                PrintHelper photoPrinter = new PrintHelper(this);
                photoPrinter.setScaleMode(PrintHelper.SCALE_MODE_FIT);
                File file = new File(path);
                // Prints the file as decoded by decodeBitmapSafely, scaled to fit the page, under
                // the file's name.
                Bitmap currentBitmap = decodeBitmapSafely(file);
                photoPrinter.printBitmap(file.getName(), currentBitmap);
            } else if (item.getItemId() == R.id.details) {
                File file = new File(path);
                // The details show the last-modified time, name, formatted size and absolute path,
                // filled into an HTML string resource.
                Calendar cal = new GregorianCalendar();
                cal.setTimeInMillis(file.lastModified());
                new MaterialDialog.Builder(this)
                        .title(R.string.details)
                        .content(Html.fromHtml(getString(R.string.details_contents, DateFormatter.format(cal), file.getName(), FileSizeFormatter.formatSize(file.length()), file.getAbsolutePath())))
                        .contentLineSpacing(1.6f)
                        .positiveText(android.R.string.cancel)
                        .show();
            } else if (item.getItemId() == R.id.delete) {
                if (path == null) finish();
                // The confirmation text depends on the extension; deletion happens only on yes, in
                // onDeleteConfirmed.
                new MaterialDialog.Builder(this)
                        .content(path.endsWith("jpg") ? R.string.delete_photo : R.string.delete_video)
                        .positiveText(R.string.yes)
                        .negativeText(R.string.no)
                        .onPositive(this::onDeleteConfirmed)
                        .build()
                        .show();
            } else if (item.getItemId() == android.R.id.home) {
                onBackPressed();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Deletes through the image or the video media store helper according to the extension, posts
     * a PhotoSelectEvent carrying the path, and closes the activity.
     */
    private void onDeleteConfirmed(MaterialDialog dialog, DialogAction which) {
        if (path.endsWith("jpg")) {
            MediaStoreHelper.deleteImageFile(this, path);
            new PhotoSelectEvent(new Photo(path)).postEvent();
            finish();
        } else {
            MediaStoreHelper.deleteVideoFile(this, path);
            new PhotoSelectEvent(new Photo(path)).postEvent();
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void finishAfterTransition() {
        // exiting is set before the call to super so that the shared-element callbacks run the
        // exit colour animations.
        exiting = true;
        Intent data = new Intent();
        if (getIntent() != null) {
            // The result carries the position the activity was opened with (0 when absent) and the
            // current position.
            data.putExtra("extra_last_item_position", getIntent().getIntExtra("CurrentItemPosition", 0));
        }
        data.putExtra("extra_current_item_position", currentPosition);
        setResult(RESULT_OK, data);
        super.finishAfterTransition();
    }

    @Override
    protected int getDarkTheme() {
        return R.style.AppTheme_Show_Dark;
    }

    @Override
    protected boolean isImmersiveMode() {
        return false;
    }

    @Override
    protected int getDefaultTheme() {
        return R.style.AppTheme_Show;
    }

    /**
     * Notified when a hide fade started by animateControls ends.
     */
    public interface AnimationCallback {
        void onFinished();
    }
}
