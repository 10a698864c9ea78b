/*
 * Turns rotation-vector sensor readings into a roll value scaled to [-1, 1] and passes it to every
 * registered listener. The sensor listener is attached to the system only when the first listener
 * arrives and detached when the last one leaves, so whether the listener set is empty decides
 * registration. On a device without a rotation vector sensor, registering does nothing and no
 * listener is stored.
 */
package it.quanolio.shopping.sensor.rotation

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager

import java.util.concurrent.TimeUnit

class DeviceRollMonitor(
    context: Context
) : IDeviceRollMonitor {
    private val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    private val sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR)
    private val listeners = mutableSetOf<DeviceRollListener>()

    private val sensorListener = object : SensorEventListener {
        // Reused across events in the 4x4 form, which both getRotationMatrixFromVector and
        // getOrientation accept.
        val rotationMatrix = FloatArray(16)

        override fun onSensorChanged(event: SensorEvent) {
            if (event.sensor.type == Sensor.TYPE_ROTATION_VECTOR) {
                SensorManager.getRotationMatrixFromVector(
                    rotationMatrix,
                    event.values
                )
                val orientationAngles = FloatArray(3)
                // Fills azimuth, pitch and roll in radians, and index 2 is roll: 45° gives 0.5,
                // and 120° is clamped to 90°, giving 1.0.
                SensorManager.getOrientation(
                    rotationMatrix,
                    orientationAngles
                )

                // Roll clamped to [-90, 90] degrees and normalized to [-1, 1]
                val roll: Double =
                    Math.toDegrees(orientationAngles[2].toDouble()).coerceIn(-90.0, 90.0) / 90

                listeners.forEach {
                    it.onRollChange(roll)
                }
            }
        }

        override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) = Unit
    }

    override fun registerListener(listener: DeviceRollListener) {
        if (sensor == null)
            return

        // The 20 ms sampling period is passed in microseconds, so 20000.
        if (listeners.isEmpty())
            sensorManager.registerListener(
                sensorListener,
                sensor,
                TimeUnit.MILLISECONDS.toMicros(20L).toInt()
            )
        // The set ignores a listener that is already present.
        listeners.add(listener)
    }

    override fun unregisterListener(listener: DeviceRollListener) {
        listeners.remove(listener)
        // This also runs when the listener was never added and the set is empty.
        if (listeners.isEmpty())
            sensorManager.unregisterListener(sensorListener)
    }

}
