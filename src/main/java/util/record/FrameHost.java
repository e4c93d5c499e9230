package util.record;

import android.annotation.TargetApi;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaRecorder;
import android.util.Log;

import java.nio.ByteBuffer;
import java.util.ArrayDeque;

/**
 * Microphone side of a recording with sound. On its own thread it records PCM, encodes it to AAC
 * and keeps the samples for the video encoder, which writes them into the same file. The video
 * session waits for it: restart() is called on the recorder once the AAC format is known (or the
 * microphone failed, then the video goes on without sound). After stop(), onSyncChanged(false) tells
 * the recorder that the encoder has written everything.
 */
@TargetApi(18)
public class FrameHost implements Runnable {
    /**
     * Log tag for capture failures only.
     */
    private static final String TAG = "FrameHost";
    private static final String MIME_TYPE = "audio/mp4a-latm";
    /**
     * Also the clock rate of the timestamps: 44100 samples advance them by 1,000,000 µs.
     */
    private static final int SAMPLE_RATE = 44100;
    private static final int BIT_RATE = 64000;
    /**
     * One read is 1024 mono 16-bit samples, so 2048 bytes per input buffer.
     */
    private static final int SAMPLES_PER_FRAME = 1024;
    private static final long TIMEOUT_US = 10000;
    /**
     * Upper bound on how long the video side waits for the last audio in awaitEnd.
     */
    private static final long END_WAIT_MS = 2000;

    /**
     * Called with false from onDrained, once the encoder has written all it kept.
     */
    public interface SyncListener {
        void onSyncChanged(boolean hasBuffer);
    }

    /**
     * Owns its own copy of the encoded bytes; info has offset 0 and the copy's size.
     */
    static class Sample {
        final ByteBuffer data;
        final MediaCodec.BufferInfo info;

        Sample(ByteBuffer data, MediaCodec.BufferInfo info) {
            this.data = data;
            this.info = info;
        }
    }

    /** Encoded audio older than this, counted from the newest sample, is dropped while no video takes it. */
    private final long maxBufferUs;
    private final ArrayDeque<Sample> samples = new ArrayDeque<>();
    private RecorderControl control;
    private SyncListener listener;
    /**
     * Written on the capture thread, read on the encoder thread.
     */
    private volatile MediaFormat format;
    /**
     * Set from another thread; read once per input buffer by the capture loop.
     */
    private volatile boolean stopRequested;
    /**
     * Guarded by the samples lock, like the queue itself.
     */
    private boolean ended;

    public FrameHost(float maxBufferSeconds) {
        // Seconds to microseconds, e.g. 1.5 gives 1,500,000.
        maxBufferUs = (long) (maxBufferSeconds * 1000000L);
    }

    public void setEncoder(AudioTextureMovieEncoder encoder) {
        encoder.setAudioSource(this);
    }

    /**
     * The recorder: restarted once the microphone runs, told when the audio is all written.
     */
    public <L extends RecorderControl & SyncListener> void setListener(L listener) {
        this.control = listener;
        this.listener = listener;
    }

    public void start() {
        new Thread(this, "FrameHost").start();
    }

    /**
     * The capture thread closes the AAC stream and ends.
     */
    public void stop() {
        stopRequested = true;
    }

    @Override
    public void run() {
        AudioRecord record = null;
        MediaCodec codec = null;
        boolean started = false;
        try {
            int minSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT);
            // Room for at least four 2048-byte reads, e.g. 8192 bytes when the minimum is smaller.
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(minSize, SAMPLES_PER_FRAME * 2) * 4);

            MediaFormat audioFormat = MediaFormat.createAudioFormat(MIME_TYPE, SAMPLE_RATE, 1);
            audioFormat.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
            audioFormat.setInteger(MediaFormat.KEY_BIT_RATE, BIT_RATE);
            // Matches one read, so a filled input buffer never exceeds it.
            audioFormat.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, SAMPLES_PER_FRAME * 2);
            codec = MediaCodec.createEncoderByType(MIME_TYPE);
            codec.configure(audioFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            codec.start();
            record.startRecording();

            ByteBuffer[] inputs = codec.getInputBuffers();
            ByteBuffer[] outputs = codec.getOutputBuffers();
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            long startUs = System.nanoTime() / 1000;
            long samplesRead = 0;
            boolean eosSent = false;
            while (true) {
                // After end of stream only output is drained, until the encoder returns its
                // end-of-stream buffer.
                if (!eosSent) {
                    int in = codec.dequeueInputBuffer(TIMEOUT_US);
                    if (in >= 0) {
                        ByteBuffer buffer = inputs[in];
                        buffer.clear();
                        // Timestamps follow the samples read, on the clock of the camera frames.
                        long ptsUs = startUs + samplesRead * 1000000L / SAMPLE_RATE;
                        // After stop() an empty buffer closes the stream; a zero or negative read
                        // (an AudioRecord error code) closes it too.
                        int read = stopRequested ? 0 : record.read(buffer, SAMPLES_PER_FRAME * 2);
                        if (read <= 0) {
                            codec.queueInputBuffer(in, 0, 0, ptsUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            eosSent = true;
                        } else {
                            codec.queueInputBuffer(in, 0, read, ptsUs, 0);
                            // Two bytes per sample; e.g. 2048 bytes add 1024 samples, about 23219
                            // µs.
                            samplesRead += read / 2;
                        }
                    }
                }
                int out = codec.dequeueOutputBuffer(info, TIMEOUT_US);
                if (out == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                    outputs = codec.getOutputBuffers();
                } else if (out == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    // Stored before restart(), so the video side finds a non-null format when it
                    // adds its tracks.
                    format = codec.getOutputFormat();
                    if (!started) {
                        started = true;
                        // Only once per run, on the first format.
                        control.restart();
                    }
                } else if (out >= 0) {
                    // Codec config is already inside the output format; empty buffers carry
                    // nothing to write.
                    if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && info.size > 0) {
                        keep(outputs[out], info);
                    }
                    // Released only after keep() has copied the bytes out.
                    codec.releaseOutputBuffer(out, false);
                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        break;
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "audio capture failed", e);
        } finally {
            if (record != null) {
                try {
                    record.stop();
                } catch (IllegalStateException ignored) {
                }
                record.release();
            }
            if (codec != null) {
                try {
                    codec.stop();
                } catch (IllegalStateException ignored) {
                }
                codec.release();
            }
            synchronized (samples) {
                // Set on failure too, so awaitEnd returns at once instead of waiting its full
                // bound.
                ended = true;
                samples.notifyAll();
            }
        }
        // Outside the finally block, after the microphone and codec are released.
        if (!started) {
            control.restart();
        }
    }

    /**
     * Copies because the codec reuses its buffer after release; the queue keeps only the last
     * maxBufferUs of audio.
     */
    private void keep(ByteBuffer output, MediaCodec.BufferInfo info) {
        ByteBuffer copy = ByteBuffer.allocate(info.size);
        output.position(info.offset);
        output.limit(info.offset + info.size);
        copy.put(output);
        copy.flip();
        MediaCodec.BufferInfo copyInfo = new MediaCodec.BufferInfo();
        copyInfo.set(0, info.size, info.presentationTimeUs, info.flags);
        synchronized (samples) {
            samples.add(new Sample(copy, copyInfo));
            // Measured from the newest sample: with 2,000,000 µs and a newest time of 5,000,000,
            // samples before 3,000,000 go. The newest always stays.
            while (info.presentationTimeUs - samples.peekFirst().info.presentationTimeUs > maxBufferUs) {
                samples.pollFirst();
            }
        }
    }

    /**
     * The AAC format, null until the encoder has given it.
     */
    MediaFormat getFormat() {
        return format;
    }

    /**
     * Null when nothing is queued.
     */
    Sample poll() {
        synchronized (samples) {
            return samples.pollFirst();
        }
    }

    /**
     * Waits (a bounded time) until the capture thread has encoded its last sample.
     */
    void awaitEnd() {
        // Wall-clock deadline; returns after END_WAIT_MS even if the capture thread has not ended.
        long deadline = System.currentTimeMillis() + END_WAIT_MS;
        synchronized (samples) {
            long left;
            while (!ended && (left = deadline - System.currentTimeMillis()) > 0) {
                try {
                    samples.wait(left);
                } catch (InterruptedException e) {
                    // An interrupt gives up the wait without waiting further.
                    return;
                }
            }
        }
    }

    /**
     * Called by the video encoder once the file holding the audio is finished.
     */
    void onDrained() {
        // Unwritten samples are dropped before the recorder is told it is done.
        synchronized (samples) {
            samples.clear();
        }
        // Called outside the lock.
        listener.onSyncChanged(false);
    }
}
