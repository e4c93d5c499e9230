/*
 * Resolves where recordings and cached audio go on disk. getRecordDir builds a tree under
 * MineBexDirs.mineBexDir on shared storage and throws when that storage is not mounted;
 * getRecordSubDir falls back to a "record" folder in the app's external cache, or internal cache
 * when that is null, and getRecordPath appends the file name.
 */
package util.record;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.minebex.MineBexDirs;
import com.jalvomex.musicvideo.MainApplication;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class RecordFiles {

	private static RecordFiles instance = new RecordFiles();

	public static String getAudioDir() {
		return getCacheSubDir("audio").getAbsolutePath();
	}

	public static void createNoMediaFile(File file) {
		try {
			File nomedia = new File(file, ".nomedia");
			// createNewFile leaves an existing marker in place; the .nomedia file keeps the media
			// scanner out of the folder, and failures are only printed.
			nomedia.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static String getRecordPath(String recordName) throws Exception {
		File recordSubDir = getRecordSubDir(recordName);
		// Example: a record name of "take1" gives <record dir>/take1/take1.record.mp4, the name
		// serving as both folder and file name.
		return recordSubDir + File.separator + recordName + ".record.mp4";
	}

	public static String getTimestampName() {
		// A new formatter on each call, as SimpleDateFormat instances are not thread-safe.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH_mm_ss_SSS");
		return dateFormat.format(new Date());
	}

	public static File getCacheSubDir(String subdir) {
		Context context = MainApplication.getInstance();
		File dir = context.getExternalCacheDir();
		if (dir == null) {
			dir = context.getCacheDir();
		}
		File file = new File(dir, subdir);
		file.mkdirs();
		return file;
	}

	public static File getRecordDir(String... subdirs) throws Exception {

		if (!android.text.TextUtils.equals(Environment.getExternalStorageState(), Environment.MEDIA_MOUNTED)) {
			throw new Exception("sdcard not ready.");
		}
		File mineBexDir = new File(MineBexDirs.mineBexDir);

		// Null or empty names are skipped, so each non-empty name adds one nested level, created
		// as it goes.
		if (subdirs != null) {
			for (int i = 0; i < subdirs.length; i++) {
				String subdir = subdirs[i];
				if (!TextUtils.isEmpty(subdir)) {
					mineBexDir = new File(mineBexDir, subdir);
					mineBexDir.mkdirs();
				}
			}
		}
		mineBexDir.mkdirs();
		
		// With no arguments, subdirs is an empty array rather than null, so the marker still goes
		// into the base folder.
		if (subdirs != null) {
			createNoMediaFile(mineBexDir);
		}
		
		return mineBexDir;
	}

	public static File getRecordSubDir(String subDir) throws Exception {
		File file = null;
		try {
			file = getRecordDir("record", subDir);
		} catch (Exception e) {
			// No shared storage: the app's cache below takes the recording.
			e.printStackTrace();
		}
		if (file != null && file.exists()) {
			return file;
		}

		Context context = MainApplication.getInstance();
		File dir = context.getExternalCacheDir();
		if (dir == null) {
			dir = context.getCacheDir();
		}
		file = new File(dir, "record");
		if (!TextUtils.isEmpty(subDir)) {
			file = new File(file, subDir);
		}
		file.mkdirs();
		return file;
	}
}
