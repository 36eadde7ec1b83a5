package io.gallero.sdk.ui.view.base

import android.content.Context
import android.os.Bundle
import androidx.annotation.LayoutRes
import androidx.lifecycle.lifecycleScope
import io.gallero.sdk.ui.GalleroActivityResult
import io.gallero.sdk.ui.camera.CameraUiSettings
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * BaseActivity of the camera screens: builds the screen's dependencies before create and shows the
 * layout the screen provides.
 */
abstract class NFBaseActivity : BaseActivity() {

    /**
     * Set by initDependencies; when the screen terminates on create it stays unset and reading it
     * throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var cameraUiSettings: CameraUiSettings

    /**
     * Builds the screen's component and injects this Activity; it doesn't run when the screen
     * terminates on create.
     */
    protected abstract fun initDependencies()

    @LayoutRes
    protected abstract fun provideLayoutId(): Int

    /**
     * Null until joinCameraPermission is called; onStart and permission results then do nothing
     * for the camera.
     */
    private var cameraPermission: PermissionViewModel? = null

    /**
     * Joins the screen to its camera permission: [cameraOpened] gets each granted state, the view
     * model's requests are put to the user, and the permission is checked on each start (so one
     * granted in the settings is seen on return) and read again when the request comes back.
     */
    protected fun joinCameraPermission(permissionViewModel: PermissionViewModel, cameraOpened: (Boolean) -> Unit) {
        cameraPermission = permissionViewModel
        permissionViewModel.cameraPermissionGranted.onEach { cameraOpened(it) }.launchIn(lifecycleScope)
        permissionViewModel.navEvents.onEach {
            when (it) {
                PermissionEvents.RequestCameraPermission -> tryAskCameraPermission()
                PermissionEvents.ShowCameraPermissionSetting -> activateCameraPermission()
            }
        }.launchIn(lifecycleScope)
    }

    override fun performOnCreate(savedInstanceState: Bundle?) {
        if (!terminateCondition.terminateOnCreate()) {
            // Injection runs before super.performOnCreate, so injected fields are set by the time
            // create runs.
            initDependencies()
        }
        super.performOnCreate(savedInstanceState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is set right after super.onCreate, so views can be looked up once a
        // subclass's super.onCreate returns.
        setContentView(provideLayoutId())
    }

    override fun onStart() {
        super.onStart()
        cameraPermission?.checkPermission()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Results of other request codes are not passed to the permission view model.
        if (requestCode == PermissionAwareDelegate.CAMERA_PERMISSION_REQUEST_CODE) {
            cameraPermission?.cameraPermissionChanged()
        }
    }

    /**
     * The same contract as BaseActivity.RtuCompanion, under the name the camera screens use.
     */
    interface RtuCompanion<out R : GalleroActivityResult<*>> : BaseActivity.RtuCompanion<R>

    companion object {
        /**
         * keepResult defaults to false.
         */
        fun <T> forceCloseInternal(context: Context, clazz: Class<T>, keepResult: Boolean = false) =
            BaseActivity.forceCloseInternal(context, clazz, keepResult)
    }
}
