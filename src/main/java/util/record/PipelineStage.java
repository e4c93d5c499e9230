/*
 * Moves a finished video to the slideshow path, by rename or, when rename fails, by copy, then
 * reports a copy of the VideoInfo carrying the new path together with the same audio path.
 */
package util.record;

import java.io.File;

import util.media.MediaFileCache;

public class PipelineStage extends PipelineTask {

	@Override
	public void prepare(VideoInfo videoInfo, String audioPath) {
		super.prepare(videoInfo, audioPath);

		File file = new File(MediaFileCache.getSlideShowDir());
		if (new File(videoInfo.getPath()).renameTo(file)) {
			saveRecord(videoInfo, audioPath, file.getAbsolutePath());
		} else {
			String outputPath = file.getAbsolutePath();
			copyFile(videoInfo.getPath(), outputPath);
			saveRecord(videoInfo, audioPath, outputPath);
		}
	}

	private void saveRecord(VideoInfo videoInfo, String audioPath, String outputPath) {
		VideoInfo result = new VideoInfo(videoInfo);
		result.setPath(outputPath);
		notifyComplete(null, result, audioPath);
	}

	private static void copyFile(String src, String dst) {
		File dstFile = new File(dst);
		StreamUtils.copy(new File(src), dstFile);
		// A missing destination after the copy becomes a RuntimeException, so prepare throws
		// instead of reporting.
		if (!dstFile.exists()) {
			throw new RuntimeException("copy file failed.");
		}
	}
}
