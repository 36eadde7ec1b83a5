package io.gallero.sdk.ui.view.barcode

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import io.gallero.sdk.ui.view.barcode.common.configuration.CommonBarcodeCameraConfigurationHelper
import io.gallero.sdk.ui.view.base.NFBaseActivity
import io.gallero.sdk.ui.view.base.PermissionViewModel
import io.gallero.sdk.util.snap.SoundController
import javax.inject.Inject

/**
 * What the barcode screens share: the view models from the injected factory, the camera view, the
 * success beep and the camera permission, which opens the camera once it is granted.
 */
abstract class BaseBarcodeScannerActivity : NFBaseActivity() {

    @Inject
    lateinit var factory: ViewModelProvider.Factory

    /**
     * Lazy, so the factory is read on first access, which must come after injection.
     */
    internal val cameraViewModel: BarcodeCameraViewModel by lazy {
        ViewModelProvider(this, factory).get(BarcodeCameraViewModel::class.java)
    }

    internal val permissionViewModel: PermissionViewModel by lazy {
        ViewModelProvider(this, factory).get(PermissionViewModel::class.java)
    }

    internal val commonBarcodeCameraConfigurationHelper = CommonBarcodeCameraConfigurationHelper()

    internal val beeper by lazy { SoundController(this) }

    /**
     * Set by the subclass from its layout during create.
     */
    lateinit var barcodeCameraView: BarcodeCameraView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The beeper observes the lifecycle, so it follows the activity's start and stop.
        lifecycle.addObserver(beeper)
        // Every value the permission callback delivers is written to cameraOpened.
        joinCameraPermission(permissionViewModel) { cameraViewModel.cameraOpened.value = it }
    }

    /**
     * Runs after create has found the camera view and applied the configuration.
     */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Read here, after create has applied the configuration to the helper.
        beeper.setBleepEnabled(commonBarcodeCameraConfigurationHelper.isPlaySuccessBeep())
        // barcodeCameraView must have been set during create; otherwise this throws
        // UninitializedPropertyAccessException.
        barcodeCameraView.attachViewModel(cameraViewModel)
        barcodeCameraView.attachPermissionViewModel(permissionViewModel)
    }

    /**
     * Closes the screen as cancelled because its auto-cancel timeout passed.
     */
    protected fun onSnappingTimeout() {
        // Callers tell a timeout from a user cancel by this extra.
        setResult(Activity.RESULT_CANCELED, Intent().putExtra("CANCELLATION_REASON_TIMEOUT", true))
        finish()
    }

    /**
     * A result that tells a cancel by timeout from one by the user.
     */
    interface AutoCancellableResult {
        val isAutoCancelledByTimeout: Boolean
    }
}
