/*
 * Process-wide singleton holding two Handlers: one bound to the looper of the thread that
 * initializes the class, used as the main-thread handler, and one on a dedicated HandlerThread
 * that is started during construction. Static helpers post Runnables to either queue.
 */
package util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public class ThreadHelper {
	private static ThreadHelper instance = new ThreadHelper();
	private Handler mainHandler;
	private Handler backgroundHandler;
	private HandlerThread backgroundThread;
	private Looper backgroundLooper;
	
	protected ThreadHelper() {
		// Binds to the initializing thread's looper, so the class must first be touched on the
		// main thread for posts to run there.
		mainHandler = new Handler();
		backgroundThread = new HandlerThread("BackgroundThreadHelper");
		backgroundThread.start();
		backgroundLooper = backgroundThread.getLooper();	
		backgroundHandler = new Handler(backgroundLooper);
	}
	
	public static void postOnMainThread(Runnable run) {
		getInstance().mainHandler.post(run);
	}
	
	public static void postOnBackgroundThread(Runnable run) {
		getInstance().backgroundHandler.post(run);
	}
	
	public static ThreadHelper getInstance() {
		return instance;
	}
	
	public static boolean isOnMainThread() {
		return Thread.currentThread() == Looper.getMainLooper().getThread();	
	}

	public static Handler getMainHandler() {
		return getInstance().mainHandler;
	}
}
