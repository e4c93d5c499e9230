/*
 * Records rendered preview frames through an encoder, acting as a PreviewRenderer frame listener.
 * start chooses between a TextureMovieEncoder and, with audio, an AudioTextureMovieEncoder driven
 * by a FrameHost. The session begins on the GL thread, where the EGL context current there is
 * stored in the EncodeConfig before encoding starts. Each frame goes to the current RecordState.
 * STARTING configures the encoder once and moves to STARTED, which forwards frames. Applying
 * STOPPING stops the encoder, and also the sync controller when audio is on, then returns to IDLE.
 * Start and stop outcomes reach the RecordStateListener through a Handler on the constructing
 * thread.
 */
package util.record;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.GLSurfaceView;
import android.os.Handler;

@TargetApi(18)
public class VideoRecorder implements RecorderControl, FrameHost.SyncListener, PreviewRenderer.RenderFrameListener {
    /**
     * Created only when audio is enabled; without audio it stays null.
     */
    private FrameHost syncController;
    private final Context context;
    private final Object sharedContext;

    /**
     * Written by start and stop on the caller's thread; read on the handler thread in
     * notifyStarted and in restart.
     */
    private volatile boolean recording;

    private boolean audioEnabled;
    /**
     * Kept so that restart can begin the audio session later.
     */
    private EncodeConfig pendingSession;

    /**
     * Read and changed only on the GL thread, from onFrame and from queued events.
     */
    private RecordState state = RecordState.IDLE;
    private RecordFilter source;
    private Handler handler;
    private GLSurfaceView glView;
    private RecordStateListener listener;
    private Encoder encoder;

    private EncodeConfig session;
    private String audioPath;
    /**
     * Read from the encoder and sync callbacks; true means the caller asked to be told when
     * stopping finishes.
     */
    private volatile boolean stopPending;

    public VideoRecorder(Context context, RecordFilter source, Object sharedContext) {
        this.sharedContext = sharedContext;
        this.context = context;
        this.source = source;
        this.handler = new Handler();
    }

    public void setListener(RecordStateListener listener) {
        this.listener = listener;
    }

    public void setGlView(GLSurfaceView view) {
        glView = view;
    }

    /**
     * Queued so the change lands between frames on the GL thread; the encoder receives the filter
     * in STARTING.
     */
    public void setSource(final RecordFilter source) {
        glView.queueEvent(new Runnable() {
            @Override
            public void run() {
                VideoRecorder.this.source = source;
            }
        });
    }

    public void start(EncodeConfig session, boolean audioEnabled) {
        recording = true;
        pendingSession = session;
        this.audioEnabled = audioEnabled;
        if (audioEnabled) {
            AudioTextureMovieEncoder enc = new AudioTextureMovieEncoder(context.getApplicationContext(), sharedContext);
            enc.setFilter(source);
            enc.setCallback(this);
            syncController = new FrameHost(3.0F);
            syncController.setEncoder(enc);
            syncController.setListener(this);
            encoder = enc;
            syncController.start();
        } else {
            encoder = new TextureMovieEncoder(context.getApplicationContext(), sharedContext);
            encoder.setFilter(source);
            encoder.setCallback(this);
        }

        // with audio the session begins once the sync controller calls restart()
        if (!audioEnabled)
            beginSession(session);
    }

    /**
     * Runs on the GL thread so that eglGetCurrentContext returns the context current there.
     * Starting again while a session is active throws. For example, an output "/x/a.mp4" gives
     * audioPath "/x/a.mp4.audio.aac.m4a".
     */
    private void beginSession(final EncodeConfig session) {
        glView.queueEvent(new Runnable() {
            public void run() {
                if (state.isActive()) {
                    throw new RuntimeException("");
                }
                audioPath = session.outputFile.getAbsolutePath() + ".audio.aac.m4a";
                state = RecordState.STARTING;
                VideoRecorder.this.session = session;
                VideoRecorder.this.session.setSharedContext(EGL14.eglGetCurrentContext());
                encoder.startRecording(VideoRecorder.this.session);
            }
        });
        // Posted at once, possibly before the queued start has run. listener.onRecordStarted is called
        // only if recording is still set by then.
        notifyStarted();
    }

    /**
     * A call while not recording does nothing. If no session has begun, a pending stop reports
     * false at once. Otherwise STOPPING is applied immediately, and its placeholder frame
     * arguments are ignored.
     */
    public void stop(boolean pending) {
        if (!recording)
            return;

        recording = false;
        stopPending = pending;
        glView.queueEvent(new Runnable() {
            public void run() {
                if (!state.isActive()) {
                    if (stopPending) {
                        notifyStopped(false);
                    }
                    return;
                }
                state = RecordState.STOPPING;
                state.apply(VideoRecorder.this, -1, new float[0], 0F, 0F, 0L);
            }
        });
    }

    /**
     * Called on the GL thread for every drawn frame; in IDLE frames are dropped.
     */
    @Override
    public void onFrame(int textureId, float[] texMatrix, float scaleX, float scaleY, long ts) {
        state.apply(this, textureId, texMatrix, scaleX, scaleY, ts);
    }

    @Override
    public void onTextureUpdated(SurfaceTexture texture) {

    }

    /**
     * With audio, a pending stop completes successfully once the sync controller reports that no
     * buffered data remains.
     */
    @Override
    public void onSyncChanged(boolean hasBuffer) {
        if (!hasBuffer && stopPending) {
            notifyStopped(true);
        }
    }

    /**
     * true means the recording finished; false means stop found no active session.
     */
    private void notifyStopped(final boolean result) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRecordStateChanged(result);
                }
            }
        });
    }

    private void notifyStarted() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // recording is checked at delivery, so a stop issued in between suppresses
                // onRecordStarted.
                if (listener != null && recording) {
                    listener.onRecordStarted();
                }
            }
        });
    }

    /**
     * The encoder reports false once its file is finished. Without audio that ends a pending stop;
     * with audio the sync controller reports it (onSyncChanged).
     */
    @Override
    public void setRecording(boolean recording) {
        if (!recording && stopPending && !audioEnabled) {
            notifyStopped(true);
        }
    }

    /**
     * If stop already cleared recording, the sync controller is shut down instead of starting a
     * session.
     */
    @Override
    public void restart() {
        if (!recording) {
            if (syncController != null) {
                syncController.stop();
            }
            return;
        }
        beginSession(pendingSession);
    }

    enum RecordState {
        IDLE {
            @Override
            void apply(VideoRecorder recorder, int textureId, float[] texMatrix, float scaleX, float scaleY, long ts) {

            }

            @Override
            boolean isActive() {
                return false;
            }
        },
        STARTING {
            @Override
            void apply(VideoRecorder recorder, int textureId, float[] texMatrix, float scaleX, float scaleY, long ts) {
                // Texture id, scale and filter reach the encoder only on the first frame of a
                // session, so later changes are not picked up until the next session.
                recorder.encoder.sendTextureId(textureId);
                recorder.encoder.setScale(scaleX, scaleY);
                recorder.encoder.updateFilter(recorder.source);
                recorder.encoder.frameAvailable(texMatrix, ts);
                recorder.state = STARTED;
            }

            @Override
            boolean isActive() {
                return true;
            }
        },
        STARTED {
            @Override
            void apply(VideoRecorder recorder, int textureId, float[] texMatrix, float scaleX, float scaleY, long ts) {
                recorder.encoder.frameAvailable(texMatrix, ts);
            }

            @Override
            boolean isActive() {
                return true;
            }
        },
        STOPPING {
            @Override
            void apply(VideoRecorder recorder, int textureId, float[] texMatrix, float scaleX, float scaleY, long ts) {
                // Ends the encoder file, and with audio the sync controller; IDLE then drops any
                // later frames.
                recorder.encoder.stopRecording();
                if (recorder.audioEnabled) {
                    recorder.syncController.stop();
                }
                recorder.state = IDLE;
            }

            @Override
            boolean isActive() {
                return true;
            }
        };

        abstract void apply(VideoRecorder recorder, int textureId, float[] texMatrix, float scaleX, float scaleY, long ts);

        abstract boolean isActive();
    }
}
