/*
 * Feeds a shadow accelerometer a fixed series of readings and checks which changes
 * OrientationDetector reports. Six readings give only two callbacks: landscape (0) when the phone
 * turns onto one side, and portrait (1) when it is upright again. Lying flat and the opposite side
 * do not change the state. After stop() a further reading reports nothing.
 */
package util.record;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

/** The accelerometer turns into portrait (1) / landscape (0) changes for the record screen. */
@RunWith(RobolectricTestRunner.class)
public class OrientationDetectorTest {

    /**
     * Kept in a field so that send can build events for it.
     */
    private Sensor accelerometer;

    @Test
    public void reportsOnlyChangesBetweenPortraitAndLandscape() {
        Context context = RuntimeEnvironment.getApplication();
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadowManager = shadowOf(sensorManager);
        // The sensor is registered with the shadow manager before the detector is made, so the
        // detector can find an accelerometer.
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowManager.addSensor(accelerometer);

        List<Integer> reported = new ArrayList<>();
        OrientationDetector detector = new OrientationDetector(context, true);
        // Collects every reported orientation in order.
        detector.setOrientationCallback(reported::add);
        detector.start();

        send(shadowManager, 1f, 9.8f, 0f);   // upright: already portrait, nothing reported
        send(shadowManager, 9.8f, 0f, 0f);   // turned onto its side: landscape
        send(shadowManager, 9.8f, 0.5f, 0f); // still landscape
        send(shadowManager, 0f, 0f, 9.8f);   // lying flat: state kept
        // The reading for the other side is not reported. Only the second callback, portrait,
        // follows it.
        send(shadowManager, -9.8f, 0f, 0f);  // the other side is ignored
        send(shadowManager, 1f, 9.8f, 0f);   // upright again
        assertEquals(2, reported.size());
        assertEquals(0, (int) reported.get(0));
        assertEquals(1, (int) reported.get(1));
        assertEquals(true, detector.isPortrait());

        // After stop() the landscape reading adds nothing, so the list stays at 2.
        detector.stop();
        send(shadowManager, 9.8f, 0f, 0f);
        assertEquals(2, reported.size());
    }

    private void send(ShadowSensorManager manager, float x, float y, float z) {
        manager.sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(accelerometer, new float[] {x, y, z}).build());
        // Runs anything posted to the main looper before the next reading is sent.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
