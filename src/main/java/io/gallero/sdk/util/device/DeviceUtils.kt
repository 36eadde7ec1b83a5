package io.gallero.sdk.util.device

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import javax.inject.Inject

/**
 * Device state queries.
 */
class DeviceUtils @Inject constructor(private val context: Context) {

    /**
     * Whether the device is plugged into a charger, read from the sticky battery broadcast.
     */
    fun isDeviceOnCharger(): Boolean {
        // A null receiver reads the sticky battery intent without registering anything.
        val battery = context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
        // EXTRA_PLUGGED is 0 on battery power. A missing intent also counts as not charging.
        return (battery?.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) ?: 0) != 0
    }
}
