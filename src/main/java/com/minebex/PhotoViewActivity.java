/*
 * Full-screen viewer that shows one image file from the "videoPath" extra and offers share and
 * delete from the options menu. onCreate loads the extras into two fields before showPhoto reads
 * them. Sharing prefers the path string and falls back to the serialized media item, while
 * deleting removes that item through the media store helper and closes the screen. Delete is
 * hidden when no media item was passed.
 */
package com.minebex;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;

import com.github.chrisbanes.photoview.PhotoView;
import com.photoeditormaster.minebex.R;

import java.io.File;
import java.io.Serializable;

import util.media.AudioTrack;
import util.media.MediaStoreHelper;
import util.share.RateHelper;
import util.ui.BaseAppCompatActivity;
import util.utils.PhotoDialogs;

public class PhotoViewActivity extends BaseAppCompatActivity {
    protected AudioTrack media;
    protected String videoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The action bar keeps only the up button, with no title and its background cleared.
        final ActionBar supportActionBar = getSupportActionBar();
        supportActionBar.setDisplayHomeAsUpEnabled(true);
        supportActionBar.setHomeButtonEnabled(true);
        supportActionBar.setDisplayShowTitleEnabled(false);
        supportActionBar.setBackgroundDrawable(null);

        this.setContentView(R.layout.photo_view);

        // Extras have to be loaded before showPhoto, which reads videoPath.
        loadIntentExtras(this.getIntent());
        showPhoto();
    }

    private void loadIntentExtras(Intent intent) {
        if (intent == null) {
            return;
        }

        videoPath = intent.getStringExtra("videoPath");
        // The "video" extra is optional; without it media stays null, which hides delete in
        // onPrepareOptionsMenu.
        Serializable serializable = intent.getSerializableExtra("video");
        if (serializable != null) {
            media = (AudioTrack) serializable;
        }
    }

    /**
     * The displayed image comes from the "videoPath" extra, wrapped as a file URI.
     */
    protected void showPhoto(){
        PhotoView photoView = (PhotoView)this.findViewById(R.id.photo_view);
        photoView.setImageURI(Uri.fromFile(new File(videoPath)));
    }

    /**
     * videoPath takes precedence when both extras are present; media is used only when no path
     * string was given.
     */
    private String getSharePath() {
        if (videoPath != null) {
            return videoPath;
        }

        return media.getPath();
    }

    protected void shareMedia() {
        RateHelper.shareFile(this,
                this.getString(R.string.share), getSharePath());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.menu_video_play, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.share) {
            this.shareMedia();
        } else if (item.getItemId() == android.R.id.home) {
            this.closeActivity();
        } else if (item.getItemId() == R.id.delete) {
            this.confirmDelete();
        }

        // Every item, whether handled here or not, is still passed to the superclass, and its
        // result is returned.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The menu is prepared before it is shown, so delete disappears whenever there is no media
        // item to remove.
        if (media == null) {
            MenuItem deleteItem = menu.findItem(R.id.delete);
            deleteItem.setVisible(false);
        }

        return super.onPrepareOptionsMenu(menu);
    }

    protected void closeActivity() {
        PhotoViewActivity.this.finish();
    }

    protected void confirmDelete() {
        PhotoDialogs.createConfirmDialog(this, "Delete", "Sure to delete?",
                "Ok", "Cancel", (dialog, which) -> {
                    deleteMedia(dialog, which);
                },
                (dialog, which) -> PhotoViewActivity.dismissDialog(dialog, which)).show();
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Deletes the media item, not the videoPath file, then closes the viewer; this is reachable
     * only when media was passed.
     */
    private void deleteMedia(DialogInterface dialog, int which) {
        MediaStoreHelper.deleteVideo(getApplicationContext(), media);
        PhotoViewActivity.this.finish();
    }
}
