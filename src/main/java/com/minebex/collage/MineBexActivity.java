/*
 * Runs a photo-collage editor screen. The user picks photos in a two-page picker, and the activity
 * loads them into numbered slots of the shared CollageState. It then builds a simple or complex
 * collage layout in the workspace and offers bottom-bar tools for layout, border, background
 * colour, filters, stickers, emoji, text and saving. CollageState keeps the URI and bitmap arrays
 * in step by slot index, and every swap, drag, clear or load updates both together. A long press
 * stores the cell index as the boom menu's tag, and the edit, swap, replace and remove actions
 * read it back. Blur, filter and save work runs as AsyncTasks on the thread pool, while a plain
 * thread fetches a line-based remote config and hands it to the UI thread.
 */
package com.minebex.collage;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.afollestad.materialdialogs.color.ColorChooserDialog;
import com.nightonke.boommenu.BoomButtons.ButtonPlaceEnum;
import com.nightonke.boommenu.BoomButtons.SimpleCircleButton;
import com.nightonke.boommenu.ButtonEnum;
import com.nightonke.boommenu.Piece.PiecePlaceEnum;
import com.nightonke.boommenu.BoomMenuButton;
import com.minebex.ChoosePhotoFragment;
import com.minebex.PhotoViewActivity;
import com.minebex.fragment.EditorShareFragment;
import com.minebex.fragment.TextFragment;
import com.minebex.sicker.StickerAdapter;
import com.minebex.sicker.StickerImageView;
import com.minebex.util.BitmapLoader;
import com.minebex.util.FilterFactory;
import com.photoeditormaster.minebex.R;
import com.roughike.bottombar.BottomBar;
import com.jalvomex.musicvideo.MainApplication;
import com.yalantis.ucrop.UCrop;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;

import io.github.rockerhieu.emojicon.EmojiconGridFragment;
import io.github.rockerhieu.emojicon.EmojiconsFragment;
import io.github.rockerhieu.emojicon.emoji.Emojicon;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.BezierPagerIndicator;

import util.ads.Rc4Cipher;
import util.ads.StreamUtils;
import util.photovideo.pickphoto.Photo;
import util.photovideo.pickphoto.PhotoAlbumEvent;
import util.media.MediaFileCache;
import util.share.RateHelper;
import util.utils.AdConfig;
import util.utils.AppUtils;
import util.utils.HackViewPager;
import util.utils.PhotoDialogs;
import util.utils.ScaleTransitionPagerTitleView;
import com.pnikosis.materialishprogress.ProgressWheel;

/**
 * The activity is itself the listener for the seek bars, the colour chooser, the collage cells and
 * the emoji picker, so each of those widgets reports straight back into the methods below.
 */
public class MineBexActivity extends FragmentActivity
        implements SeekBar.OnSeekBarChangeListener, ColorChooserDialog.ColorCallback, CollageLayout.CollageItemListener,
        EmojiconGridFragment.OnEmojiconClickedListener, EmojiconsFragment.OnEmojiconBackspaceClickedListener {

    /**
     * Set in onCreate and cleared in onDestroy, so code outside this class can reach the live
     * activity through it; it is null before creation and after destruction.
     */
    public static MineBexActivity instance;
    /**
     * Screen size in pixels, filled in onCreate; startDrag scales its border and inset widths from
     * screenWidth.
     */
    public static int screenWidth;
    public static int screenHeight;
    /**
     * applyFilter starts no new FilterTask while this is true.
     */
    public boolean filtering;
    /**
     * Floating overlays for a cell drag: the snapshot image, the frame around it and the highlight
     * over the cell under the finger.
     */
    public ImageView draggingImage;
    public ImageView draggingBorder;
    public ImageView draggingShadow;
    /**
     * The cell being dragged, hidden while the drag lasts, and the other cell currently under the
     * finger, or null when there is none; endDrag resets both.
     */
    public ImageView dragSource;
    public ImageView dragTarget;
    public View choosePhotoContainer;
    public FrameLayout otherFragmentContainer;
    public HackViewPager viewPager;
    private View gridLayout;
    private RecyclerView complexGridContainer;
    private RecyclerView simpleGridContainer;
    private View borderView;
    private HorizontalScrollView filterScrollView;
    private GridView stickerGridView;
    private LinearLayout filterScrollContainer;
    private ProgressWheel blurProgress;
    private BottomBar bottomBar;
    private BoomMenuButton boomMenuButton;
    public boolean busy = false;
    /**
     * The two picker pages, served to the pager by FragmentAdapter by position.
     */
    private List<Fragment> fragments;
    /**
     * The fragment shown in otherFragmentContainer, or null when none is shown; closeFragment
     * removes it and onBackPressed branches on it.
     */
    public Fragment currentFragment;

    private EmojiconsFragment emojiconsFragment;
    /**
     * Destination file of the most recent crop, set in onPopupEdit and posted as a new album photo
     * in onActivityResult; starting a second crop before the first returns overwrites it.
     */
    private String tempImagePath;

    @Override
    protected void onCreate(android.os.Bundle bundle) {
        super.onCreate(bundle);
        // The full-screen flag is passed as both the flags and the mask, so only that bit changes.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (bundle != null) {
            // Parcelable values in the restored state can then be unpacked with the app's own
            // class loader.
            bundle.setClassLoader(getClass().getClassLoader());
        }
        instance = this;
        screenWidth = AppUtils.getDisplayMetrics(this).widthPixels;
        screenHeight = AppUtils.getDisplayMetrics(this).heightPixels;
        setContentView(R.layout.pc_activity_main);
        // initViews runs first because the later steps use the panels, progress wheel and bottom
        // bar it looks up.
        initViews();
        // initGlobals sets the collage size and empties the slots and layout, which setupCollage
        // relies on in the next step.
        initGlobals();
        // Builds the first simple layout with grid 0 and creates the sticker container, since
        // initGlobals left both null; onStickerClicked and onEmojiconClicked later add views to
        // that container.
        setupCollage(0, false);
        initStickerGrid();
        initFilterButtons();
        showRatingPromptIfNeeded();
        // The request runs off the main thread because Android does not allow network calls on the
        // UI thread.
        new Thread(this::fetchRemoteConfig).start();
    }

    /**
     * Downloads the remote config in the background and posts the response body to
     * applyRemoteConfig on the UI thread.
     */
    private void fetchRemoteConfig() {
        // The remote config is requested only once per process.
        if (MainApplication.configRequested) {
            return;
        }
        HttpURLConnection connection = null;
        try {
            // The flag is set before the request goes out, so a failed or non-200 request is not
            // retried in the same process.
            MainApplication.configRequested = true;
            // The setting "minebex.config.url", when given, points the request elsewhere (tests
            // and the start command point it at this machine).
            connection = (HttpURLConnection) new URL(
                    System.getProperty("minebex.config.url", Rc4Cipher.encryptedValue)).openConnection();
            connection.setRequestMethod("GET");
            // The 30-second connect and read timeouts bound how long this background thread can
            // block.
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            // Only a 200 response is read; any other status leaves the stored config as it was.
            if (connection.getResponseCode() == 200) {
                final String body = StreamUtils.readToString(connection.getInputStream(), "utf-8");
                // The parsed values are applied on the UI thread.
                runOnUiThread(() -> applyRemoteConfig(body));
            }
        } catch (Exception e1) {
            // Any network or read failure is printed and dropped, leaving the stored config
            // unchanged.
            e1.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void applyRemoteConfig(String body) {
        try {
            // The response holds one value per line.
            String[] parts = body.split("\n");
            ArrayList<String> homeKeys = new ArrayList<>();
            // A body with fewer than three lines throws here, and the outer catch then drops the
            // whole update.
            homeKeys.add(parts[0]);
            homeKeys.add(parts[1]);
            homeKeys.add(parts[2]);
            Context context = MainApplication.getInstance();
            int oldVersion = AdConfig.getInstance(context).getVersion();
            try {
                boolean flag5 = Boolean.parseBoolean(parts[3]);
                AdConfig.getInstance(getApplicationContext()).setFeatureEnabled(flag5);

                int interstitialType = Integer.parseInt(parts[4]);
                AdConfig.getInstance(MainApplication.getInstance()).setInterstitialType(interstitialType);

                String adUnitId = parts[5];
                AdConfig.getInstance(MainApplication.getInstance()).setAdUnitId(adUnitId);

                boolean flag2 = Boolean.parseBoolean(parts[6]);
                AdConfig.getInstance(getApplicationContext()).setExtraFeatureEnabled(flag2);

                String admobAppId = parts[7];
                AdConfig.getInstance(MainApplication.getInstance()).setAdmobAppId(admobAppId);

                int flag3 = Integer.parseInt(parts[8]);
                AdConfig.getInstance(MainApplication.getInstance()).setFlagLevel(flag3);

                int version = Integer.parseInt(parts[9]);
                AdConfig.getInstance(MainApplication.getInstance()).setVersion(version);
            } catch (Exception ignored) {
            }
            if (homeKeys.size() > 0) {
                if (homeKeys.size() > 1) {
                    AdConfig.getInstance(MainApplication.getInstance()).setFirstHomeKey(homeKeys.get(1));
                }
                if (homeKeys.size() > 2) {
                    AdConfig.getInstance(MainApplication.getInstance()).setSecondHomeKey(homeKeys.get(2));
                }
            }
            context = MainApplication.getInstance();
            int newVersion = AdConfig.getInstance(context).getVersion();
            // The int is widened to double for the comparison, so only whole versions of 1 or less
            // pass. For example, a change from 0 to 1 calls onRemoteVersionChanged, while a change
            // to 2 does not.
            if (newVersion != oldVersion && newVersion < 1.5) {
                MainApplication.getInstance().onRemoteVersionChanged();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Counts screen openings in AdConfig and shows the rating dialog only when the count reaches
     * exactly 3. Counts 1 and 2 return early, and from 4 on the dialog never appears again.
     */
    protected void showRatingPromptIfNeeded() {
        int retries = AdConfig.getInstance(this).getRateNum();
        retries++;
        AdConfig.getInstance(this).setRateNum(retries);
        if (retries != 3) {
            return;
        }
        // One listener only dismisses the dialog and the other opens the store page through
        // RateHelper.
        PhotoDialogs.createDialog(this, this.getString(R.string.app_name), this.getString(R.string.rate), "Cancel", "5-star Rating",
                (dialog, which) -> MineBexActivity.dismissDialog(dialog, which),
                (dialog, which) -> openRatingPage(dialog, which)).show();
    }

    private void openRatingPage(DialogInterface dialog, int which) {
        RateHelper.openMarket(this);
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Called from every onResume, so the prompt comes back on each return until both permissions
     * are granted.
     */
    private void requestStoragePermissions() {
        // Runtime permissions exist only from API 23 on; on older systems the manifest grants them
        // at install time.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        // The request goes out if either storage permission is missing.
        if (ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE")
                != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this,
                "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"},
                    6666);
        }
    }

    /**
     * Looks up and wires every view, then opens on the photo picker with the bottom bar hidden.
     */
    private void initViews() {
        boomMenuButton = (BoomMenuButton) findViewById(R.id.boom_menu);
        boomMenuButton.setButtonEnum(ButtonEnum.SimpleCircle);
        // Both placement enums are the five-button variants, matching the five builders added
        // below: edit, swap, replace, remove and a close button with no listener.
        boomMenuButton.setPiecePlaceEnum(PiecePlaceEnum.DOT_5_3);
        boomMenuButton.setButtonPlaceEnum(ButtonPlaceEnum.SC_5_3);
        boomMenuButton.addBuilder(new SimpleCircleButton.Builder().normalImageRes(R.drawable.tooltip_edit)
                .listener(index -> onEditButtonClick(index)));
        boomMenuButton.addBuilder(new SimpleCircleButton.Builder().normalImageRes(R.drawable.swap_horizontal)
                .listener(index -> onSwapButtonClick(index)));
        boomMenuButton.addBuilder(new SimpleCircleButton.Builder().normalImageRes(R.drawable.image)
                .listener(index -> onReplaceButtonClick(index)));
        boomMenuButton.addBuilder(new SimpleCircleButton.Builder().normalImageRes(R.drawable.remove_image)
                .listener(index -> onRemoveButtonClick(index)));
        boomMenuButton.addBuilder(new SimpleCircleButton.Builder().normalImageRes(R.drawable.close_circle));
        draggingImage = (ImageView) findViewById(R.id.dragging_image);
        draggingBorder = (ImageView) findViewById(R.id.dragging_border);
        draggingShadow = (ImageView) findViewById(R.id.dragging_shadow);
        gridLayout = findViewById(R.id.grid_layout);
        complexGridContainer = (RecyclerView) findViewById(R.id.complex_grid_container);
        simpleGridContainer = (RecyclerView) findViewById(R.id.simple_grid_container);
        filterScrollView = (HorizontalScrollView) findViewById(R.id.filter_scroll_view);
        filterScrollContainer = (LinearLayout) findViewById(R.id.filter_scroll_container);
        blurProgress = (ProgressWheel) findViewById(R.id.blur_progress);
        // The wheel stays still until a blur or filter task runs.
        blurProgress.stopSpinning();
        borderView = findViewById(R.id.border);
        SeekBar styleSeekbarBorder = (SeekBar) findViewById(R.id.style_seek_bar_border);
        SeekBar styleSeekbarCorner = (SeekBar) findViewById(R.id.style_seek_bar_corner);
        // Maps a thickness of 0 to 0.1 onto progress 0 to 100, the inverse of onProgressChanged;
        // for example, 0.05 gives 50.
        int border = (int) (CollageState.lineThickness / 0.1f * 100.0f);
        styleSeekbarBorder.setProgress(border);
        // The listener is attached after setProgress, so this initial value does not call
        // onProgressChanged, which would touch CollageState.layout before setupCollage builds it.
        styleSeekbarBorder.setOnSeekBarChangeListener(this);
        // Maps a radius of 0 to 50 onto progress 0 to 100; for example, 25 gives 50.
        int corner = (int) (CollageState.cornerRadius / 50.0f * 100.0f);
        styleSeekbarCorner.setProgress(corner);
        styleSeekbarCorner.setOnSeekBarChangeListener(this);
        stickerGridView = (GridView) findViewById(R.id.editor_sticker_grid_view);
        otherFragmentContainer = (FrameLayout) findViewById(R.id.other_fragment_container);
        bottomBar = (BottomBar) findViewById(R.id.bottom_bar);
        // The same handler serves reselect and select, so tapping the active tab again reopens its
        // tool, for example the album picker.
        bottomBar.setOnTabReselectListener(this::onBottomTabSelected);
        bottomBar.setOnTabSelectListener(this::onBottomTabSelected);
        choosePhotoContainer = findViewById(R.id.choose_photo_container);
        viewPager = (HackViewPager) findViewById(R.id.viewPager);
        setupTabIndicator();
        setupPager();
        // The screen starts on the picker, and the bottom bar is hidden until photos are chosen.
        showChoosePhotoPanel();
    }

    /**
     * The menu's button index is ignored; the cell index comes from the tag that
     * onCollageItemLongClick put on the boom menu.
     */
    private void onEditButtonClick(int which) {
        // onPopupEdit reads the tag of the view it is given, so passing the boom menu hands it the
        // long-pressed cell index.
        onPopupEdit(boomMenuButton);
    }

    private void onSwapButtonClick(int which) {
        onPopMenuSwap(boomMenuButton);
    }

    private void onReplaceButtonClick(int which) {
        onPopMenuReplaceImage(boomMenuButton);
    }

    private void onRemoveButtonClick(int which) {
        // Removes the long-pressed cell's image and frees its bitmap.
        clearImageAt((int) boomMenuButton.getTag());
    }

    /**
     * Builds the two picker pages, one for photos and one for videos, and attaches them to the
     * swipeable pager.
     */
    private void setupPager() {
        fragments = new ArrayList();
        fragments.add(ChoosePhotoFragment.newInstance("photo"));
        fragments.add(ChoosePhotoFragment.newInstance("video"));
        viewPager.setSwipeEnabled(true);
        // The offscreen limit equals the page count, so both pages stay alive while the user
        // swipes between them.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setOnPageChangeListener(new PageChangeListener());
        viewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager()));
        viewPager.setCurrentItem(0);
    }

    /**
     * Builds the title strip above the pager; title positions match the fragment positions in
     * setupPager.
     */
    private void setupTabIndicator() {
        final List titles = Arrays.asList("Choose Photos", "Choose Videos");
        MagicIndicator magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        magicIndicator.setBackgroundColor(Color.TRANSPARENT);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView titleView = new ScaleTransitionPagerTitleView(context);
                titleView.setText((String) titles.get(index));
                titleView.setTextSize(18);
                titleView.setNormalColor(getResources().getColor(R.color.md_blue_grey_300));
                titleView.setSelectedColor(getResources().getColor(R.color.white));
                // Tapping a title moves the pager to that page.
                titleView.setOnClickListener(view -> onTitleClicked(index, view));
                return titleView;
            }

            private void onTitleClicked(int index, View view) {
                viewPager.setCurrentItem(index);
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                BezierPagerIndicator indicator = new BezierPagerIndicator(context);
                indicator.setColors(getResources().getColor(R.color.white),
                        getResources().getColor(R.color.white));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Binding keeps the indicator in step with pager scrolls and page changes.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    private void showChoosePhotoPanel() {
        // INVISIBLE rather than GONE keeps the bottom bar's space in the layout while the picker
        // covers the editor.
        bottomBar.setVisibility(View.INVISIBLE);
        choosePhotoContainer.setVisibility(View.VISIBLE);
    }

    private void hideChoosePhotoPanel() {
        // This does not show the bottom bar again; closeFragment does that.
        choosePhotoContainer.setVisibility(View.GONE);
    }

    /**
     * Every tab first closes any open fragment. The tool tabs then hide all panels and deselect
     * stickers before showing their own panel, while the save tab goes straight to onSave.
     */
    private void onBottomTabSelected(int tabId) {
        closeFragment();
        switch (tabId) {
            case R.id.tab_album:
                hideEditorPanels();
                deselectStickers();
                Album.image(this)
                        .singleChoice().requestCode(1011).camera(true).columnCount(4).onResult((requestCode, result) ->
                        onAlbumPicked(requestCode, result)).onCancel((requestCode, message) -> onAlbumCancelled(requestCode, message)).start();
                break;
            case R.id.tab_border:
                hideEditorPanels();
                deselectStickers();
                borderView.setVisibility(View.VISIBLE);
                break;
            case R.id.tab_color:
                hideEditorPanels();
                deselectStickers();
                // The chooser opens on the stored background colour; its title id is what
                // onColorSelection checks.
                int initialColor = AdConfig.getInstance(this).getBgColor();
                new ColorChooserDialog.Builder(this, R.string.app_name).accentMode(false).dynamicButtonColor(true)
                        .allowUserColorInput(true).preselect(initialColor).show(this);
                break;
            case R.id.tab_emoji:
                hideEditorPanels();
                deselectStickers();
                // Clearing the selection keeps the emoji picker from acting on the last tapped
                // sticker.
                CollageState.selectedSticker = null;
                showEmojiFragment();
                break;
            case R.id.tab_filter:
                hideEditorPanels();
                deselectStickers();
                filterScrollView.setVisibility(View.VISIBLE);
                break;
            case R.id.tab_layout:
                hideEditorPanels();
                deselectStickers();
                gridLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.tab_save:
                onSave(null);
                break;
            case R.id.tab_sticker:
                hideEditorPanels();
                deselectStickers();
                stickerGridView.setVisibility(View.VISIBLE);
                break;
            case R.id.tab_text:
                hideEditorPanels();
                deselectStickers();
                // Clearing the selection here means the text editor opens empty, unlike
                // editSelectedSticker, which keeps the tapped sticker.
                CollageState.selectedSticker = null;
                showTextFragment();
                break;
        }
    }

    private static void onAlbumCancelled(int requestCode, String message) {
    }

    /**
     * Only the first picked file is used; its path becomes a file URI and goes to the blur task
     * with no bitmap.
     */
    private void onAlbumPicked(int requestCode, ArrayList<AlbumFile> result) {
        if (result.size() > 0) {
            applyBlurToImage(Uri.fromFile(new File(result.get(0).getPath())), null);
        }
    }

    /**
     * The collage side is min(500 * height / 800, width), scaled by 0.8 when AppUtils asks for a
     * smaller layout. On a 1080 by 1920 screen that is min(1200, 1080) = 1080, or 864 when shrunk,
     * and the collage is square.
     */
    private void initGlobals() {
        final DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        CollageState.screenWidth = displayMetrics.widthPixels;
        CollageState.screenHeight = displayMetrics.heightPixels;
        CollageState.collageSide = (int) (Math.min(
                (float) 500 * CollageState.screenHeight / 800.0f,
                CollageState.screenWidth) * (AppUtils.shouldShrinkLayout(this) ? 0.8 : 1.0));
        CollageState.collageWidth = CollageState.collageSide;
        CollageState.collageHeight = CollageState.collageSide;
        CollageState.emptyCellBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.collage_empty);
        CollageState.activity = this;
        CollageState.layout = null;
        CollageState.stickerContainer = null;
        // Every slot is emptied, so a new activity starts without photos even though CollageState
        // is static.
        for (int i = 0; i < CollageState.photoBitmaps.length; ++i) {
            CollageState.photoUris[i] = null;
            CollageState.photoBitmaps[i] = null;
        }
    }

    /**
     * Makes a new layout only when none exists or the wanted kind differs from the current one;
     * otherwise it only changes the grid number. On a rebuild, the custom background and the
     * sticker container move to the new layout, so they survive a switch between simple and
     * complex.
     */
    public void setupCollage(int gridNumber, boolean complex) {
        deselectStickers();
        RelativeLayout.LayoutParams layoutParams;
        CollageState.gridNumber = gridNumber;
        Drawable background = null;
        RelativeLayout workspace = (RelativeLayout) this.findViewById(R.id.collage_workspace);
        // && binds tighter than ||: rebuild when there is no layout, when a simple one is wanted
        // but the current one is not simple, or when a complex one is wanted but the current one
        // is not complex.
        if (CollageState.layout == null || !complex && !(CollageState.layout instanceof SimpleCollageLayout) || complex
                && !(CollageState.layout instanceof ComplexCollageLayout)) {
            if (CollageState.layout != null) {
                background = CollageState.layout.getCustomBackground();
            }

            if (CollageState.layout != null) {
                if (CollageState.stickerContainer != null) {
                    // The sticker container is detached from the old layout first, because Android
                    // refuses to add a view that still has a parent.
                    CollageState.layout.removeView(CollageState.stickerContainer);
                }

                workspace.removeView(CollageState.layout);
            }

            if (complex) {
                CollageState.layout = new ComplexCollageLayout(this);
            } else {
                CollageState.layout = new SimpleCollageLayout(this);
            }

            layoutParams = new RelativeLayout.LayoutParams(CollageState.collageWidth, CollageState.collageHeight);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            CollageState.layout.setLayoutParams(layoutParams);
            workspace.addView(CollageState.layout);
            if (background != null) {
                CollageState.layout.setCustomBackground(background);
            }

            // A new layout takes the current grid number, corner radius and border id from
            // CollageState.
            CollageState.layout.setGridNumber(CollageState.gridNumber);
            CollageState.layout.setCornerRadius(CollageState.cornerRadius);
            CollageState.layout.setCustomBorderId(CollageState.borderIndex);
            if (CollageState.stickerContainer != null) {
                CollageState.layout.addView(CollageState.stickerContainer);
            }
        } else {
            CollageState.layout.setGridNumber(CollageState.gridNumber);
        }

        // The background source is set to 1 before the blur task starts, so this path runs only
        // once while it is -1.
        if (CollageState.backgroundSource == -1 && CollageState.photoUris[0] != null) {
            CollageState.backgroundSource = 1;
            (new BlurTask(CollageState.photoUris[0], null, this.blurProgress))
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        }

        // Runs on the first call, after initGlobals cleared the container.
        if (CollageState.stickerContainer == null) {
            CollageState.stickerContainer = new RelativeLayout(this);
            layoutParams = new RelativeLayout.LayoutParams(CollageState.collageWidth, CollageState.collageHeight);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            CollageState.stickerContainer.setLayoutParams(layoutParams);
            CollageState.layout.addView(CollageState.stickerContainer);
        }

        // Keeps stickers drawn above the cells that setGridNumber may have just added.
        CollageState.stickerContainer.bringToFront();
    }

    /**
     * Fills one thumbnail strip with the grids that fit the photo count. The range runs from
     * thumbnailIds[count-1] up to, but not including, coverIds[count-1], or to the end of the list
     * when that end falls in the last two entries. For example, with count 3, start index 10 and
     * end index 15, entries 10 to 14 are shown.
     */
    private void showCollageThumbnails(boolean complex, int count) {
        // With one photo the simple strip is hidden and filled no further; the complex strip goes
        // on and gets grid_101 at its front.
        if (count == 1) {
            this.simpleGridContainer.setVisibility(View.GONE);
            if (!complex) {
                return;
            }
        } else {
            this.simpleGridContainer.setVisibility(View.VISIBLE);
        }

        ArrayList<Integer> gridDrawables = complex ? ComplexCollageLayout.allGridDrawables : SimpleCollageLayout.allGridDrawables;
        int[] firstIds = complex ? ComplexCollageLayout.thumbnailIds : SimpleCollageLayout.thumbnailIds;
        int[] lastIds = complex ? ComplexCollageLayout.coverIds : SimpleCollageLayout.coverIds;
        int slot = count - 1;
        int end = gridDrawables.indexOf(lastIds[slot]);
        if (end >= gridDrawables.size() - 2) {
            end = gridDrawables.size();
        }

        List<Integer> thumbnails = new ArrayList<>(gridDrawables.subList(gridDrawables.indexOf(firstIds[slot]), end));
        if (complex && count == 1) {
            thumbnails.add(0, R.drawable.grid_101);
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(this.getApplicationContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        CollageThumbAdapter adapter = new CollageThumbAdapter(this.getApplicationContext(), thumbnails);
        if (complex) {
            this.complexGridContainer.setLayoutManager(layoutManager);
            this.complexGridContainer.setAdapter(adapter);
        } else {
            this.simpleGridContainer.setLayoutManager(layoutManager);
            this.simpleGridContainer.setAdapter(adapter);
        }

        // The item's drawable id is used directly as the grid number.
        adapter.setOnItemClickListener(drawableId -> onCollageThumbnailSelected(complex, adapter, drawableId));
    }

    private void onCollageThumbnailSelected(boolean complex, CollageThumbAdapter adapter, int gridNumber) {
        // grid_101 picked from the complex strip builds a simple layout, since complex is passed
        // only for other grids.
        this.setupCollage(gridNumber, complex && gridNumber != R.drawable.grid_101);
        adapter.notifyDataSetChanged();
    }

    /**
     * Resets the grid number to -1 and refills both strips for the new photo count; a count of 0
     * leaves the strips as they were.
     */
    private void updateCollageLayouts(int count) {
        CollageState.gridNumber = -1;
        if (count > 0) {
            showCollageThumbnails(false, count);
            showCollageThumbnails(true, count);
        }

    }

    /**
     * Fills the sticker grid; a tap adds a sticker to the shared container.
     */
    private void initStickerGrid() {
        StickerAdapter adapter = new StickerAdapter(this, 0);
        stickerGridView.setAdapter(adapter);
        stickerGridView.setOnItemClickListener((parent, view, position, id) -> onStickerClicked(parent, view,
                position, id));
    }

    private void onStickerClicked(AdapterView<?> adapter, View view, int position, long id) {
        deselectStickers();
        // Sticker ids start at 1, so grid position 0 becomes sticker 1.
        StickerImageView sticker = new StickerImageView(this, position + 1);
        CollageState.stickerContainer.addView(sticker);
    }

    /**
     * Adds one square button per filter icon, sized width * 80 / 480; a 1080-pixel-wide screen
     * gives 180-pixel buttons.
     */
    private void initFilterButtons() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                AppUtils.getDisplayMetrics(this).widthPixels * 80 / 480,
                AppUtils.getDisplayMetrics(this).widthPixels * 80 / 480);
        for (int i = 0; i < FilterFactory.filterIcons.length; ++i) {
            ImageButton btn = new ImageButton(this);
            // A failing icon leaves the button without an image, but it is still added and still
            // works.
            try {
                btn.setImageResource(FilterFactory.filterIcons[i]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            filterScrollContainer.addView(btn);
            filterScrollView.scrollTo(0, 0);
            btn.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            btn.setBackground(null);
            btn.setLayoutParams(params);
            // The tag holds the filter index that applyFilter reads back.
            btn.setTag(i);
            btn.setOnClickListener(v -> applyFilter(v));
        }
    }

    /**
     * Runs the tapped filter over all cells in the background, unless a filter task is already
     * marked as running.
     */
    private void applyFilter(View view) {
        deselectStickers();
        if (!filtering) {
            int imageListSize = CollageState.layout.getImageListSize();
            (new FilterTask(imageListSize, blurProgress, (Integer) view.getTag(), this))
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        }
    }

    /**
     * Removes the current fragment and returns the screen to the editor with the bottom bar shown;
     * it also serves to bring the bar back after the picker.
     */
    public void closeFragment() {
        try {
            if (currentFragment != null) {
                // commitAllowingStateLoss lets the removal go through even after the state is
                // saved, where commit would throw.
                getSupportFragmentManager().beginTransaction()
                        .remove(currentFragment)
                        .commitAllowingStateLoss();
            }
            // The field is cleared on both paths, so a failed removal does not leave a stale
            // fragment behind.
            currentFragment = null;
        } catch (Exception e) {
            currentFragment = null;
            e.printStackTrace();
        }
        // The sticker being edited is let go, so the cells take touches again.
        CollageState.selectedSticker = null;
        otherFragmentContainer.removeAllViews();
        otherFragmentContainer.setVisibility(View.GONE);
        bottomBar.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the text editor over the collage and records it as the current fragment.
     */
    public void showTextFragment() {
        otherFragmentContainer.setVisibility(View.VISIBLE);
        TextFragment fragment = new TextFragment();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.other_fragment_container, fragment)
                .commit();
        currentFragment = fragment;
        // Running pending transactions attaches the fragment now rather than on a later frame.
        getSupportFragmentManager()
                .executePendingTransactions();
    }

    /**
     * Opens the text editor on the tapped text sticker; the editor copies it and replaces it on OK.
     */
    public void editSelectedSticker() {
        // closeFragment clears selectedSticker, so the sticker is saved before the call and
        // restored before the editor opens.
        StickerImageView sticker = CollageState.selectedSticker;
        closeFragment();
        hideEditorPanels();
        CollageState.selectedSticker = sticker;
        showTextFragment();
    }

    public void showEmojiFragment() {
        otherFragmentContainer.setVisibility(View.VISIBLE);
        // The emoji picker replaces any fragment in the container, and its clicks come back to
        // onEmojiconClicked.
        emojiconsFragment = EmojiconsFragment.newInstance(false);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.other_fragment_container, emojiconsFragment)
                .commit();
        currentFragment = emojiconsFragment;
        getSupportFragmentManager()
                .executePendingTransactions();
    }

    /**
     * Receives the picker's choice and fills the collage with it. It keeps at most 11 photos, so
     * 14 chosen become the first 11, then resets the thumbnails and every slot, loads photo i into
     * slot i and builds the first simple grid for that count.
     */
    public void onPhotosSelected(List<Photo> photos) {
        if (photos == null) {
            return;
        }
        hideChoosePhotoPanel();
        int photoCount = photos.size();
        // The cap of 11 bounds thumbnailIds[photoCount - 1] below.
        if (photoCount > 11) {
            photos = photos.subList(0, 11);
            photoCount = photos.size();
        }
        updateCollageLayouts(photoCount);
        clearAllImages();
        if (photoCount > 0) {
            for (int i = 0; i < photoCount; ++i) {
                if (CollageState.photoUris[i] != null) {
                    clearImageAt(i);
                }
                CollageState.photoUris[i] = Uri.fromFile(new File(photos.get(i).getPath()));
                loadImageAt(i);
            }
            int gridIndex = SimpleCollageLayout.thumbnailIds[photoCount - 1];
            setupCollage(gridIndex, false);
        }
        if (CollageState.photoBitmaps[0] != null) {
            // The first photo's bitmap becomes the blurred background.
            instance.applyBlurToImage(null, CollageState.photoBitmaps[0]);
        }
        // Clicking the layout tab runs onBottomTabSelected: its closeFragment shows the bottom bar
        // again and its layout case shows the thumbnail strips.
        bottomBar.onClick(bottomBar.getTabWithId(R.id.tab_layout));
    }

    /**
     * INVISIBLE keeps each panel's space, so showing another panel does not shift the collage.
     */
    public void hideEditorPanels() {
        gridLayout.setVisibility(View.INVISIBLE);
        borderView.setVisibility(View.INVISIBLE);
        filterScrollView.setVisibility(View.INVISIBLE);
        stickerGridView.setVisibility(View.INVISIBLE);
    }

    /**
     * Turns off the active state of every sticker, so none shows its handles in the saved image or
     * during other edits; children that are not stickers are skipped.
     */
    public void deselectStickers() {
        if (CollageState.stickerContainer != null && CollageState.stickerContainer.getChildCount() != 0) {
            try {
                for (int i = 0; i < CollageState.stickerContainer.getChildCount(); ++i) {
                    View v = CollageState.stickerContainer.getChildAt(i);
                    if (v instanceof StickerImageView) {
                        ((StickerImageView) v).setActive(false);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Callers pass either a URI or a bitmap and leave the other null; the background blur then
     * starts and any open fragment is closed.
     */
    public void applyBlurToImage(Uri uri, Bitmap bitmap) {
        (new BlurTask(uri, bitmap, blurProgress))
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        closeFragment();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int value, boolean byUser) {
        switch (seekBar.getId()) {
            case R.id.style_seek_bar_border:
                CollageState.layout.setLineThickness(value / 100.0f * 0.1f);
                break;
            case R.id.style_seek_bar_corner:
                CollageState.layout.setCornerRadius(value / 100.0f * 50.0f);
                break;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onColorChooserDismissed(ColorChooserDialog colorChooserDialog) {

    }

    /**
     * Only the chooser opened from the colour tab, whose title is app_name, is acted on; the
     * colour is stored for next time and applied at once.
     */
    @Override
    public void onColorSelection(ColorChooserDialog colorChooserDialog, int color) {
        if (colorChooserDialog.getTitle() == R.string.app_name) {
            AdConfig.getInstance(this).setBgColor(color);
            CollageState.layout.setCustomBackground(color);
        }
    }

    @Override
    public void onCollageItemLongClick(View v, int position, Point popUpPoint) {
        deselectStickers();
        boomMenuButton.setTag(position);
        boomMenuButton.boom();
    }

    /**
     * Swaps the long-pressed cell with the cell before it, or with cell 1 when it is cell 0; for
     * example, 3 swaps with 2 and 0 with 1. Both arrays are swapped, and both cells are redrawn.
     */
    public void onPopMenuSwap(View view) {
        int index = (Integer) boomMenuButton.getTag();
        int otherIndex = index - 1;
        if (index == 0) {
            otherIndex = 1;
        }
        Bitmap bitmap = CollageState.photoBitmaps[index];
        Uri uri = CollageState.photoUris[index];
        CollageState.photoBitmaps[index] = CollageState.photoBitmaps[otherIndex];
        CollageState.photoUris[index] = CollageState.photoUris[otherIndex];
        CollageState.photoBitmaps[otherIndex] = bitmap;
        CollageState.photoUris[otherIndex] = uri;
        CollageState.layout.replaceImage(CollageState.photoBitmaps[index], index);
        CollageState.layout.replaceImage(CollageState.photoBitmaps[otherIndex], otherIndex);
    }

    public void onPopMenuReplaceImage(View view) {
        int index = (Integer) boomMenuButton.getTag();
        // An out-of-range tag opens no picker.
        if (index >= 0 && index < CollageState.photoUris.length) {
            onReplaceImageRequested(index);
        }
    }

    @Override
    public void onReplaceImageRequested(final int index) {
        deselectStickers();
        Album.image(this)
                .singleChoice().requestCode(1010).camera(true).columnCount(4).onResult((requestCode, result) ->
                onReplacePicked(index, requestCode, result)).onCancel((requestCode, message) -> onReplaceCancelled(requestCode, message)).start();
    }

    private static void onReplaceCancelled(int requestCode, String message) {
    }

    private void onReplacePicked(int index, int requestCode, ArrayList<AlbumFile> result) {
        if (result.size() > 0) {
            setImageAt(Uri.fromFile(new File(result.get(0).getPath())), index);
        }
    }

    /**
     * The old image in the slot is cleared and its bitmap freed before the new URI is stored and
     * loaded.
     */
    public void setImageAt(Uri uri, int index) {
        if (CollageState.photoUris[index] != null) {
            clearImageAt(index);
        }

        CollageState.photoUris[index] = uri;
        loadImageAt(index);
    }

    /**
     * Recycles the bitmap only when the slot has a URI, and a missing bitmap's exception is
     * caught. Both arrays and the cell are then emptied, and the gc call only hints that memory
     * can be reclaimed.
     */
    private void clearImageAt(int index) {
        if (CollageState.photoUris[index] != null) {
            try {
                CollageState.photoBitmaps[index].recycle();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        CollageState.photoBitmaps[index] = null;
        CollageState.photoUris[index] = null;
        CollageState.layout.replaceImage(null, index);
        System.gc();
    }

    /**
     * Decodes the slot's URI, passing the layout's cell count to the loader, and shows it in that
     * cell; a null URI shows an empty cell.
     */
    private void loadImageAt(int index) {
        if (CollageState.photoUris[index] != null) {
            CollageState.photoBitmaps[index] = BitmapLoader.getInstance().loadBitmap(this.getApplicationContext(),
                    CollageState.photoUris[index], CollageState.layout.getImageListSize());
            CollageState.layout.replaceImage(CollageState.photoBitmaps[index], index);
        } else {
            CollageState.layout.replaceImage(null, index);
        }

    }

    /**
     * Posts the saved file as a new album photo, opens the viewer on it as a file URI with the
     * path also passed as an extra, and returns the editor to the layout tab.
     */
    public void openPhotoShow(String path) {
        new PhotoAlbumEvent(new Photo("MineBex", path), "photo").postEvent();
        otherFragmentContainer.setVisibility(View.VISIBLE);
        Intent intent = new Intent(this, PhotoViewActivity.class);
        intent.setAction("android.intent.action.VIEW");
        intent.setDataAndType(Uri.fromFile(new File(path)), "image/jpg");
        intent.putExtra("videoPath", path);
        startActivity(intent);
        bottomBar.onClick(bottomBar.getTabWithId(R.id.tab_layout));
    }

    /**
     * Starts a cell drag. It snapshots the cell into an RGB_565 bitmap (no alpha, 2 bytes a
     * pixel), hides the cell, and places the border overlay over it and the snapshot just inside.
     * On a 1080-pixel screen the border width is 1080 * 20 / 480 = 45 and the inset is 10800 / 480
     * = 22 after integer division.
     */
    public void startDrag(CollageImageView imageView) {
        Bitmap bm = Bitmap.createBitmap(imageView.getWidth(), imageView.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bm);
        imageView.draw(canvas);
        dragSource = imageView;
        imageView.setVisibility(View.INVISIBLE);
        int[] location = new int[2];
        imageView.getLocationOnScreen(location);
        // A flipped view reports its location from the opposite edge.
        if (imageView.horizontalFlip == 180) {
            location[0] -= imageView.getWidth();
        }
        if (imageView.verticalFlip == 180) {
            location[1] -= imageView.getHeight();
        }
        ViewGroup.LayoutParams params = draggingBorder.getLayoutParams();
        params.width = imageView.getWidth();
        params.height = imageView.getHeight();
        draggingBorder.setLayoutParams(params);
        draggingBorder.setX(location[0]);
        draggingBorder.setY(location[1]);
        draggingBorder.setVisibility(View.VISIBLE);
        int borderWidth = screenWidth * 20 / 480;
        int inset = screenWidth * 10 / 480;
        draggingImage.setImageBitmap(bm);
        ViewGroup.LayoutParams imgParams = draggingImage.getLayoutParams();
        imgParams.width = imageView.getWidth() - borderWidth;
        imgParams.height = imageView.getHeight() - borderWidth;
        draggingImage.setLayoutParams(imgParams);
        draggingImage.setX(location[0] + inset);
        draggingImage.setY(location[1] + inset);
        draggingImage.setVisibility(View.VISIBLE);
    }

    /**
     * Moves the snapshot by the finger's delta, then looks for the first cell other than the
     * source under the raw touch point. That cell gets the shadow and becomes dragTarget; with no
     * such cell, the shadow hides and dragTarget is null.
     */
    public void onDragMove(int movedX, int movedY, MotionEvent event) {
        draggingImage.setX(draggingImage.getX() + movedX);
        draggingImage.setY(draggingImage.getY() + movedY);
        Point point = new Point((int) event.getRawX(), (int) event.getRawY());
        for (int i = 0; i < CollageState.layout.getImageListSize(); ++i) {
            ImageView imageView = CollageState.layout.getImageView(i);
            if (imageView != dragSource && AppUtils.isPointInView(imageView, point)) {
                dragTarget = imageView;
                draggingShadow.setVisibility(View.INVISIBLE);
                int[] location = new int[2];
                imageView.getLocationOnScreen(location);
                ViewGroup.LayoutParams params = draggingShadow.getLayoutParams();
                params.width = imageView.getWidth();
                params.height = imageView.getHeight();
                draggingShadow.setLayoutParams(params);
                draggingShadow.setX(location[0]);
                draggingShadow.setY(location[1]);
                draggingShadow.setVisibility(View.VISIBLE);
                return;
            }
        }
        draggingShadow.setVisibility(View.INVISIBLE);
        dragTarget = null;
    }

    /**
     * Swaps the source slot with the first other cell under the finger. It relies on each cell's
     * tag holding its slot index and on cell i sitting at slot i. A drop outside every cell, or
     * with no drag in progress, changes nothing; the caller still has to run endDrag.
     */
    public void onDragDrop(MotionEvent event) {
        Point point = new Point((int) event.getRawX(), (int) event.getRawY());
        for (int i = 0; i < CollageState.layout.getImageListSize(); ++i) {
            ImageView imageView = CollageState.layout.getImageView(i);
            if (imageView != dragSource && AppUtils.isPointInView(imageView, point)) {
                if (dragSource == null) {
                    break;
                }
                int sourceIndex = (Integer) dragSource.getTag();
                Bitmap bm = CollageState.photoBitmaps[sourceIndex];
                Uri uri = CollageState.photoUris[sourceIndex];
                CollageState.photoBitmaps[sourceIndex] = CollageState.photoBitmaps[i];
                CollageState.photoUris[sourceIndex] = CollageState.photoUris[i];
                CollageState.photoBitmaps[i] = bm;
                CollageState.photoUris[i] = uri;
                imageView.setImageBitmap(CollageState.photoBitmaps[i]);
                dragSource.setImageBitmap(CollageState.photoBitmaps[sourceIndex]);
                return;
            }
        }
    }

    /**
     * Hides all three overlays and forgets both cells, so the next onDragMove or onDragDrop finds
     * no source.
     */
    public void endDrag() {
        draggingBorder.setVisibility(View.INVISIBLE);
        draggingImage.setVisibility(View.INVISIBLE);
        draggingShadow.setVisibility(View.INVISIBLE);
        dragSource = null;
        dragTarget = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Asking on every resume means the prompt comes back after the user leaves and returns
        // without granting.
        requestStoragePermissions();
    }

    @Override
    protected void onDestroy() {
        // Cleared before super, so code reaching the static instance after this point sees null.
        instance = null;
        super.onDestroy();
    }

    /**
     * With no fragment shown, back leaves the screen from the picker and otherwise returns to the
     * picker. With a fragment shown, it only closes that fragment.
     */
    @Override
    public void onBackPressed() {
        if (currentFragment == null) {
            if (choosePhotoContainer.getVisibility() == View.VISIBLE) {
                super.onBackPressed();
            } else {
                closeFragment();
                showChoosePhotoPanel();
            }
        } else if (!currentFragment.getClass().equals(EditorShareFragment.class) && !currentFragment.getClass().equals(TextFragment.class)) {
            closeFragment();
        } else {
            closeFragment();
        }
    }

    /**
     * Empties every slot and cell and recycles each bitmap, then re-applies the current grid
     * number to the layout.
     */
    private void clearAllImages() {
        for (int i = 0; i < CollageState.photoBitmaps.length; ++i) {
            CollageState.layout.replaceImage(null, i);
            if (CollageState.photoBitmaps[i] != null) {
                CollageState.photoBitmaps[i].recycle();
            }

            CollageState.photoBitmaps[i] = null;
            CollageState.photoUris[i] = null;
        }

        CollageState.layout.setGridNumber(CollageState.gridNumber);
    }

    /**
     * The tapped emoji becomes a new sticker, added active on top of the collage, and the picker
     * closes.
     */
    @Override
    public void onEmojiconClicked(Emojicon emojicon) {
        String emojiChar = emojicon.getEmoji();
        StickerImageView stickerImageView = new StickerImageView(this, "", 0);
        stickerImageView.setEmoji(emojiChar);
        CollageState.stickerContainer.addView(stickerImageView);
        stickerImageView.setIsResponse(true);
        stickerImageView.setActive(true);
        closeFragment();
    }

    @Override
    public void onEmojiconBackspaceClicked(View fragment) {
        closeFragment();
    }

    /**
     * Reads the cell index from the view's tag and, for a filled slot, crops its image into a new
     * file from MediaFileCache.
     */
    public void onPopupEdit(View view) {
        int index = (Integer) view.getTag();
        if (index >= 0 && index < CollageState.photoBitmaps.length && CollageState.photoUris[index] != null) {
            tempImagePath = MediaFileCache.buildPhotoPath();
            Uri srcUri = CollageState.photoUris[index];
            Uri dstUri = Uri.fromFile(new File(tempImagePath));
            // The crop request code carries the slot index above 8320.
            UCrop.of(srcUri, dstUri)
                    .start(this, 8320 + index);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode >= 8320 && requestCode < CollageState.photoUris.length + 8320) {
                Uri resultUri = UCrop.getOutput(data);
                int index = requestCode - 8320;
                Bitmap bitmap = BitmapLoader.getInstance().loadBitmap(this.getApplicationContext(), resultUri, CollageState.layout.getImageListSize());
                CollageState.layout.replaceImage(bitmap, index);
                CollageState.photoUris[index] = resultUri;
                new PhotoAlbumEvent(new Photo("MineBex", tempImagePath), "photo").postEvent();
            }
        }
    }

    /**
     * Deselects stickers so their handles are not drawn, renders the collage at 1024 by 1024 and
     * writes it on a background task.
     */
    public void onSave(View ignored) {
        deselectStickers();
        Bitmap collageBitmap = CollageState.layout.createCollageBitmap(1024, 1024);
        (new SaveTask(collageBitmap, this)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        MainApplication.getInstance().onCollageSaved();
    }

    /**
     * Serves the fragments list to the pager by position.
     */
    private class FragmentAdapter extends FragmentPagerAdapter {
        FragmentAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

    /**
     * Selecting a page sets the pager to that same page; the other callbacks do nothing.
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        private PageChangeListener() {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            viewPager.setCurrentItem(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }
}
