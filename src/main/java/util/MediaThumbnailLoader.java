package util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import util.media.MediaFileCache;
import util.utils.AppUtils;

public class MediaThumbnailLoader extends com.nostra13.universalimageloader.core.download.BaseImageDownloader {
	private MediaMetadataRetriever retriever = new MediaMetadataRetriever();
	private final int thumbnailSize;

	public MediaThumbnailLoader(Context context) {
		super(context);
		thumbnailSize = AppUtils.getThumbnailSize(context);
		packageManager = context.getPackageManager();
	}

	private PackageManager packageManager;

	@Override
	public InputStream getStream(String imageUri, Object extra) throws IOException {
		if (imageUri.startsWith("video://")) {
			imageUri = imageUri.substring(8);
			Bitmap bitmap = createThumbnail(imageUri, 96, 96, MediaStore.Video.Thumbnails.MICRO_KIND);
			if (bitmap == null) throw new IOException("No frame in " + imageUri);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
			return new ByteArrayInputStream(baos.toByteArray());
		} else if (imageUri.startsWith("videoBig://")) {
			imageUri = imageUri.substring(11);
			// reuse the cached frame when one exists
			if (MediaFileCache.getJpgFile(imageUri).exists()) {
				// This method only reads the cache; a frame generated below is returned as a
				// stream and not written to it.
				return super.getStream("file://" + MediaFileCache.toJpgPath(imageUri), extra);
			}
			Bitmap bitmap = createThumbnail(imageUri, thumbnailSize, thumbnailSize, MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
			if (bitmap == null) throw new IOException("No frame in " + imageUri);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
			return new ByteArrayInputStream(baos.toByteArray());
		} else if (imageUri.startsWith("music://")) {
			try {
				// When the file has no embedded art, getEmbeddedPicture returns null and the
				// ByteArrayInputStream constructor throws; the catch turns that into an
				// IOException like any other failure.
				retriever.setDataSource(imageUri.substring(8));
				byte image[] = retriever.getEmbeddedPicture();
				return new ByteArrayInputStream(image);

			} catch (Exception e) {
				throw new IOException(e);
			}
		} else if (imageUri.startsWith("package://")) {
			try {
				imageUri = imageUri.substring(10);
				Drawable d = packageManager.getApplicationIcon(imageUri);
				// Icons of any other Drawable type end in an IOException.
				if (d instanceof BitmapDrawable) {
					Bitmap bitmap = ((BitmapDrawable) d).getBitmap();
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
					return new ByteArrayInputStream(baos.toByteArray());
				} else {
					throw new IOException();
				}
			} catch (Exception e) {
				// Any failure, including an unknown package name, surfaces as an IOException
				// without its cause.
				throw new IOException();
			}
		}
		return super.getStream(imageUri, extra);
	}

	public static Bitmap createThumbnail(String filePath, int width, int height, int kind) {
		// Takes a frame at the requested thumbnail kind, then centre-crops and scales it to width
		// by height; the recycle option frees the intermediate bitmap. Returns null when no frame
		// can be taken.
		Bitmap tempImage = ThumbnailUtils.createVideoThumbnail(filePath, kind);
		if (tempImage == null) return null;
		return ThumbnailUtils.extractThumbnail(tempImage, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
	}
}
