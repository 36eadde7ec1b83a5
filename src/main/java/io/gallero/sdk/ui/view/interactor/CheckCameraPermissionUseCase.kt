/*
 * Reports through a single-value Flow whether the app holds the camera permission, read from the
 * injected Context only when the flow is collected.
 */
package io.gallero.sdk.ui.view.interactor

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.take

class CheckCameraPermissionUseCase @Inject constructor(private val context: Context) {

    fun checkCameraPermission(): Flow<Boolean> {
        // Each new collection checks the permission again, so it reflects any grant or revoke
        // since the last one.
        return flow {
            val isGranted = ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.CAMERA
            ) == PackageManager.PERMISSION_GRANTED

            emit(isGranted)
        }.take(1)
    }
}
