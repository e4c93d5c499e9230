/*
 * Hosts a media picker screen that embeds album, selection and photo child fragments for one media
 * type and shows either the photo or the video action buttons. Each action button reads the
 * current selection from the selection child fragment, checks it where required, and hands the
 * photos or their paths to another activity, dialog or helper. Photo editing starts a crop whose
 * output path is kept in a field until onActivityResult saves it to the media store and posts an
 * album event. Music recording returns through request code 200. Camera access goes through
 * checkCameraPermission, which requests permissions and records a permanent denial in the
 * application object so that later requests show a settings dialog instead.
 */
package com.minebex;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.freecollage.FreeCollageActivity;
import com.lanbetec.GalleryActivity;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.minebex.collage.MineBexActivity;
import com.photoeditormaster.minebex.R;
import com.bradalio.FilterVideoActivity;
import com.bradalio.VideoResizeDialog;
import com.bradalio.MergeVideoHelper;
import com.jalvomex.RecordActivity;
import com.jalvomex.musicvideo.AlbumFragment;
import com.jalvomex.musicvideo.ChooseMusicActivity;
import com.jalvomex.musicvideo.MainApplication;
import com.jalvomex.musicvideo.PhotoFragment;
import com.jalvomex.musicvideo.PhotoVideoActivity;
import com.jalvomex.musicvideo.SelectFragment;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.ArrayList;

import util.media.AudioTrack;
import util.media.MediaFileCache;
import util.media.MediaStoreHelper;
import util.photovideo.pickphoto.Photo;
import util.photovideo.pickphoto.PhotoAlbumEvent;
import util.utils.PhotoDialogs;
import util.utils.PermissionHelper;

public class ChoosePhotoFragment extends Fragment {

    /**
     * Destination of the crop started by onEditClick, read again in onActivityResult, so it must
     * hold its value until the crop result arrives; null before the first edit.
     */
    private String outputPath;

    private AlbumFragment albumFragment;
    private SelectFragment selectFragment;
    private PhotoFragment photoFragment;
    /**
     * Media type passed to all three child fragments; the constructor's "photo" default is
     * overwritten from the "type" argument in onCreateView.
     */
    private String mediaType;

    public ChoosePhotoFragment() {
        this.mediaType = "photo";
    }

    /**
     * Factory that sets the "type" argument, which onCreateView reads through getArguments, so the
     * fragment needs arguments set this way.
     */
    public static ChoosePhotoFragment newInstance(String type) {
        ChoosePhotoFragment fragment = new ChoosePhotoFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.choose_photo, container, false);
        // Any value other than "video", including null, selects the photo buttons.
        mediaType = getArguments().getString("type");
        if ("video".equals(mediaType)) {
            v.findViewById(R.id.video_fabs).setVisibility(View.VISIBLE);
            v.findViewById(R.id.photo_fabs).setVisibility(View.GONE);

        } else {
            v.findViewById(R.id.video_fabs).setVisibility(View.GONE);
            v.findViewById(R.id.photo_fabs).setVisibility(View.VISIBLE);

        }
        // The selection fragment created here is the one every action button later reads its
        // selection from.
        albumFragment = AlbumFragment.newInstance(mediaType);
        selectFragment = SelectFragment.newInstance(mediaType);
        photoFragment = PhotoFragment.newInstance(mediaType);
        // Replacing rather than adding leaves one fragment per container when the view is
        // recreated; commitAllowingStateLoss lets the commit run even after the host's state has
        // been saved.
        getChildFragmentManager().beginTransaction().replace(R.id.album_container, albumFragment).
                replace(R.id.select_container, selectFragment).replace(R.id.photo_container, photoFragment).commitAllowingStateLoss();

        FloatingActionButton slideshow = (FloatingActionButton) v.findViewById(R.id.slideshow);
        // The os.arch property gates both the slideshow icon and the music recording button; a
        // null property is treated like any other architecture.
        String arch = System.getProperty("os.arch");
        if (arch != null && arch.equalsIgnoreCase("armv7l")) {
            slideshow.setIcon(R.drawable.ic_music_video_white_48dp);
        }
        slideshow.setOnClickListener(this::onSlideshowClick);
        v.findViewById(R.id.gallery).setOnClickListener(this::onGalleryClick);
        v.findViewById(R.id.collage).setOnClickListener(this::onCollageClick);
        v.findViewById(R.id.edit).setOnClickListener(this::onEditClick);
        v.findViewById(R.id.free_collage).setOnClickListener(this::onFreeCollageClick);
        v.findViewById(R.id.record).setOnClickListener(this::onRecordClick);

        // On any other architecture the music recording button is hidden and gets no listener.
        if (arch != null && arch.equalsIgnoreCase("armv7l")) {
            v.findViewById(R.id.record_music).setOnClickListener(this::onRecordMusicClick);
        } else {
            v.findViewById(R.id.record_music).setVisibility(View.GONE);
        }

        v.findViewById(R.id.video_trim).setOnClickListener(this::onVideoTrimClick);
        v.findViewById(R.id.video_merge).setOnClickListener(this::onVideoMergeClick);
        v.findViewById(R.id.video_resize).setOnClickListener(this::onVideoResizeClick);

        // Free collage is hidden below API 21 (Lollipop), even though its listener was attached
        // above.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            v.findViewById(R.id.free_collage).setVisibility(View.GONE);
        }

        return v;
    }

    /**
     * Sends the whole selection to the slideshow activity under the same "intent_photo" key that
     * launchForResult uses; at least one photo is required, with no upper limit.
     */
    public void onSlideshowClick(View v) {
        ArrayList<Photo> photos = selectFragment.getSelectedPhotos();

        if (photos == null || photos.size() < 1) {
            Toast.makeText(getContext().getApplicationContext(),
                    "Please select photos first", Toast.LENGTH_SHORT).show();

            return;
        }

        Intent intent = new Intent();
        intent.putExtra("intent_photo", photos);
        intent.setClass(getActivity(), PhotoVideoActivity.class);
        startActivity(intent);
    }

    /**
     * Accepts 1 to 11 photos: an empty selection and, for example, a 12-photo selection each stop
     * with a toast before the collage activity is reached.
     */
    public void onCollageClick(View v) {
        ArrayList<Photo> photos = selectFragment.getSelectedPhotos();

        if (photos == null || photos.size() < 1) {
            Toast.makeText(getContext().getApplicationContext(),
                    "Please select photos first", Toast.LENGTH_SHORT).show();

            return;
        }

        if (photos.size() > 11) {
            Toast.makeText(getContext().getApplicationContext(),
                    "11 photos at most", Toast.LENGTH_LONG).show();

            return;
        }

        // Depends on MineBexActivity.instance being set; this call hands the selection
        // straight to that activity.
        MineBexActivity.instance.onPhotosSelected(photos);
    }

    /**
     * Only the first selected photo is cropped; the rest of the selection is ignored.
     */
    public void onEditClick(View v) {
        ArrayList<Photo> photos = selectFragment.getSelectedPhotos();

        if (photos == null || photos.size() < 1) {
            Toast.makeText(getContext().getApplicationContext(),
                    "Please select photo first", Toast.LENGTH_SHORT).show();

            return;
        }

        // A fresh output path is built for each edit and stored so onActivityResult can save the
        // cropped file; starting with this fragment delivers the result to this fragment's
        // onActivityResult.
        outputPath = MediaFileCache.buildPhotoPath();
        UCrop.of(Uri.fromFile(new File(photos.get(0).getPath())),
                Uri.fromFile(new File(outputPath))).start(getActivity(), this);

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are dropped for every request code, so data is only read
        // after RESULT_OK.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (requestCode == UCrop.REQUEST_CROP) {
            Uri resultUri = UCrop.getOutput(data);

            // save edited photo to gallery
            if (TextUtils.isEmpty(outputPath) || resultUri == null) {
                return;
            }
            // The image is inserted from outputPath, the same file handed to UCrop as its
            // destination, and then a photo event for that file is posted under the "photo" type.
            MediaStoreHelper.insertImage(this.getActivity(), outputPath);
            (new PhotoAlbumEvent(new Photo("MineBex", outputPath), "photo")).postEvent();
        } else if (requestCode == 200) {
            // Request code 200 is the one onRecordMusicClick uses; the chosen track arrives under
            // "intent_media" and recording is started with it.
            AudioTrack audioTrack = (AudioTrack) data.getSerializableExtra("intent_media");
            RecordActivity.start(getActivity(), audioTrack);
        }
    }

    /**
     * Unlike onCollageClick there is no upper limit here; only the file paths are sent, under
     * "paths", together with a "code" extra of 100.
     */
    public void onFreeCollageClick(View v) {
        ArrayList<Photo> photos = selectFragment.getSelectedPhotos();

        if (photos == null || photos.size() < 1) {
            Toast.makeText(getContext().getApplicationContext(),
                    "Please select photo first", Toast.LENGTH_SHORT).show();

            return;
        }

        ArrayList<String> paths = new ArrayList<String>(photos.size());
        for (Photo p : photos) {
            paths.add(p.getPath());
        }

        Intent intent = new Intent(getActivity(), FreeCollageActivity.class);
        // CLEAR_TOP means that if a free collage activity is already in the task, the activities
        // above it are finished and this intent goes to that instance.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("code", 100);
        intent.putStringArrayListExtra("paths", paths);

        this.startActivity(intent);
    }

    /**
     * Starts ChoosePhotoActivity for a result, with an initial photo list under "intent_photo";
     * the caller's request code identifies the answer in the caller's own onActivityResult.
     */
    public static void launchForResult(Activity activity, int requestCode,
                                       ArrayList<Photo> photos) {
        Intent intent = new Intent(activity, ChoosePhotoActivity.class);
        intent.putExtra("intent_photo", photos);
        activity.startActivityForResult(intent, requestCode);
    }

    public void onGalleryClick(View v) {
        startActivity(new Intent(getActivity(), GalleryActivity.class));
    }

    /**
     * Recording starts only if the camera permission is already granted; otherwise the click only
     * triggers a request, and the user has to tap again after granting.
     */
    public void onRecordClick(View v) {
        if (checkCameraPermission()) {
            RecordActivity.start(getActivity());
        }
    }

    /**
     * Same permission gate as onRecordClick; the chosen music comes back to onActivityResult under
     * request code 200.
     */
    public void onRecordMusicClick(View v) {
        if (checkCameraPermission()) {
            Intent intent = new Intent(getActivity(), ChooseMusicActivity.class);
            this.startActivityForResult(intent, 200);
        }
    }

    /**
     * Only the first selected item's path is trimmed.
     */
    public void onVideoTrimClick(View v) {
        ArrayList<Photo> photos = selectFragment.getSelectedPhotos();

        if (photos == null || photos.size() < 1) {
            Toast.makeText(getContext().getApplicationContext(),
                    "Please select photo first", Toast.LENGTH_SHORT).show();

            return;
        }

        FilterVideoActivity.start(getActivity(), photos.get(0).getPath());
    }

    /**
     * The selection is passed as it is, without the emptiness check the other actions make.
     */
    public void onVideoResizeClick(View v) {
        new VideoResizeDialog(getActivity()).showCompressDialog(selectFragment.getSelectedPhotos());
    }

    public void onVideoMergeClick(View v) {
        new MergeVideoHelper(getActivity()).showMergeConfirm(selectFragment.getSelectedPhotos());
    }

    /**
     * Below API 23 (M) permissions are granted at install time, so true is returned at once. Only
     * CAMERA is checked here, although a request asks for CAMERA and RECORD_AUDIO together.
     */
    public boolean checkCameraPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        int cameraPermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA);
        if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
            requestCameraPermission();

            return false;
        }

        return true;
    }

    protected void requestCameraPermission() {
        // When no rationale is due for either permission, the user has either never been asked or
        // has blocked further prompts; the application-wide permissionDeniedForever flag set in
        // onRequestPermissionsResult tells the two apart and sends the second case to the settings
        // dialog.
        if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CAMERA)
                && !ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                Manifest.permission.RECORD_AUDIO)) {
            if (MainApplication.getInstance().permissionDeniedForever) {
                showPermissionDialog(getActivity());
            } else {
                // 1689 must match the code checked in onRequestPermissionsResult, which runs
                // only for a request made through the fragment.
                requestPermissions(new String[]{Manifest.permission.CAMERA,
                                Manifest.permission.RECORD_AUDIO},
                        1689);
            }
        } else {
            // A rationale is due after an earlier plain denial, so the system prompt is shown
            // again, with no explanation shown first.
            requestPermissions(new String[]{
                    Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO},
                    1689);
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode,
                                           final String[] permissions,
                                           final int[] grantResults) {
        try {
            // An empty permissions array comes back when the request is interrupted, so nothing is
            // recorded in that case.
            if (permissions.length < 1) {
                return;
            }
            if (requestCode == 1689) {
                if (grantResults.length <= 0
                        || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    // Only the first result, CAMERA, is inspected: a denial with no rationale due
                    // means further prompts are blocked, and that is remembered for
                    // requestCameraPermission.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permissions[0])) {
                        MainApplication.getInstance().permissionDeniedForever = true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a dialog that cannot be cancelled from the permission-needed text, the camera hint,
     * yes and no labels, and a trailing null; its positive button leads to the app settings.
     */
    public static void showPermissionDialog(final Activity activity) {
        MaterialDialog materialDialog;
        materialDialog = PhotoDialogs.createDialog(activity, new String[]{activity.getString(R.string.permission_needed),
                activity.getString(R.string.album_permission_camera_image_failed_hint),
                activity.getString(R.string.yes),
                activity.getString(R.string.no), null});

        // The positive button's listener opens the app settings and dismisses the dialog;
        // setCancelable(false) keeps back presses and outside taps from closing it.
        materialDialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(view -> onPermissionDialogConfirm(activity, materialDialog, view));
        materialDialog.setCancelable(false);
        materialDialog.show();
    }

    private static void onPermissionDialogConfirm(final Activity activity, MaterialDialog materialDialog, View view) {
        PermissionHelper.openAppSettings(activity);
        materialDialog.dismiss();
    }
}
