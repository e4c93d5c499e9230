package util.record;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.util.Log;
import android.view.Surface;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * H.264 encoder fed through its input Surface, written into an MP4 by a MediaMuxer. With an audio
 * source, the AAC samples that source has encoded go into the same file as a second track.
 * Everything but the constructor runs on the encoder thread.
 */
@TargetApi(18)
public class MediaEncoder {
    private static final String TAG = "MediaEncoder";
    private static final String MIME_TYPE = "video/avc";
    private static final int FRAME_RATE = 30;
    /**
     * One key frame per second.
     */
    private static final int IFRAME_INTERVAL = 1;
    private static final long TIMEOUT_US = 10000;

    private final MediaCodec codec;
    private final Surface inputSurface;
    private final MediaMuxer muxer;
    private final MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
    private final FrameHost audioSource;
    /**
     * -1 until the muxer has the track.
     */
    private int videoTrack = -1;
    /**
     * Stays -1 with no audio source, or when its format was not ready in time.
     */
    private int audioTrack = -1;
    private boolean muxerStarted;

    public MediaEncoder(int width, int height, int bitRate, File outputFile) throws IOException {
        this(width, height, bitRate, outputFile, null);
    }

    /**
     * A null audioSource gives a video-only file.
     */
    MediaEncoder(int width, int height, int bitRate, File outputFile, FrameHost audioSource) throws IOException {
        this.audioSource = audioSource;
        MediaFormat format = MediaFormat.createVideoFormat(MIME_TYPE, width, height);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        format.setInteger(MediaFormat.KEY_BIT_RATE, bitRate);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, FRAME_RATE);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, IFRAME_INTERVAL);

        codec = MediaCodec.createEncoderByType(MIME_TYPE);
        codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        // Must come between configure and start, as MediaCodec requires for surface input.
        inputSurface = codec.createInputSurface();
        codec.start();

        // The muxer starts once the encoder reports its output format, which holds the SPS/PPS.
        muxer = new MediaMuxer(outputFile.toString(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
    }

    public Surface getInputSurface() {
        return inputSurface;
    }

    /**
     * Writes all output the encoder has ready. With endOfStream the input is closed and this waits
     * for the last buffer, then for the audio source to finish.
     */
    public void drain(boolean endOfStream) {
        if (endOfStream) {
            // The end of a Surface-fed stream is signalled here, not through a queued input
            // buffer.
            codec.signalEndOfInputStream();
        }
        ByteBuffer[] outputs = codec.getOutputBuffers();
        while (true) {
            int index = codec.dequeueOutputBuffer(bufferInfo, TIMEOUT_US);
            // Without end of stream this returns, so the caller can render more frames; with it,
            // polling goes on until the final buffer.
            if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                if (!endOfStream) {
                    break;
                }
            } else if (index == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                outputs = codec.getOutputBuffers();
            } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // The muxer takes tracks only before start(), so a second format cannot be added.
                if (muxerStarted) {
                    throw new RuntimeException("format changed twice");
                }
                videoTrack = muxer.addTrack(codec.getOutputFormat());
                // Audio is added only if its format is known by the time the video format arrives;
                // otherwise the file has no sound.
                if (audioSource != null && audioSource.getFormat() != null) {
                    audioTrack = muxer.addTrack(audioSource.getFormat());
                }
                muxer.start();
                muxerStarted = true;
            } else if (index >= 0) {
                ByteBuffer data = outputs[index];
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    // Already in the format given to addTrack.
                    bufferInfo.size = 0;
                }
                // Video output that arrives before the muxer has started is dropped.
                if (bufferInfo.size != 0 && muxerStarted) {
                    data.position(bufferInfo.offset);
                    data.limit(bufferInfo.offset + bufferInfo.size);
                    muxer.writeSampleData(videoTrack, data, bufferInfo);
                }
                codec.releaseOutputBuffer(index, false);
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    break;
                }
            }
        }
        // Audio kept since the last drain goes out after the video.
        writeAudio(endOfStream);
    }

    private void writeAudio(boolean endOfStream) {
        if (audioTrack < 0) {
            return;
        }
        if (endOfStream) {
            // At the end waits for the capture thread, so its last samples are written too.
            audioSource.awaitEnd();
        }
        FrameHost.Sample sample;
        while ((sample = audioSource.poll()) != null) {
            muxer.writeSampleData(audioTrack, sample.data, sample.info);
        }
    }

    /**
     * Finishes the file. The audio source is then told that all it had is written.
     */
    public void release() {
        // Codec first, then the muxer, which is stopped only if it was started; the audio source
        // is told last.
        codec.stop();
        codec.release();
        try {
            if (muxerStarted) {
                muxer.stop();
            }
        } catch (IllegalStateException e) {
            Log.w(TAG, "muxer stop failed", e);
        }
        muxer.release();
        if (audioSource != null) {
            audioSource.onDrained();
        }
    }
}
