/*
 * Java front end to native media routines: it loads two native libraries and wraps transcoding,
 * watermarking, merging, splitting, thumbnail, frame extraction and probing calls. Many natives
 * receive the MediaApi itself. Its public hook methods forward success, progress and frame data to
 * whichever listener fields are set, and do nothing for a null field. State carries between calls:
 * getVideoThumb sets mThumbName, which picks the path saveFrameToPath writes, and extractVideoStep
 * sets the callback that extracted frames go to. The wrappers treat a negative native result as
 * failure: void ones turn it into an error callback, and int ones return it unchanged.
 */
package util.ffmpeg;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;

public class MediaApi {
    /**
     * Codes for mergeVideoEx's strategy argument; the three-path mergeVideo always passes
     * MERGE_STRATEGY_AUDIO_CIRCULATION.
     */
    public static final int MERGE_STRATEGY_ADJUST = 0x0;
    public static final int MERGE_STRATEGY_AUDIO_CIRCULATION = 0x1;

    private static final String TAG = "MediaApi";
    /**
     * May be null; every use in this class checks it first, so events are then dropped.
     */
    MediaOperationCallback mCallback;

    /**
     * Set by getVideoThumb and not cleared here, so later thumbnail saves keep writing to that
     * path until it is replaced; when empty, numbered files under destDir are used instead.
     */
    private String mThumbName;
    private int imageIndex = 0;
    private String destDir;
    private MergeCallback mergeCallback;
    private SplitProgressCallback splitProgressCallback;
    private OnFrameSavedListener onFrameSavedListener;
    private ExtractFrameCallback extractFrameCallback;

    static {
        System.loadLibrary("qupai-media-thirdparty");
        System.loadLibrary("ffmpegapi");
    }

    public interface MergeCallback{
        void onMergeProgress(double totalSize, double per);
    }

    public void setMergeCallback(MergeCallback mergeCallback) {
        this.mergeCallback = mergeCallback;
    }

    public interface SplitProgressCallback{
        void onSplit(double position);
    }

    public void setSplitProgressCallback(SplitProgressCallback splitProgressCallback) {
        this.splitProgressCallback = splitProgressCallback;
    }

    public interface MediaOperationCallback {
        void transcodeSuccess();

        void transcodeError();

        void mergeSuccess();

        void mergeError();

        void getVideoThumbSuccess(String videoThumbPath);

        void getVideoThumbError();

        void crash(Exception e);
    }

    public void transcodeSucess() {
        Log.d(TAG, "transcode video file success");
        if (mCallback != null)
            mCallback.transcodeSuccess();
    }

    public void mergeSuccess() {
        if (mCallback != null) {
            mCallback.mergeSuccess();
        }
    }

    public MediaApi() {
    }

    public interface ExtractFrameCallback{
        void onExtractedFrame(Bitmap tempBitmap, int index, int count, int rotate);
    }

    public MediaApi(MediaOperationCallback callback) {
        this.mCallback = callback;
    }

    /**
     * Gets the target path and the possibly rotated frame, and returns the bitmap that is actually
     * compressed, so it can substitute or draw on it; it must not return null, since compress is
     * called on the result.
     */
    public interface OnFrameSavedListener{
        Bitmap onFrameSaved(String path, Bitmap bitmap);
    }

    /**
     * Rotates about the origin into a new bitmap with filtering on; the result is the rotated
     * bounding box, so a 1280x720 frame at 90 degrees becomes 720x1280.
     */
    protected Bitmap createRotatedBitmap(Bitmap bitmap, int degree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        bitmap = Bitmap.createBitmap(bitmap,0,0,bitmap.getWidth(),bitmap.getHeight(),matrix,true);
        return bitmap;
    }

    public void onMergeProgress(double total, double curTotal) {
        if (mergeCallback != null) {
            mergeCallback.onMergeProgress(total,curTotal);
        }
    }

    public void splitProgressCallback(double position) {
        if (splitProgressCallback != null) {
            splitProgressCallback.onSplit(position);
        }
    }

    /**
     * Writes one thumbnail JPEG and reports through mCallback. With mThumbName empty, destDir d
     * and imageIndex 3, the path is d/3.jpg and the counter moves to 4; otherwise mThumbName is
     * used as is.
     */
    public void saveFrameToPath(final Bitmap tempBitmap,
                                int degree) {
        Log.d(TAG, "thumb rotate angle:" + degree);
        String fp = TextUtils.isEmpty(mThumbName) ? (destDir + "/" + imageIndex++ +
                ".jpg") : mThumbName;
        // Any multiple of 360, including 0 and -360, skips the copy; other angles go through
        // createRotatedBitmap.
        Bitmap bitmap = degree % 360 == 0 ? tempBitmap : createRotatedBitmap(tempBitmap, degree);
        if (onFrameSavedListener != null) {
            bitmap = onFrameSavedListener.onFrameSaved(fp, bitmap);
        }
        BufferedOutputStream bos = null;
        try {
            final File file = new File(fp);
            // Its result is ignored; FileOutputStream creates or truncates the file either way.
            file.createNewFile();
            bos = new BufferedOutputStream(new FileOutputStream(file), 1024 * 8);
            // Quality 80 JPEG, whatever extension the path has.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
            bos.flush();
        } catch (Exception e) {
            e.printStackTrace();
            // A write failure is reported through crash alone, and the exception is not rethrown.
            if (mCallback != null)
                mCallback.crash(e);
            return;
        } finally {
            // Runs on the early return in the catch as well, so the stream is closed on both
            // outcomes.
            closeSilently(bos);
        }
        // Reached only if compress and flush threw nothing; an error during close is swallowed and
        // does not block this.
        if (mCallback != null)
            mCallback.getVideoThumbSuccess(fp);
    }

    /**
     * Catches Throwable, so even an Error from close is printed and suppressed; null is ignored.
     */
    public static void closeSilently(Closeable closeable) {
        try {
            if (closeable != null)
                closeable.close();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Writes nothing itself: it only forwards the frame to the callback stored by
     * extractVideoStep, dropping it when none is set.
     */
    public void saveFrameToPath(Bitmap bitmap, int index, int count, int rotate) {
        if (extractFrameCallback != null) {
            extractFrameCallback.onExtractedFrame(bitmap, index, count, rotate);
        }
    }


    /**
     * Missing inputs are rejected before any native work. Only failure is reported here: a
     * non-negative result leaves mCallback untouched, and mergeSuccess is a separate hook.
     */
    public void merge(String input1, String input2, String output) {
        if (!new File(input1).exists() || !new File(input2).exists()) {
            if (mCallback != null) {
                mCallback.mergeError();
            }
            return;
        }

        int result = mergeVideo(this, input1, input2, output);
        if (result < 0) {
            if (mCallback != null) {
                mCallback.mergeError();
            }
        }
    }

    /**
     * Public three-path overload, distinct from the private native that also takes a MediaApi; it
     * goes through mergeVideoEx instead.
     */
    public int mergeVideo(String inputMediaPath, String mediaPath,
                          String outputMediaFileName) {
        return mergeVideoEx(inputMediaPath, mediaPath,
                outputMediaFileName, MERGE_STRATEGY_AUDIO_CIRCULATION);
    }

    public void getVideoThumb(String inputMediaPath, String output) {
        // Stored before the native call because saveFrameToPath reads it to choose the file it
        // writes; getVideoThumbSuccess comes from saveFrameToPath, not from this method.
        mThumbName = output;
        if (getVideoThumb(this, inputMediaPath) < 0) {
            if (mCallback != null)
                mCallback.getVideoThumbError();
        }
    }

    public boolean transCodeWatermarkSync(String input, String wateMarkPath, String output) {
        // Only exactly 0 counts as success here, while transcodeWatermark treats any non-negative
        // result as success, so a positive result gives different answers.
        return processVideo(this, input, wateMarkPath, output) == 0;
    }

    public void transcodeWatermark(String input, String wateMarkPath, String output) {
        if (processVideo(this, input, wateMarkPath, output) < 0) {
            Log.d(TAG, "transcode for wartermark error");
            if (mCallback != null)
                mCallback.transcodeError();
        } else {
            if (mCallback != null)
                mCallback.transcodeSuccess();
        }
    }

    public int transCodeFile(String input, String output) {
        return transcode(this, input, output);
    }

    public void terminationTranscode() {
        terminationTranscode(this);
    }

    public int toMP4(String inputFile, String outputFile) {
        // -1 is widened to -1.0 for the native currentTime parameter.
        int duration = -1;
        return toMP4(inputFile, outputFile, duration);
    }

    /**
     * Presets the format from the path suffix before the native call fills the rest. The checks
     * are case-sensitive and need no dot, so clip.MP4 gives NONE and a name ending in xmp4 gives
     * MP4. Returns null when the native call reports a negative result.
     */
    public MediaInfo getMediaInfo(String inputMediaPath) {
        MediaInfo mediaInfo = new MediaInfo();
        if (inputMediaPath.endsWith("mp4")) {
            mediaInfo.setVideoFormat(MediaInfo.VideoFormat.MP4);
        } else if (inputMediaPath.endsWith("avi")) {
            mediaInfo.setVideoFormat(MediaInfo.VideoFormat.AVI);
        } else if (inputMediaPath.endsWith("mkv")) {
            mediaInfo.setVideoFormat(MediaInfo.VideoFormat.MKV);
        } else if (inputMediaPath.endsWith("flv")) {
            mediaInfo.setVideoFormat(MediaInfo.VideoFormat.FLV);
        } else if (inputMediaPath.endsWith("3gp")) {
            mediaInfo.setVideoFormat(MediaInfo.VideoFormat.THREEGP);
        } else {
            mediaInfo.setVideoFormat(MediaInfo.VideoFormat.NONE);
        }
        if (getMediaInfo(mediaInfo, inputMediaPath) < 0) {
            return null;
        }
        return mediaInfo;
    }

    public MediaInfo getAudioInfo(String inputMediaPath) {
        MediaInfo mediaInfo = new MediaInfo();
        // No format preset here, unlike getMediaInfo; null on a negative result.
        if (getAudioInfo(mediaInfo, inputMediaPath) < 0) {
            return null;
        }
        return mediaInfo;
    }

    public void extractVideoStep(String myVideoPath, double step, ExtractFrameCallback extractFrameCallback) {
        // Replaces any earlier callback before extraction starts; the native return value is
        // discarded, so this method reports no failure itself.
        this.extractFrameCallback = extractFrameCallback;
        extractVideoFrame(this, myVideoPath, step);
    }

    public int splitVideo(String inputMediaPath, String outputMediaPath, double start, double end) {
        return splitMedia(this, inputMediaPath, outputMediaPath,
                start, end);
    }

    public native int videoSpliteEx(String inputMediaPath, String outputMediaPath,
                                    double start, double end, int mode);

    public native int openOutputVideo(String outputMediaPath);

    public native void releaseRecorder();

    public native int videoAdjusting(String originalInputMediaPath, String outputMediaPath,
                                     int sarnum, int sarden);


    public native int mergeVideoEx(String inputMediaPath1, String inputMediaPath2,
                                   String outputMediaFileName, int strategy);


    public native int videoSpeedy( String inputMediaPath, String outputMediaPath, double rate);


    private native int extractVideoFrame(MediaApi media, String videoPath, double interval);


    public native void writeFrame(byte[] dataOfFrame, int statusOfFrame);

    private native int transcode(MediaApi this_media, String inputMediaPath, String outputMediaPath);

    private native int mergeVideo(MediaApi this_media, String inputMediaPath1, String inputMediaPath2,
                                   String outputMediaFileName);


    private native int getMediaInfo(MediaInfo outInfo, String file);

    public native int toMP4(String inputMediaPath,
                            String outputMediaFileName, double currentTime);


    public native int fullFrameExtractor(String inputMediaPath, String output);

    public native int gifReEncode(String inputMediaPath, String outputMediaPath);

    private native int getVideoThumb(MediaApi mediaApi, String path);

    private native int processVideo(MediaApi mediaApi, String path, String wartermarkPath, String output);

    private native void terminationTranscode(MediaApi mediaApi);

    public native double getMediaDuration(String mediaName);

    private native int splitMedia(MediaApi mediaApi, String path, String videoPath,
                                  double start, double end);

    private native int getAudioInfo(MediaInfo outInfo, String file);

    public void setOnFrameSavedListener(OnFrameSavedListener onFrameSavedListener) {
        this.onFrameSavedListener = onFrameSavedListener;
    }

    public interface ExtractFrameListener{
        void extractSuccess();
        void extractError();
    }
}
