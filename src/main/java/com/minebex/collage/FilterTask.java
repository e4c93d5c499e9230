/*
 * Re-runs an image filter over the collage photos in the background and swaps the results into the
 * cell views. The constructor reads each view's rotation before the task starts. doInBackground
 * reloads each photo from its URI, rotates it when needed, filters it with GPUImage and writes it
 * into CollageState.photoBitmaps. onPostExecute pushes those bitmaps into the views and recycles
 * the ones they replaced, with activity.filtering and the progress wheel on for the whole run.
 */
package com.minebex.collage;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.view.View;

import com.minebex.util.BitmapLoader;
import com.minebex.util.FilterFactory;
import com.jalvomex.musicvideo.MainApplication;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

import com.pnikosis.materialishprogress.ProgressWheel;

public class FilterTask extends AsyncTask {

	
	private GPUImageFilter filter;
	private int imageCount =0;
	/**
	 * One slot per photo slot, so count may go up to the eleven cells of the largest grids.
	 */
	private int[] rotations = new int[CollageState.photoBitmaps.length];
	/** The bitmaps the views show until finishUpdate swaps in the filtered ones. */
	private Bitmap[] oldBitmaps = new Bitmap[CollageState.photoBitmaps.length];
	
	private ProgressWheel progressWheel;
	
	private MineBexActivity activity;

	/**
	 * count must not exceed CollageState.photoBitmaps.length, since it bounds the loops over the
	 * per-slot arrays.
	 */
	public FilterTask(int count, ProgressWheel progressWheel, int filterId, MineBexActivity activity) {
		super();
		
		this.filter = FilterFactory.createFilter(MainApplication.getContext(), filterId);
		this.activity = activity;
		this.imageCount = count;
		this.progressWheel = progressWheel;
		
		for (int i=0; i<count;++i) {
			// Rotations are read here, on the thread that creates the task, rather than in
			// doInBackground.
			this.rotations[i] = ((CollageImageView) CollageState.layout.getImageView(i)).rotation; 
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressWheel.spin();
		progressWheel.setVisibility(View.VISIBLE);
		activity.filtering = true;
	}
	
	@Override
	protected Object doInBackground(Object[] params) {
		
		return applyFilters();
	}
	
	protected String applyFilters(Void ...params) {
		
		
		// With no filter, no layout or no photos, nothing is filtered, but onPostExecute still
		// runs and turns the progress wheel off.
		if (filter == null || CollageState.layout == null || imageCount == 0) return null;
		
		GPUImage gpuImage = new GPUImage(MainApplication.getContext());
		gpuImage.setFilter(filter);

		
		for (int index=0; index<imageCount; ++index) {
			// Slots without a URI keep their bitmap and have no old bitmap to recycle.
			if (CollageState.photoUris[index] != null ) {
				
				if (rotations[index] == 0) {
					// The old bitmap is still shown, so it is recycled only once finishUpdate has
					// swapped in the new one.
					oldBitmaps[index] = CollageState.photoBitmaps[index];
					CollageState.photoBitmaps[index] = gpuImage.getBitmapWithFilterApplied(BitmapLoader.getInstance().loadBitmap(MainApplication.getContext(), CollageState.photoUris[index], imageCount));
					
			    } else {
				
					Matrix matrix = new Matrix();
					// The view's angle is applied to the reloaded pixels before filtering, so the
					// filtered result carries the rotation.
					matrix.postRotate(rotations[index]);
					Bitmap photoBitmap = BitmapLoader.getInstance().loadBitmap(MainApplication.getContext(), CollageState.photoUris[index], imageCount);
					Bitmap bitmap = Bitmap.createBitmap(photoBitmap, 0, 0, photoBitmap.getWidth(), photoBitmap.getHeight(), matrix, true);	
					
									
					oldBitmaps[index] = CollageState.photoBitmaps[index];
					CollageState.photoBitmaps[index] = gpuImage.getBitmapWithFilterApplied(bitmap);
					// Both intermediate bitmaps are recycled once the filter has returned its
					// result.
					photoBitmap.recycle();
					bitmap.recycle();
			    }

				System.gc();
			}
			
		}


		return null;
	}
	
	
	@Override
	protected void onPostExecute(Object result) {
		finishUpdate((String) result);
	}

	protected void finishUpdate(String result) {
		 for (int index=0; index<imageCount; ++index) {
			 // Each view gets its slot's bitmap through setImageBitmapWithoutMovement before the
			 // bitmap it replaced is recycled.
			 if (CollageState.layout.getImageView(index) != null) {
					((CollageImageView) CollageState.layout.getImageView(index)).setImageBitmapWithoutMovement(CollageState.photoBitmaps[index] );
			 }
			 if (oldBitmaps[index] != null) {
				 oldBitmaps[index].recycle();
			 }
         }
		 
		 this.progressWheel.setVisibility(View.GONE);
		 this.progressWheel.stopSpinning();
		 activity.filtering = false;
		 super.onPostExecute(result);
	}

}
