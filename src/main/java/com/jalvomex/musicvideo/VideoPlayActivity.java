/*
 * Plays one video full screen with standard media controls and offers share and delete from the
 * action bar. The file comes from the intent, either as a plain path or as an AudioTrack whose
 * path is used when no plain path is given. Deleting needs the AudioTrack, so that menu item is
 * hidden without one. After confirmation, the entry is removed through MediaStoreHelper, a
 * PhotoSelectEvent carries its path to listeners such as the selection strip, and the screen
 * closes.
 */
package com.jalvomex.musicvideo;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

import com.photoeditormaster.minebex.R;

import java.io.Serializable;

import util.media.AudioTrack;
import util.media.MediaStoreHelper;
import util.share.RateHelper;
import util.photovideo.pickphoto.Photo;
import util.photovideo.pickphoto.PhotoSelectEvent;
import util.ui.BaseAppCompatActivity;
import util.utils.Logger;
import util.utils.PhotoDialogs;

public class VideoPlayActivity extends BaseAppCompatActivity {
    protected VideoView videoView;

    protected String videoPath;
    protected AudioTrack video;

    /**
     * Only non-null values are put as extras; readIntent then reads a missing one as null.
     */
    public static void start(Context context, AudioTrack video, String videoPath){
        Intent intent = new  Intent(context, VideoPlayActivity.class);
        if(videoPath != null){
            intent.putExtra("videoPath", videoPath);
        }
        if(video != null){
            intent.putExtra("video", video);
        }
        context.startActivity(intent);
    }

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				             WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The action bar is reduced to an up button with no title or background.
		ActionBar bar = getSupportActionBar();
		bar.setDisplayHomeAsUpEnabled(true);
		bar.setHomeButtonEnabled(true);
		bar.setDisplayShowTitleEnabled(false);
		bar.setBackgroundDrawable(null);
		setContentView(R.layout.video_play);
        readIntent(this.getIntent());
		playVideo();
		
	}

    private void readIntent(Intent intent){
        if(intent == null) {
            return;
        }
        videoPath = intent.getStringExtra("videoPath");
        Serializable param = intent.getSerializableExtra("video");
        if(param != null){
            video = (AudioTrack) param;
        }
    }

	protected void playVideo(){

        videoView = (VideoView)findViewById(R.id.video);
        MediaController controller = new MediaController(this);
        videoView.setMediaController(controller);
        // Playback starts as soon as the view is set up.
        videoView.setVideoPath(getVideoPath());
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                // At the end, calling start and then pause leaves the player paused instead of in
                // its completed state.
                videoView.start();
                videoView.pause();
            }
        });
        videoView.start();
    }

    private String getVideoPath() {
        if(videoPath != null) {
            return videoPath;
        }
        // Without a plain path the AudioTrack's path is used, so one of the two must be supplied.
        return video.getPath();
    }

	protected void shareVideo(){
	    RateHelper.shareFile(this, getString(R.string.share), getVideoPath());
	}
	
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_video_play, menu);
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
	    if(item.getItemId() == R.id.share) {
	    	shareVideo();
	    } else if(item.getItemId() == android.R.id.home){
	    	closeActivity();
	    } else if(item.getItemId() == R.id.delete){
		    deleteVideo();
		}
		// Every item, whether handled above or not, is also passed on to the superclass.
		return super.onOptionsItemSelected(item);
	}

    public boolean onPrepareOptionsMenu(Menu menu) {
        if(video == null){
            menu.findItem(R.id.delete).setVisible(false);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    protected void closeActivity(){
    	finish();
    }

    protected void deleteVideo() {
        PhotoDialogs.create(this, "Delete", "Sure to delete?", "Ok", "Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Runs only after OK; the posted event lets SelectFragment drop any
                        // selected entry with the same path.
                        MediaStoreHelper.deleteVideo(getApplicationContext(), video);
                        Logger.log("send delete event:" + video.getPath());
                        new PhotoSelectEvent(new Photo(video.getPath())).postEvent();
                        finish();
                    }
                }, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                }).show();
    }
}
