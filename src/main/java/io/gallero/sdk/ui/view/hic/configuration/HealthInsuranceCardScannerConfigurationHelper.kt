/*
 * Pushes a key-value configuration onto the health insurance card camera screen. A caller first
 * hands over a map with setConfiguration, then calls applyConfigurationValue. That call walks the
 * entries of HealthInsuranceCardScannerConfigurationParams and, for each one whose key the map
 * holds, casts the stored value and writes it into the camera view's sub-bindings, the activity
 * window or the view model. The map is the only state the two calls share. TOP_BAR_BUTTONS_COLOR
 * is applied even when its key is absent.
 */
package io.gallero.sdk.ui.view.hic.configuration

import android.app.Activity
import android.os.Build
import android.view.View
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.ui.ehic.R
import io.gallero.sdk.ui.ehic.databinding.GalleroSdkActivityHicCameraBinding
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import io.gallero.sdk.ui.view.hic.HealthInsuranceCardCameraViewModel
import io.gallero.sdk.ui.view.hic.configuration.HealthInsuranceCardScannerConfigurationParams.*

internal class HealthInsuranceCardScannerConfigurationHelper {

    // Starts empty, so applying before setConfiguration changes only the button colors, which fall
    // back to the accent color.
    private var configuration: Map<String, Any?> = hashMapOf()

    fun setConfiguration(map: Map<String, Any?>) {
        // The map is stored as given, not merged, so each call replaces every key set earlier.
        configuration = map
    }

    /**
     * Applies every configuration value that is present to the camera view, its bindings
     * and the view model. The top bar buttons color falls back to the accent color.
     */
    fun applyConfigurationValue(
            activity: Activity,
            binding: GalleroSdkActivityHicCameraBinding,
            viewModel: HealthInsuranceCardCameraViewModel) = HealthInsuranceCardScannerConfigurationParams.values().forEach { value ->
        val hic = binding.hicCameraView
        // Each branch casts with `as`, so a value of the wrong type, or a null stored under a
        // present key, throws instead of being skipped. Entries not listed here fall into the
        // empty else branch and are ignored.
        when (value) {
            FLASH_ENABLED -> {
                // Flash is the one setting routed to the view model rather than to the view.
                checkIfValuePresented(value) { viewModel.setFlashEnabled(configuration[value.key] as Boolean) }
            }
            ORIENTATION_LOCK_MODE -> {
                checkIfValuePresented(value) { hic.setCameraOrientationMode(configuration[value.key] as CameraOrientationMode) }
            }
            CAMERA_MODULE -> {
                checkIfValuePresented(value) { hic.setCameraModule(configuration[value.key] as CameraModule) }
            }
            CAMERA_PREVIEW_MODE -> {
                checkIfValuePresented(value) { hic.setCameraPreviewMode(configuration[value.key] as CameraPreviewMode) }
            }
            TOP_BAR_BACKGROUND_COLOR -> {
                checkIfValuePresented(value) {
                    val intColor = configuration[value.key] as Int
                    // The view's context must itself be an Activity for this cast to succeed.
                    val window = (hic.context as Activity).window
                    // The window has to draw the system bar backgrounds for statusBarColor to take
                    // effect.
                    window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                    window?.statusBarColor = intColor
                    // The light-status-bar flag exists only from API 23. It is set only for bright
                    // colors: white has luminance 1.0 and sets it, black has 0.0 and does not. For
                    // dark colors the existing visibility flags are left as they are.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ColorUtils.calculateLuminance(intColor) > 0.5) {
                        // Assigning the whole value replaces any other systemUiVisibility flags
                        // set on the decor view.
                        window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    }
                    // Toolbar and permission view get the same color, so the top area matches the
                    // status bar.
                    hic.cameraBinding.cameraTopToolbar.setBackgroundColor(intColor)
                    hic.permissionBinding.cameraPermissionView.setBackgroundColor(intColor)
                }
            }
            TOP_BAR_BUTTONS_COLOR -> {
                // containsKey is checked directly instead of through checkIfValuePresented, so a
                // missing key still yields a color. Without the key, the accent color is used.
                val buttonColor = if (configuration.containsKey(TOP_BAR_BUTTONS_COLOR.key)) {
                    configuration[TOP_BAR_BUTTONS_COLOR.key] as Int
                } else {
                    ContextCompat.getColor(activity, R.color.gallero_sdk_colorAccent)
                }
                hic.cameraBinding.flashIcon.setColorFilter(buttonColor)
                // Both color arguments of cancelView receive the same value.
                hic.cameraBinding.cancelView.setColorFilter(buttonColor, buttonColor)
                hic.permissionBinding.cameraPermissionDescription.setTextColor(buttonColor)
                hic.permissionBinding.enableCameraBtn.setTextColor(buttonColor)
                hic.permissionBinding.cameraPermissionIcon.setColorFilter(buttonColor)
            }
            CAMERA_OVERLAY_COLOR -> {
                checkIfValuePresented(value) { hic.cameraBinding.finderOverlay.setOverlayColor(configuration[value.key] as Int) }
            }
            FINDER_LINE_COLOR -> {
                checkIfValuePresented(value) { hic.cameraBinding.finderOverlay.setStrokeColor(configuration[value.key] as Int) }
            }
            FINDER_LINE_WIDTH -> {
                checkIfValuePresented(value) { hic.cameraBinding.finderOverlay.setStrokeWidth(configuration[value.key] as Int) }
            }
            CANCEL_BUTTON_ICON -> {
                checkIfValuePresented(value) { hic.cameraBinding.cancelView.setImageDrawableResource(configuration[value.key] as Int) }
            }
            CANCEL_BUTTON_TITLE -> {
                checkIfValuePresented(value) { hic.cameraBinding.cancelView.setText(configuration[value.key] as String) }
            }
            FINDER_TEXT_HINT -> {
                checkIfValuePresented(value) {
                    hic.descriptionBinding.finderDescription.text = configuration[value.key] as String
                    // The same string is also stored as the view's detectionStatusDefaultText, so
                    // the two start out identical.
                    binding.hicCameraView.detectionStatusDefaultText = configuration[value.key] as String
                }
            }
            FINDER_TEXT_HINT_COLOR -> {
                checkIfValuePresented(value) { hic.descriptionBinding.finderDescription.setTextColor(configuration[value.key] as Int) }
            }
            ENABLE_CAMERA_EXPLANATION_TEXT -> {
                checkIfValuePresented(value) { hic.permissionBinding.cameraPermissionDescription.text = configuration[value.key] as String }
            }
            ENABLE_CAMERA_BUTTON_TITLE -> {
                checkIfValuePresented(value) { hic.permissionBinding.enableCameraBtn.text = configuration[value.key] as String }
            }
            USE_BUTTONS_ALL_CAPS -> {
                checkIfValuePresented(value) {
                    // One flag drives both the cancel and the enable-camera buttons.
                    val allCaps = configuration[value.key] as Boolean
                    hic.cameraBinding.cancelView.isAllCaps = allCaps
                    hic.permissionBinding.enableCameraBtn.isAllCaps = allCaps
                }
            }
            DETECTION_STATUS_FAILED_VALIDATION_TEXT -> {
                checkIfValuePresented(value) {
                    // These status texts are only stored on hicCameraView here; nothing in this
                    // method displays them.
                    binding.hicCameraView.detectionStatusFailedValidationText = configuration[value.key] as String
                }
            }
            DETECTION_STATUS_FAILED_DETECTION_TEXT -> {
                checkIfValuePresented(value) {
                    binding.hicCameraView.detectionStatusFailedDetectionText = configuration[value.key] as String
                }
            }
            DETECTION_STATUS_SUCCESS_TEXT -> {
                checkIfValuePresented(value) {
                    binding.hicCameraView.detectionStatusSuccessText = configuration[value.key] as String
                }
            }
            else -> {
            }
        }
    }

    /** Runs [block] only when the configuration contains the key of [value]. */
    private fun checkIfValuePresented(value: HealthInsuranceCardScannerConfigurationParams,
                                      block: Any.() -> Unit) = configuration.containsKey(value.key).takeIf { it }?.apply(block)

}
