package io.gallero.sdk.camera.autosnapping

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import kotlin.math.sqrt

/**
 * Watches the accelerometer while listeners are registered and tells each listener when the
 * acceleration changes between two readings by more than its [SignificantMoveListener.moveThreshold].
 * Without an accelerometer no move is ever reported.
 */
class SignificantMoveCatcher(context: Context) : SensorEventListener {
    /**
     * Nullable cast: without a sensor service, accelerometer is null and no listening ever starts.
     */
    private val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager?
    private val accelerometer: Sensor? = sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
    private val listeners = LinkedHashSet<SignificantMoveListener>()
    /**
     * Only consecutive readings are compared; cleared when the last listener leaves, so an old
     * reading is never compared after registering again.
     */
    private var lastReading: FloatArray? = null

    fun registerSignificantMoveListener(listener: SignificantMoveListener) {
        synchronized(listeners) {
            // The sensor is listened to only while at least one listener is registered.
            if (listeners.add(listener) && listeners.size == 1 && accelerometer != null) {
                sensorManager?.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI)
            }
        }
    }

    fun unregisterSignificantMoveListener(listener: SignificantMoveListener) {
        synchronized(listeners) {
            if (listeners.remove(listener) && listeners.isEmpty()) {
                sensorManager?.unregisterListener(this)
                lastReading = null
            }
        }
    }

    override fun onSensorChanged(event: SensorEvent) {
        // Keeps its own copy of the first three axes, apart from the event's array.
        val reading = event.values.copyOf(3)
        val previous = lastReading
        lastReading = reading
        // The first reading after registering has nothing to compare with.
        if (previous == null) return
        val dx = reading[0] - previous[0]
        val dy = reading[1] - previous[1]
        val dz = reading[2] - previous[2]
        // Readings (0, 0, 9.8) then (0.3, 0.4, 9.8) give sqrt(0.09 + 0.16) = 0.5, under the
        // default 0.6.
        val change = sqrt(dx * dx + dy * dy + dz * dz)
        // A copy taken under the lock, so a listener may unregister while it is being told.
        val targets = synchronized(listeners) { listeners.toList() }
        for (listener in targets) {
            if (change > listener.moveThreshold) listener.onSignificantMove()
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
    }
}
