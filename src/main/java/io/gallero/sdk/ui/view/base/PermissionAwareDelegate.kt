package io.gallero.sdk.ui.view.base

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.core.app.ActivityCompat

/**
 * PermissionAware for one Activity; the result of a request comes back to the Activity's
 * onRequestPermissionsResult with CAMERA_PERMISSION_REQUEST_CODE.
 */
class PermissionAwareDelegate : PermissionAware {

    /**
     * Any method called before init throws UninitializedPropertyAccessException.
     */
    private lateinit var activity: Activity

    override fun init(activity: Activity) {
        this.activity = activity
    }

    override fun openPermissionSettings() {
        // Opens this app's details page in the system settings; on return, NFBaseActivity.onStart
        // checks the permission again.
        activity.startActivity(
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null))
        )
    }

    override fun tryAskCameraPermission() {
        ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.CAMERA), CAMERA_PERMISSION_REQUEST_CODE)
    }

    /**
     * Asks again while the system still shows the request; after the user declined for good, only
     * the settings can grant it.
     */
    override fun activateCameraPermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA)) {
            tryAskCameraPermission()
        } else {
            openPermissionSettings()
        }
    }

    companion object {
        /**
         * NFBaseActivity.onRequestPermissionsResult matches on this constant, so requests must use
         * it rather than a copy of the number.
         */
        const val CAMERA_PERMISSION_REQUEST_CODE = 2726
    }
}
