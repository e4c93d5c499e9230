/*
 * Turns accelerometer readings into portrait and landscape changes. A sensor listener converts
 * each reading into a 0-359 degree angle and posts it to a Handler, which compares the angle with
 * the stored portrait flag and calls the OrientationCallback only when the orientation flips,
 * passing 1 for portrait and 0 for landscape. start() and stop() register and unregister that
 * listener, and the listening flag makes repeated calls return early.
 */
package util.record;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Message;

public class OrientationDetector {

	private static final String TAG = "OrientationDetector";

	private SensorManager sensorManager;
	private SensorManager orientationSensorManager;
	private Sensor sensor;
    private Sensor orientationSensor;
	private SensorEventHandlerListener sensorListener;
	private OrientationSensorListener orientationListener;
	
	private boolean portrait;
	private boolean listening;
	private OrientationCallback orientationCallback;
	
	/**
	 * Built without a Looper argument, so messages run on the thread that constructed the
	 * detector. Only angles near 270 switch to landscape and near 0 to portrait. Example: a
	 * reading of 270 while portrait sets the flag false and reports 0; a second 270 reports
	 * nothing.
	 */
	private Handler sensorHandler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			if (message.what == 888) {
				int angle = message.arg1;

				// Exact boundary values such as 45, 135, 225, 315 and 0, and the -1 sent for a
				// device lying flat, match no range here or below and are dropped.
				boolean horizontal = (angle > 45 && angle < 135) || (angle > 135 && angle < 225);
				if (horizontal) {
					return;
				}

				if (angle > 225 && angle < 315) {
					if (portrait) {
						portrait = false;
						orientationCallback.onOrientationChanged(0);
					} 
				} else if ((angle > 315 && angle < 360) || (angle > 0 && angle < 45)) {
					if (!portrait) {
						portrait = true;
						orientationCallback.onOrientationChanged(1);
					} 
				}
			}
		}
	};
	
	public interface OrientationCallback {
		void onOrientationChanged(int orientation);
	}
	
	/**
	 * The given flag is the starting point, so the first callback fires only once readings
	 * disagree with it.
	 */
	public OrientationDetector(Context context, boolean portrait) {
		this.portrait = portrait;

		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		sensorListener = new SensorEventHandlerListener(sensorHandler);

		orientationSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		orientationSensor = orientationSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		orientationListener = new OrientationSensorListener();
	}
	
	public void setOrientationCallback(OrientationCallback callback) {
		this.orientationCallback = callback;
	}

	public void start() {
		if (listening) {
			return;
		}
		listening = true;
		sensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_UI);
	}
	
	public void stop() {
		if (!listening) {
			return;
		}
		listening = false;
		sensorManager.unregisterListener(sensorListener);
	}
	
	public boolean isPortrait() {
		return portrait;
	}
	
	/**
	 * Shares the angle math of SensorEventHandlerListener, but instead of posting the angle it
	 * registers the main listener and unregisters itself once the angle disagrees with the stored
	 * flag.
	 */
	public class OrientationSensorListener implements SensorEventListener {

		public OrientationSensorListener() {

		}

		@Override
		public void onSensorChanged(SensorEvent event) {
			float x = -event.values[0];
			float y = -event.values[1];
			float z = -event.values[2];
			float magnitude = x * x + y * y;
			int azimuth = -1;
			if (magnitude * 4 >= z * z) {
				float oneEightyOverPi = 57.29577957855f;
				float angle = (float) Math.atan2(-y, x) * oneEightyOverPi;
				azimuth = 90 - (int) Math.round(angle);
				// normalize to 0 - 359 range
				while (azimuth >= 360) {
					azimuth -= 360;
				}
				while (azimuth < 0) {
					azimuth += 360;
				}
			}

			if (azimuth > 225 && azimuth < 315) {
				if (!portrait) {
					sensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_UI);
					orientationSensorManager.unregisterListener(orientationListener);
				}
			} else if (azimuth > 315 && azimuth < 360 || azimuth > 0 && azimuth < 45) {
				if (portrait) {
					sensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_UI);
					orientationSensorManager.unregisterListener(orientationListener);
				}
			}
		}

		public void onAccuracyChanged(Sensor sensor, int accuracy) {

		}
	}

	public class SensorEventHandlerListener implements SensorEventListener {
		private Handler handler;

		public SensorEventHandlerListener(Handler handler) {
			this.handler = handler;
		}

		@Override
		public void onSensorChanged(SensorEvent event) {
			// Device upright: values[1] is about 9.8, so y is -9.8 and x is 0; atan2(9.8, 0) is 90
			// degrees and the azimuth is 90 - 90 = 0. With values[0] about 9.8 instead, atan2(0,
			// -9.8) is 180 degrees, giving -90, which the loop below lifts to 270.
			float x = -event.values[0];
			float y = -event.values[1];
			float z = -event.values[2];
			float magnitude = x * x + y * y;
			int azimuth = -1;
			// An angle is computed only when the horizontal gravity part is at least half the
			// vertical one (x² + y² ≥ z²/4); a device lying flat keeps azimuth at -1.
			if (magnitude * 4 >= z * z) {
				// 57.2957... is 180/π, turning the radians from atan2 into degrees.
				float oneEightyOverPi = 57.29577957855f;
				float angle = (float) Math.atan2(-y, x) * oneEightyOverPi;
				azimuth = 90 - (int) Math.round(angle);
				// normalize to 0 - 359 range
				while (azimuth >= 360) {
					azimuth -= 360;
				}
				while (azimuth < 0) {
					azimuth += 360;
				}
			}
			Handler h = handler;
			if (h != null) {
				// Code 888 is the only one the Handler acts on; the angle travels in arg1.
				h.obtainMessage(888, azimuth, 0).sendToTarget();
			}
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {}
	}
}
