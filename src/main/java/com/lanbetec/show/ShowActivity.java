package com.lanbetec.show;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.lanbetec.data.MediaSources;
import com.lanbetec.media.MediaItemStore;
import com.lanbetec.model.MediaItem;
import com.lanbetec.util.BaseThemeActivity;
import com.lanbetec.util.GalleryPrefs;
import com.photoeditormaster.minebex.R;

import java.io.File;
import java.util.Collections;

/**
 * Full-screen pager over the gallery's items (MediaItemStore) in the grid's order, opened at
 * "CurrentItemPosition". Without "ItemsReady" it shows the one file of the intent's data.
 */
public class ShowActivity extends BaseThemeActivity {
    private Toolbar toolbar;
    private ViewPager pager;
    private ShowPagerAdapter adapter;
    private int currentPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Intent intent = getIntent();
        currentPosition = savedInstanceState != null ? savedInstanceState.getInt("state_current_position")
                : intent.getIntExtra("CurrentItemPosition", 0);
        if (!intent.hasExtra("ItemsReady")) {
            Uri uri = intent.getData();
            if (uri == null) {
                finish();
                return;
            }
            String path = "file".equals(uri.getScheme()) ? uri.getPath() : uri.toString();
            MediaItemStore.getInstance().setItems(Collections.singletonList(new MediaItem(path, false,
                    MediaSources.isVideo(path), new File(path).lastModified(), null)));
            currentPosition = 0;
        }
        adapter = new ShowPagerAdapter(this, getSupportFragmentManager(), intent.getIntExtra("Width", 0),
                intent.getIntExtra("Height", 0), currentPosition, GalleryPrefs.getSortKey(this));
        pager = findViewById(R.id.pager);
        pager.setAdapter(adapter);
        pager.setCurrentItem(currentPosition, false);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                updateTitle();
            }
        });
        updateTitle();
    }

    private void updateTitle() {
        if (currentPosition < adapter.getCount()) {
            setTitle(adapter.getItems().get(currentPosition).getName(this));
        }
    }

    /** Fades the toolbar out when shown, else in; callback (may be null) runs at the end. */
    public void toggleControls(final UiCallback callback) {
        toolbar.animate().cancel();
        toolbar.animate().alpha(toolbar.getAlpha() > 0 ? 0f : 1f).setDuration(402)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (callback != null) callback.onComplete();
                    }
                }).start();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("state_current_position", currentPosition);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Reports the page shown last and the one opened first, as VideoShowActivity does, so the
     * gallery can map its return transition.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void finishAfterTransition() {
        Intent data = new Intent();
        data.putExtra("extra_last_item_position", getIntent().getIntExtra("CurrentItemPosition", 0));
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
        return true;
    }

    @Override
    protected int getDefaultTheme() {
        return R.style.AppTheme_Show;
    }

    /** Told when the controls have finished showing or hiding. */
    public interface UiCallback {
        void onComplete();
    }
}
