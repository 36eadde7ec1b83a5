package io.gallero.sdk.ui

import android.app.Activity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

/**
 * Convenience method to register for an Activity result and only invoke the callback if [GalleroActivityResult.resultOk] is true.
 */
fun <I, O : GalleroActivityResult<*>> AppCompatActivity.registerForActivityResultOk(
    contract: ActivityResultContract<I, O>,
    callback: (O) -> Unit
): ActivityResultLauncher<I> = registerForActivityResult(contract) { if (it.resultOk) callback(it) }

/**
 * Convenience method to register for an Activity result and only invoke the callback if [GalleroActivityResult.resultOk] is true.
 */
inline fun <I, O : GalleroActivityResult<*>> Fragment.registerForActivityResultOk(
    contract: ActivityResultContract<I, O>,
    crossinline callback: (O) -> Unit
): ActivityResultLauncher<I> = registerForActivityResult(contract) { if (it.resultOk) callback(it) }

/**
 * The typed result of a ready-to-use screen.
 */
interface GalleroActivityResult<T> {
    val resultCode: Int
    val result: T?
    val isLicenseInvalid: Boolean
    val sdkIsNotInitialized: Boolean

    /**
     * True when the screen finished with Activity.RESULT_OK.
     */
    val resultOk: Boolean
        get() = resultCode == Activity.RESULT_OK
}
