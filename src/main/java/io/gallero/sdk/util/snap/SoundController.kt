/*
 * Gives sound and vibration feedback and follows a lifecycle. On start it builds a MediaPlayer and
 * a Vibrator for whichever feature is enabled. On stop it drops both but keeps the flags, so the
 * next start builds them again. setBleepEnabled and setVibrationEnabled create or release the
 * matching resource at once, whatever the lifecycle state. playBleepSound triggers whatever
 * resources exist, then runs the optional callback.
 */
package io.gallero.sdk.util.snap

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import io.gallero.sdk.base.R

class SoundController(
    internal val context: Context,
    internal val bleepResId: Int = R.raw.bleep
) : LifecycleObserver {

    private var bleepEnabled: Boolean = false
    private var vibrationEnabled: Boolean = false

    private var mediaPlayer: MediaPlayer? = null
    private var vibrator: Vibrator? = null

    private var bleepUri: Uri? = null
    private var onBleepCompleteAction: (() -> Unit)? = null

    /**
     * The primary constructor runs first, so bleepResId keeps its default and bleepUri is set
     * before any player exists.
     */
    constructor(context: Context, bleepUri: Uri) : this(context) {
        this.bleepUri = bleepUri
    }

    private fun createMediaPlayer() {
        // Releasing first means at most one player is ever held.
        releaseMediaPlayer()
        // Falls back to the bundled sound if the custom one can't be loaded
        mediaPlayer = bleepUri?.let { MediaPlayer.create(context, it) }
            ?: MediaPlayer.create(context, bleepResId)
    }

    private fun releaseMediaPlayer() {
        mediaPlayer?.release()
        mediaPlayer = null
    }

    @Suppress("DEPRECATION")
    private fun initVibrator() {
        vibrator = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val vibratorManager = context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager
            vibratorManager.defaultVibrator
        } else {
            context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        }
    }

    private fun releaseVibrator() {
        // Only the reference is dropped; nothing is called on the system vibrator.
        vibrator = null
    }

    fun playBleepSound() {
        if (bleepEnabled) {
            // The player is null after release or if neither source could be loaded, and then
            // nothing plays.
            mediaPlayer?.start()
        }
        if (vibrationEnabled) {
            vibrator?.let {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    it.vibrate(VibrationEffect.createOneShot(vibrationDurationMs, VibrationEffect.DEFAULT_AMPLITUDE))
                } else {
                    it.vibrate(vibrationDurationMs)
                }
            }
        }
        // Runs on every call, even when both features are off.
        onBleepCompleteAction?.invoke()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun setUp() {
        if (bleepEnabled) {
            createMediaPlayer()
        }
        if (vibrationEnabled) {
            initVibrator()
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun release() {
        releaseMediaPlayer()
        releaseVibrator()
    }

    fun setBleepEnabled(enable: Boolean) {
        // The net result is bleepEnabled = enable. A player is created only on a false-to-true
        // change, so enabling twice does not rebuild it, and disabling always releases it.
        bleepEnabled = when {
            bleepEnabled -> if (enable) bleepEnabled else {
                releaseMediaPlayer()
                enable
            }
            else -> if (enable) {
                createMediaPlayer()
                enable
            } else {
                releaseMediaPlayer()
                bleepEnabled
            }
        }
    }

    fun setVibrationEnabled(enable: Boolean) {
        // Same transitions as setBleepEnabled, applied to the vibrator reference.
        vibrationEnabled = when {
            vibrationEnabled -> if (enable) vibrationEnabled else {
                releaseVibrator()
                enable
            }
            else -> if (enable) {
                initVibrator()
                enable
            } else {
                releaseVibrator()
                vibrationEnabled
            }
        }
    }

    fun setOnBleepCompleteAction(onBleepCompleteAction: () -> Unit) {
        this.onBleepCompleteAction = onBleepCompleteAction
    }

    companion object {
        /**
         * Used both for the one-shot effect on API 26+ and for the older vibrate(long) call.
         */
        const val vibrationDurationMs = 100L
    }
}
