package unnamed

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager

/**
 * Passes the accelerometer's readings to a callback while started; the callback decides what a
 * reading means (the lock reads z below -8 as the phone lying face down).
 */
class ShakeDetector(context: Context) {

    companion object {
        /** True when the device has an accelerometer. */
        @JvmStatic
        fun a(context: Context): Boolean = sensorManager(context)?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null

        private fun sensorManager(context: Context) = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager?
    }

    private val sensorManager = sensorManager(context)

    private var listener: SensorEventListener? = null

    /** A second start replaces the first callback. */
    fun start(callback: (SensorEvent) -> Unit) {
        stop()
        val sensor = sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) ?: return
        val newListener = object : SensorEventListener {
            override fun onSensorChanged(event: SensorEvent) = callback(event)

            override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {}
        }
        listener = newListener
        sensorManager.registerListener(newListener, sensor, SensorManager.SENSOR_DELAY_NORMAL)
    }

    fun stop() {
        listener?.let { sensorManager?.unregisterListener(it) }
        listener = null
    }
}
