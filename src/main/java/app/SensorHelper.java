/*
 * Turns accelerometer readings into shake callbacks. register attaches this listener once, and
 * each reading becomes a g-force magnitude and a millisecond time that must pass both the
 * threshold and the slop gap.
 */
package app;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Shake detector on the accelerometer: tells its listener when the device is shaken harder than
 * SHAKE_THRESHOLD_GRAVITY, at most once every SHAKE_SLOP_MS.
 */
public class SensorHelper implements SensorEventListener {
   public interface Listener {
      void onSensorTriggered();
   }

   static final float SHAKE_THRESHOLD_GRAVITY = 2.7f;
   static final long SHAKE_SLOP_MS = 500;

   private final Listener listener;
   private long lastShake;
   public SensorManager sensorManager;
   public Sensor sensor;

   public SensorHelper(Listener listener) {
      this.listener = listener;
   }

   public void register(SensorManager manager) {
      // A second register while a sensor is held, or a null manager, does nothing.
      if (this.sensor != null || manager == null) {
         return;
      }
      Sensor accelerometer = manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
      // Without an accelerometer nothing is registered, the fields stay null and the listener
      // never fires.
      if (accelerometer != null) {
         this.sensorManager = manager;
         this.sensor = accelerometer;
         manager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
      }
   }

   @Override
   public void onSensorChanged(SensorEvent event) {
      float gX = event.values[0] / SensorManager.GRAVITY_EARTH;
      float gY = event.values[1] / SensorManager.GRAVITY_EARTH;
      float gZ = event.values[2] / SensorManager.GRAVITY_EARTH;
      // At rest the magnitude is about 1 g from gravity alone; a reading of 0, 9.81 and 26.5 m/s²
      // gives about 2.88 g, which is above the 2.7 threshold.
      double gForce = Math.sqrt(gX * gX + gY * gY + gZ * gZ);
      // Event timestamps are in nanoseconds; dividing by one million gives milliseconds to compare
      // with SHAKE_SLOP_MS.
      long now = event.timestamp / 1000000L;
      if (gForce > SHAKE_THRESHOLD_GRAVITY && now - this.lastShake > SHAKE_SLOP_MS) {
         this.lastShake = now;
         this.listener.onSensorTriggered();
      }
   }

   @Override
   public void onAccuracyChanged(Sensor sensor, int accuracy) {
   }
}
