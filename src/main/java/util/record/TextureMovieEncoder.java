/*
 * Encodes frames from a shared GL texture into a video file on its own Looper thread.
 * startRecording spawns the thread and blocks until run() has built the EncoderHandler; the other
 * public calls only post messages to it, so GL and MediaEncoder work stays on the encoder thread
 * in arrival order. A start message builds the MediaEncoder, an EGL context shared with the
 * caller's and a window surface over the encoder input; each frame drains output, draws and swaps;
 * stop drains to end of stream and releases all before a quit message ends the loop.
 */
package util.record;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.PointF;
import android.opengl.EGLContext;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

@TargetApi(18)
public class TextureMovieEncoder implements Runnable, Encoder {
	private WindowSurface windowSurface;
	private MediaEncoder mediaEncoder;
	private EglCore eglCore;
	private FrameDrawer textureDrawer;
	private boolean running;
	/**
	 * Guards running, ready and handler between the caller's thread and the encoder thread, and is
	 * the monitor startRecording waits on.
	 */
	private final Object lock = new Object();
	private volatile EncoderHandler handler;
	private boolean ready;
	private int textureId;
	private RecordFilter filter;
	private RecorderControl callback;
	/**
	 * Together with gapTimestamps, used by frameAvailable to rebase timestamps across a gap;
	 * stopRecording empties both.
	 */
	private List<Long> timestamps = new ArrayList<>();
	private List<Long> gapTimestamps = new ArrayList<>();
	private long lastTimestamp;
	private boolean firstFrame;
	private Context context;
	/**
	 * Supplied by the caller and held around each draw on the encoder thread, so code holding the
	 * same lock cannot run during a draw.
	 */
	private Object syncLock;

	public TextureMovieEncoder(Context context, Object syncLock) {
		this.context = context;
		this.syncLock = syncLock;
	}

	@Override
	public void startRecording(EncodeConfig config) {
		Log.d(TAG, "Encoder: startRecording()");
		synchronized (lock) {
			// A second start while the thread is alive is ignored with a warning.
			if (running) {
				Log.w(TAG, "Encoder thread already running");
				return;
			}
			running = true;
			new Thread(this, "TextureMovieEncoder").start();
			// Loops because wait can return spuriously; interrupts are swallowed so it keeps
			// waiting until run() sets ready.
			while (!ready) {
				try {
					lock.wait();
				} catch (InterruptedException ie) {
				}
			}
		}
		if (callback != null) {
			callback.setRecording(true);
		}
		// handler is non-null here because ready was seen true under the lock.
		handler.sendMessage(handler.obtainMessage(EncoderHandler.MSG_START_RECORDING, config));
	}
	
	@Override
	public void onTouch(float x, float y) {
		final PointF point = new PointF(x, y);

		EncoderHandler handler;
		synchronized (lock) {
			// Calls before the thread is ready, or after it has exited, are dropped rather than
			// queued.
			if (!ready) {
				return;
			}
			handler = this.handler;
		}
		handler.sendMessage(handler.obtainMessage(EncoderHandler.MSG_TOUCH, point));
	}

	@Override
	public void stopRecording() {
		// The rebasing state is reset first; the stop message precedes the quit message in the
		// queue, so the encoder is drained and released before the loop ends.
		timestamps.clear();
		gapTimestamps.clear();
		firstFrame = false;
		lastTimestamp = 0;

		handler.sendMessage(handler.obtainMessage(EncoderHandler.MSG_STOP_RECORDING));
		handler.sendMessage(handler.obtainMessage(EncoderHandler.MSG_QUIT));
	}

	@Override
	public void setFilter(RecordFilter filter) {
		this.filter = filter;
	}

	@Override
	public void updateFilter(RecordFilter filter) {
		EncoderHandler handler;
		synchronized (lock) {
			if (!ready) {
				return;
			}
			handler = this.handler;
		}
		handler.sendMessage(handler.obtainMessage(EncoderHandler.MSG_SET_FILTER, filter));
	}

	@Override
	public void frameAvailable(float[] transform, long timestamp) {
		EncoderHandler handler;
		synchronized (lock) {
			if (!ready) {
				return;
			}
			// Taken under the lock, because the encoder thread clears the field when it exits.
			handler = this.handler;
		}
		// While firstFrame is set and earlier times exist, the raw time is kept as the gap start
		// and the frame lands 50 after the last stored time; later frames keep their distance from
		// the gap start. Example: last stored 1000, gap start 5000, raw 5030 gives 1000 + 5030 -
		// 5000 = 1030.
		if (firstFrame && !timestamps.isEmpty()) {
			firstFrame = false;
			gapTimestamps.add(timestamp);
			timestamp = timestamps.get(timestamps.size() - 1) + 50;
		} else if (!firstFrame && !gapTimestamps.isEmpty()) {
			timestamp = timestamps.get(timestamps.size() - 1) + timestamp - gapTimestamps.get(gapTimestamps.size() - 1);
		}

		if (timestamp == 0) {
			Log.w(TAG, "HEY: got SurfaceTexture with timestamp of zero");
			return;
		}

		lastTimestamp = timestamp;

		// the 64-bit timestamp is split across arg1 (high) and arg2 (low)
		handler.sendMessage(handler.obtainMessage(EncoderHandler.MSG_FRAME, (int) (timestamp >> 32), (int) timestamp, transform));
	}

	@Override
	public void sendTextureId(int textureId) {
		EncoderHandler handler;
		synchronized (lock) {
			if (!ready) {
				return;
			}
			handler = this.handler;
		}
		handler.sendMessage(handler.obtainMessage(EncoderHandler.MSG_TEXTURE_ID, textureId, 0, null));
	}

	@Override
	public void setScale(float scaleX, float scaleY) {
		EncoderHandler handler;
		synchronized (lock) {
			if (!ready) {
				return;
			}
			handler = this.handler;
		}
		handler.sendMessage(handler.obtainMessage(EncoderHandler.MSG_SCALE, new PointF(scaleX, scaleY)));
	}

	@Override
	public void run() {
		// prepare must precede the handler so it binds to this thread's queue; notify then wakes
		// startRecording.
		Looper.prepare();
		synchronized (lock) {
			handler = new EncoderHandler(this);
			ready = true;
			lock.notify();
		}
		Looper.loop();
		Log.d(TAG, "Encoder thread exiting");
		// Clearing the state after the loop ends lets a later startRecording spawn a fresh thread,
		// and makes the ready-checked methods drop calls meanwhile.
		synchronized (lock) {
			running = false;
			ready = false;
			handler = null;
		}
	}

	private void handleStartRecording(EncodeConfig config) {
		Log.d(TAG, "handleStartRecording " + config);
		frameIndex = 0;
		prepareEncoder(config.sharedContext, config.width, config.height, config.bitRate, config.outputFile);
	}

	private void handleFrame(float[] transform, long timestamp) {
		// Draining without end of stream frees encoder output before the next frame is submitted.
		mediaEncoder.drain(false);
		synchronized (syncLock) {
			textureDrawer.draw(textureId, transform);
			// The presentation time is set before swapBuffers, so the submitted frame carries it.
			windowSurface.setPresentationTime(timestamp);
			windowSurface.swapBuffers();
		}
	}

	private void handleStopRecording() {
		Log.d(TAG, "handleStopRecording");
		// drain(true) flushes the remaining output to end of stream before anything is released.
		mediaEncoder.drain(true);
		releaseEncoder();
		if (callback != null) {
			callback.setRecording(false);
		}
	}

	private void handleTouch(PointF point) {
		textureDrawer.onTouch(point.x,point.y);
	}

	private void setTextureId(int id) {
		textureId = id;
	}

	/**
	 * GL objects belong to the old context, so the surface, drawer and old core are released
	 * first, the window surface is moved onto the new core and made current, and a fresh drawer is
	 * built from the current filter.
	 */
	private void handleUpdatedSharedContext(EGLContext newSharedContext) {
		Log.d(TAG, "handleUpdatedSharedContext " + newSharedContext);

		// Release the EGLSurface and EGLContext.
		windowSurface.release();
		textureDrawer.release(false);
		eglCore.release();

		eglCore = new EglCore(newSharedContext, EglCore.FLAG_RECORDABLE);
		windowSurface.setEglCore(eglCore);
		windowSurface.makeCurrent();

		textureDrawer = new FrameDrawer(filter.createFilter(context));
	}

	/**
	 * An IOException from the MediaEncoder becomes a RuntimeException on the encoder thread. The
	 * drawer is built from filter, so setFilter has to come before the start message.
	 */
	private void prepareEncoder(EGLContext sharedContext, int width, int height, int bitRate, File outputFile) {
		try {
			mediaEncoder = createMediaEncoder(width, height, bitRate, outputFile);
		} catch (IOException ioe) {
			throw new RuntimeException(ioe);
		}
		eglCore = new EglCore(sharedContext, EglCore.FLAG_RECORDABLE);
		windowSurface = new WindowSurface(eglCore, mediaEncoder.getInputSurface(), true);
		windowSurface.makeCurrent();

		textureDrawer = new FrameDrawer(filter.createFilter(context));
	}

	/**
	 * Protected so a subclass can supply its own MediaEncoder.
	 */
	protected MediaEncoder createMediaEncoder(int width, int height, int bitRate, File outputFile) throws IOException {
		return new MediaEncoder(width, height, bitRate, outputFile);
	}

	private void handleSetFilter(RecordFilter recordFilter) {
		// Compared by reference: the same filter, or any filter before the drawer exists, changes
		// nothing; before start, setFilter only stores the field that prepareEncoder reads.
		if (textureDrawer != null && recordFilter != filter) {
			textureDrawer.setFilter(recordFilter.createFilter(context));
			filter = recordFilter;
		}
	}

	/**
	 * Releases the encoder, then surface, drawer and EGL core, nulling each so a repeated call
	 * skips them.
	 */
	private void releaseEncoder() {
		mediaEncoder.release();
		if (windowSurface != null) {
			windowSurface.releaseSurface();
			windowSurface = null;
		}
		if (textureDrawer != null) {
			textureDrawer.release(false);
			textureDrawer = null;
		}
		if (eglCore != null) {
			eglCore.release();
			eglCore = null;
		}
	}
	
	@Override
	public void setCallback(RecorderControl callback) {
		this.callback = callback;
	}

	/**
	 * Holds the encoder weakly so queued messages do not keep it alive; once it is collected,
	 * messages are logged and dropped. Codes are not in numeric order, and an unknown code throws.
	 */
	private static class EncoderHandler extends Handler {
		public static final int MSG_START_RECORDING = 0;
		public static final int MSG_STOP_RECORDING = 1;
		public static final int MSG_TOUCH = 2;
		public static final int MSG_FRAME = 3;
		public static final int MSG_SET_FILTER = 7;
		public static final int MSG_QUIT = 8;
		public static final int MSG_TEXTURE_ID = 4;
		public static final int MSG_SCALE = 5;
		public static final int MSG_UPDATED_SHARED_CONTEXT = 6;

		private WeakReference<TextureMovieEncoder> encoder;

		public EncoderHandler(TextureMovieEncoder encoder) {
			this.encoder = new WeakReference<>(encoder);
		}

		@Override  // runs on encoder thread
		public void handleMessage(Message inputMessage) {
			int what = inputMessage.what;
			Object obj = inputMessage.obj;

			TextureMovieEncoder encoder = this.encoder.get();
			if (encoder == null) {
				Log.w(TAG, "EncoderHandler.handleMessage: encoder is null");
				return;
			}

			switch (what) {
				case MSG_START_RECORDING:
					encoder.handleStartRecording((EncodeConfig) obj);
					break;
				case MSG_STOP_RECORDING:
					encoder.handleStopRecording();
					break;
				case MSG_TOUCH:
					encoder.handleTouch((PointF)obj);
					break;
				case MSG_FRAME:
					// The mask keeps arg2's sign bit from spreading into the high half; a low word
					// of 0x80000000 arrives as a negative int and would otherwise set all upper 32
					// bits.
					long timestamp = (((long) inputMessage.arg1) << 32) | (((long) inputMessage.arg2) & 0xffffffffL);
					encoder.handleFrame((float[]) obj, timestamp);
					break;
				case MSG_SET_FILTER:
					encoder.handleSetFilter((RecordFilter) inputMessage.obj);
					break;
				case MSG_QUIT:
					// Quitting ends Looper.loop(), which returns run() to its cleanup.
					Looper looper = Looper.myLooper();
					if (looper != null) {
						looper.quit();
					}
					break;
				case MSG_TEXTURE_ID:
					encoder.setTextureId(inputMessage.arg1);
					break;
				case MSG_SCALE:
					PointF scale = (PointF) obj;
					encoder.textureDrawer.setScale(scale.x, scale.y);
					break;
				case MSG_UPDATED_SHARED_CONTEXT:
					encoder.handleUpdatedSharedContext((EGLContext) inputMessage.obj);
					break;
				default:
					throw new RuntimeException("Unhandled msg what=" + what);
			}
		}
	}

	private static final String TAG = "TextureMovieEncoder";
	private int frameIndex;
}
