/*
 * Places the album, selection and photo fragments in one transaction, each created with the
 * "photo" argument, and keeps only the selection fragment, whose chosen photos become the
 * activity's result when Done is tapped.
 */
package com.minebex;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.jalvomex.musicvideo.AlbumFragment;
import com.jalvomex.musicvideo.PhotoFragment;
import com.jalvomex.musicvideo.SelectFragment;
import com.photoeditormaster.minebex.R;

/**
 * The photo picker as a screen of its own, for ChoosePhotoFragment.launchForResult: Done returns
 * the chosen photos under "intent_photo".
 */
public class ChoosePhotoActivity extends FragmentActivity {
    /**
     * Set in onCreate before the Done listener is attached, so returnSelection always finds it.
     */
    private SelectFragment selectFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_photo_activity);
        selectFragment = SelectFragment.newInstance("photo");
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.album_container, AlbumFragment.newInstance("photo"))
                .replace(R.id.select_container, selectFragment)
                .replace(R.id.photo_container, PhotoFragment.newInstance("photo"))
                .commit();
        findViewById(R.id.done).setOnClickListener(v -> returnSelection());
    }

    private void returnSelection() {
        Intent data = new Intent();
        data.putExtra("intent_photo", selectFragment.getSelectedPhotos());
        setResult(RESULT_OK, data);
        // setResult must come before finish for the caller to receive the photos.
        finish();
    }
}
