/*
 * Writes a finished collage bitmap to storage off the main thread, then opens the saved image.
 * doInBackground saves to the collage output folder through BitmapLoader.saveImage, using the
 * current time as the date taken, and then recycles the bitmap. onPostExecute passes the returned
 * location to activity.openPhotoShow when it is not null.
 */
package com.minebex.collage;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.minebex.util.BitmapLoader;
import com.jalvomex.musicvideo.MainApplication;

import util.media.MediaFileCache;

public class SaveTask extends AsyncTask {

	/**
	 * Recycled after saving, so the caller must not use it once the task has run.
	 */
	private Bitmap bitmap;
	
	@SuppressLint("StaticFieldLeak")
	private final MineBexActivity activity;

	public SaveTask(Bitmap bitmap, MineBexActivity activity) {
		super();
		this.bitmap = bitmap;
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		
		super.onPreExecute();
		
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return saveBitmap();
	}
	
	protected String saveBitmap(Void ...params) {	
			long dateTaken = System.currentTimeMillis();
			
			String baseFolder = MediaFileCache.getCollageOutputDir();			
			
			String url = BitmapLoader.getInstance().saveImage(MainApplication.getContext(), MainApplication.getContext().getContentResolver(), dateTaken, baseFolder, bitmap, null);
			// Recycled whether saveImage returned a location or null.
			bitmap.recycle();		
			return url;
			
	}
	
	@Override
	protected void onPostExecute(Object result) {
		deliverResult((String) result);
	}

	
	protected void deliverResult(String result) {
		super.onPostExecute(result);		
		if (result != null) {
			try {
				
				// Any exception from opening the result is printed and swallowed, so a failed open
				// does not escape onPostExecute.
				activity.openPhotoShow(result);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}		
		
	}


}
