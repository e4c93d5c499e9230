/*
 * Lists the device's audio tracks, and a tap on one returns it to the caller as the activity
 * result under "intent_media".
 */
package com.jalvomex.musicvideo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.photoeditormaster.minebex.R;

import java.util.List;

import util.media.AudioTrack;
import util.media.MediaGridAdapter;
import util.media.MediaStoreHelper;
import util.ui.BaseActivity;

public class ChooseMusicActivity extends BaseActivity {
    private MediaGridAdapter adapter;
    private List<AudioTrack> tracks;

    protected ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_music);

        setupList();
    }

    protected void setupList() {
        listView = (ListView) findViewById(R.id.list);
        // The string argument is passed as given; the adapter starts empty and is filled from the
        // query below.
        adapter = new MediaGridAdapter(this, null, "music://");
        listView.setAdapter(adapter);

        tracks = MediaStoreHelper.queryAudioItems(this);
        // The adapter is filled before the listener is set, and each click reads the track back
        // from the adapter by its position.
        adapter.updateItems(tracks);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                finishWithMusic((AudioTrack) adapter.getItem(pos));
            }
        });
    }

    /**
     * A caller started for a result receives RESULT_OK and the track in its result callback; this
     * activity then closes.
     */
    protected void finishWithMusic(AudioTrack track) {
        Intent intent = new Intent();
        intent.putExtra("intent_media", track);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

}
