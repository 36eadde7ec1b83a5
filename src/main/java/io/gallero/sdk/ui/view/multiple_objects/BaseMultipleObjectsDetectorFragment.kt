/*
 * Hosts a camera screen that detects several objects at once and lets callers restyle it through
 * an optional "CUSTOM_CONFIGURATION" bundle in the fragment arguments. In onCreate that bundle is
 * copied into a key-to-value map, and it is applied in onViewCreated to the scanner view model or
 * the camera view's bindings. PermissionViewModel's granted flag is mirrored into the scanner view
 * model's cameraOpened, and navigation events from both view models are sent to the hosting
 * BaseMultipleObjectsDetectorActivity. The lifecycle order matters: the map is filled in onCreate,
 * cameraView is assigned in onCreateView, configuration is applied before the view models are
 * attached, and permission is checked again on every onStart.
 */
package io.gallero.sdk.ui.view.multiple_objects

import android.app.Activity
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import io.gallero.multipleobjectsscanner.MultipleObjectsDetector
import io.gallero.sdk.ui.multipleobjects.R
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Event
import io.gallero.sdk.ui.view.base.BaseFragment
import io.gallero.sdk.ui.view.base.PermissionAwareDelegate
import io.gallero.sdk.ui.view.base.PermissionEvents
import io.gallero.sdk.ui.view.base.PermissionViewModel
import io.gallero.sdk.ui.view.multiple_objects.configuration.MultipleObjectsDetectorConfiguration
import io.gallero.sdk.ui.view.multiple_objects.configuration.MultipleObjectsDetectorConfigurationParams
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import javax.inject.Inject

abstract class BaseMultipleObjectsDetectorFragment : BaseFragment() {

    companion object {
        const val TAG = "MultipleObjectsDetectorFragmentTAG"
    }

    /**
     * Must be injected before onCreate runs, because the lazy viewModels delegates read it on
     * first access there; reading it earlier throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var factory: ViewModelProvider.Factory

    protected val viewModel: BusinessCardsScannerViewModel by viewModels { factory }
    private val permissionViewModel: PermissionViewModel by viewModels { factory }

    /**
     * Starts empty, so most configuration branches do nothing unless arguments supplied values.
     * Keys are MultipleObjectsDetectorConfigurationParams keys, and values are never null.
     */
    private var componentConfiguration: Map<String, Any> = HashMap()

    /**
     * Assigned in onCreateView. applyConfiguration and the attach calls in onViewCreated depend on
     * it being set first.
     */
    private lateinit var cameraView: MultipleObjectsCameraView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        if (args != null) {
            // Only keys that match a MultipleObjectsDetectorConfigurationParams entry are copied,
            // so unknown keys in the bundle are silently ignored.
            args.getBundle("CUSTOM_CONFIGURATION")?.let { configuration ->
                val confData = HashMap<String, Any>()
                MultipleObjectsDetectorConfigurationParams.values().filter {
                    configuration.containsKey(it.key)
                }.forEach {
                    // If getSerializable yields null for a key that is present, !! throws a
                    // NullPointerException and onCreate fails.
                    confData[it.key] = configuration.getSerializable(it.key)!!
                }
                // Replaces the whole map rather than merging into the previous one.
                setConfiguration(confData)
            }
        }
        // Collected on lifecycleScope, so the mirroring stops when the fragment is destroyed. Each
        // emitted permission state becomes the scanner's cameraOpened value.
        permissionViewModel.cameraPermissionGranted.onEach {
            viewModel.cameraOpened.value = it
        }.launchIn(lifecycleScope)
        // Both navigation streams go to the same handler, so scanner and permission events are
        // dispatched in one place.
        viewModel.navEvents.onEach(this@BaseMultipleObjectsDetectorFragment::handleNavigation).launchIn(lifecycleScope)
        permissionViewModel.navEvents.onEach(this@BaseMultipleObjectsDetectorFragment::handleNavigation).launchIn(lifecycleScope)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflates with the activity's inflater and attachToRoot false, since the fragment manager
        // adds the view. The !! throws if the fragment has no activity at this point.
        val rootView = (activity?.layoutInflater?.inflate(R.layout.gallero_sdk_fragment_multiple_objects_detector, container, false))!!
        cameraView = rootView.findViewById(R.id.multipleObjectsDetectorView)
        // The camera view is initialised here, before onViewCreated applies configuration, so
        // every configuration setter acts on an initialised view.
        cameraView.initCameraView(cameraUiSettings)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs before the view models are attached, so styling and limits are already in place
        // when the view starts observing.
        applyConfiguration()
        cameraView.attachViewModel(viewModel)
        cameraView.attachPermissionViewModel(permissionViewModel)
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, not only the first, so permission is evaluated again each time the
        // screen returns to the foreground.
        permissionViewModel.checkPermission()
    }

    private fun handleNavigation(navigationEvent: Event) {
        // The cast happens before the when, so every event, Cancel included, needs the fragment to
        // be hosted by BaseMultipleObjectsDetectorActivity; any other host throws
        // ClassCastException. Events not matched below are ignored.
        val activity = (requireActivity() as BaseMultipleObjectsDetectorActivity)
        when (navigationEvent) {
            is CommonNavigationEvent.Cancel -> {
                cancel()
            }
            is CommonNavigationEvent.InvalidLicense -> {
                cancelWithInvalidLicense()
            }
            is BusinessCardsScannerNavigationEvent.SaveAndFinish -> {
                (requireActivity() as BaseMultipleObjectsDetectorActivity).saveAndCloseSnapping(navigationEvent.snappedObjects)
            }

            is PermissionEvents.RequestCameraPermission -> {
                activity.tryAskCameraPermission()
            }

            is PermissionEvents.ShowCameraPermissionSetting -> {
                activity.activateCameraPermission()
            }
        }
    }

    private fun setConfiguration(map: Map<String, Any>) {
        componentConfiguration = map
    }

    /**
     * Calls block only when the key is present. Because T is reified, the cast is checked at
     * runtime: a value stored with another type, such as a String where Boolean is expected,
     * throws ClassCastException.
     */
    private inline fun <reified T> MultipleObjectsDetectorConfigurationParams.ifSet(block: (T) -> Unit) {
        if (componentConfiguration.containsKey(key)) {
            block(componentConfiguration[key]!! as T)
        }
    }

    private fun applyConfiguration() {
        // Walks every enum constant in declaration order. Each branch reads only its own key,
        // except the shared top-bar button branch.
        for (setting in MultipleObjectsDetectorConfigurationParams.values()) {
            when (setting) {
                MultipleObjectsDetectorConfigurationParams.FLASH_ENABLED -> {
                    setting.ifSet(viewModel::setFlashEnabled)
                }
                MultipleObjectsDetectorConfigurationParams.BATCH_ENABLED -> {
                    setting.ifSet(viewModel::setBatchEnabled)
                }
                MultipleObjectsDetectorConfigurationParams.MAX_NUMBER_OF_OBJECTS -> {
                    // Number lets Int, Long or Double values all work. toInt truncates, so 3.7
                    // gives a limit of 3.
                    setting.ifSet<Number> { viewModel.setMaxScannedObjects(it.toInt()) }
                }
                MultipleObjectsDetectorConfigurationParams.CAMERA_PREVIEW_MODE -> {
                    setting.ifSet(cameraView::setCameraPreviewMode)
                }
                MultipleObjectsDetectorConfigurationParams.ORIENTATION_LOCK_MODE -> {
                    setting.ifSet(cameraView::setCameraOrientationMode)
                }
                MultipleObjectsDetectorConfigurationParams.CAMERA_MODULE -> {
                    setting.ifSet(cameraView::setCameraModule)
                }
                MultipleObjectsDetectorConfigurationParams.POLYGON_COLOR -> {
                    setting.ifSet<Number> {
                        // Colors are read as Number and converted with toInt, so an ARGB value
                        // stored as a Long still works: 0xFF00FF00L.toInt() gives -16711936, the
                        // same packed color as an Int.
                        cameraView.binding.polygonView.setStrokeColor(it.toInt())
                    }
                }
                MultipleObjectsDetectorConfigurationParams.POLYGON_LINE_WIDTH -> {
                    setting.ifSet<Number> {
                        // Width is taken as a Float whatever numeric type was stored.
                        cameraView.binding.polygonView.setStrokeWidth(it.toFloat())
                    }
                }
                MultipleObjectsDetectorConfigurationParams.POLYGON_BACKGROUND_COLOR -> {
                    setting.ifSet<Number> {
                        cameraView.binding.polygonView.setFillColor(it.toInt())
                    }
                }
                MultipleObjectsDetectorConfigurationParams.SHUTTER_BUTTON_OUTER_COLOR -> {
                    setting.ifSet<Number> {
                        cameraView.binding.shutterButton.setShutterButtonManualOuterColor(it.toInt())
                    }
                }

                MultipleObjectsDetectorConfigurationParams.SHUTTER_BUTTON_INNER_COLOR -> {
                    setting.ifSet<Number> {
                        cameraView.binding.shutterButton.setShutterButtonManualInnerColor(it.toInt())
                    }
                }

                MultipleObjectsDetectorConfigurationParams.SHUTTER_SOUND_ENABLED -> {
                    setting.ifSet<Boolean> {
                        viewModel.shutterSoundEnabled = it
                    }
                }

                // Colors both the system status bar and the top toolbar. This assumes the camera
                // view's context is an Activity; otherwise the cast throws.
                MultipleObjectsDetectorConfigurationParams.TOP_BAR_BACKGROUND_COLOR ->
                    setting.ifSet<Number> { color ->
                        (cameraView.context as Activity).window?.apply {
                            // statusBarColor only takes effect while the window draws system bar
                            // backgrounds, so the flag is added first.
                            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                            statusBarColor = color.toInt()
                            // On API 23 and above, a bright background switches to dark status-bar
                            // icons. White (luminance 1.0) sets the flag, while black (0.0) leaves
                            // visibility unchanged. Assigning systemUiVisibility replaces any
                            // other UI flags set on the decor view.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ColorUtils.calculateLuminance(color.toInt()) > 0.5) {
                                decorView?.apply {
                                    systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                                }
                            }
                        }
                        cameraView.binding.topToolbar.apply {
                            setBackgroundColor(color.toInt())
                        }
                    }
                // This branch ignores ifSet and runs whenever either constant is visited, so it
                // runs twice per applyConfiguration and applies default colors even with an empty
                // configuration.
                MultipleObjectsDetectorConfigurationParams.TOP_BAR_BUTTONS_ACTIVE_COLOR,
                MultipleObjectsDetectorConfigurationParams.TOP_BAR_BUTTONS_INACTIVE_COLOR -> {
                    // A configured active color must be stored as an Int, because a plain as Int
                    // cast is used; a Long here throws ClassCastException.
                    val activeColor =
                        if (componentConfiguration.containsKey(MultipleObjectsDetectorConfigurationParams.TOP_BAR_BUTTONS_ACTIVE_COLOR.key)) {
                            componentConfiguration[MultipleObjectsDetectorConfigurationParams.TOP_BAR_BUTTONS_ACTIVE_COLOR.key] as Int
                        } else {
                            ContextCompat.getColor(requireContext(), R.color.gallero_sdk_colorAccent)
                        }
                    val inactiveColor =
                        if (componentConfiguration.containsKey(MultipleObjectsDetectorConfigurationParams.TOP_BAR_BUTTONS_INACTIVE_COLOR.key)) {
                            componentConfiguration[MultipleObjectsDetectorConfigurationParams.TOP_BAR_BUTTONS_INACTIVE_COLOR.key] as Int
                        } else {
                            ContextCompat.getColor(requireContext(), R.color.gallero_sdk_camera_tool_button_color_inactive)
                        }
                    // The first matching state set wins: pressed or checked buttons get
                    // activeColor, unchecked ones get inactiveColor.
                    val states = ColorStateList(
                        arrayOf(
                            intArrayOf(android.R.attr.state_pressed),
                            intArrayOf(android.R.attr.state_checked),
                            intArrayOf(-android.R.attr.state_checked)
                        ),
                        intArrayOf(activeColor, activeColor, inactiveColor)
                    )
                    // The same state list tints the icons and text of both the flash and batch
                    // buttons, so they change color together with their checked state.
                    cameraView.binding.flashButtonIcon.setColorFilter(states)
                    cameraView.binding.flashButtonText.setTextColor(states)
                    cameraView.binding.batchButtonIcon.setColorFilter(states)
                    cameraView.binding.batchButtonText.setTextColor(states)
                }

                MultipleObjectsDetectorConfigurationParams.BOTTOM_BAR_BACKGROUND_COLOR -> {
                    setting.ifSet<Number> { color ->
                        cameraView.binding.bottomToolbar.apply {
                            setBackgroundColor(color.toInt())
                        }
                        // The camera-permission view shares the bottom bar background, so the
                        // permission prompt matches the toolbar.
                        cameraView.permissionBinding.cameraPermissionView.setBackgroundColor(color.toInt())
                    }
                }

                MultipleObjectsDetectorConfigurationParams.BOTTOM_BAR_BUTTONS_COLOR -> {
                    setting.ifSet<Number> { color ->
                        cameraView.binding.saveButton.apply {
                            setTextColor(color.toInt())
                            // compoundDrawables always has four slots (start, top, end, bottom);
                            // empty slots are null and skipped. SRC_IN recolors each icon's shape
                            // with the button color.
                            compoundDrawables.forEach {
                                it?.setColorFilter(color.toInt(), PorterDuff.Mode.SRC_IN)
                            }
                        }
                        cameraView.binding.cancelButton.setTextColor(color.toInt())
                        cameraView.permissionBinding.cameraPermissionDescription.setTextColor(color.toInt())
                        cameraView.permissionBinding.enableCameraBtn.setTextColor(color.toInt())
                        cameraView.permissionBinding.cameraPermissionIcon.setColorFilter(color.toInt())
                    }
                }

                MultipleObjectsDetectorConfigurationParams.CAMERA_BACKGROUND_COLOR -> {
                    setting.ifSet<Number> { color ->
                        cameraView.binding.cameraRootLayout.findViewById<View>(R.id.camera_preview_view)?.apply {
                            setBackgroundColor(color.toInt())
                        } ?: run {
                            cameraView.binding.cameraRootLayout.setBackgroundColor(color.toInt())
                        }
                    }
                }

                MultipleObjectsDetectorConfigurationParams.BATCH_BUTTON_HIDDEN -> {
                    setting.ifSet<Boolean> {
                        // true removes the button from the layout entirely (GONE), and false shows
                        // it.
                        cameraView.binding.batchButton.visibility = if (it) View.GONE else View.VISIBLE
                    }
                }

                MultipleObjectsDetectorConfigurationParams.FLASH_BUTTON_HIDDEN -> {
                    setting.ifSet<Boolean> {
                        cameraView.binding.flashButton.visibility = if (it) View.GONE else View.VISIBLE
                    }
                }

                MultipleObjectsDetectorConfigurationParams.CANCEL_BUTTON_TITLE -> {
                    setting.ifSet<String> {
                        cameraView.binding.cancelButton.text = it
                    }
                }

                MultipleObjectsDetectorConfigurationParams.PAGE_COUNTER_BUTTON_TITLE_FORMAT -> {
                    setting.ifSet<String> {
                        // The format string is handed to the camera view, which builds the save
                        // button's counter text from it.
                        cameraView.setSaveButtonFormat(it)
                    }
                }

                MultipleObjectsDetectorConfigurationParams.BATCH_BUTTON_TITLE -> {
                    setting.ifSet<String> {
                        cameraView.binding.batchButtonText.text = it
                    }
                }

                MultipleObjectsDetectorConfigurationParams.FLASH_BUTTON_TITLE -> {
                    setting.ifSet<String> {
                        cameraView.binding.flashButtonText.text = it
                    }
                }

                MultipleObjectsDetectorConfigurationParams.ENABLE_CAMERA_EXPLANATION_TEXT -> {
                    setting.ifSet<String> {
                        cameraView.permissionBinding.cameraPermissionDescription.text = it
                    }
                }

                MultipleObjectsDetectorConfigurationParams.ENABLE_CAMERA_BUTTON_TITLE -> {
                    setting.ifSet<String> {
                        cameraView.permissionBinding.enableCameraBtn.text = it
                    }
                }

                // The configured aspect-ratio bounds are copied into detector params and sent to
                // the scanner view model.
                MultipleObjectsDetectorConfigurationParams.DETECT_OBJECT_ASPECT_RATIO_RANGE -> {
                    setting.ifSet<MultipleObjectsDetectorConfiguration.AspectRatioRange> { aspectRatioRange ->
                        val multipleObjectsDetectorParams = MultipleObjectsDetector.Params(
                            minimumAspectRatio = aspectRatioRange.minimumAspectRatio,
                            maximumAspectRatio = aspectRatioRange.maximumAspectRatio,
                        )
                        viewModel.setMultipleObjectsDetectorParams(multipleObjectsDetectorParams)
                    }
                }
                // The same flag applies to the cancel, save and enable-camera buttons, keeping
                // their capitalisation consistent.
                MultipleObjectsDetectorConfigurationParams.USE_BUTTONS_ALL_CAPS -> {
                    setting.ifSet<Boolean> { useAllCaps ->
                        cameraView.binding.cancelButton.isAllCaps = useAllCaps
                        cameraView.binding.saveButton.isAllCaps = useAllCaps
                        cameraView.permissionBinding.enableCameraBtn.isAllCaps = useAllCaps
                    }
                }
                else -> Unit
            }
        }
    }

    /**
     * Only the camera request code is handled, and grantResults is not read; the permission view
     * model re-evaluates the permission itself. Other request codes are ignored.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        when (requestCode) {
            PermissionAwareDelegate.CAMERA_PERMISSION_REQUEST_CODE -> {
                permissionViewModel.cameraPermissionChanged()
            }
        }
    }

}
