package io.gallero.sdk.ui.view.mrz.configuration

import android.app.Activity
import android.os.Build
import android.view.View
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import io.gallero.sdk.AspectRatio
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.ui.mrz.R
import io.gallero.sdk.ui.mrz.databinding.GalleroSdkActivityMrzCameraBinding
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import io.gallero.sdk.ui.view.mrz.MRZCameraView
import io.gallero.sdk.ui.view.mrz.MrzCameraViewModel

/**
 * Holds scanner settings keyed by the string keys of MRZScannerConfigurationParams and pushes them
 * onto the MRZ camera screen's views and view model; setConfiguration must run before
 * applyConfiguration, or only the default button color gets applied.
 */
class MRZScannerConfigurationHelper {

    /**
     * Replaced as a whole by setConfiguration, not merged, so keys from an earlier map are lost;
     * values must already have the type each parameter casts to, or applyConfiguration throws
     * ClassCastException.
     */
    private var configuration: Map<String, Any> = hashMapOf()

    /**
     * Stays true unless the map has SUCCESS_BEEP_ENABLED; it is read elsewhere in the module after
     * applyConfiguration has run.
     */
    internal var playSuccessBeep = true

    fun setConfiguration(map: Map<String, Any>) {
        configuration = map
    }

    fun applyConfiguration(activity: Activity, binding: GalleroSdkActivityMrzCameraBinding, viewModel: MrzCameraViewModel) {
        // Visits every enum entry in declaration order, and each branch reads only its own key, so
        // apart from TOP_BAR_BUTTONS_COLOR a missing key leaves that view's current state
        // untouched.
        MRZScannerConfigurationParams.entries.forEach { param ->
            val cameraView = binding.mrzCameraView
            when (param) {
                MRZScannerConfigurationParams.FLASH_ENABLED -> {
                    checkIfValuePresented(param) {
                        // The flash setting goes to the view model rather than the camera view.
                        viewModel.setFlashEnabled(configuration[param.key] as Boolean)
                    }
                }

                MRZScannerConfigurationParams.SUCCESS_BEEP_ENABLED -> {
                    checkIfValuePresented(value = param) {
                        playSuccessBeep = configuration[param.key] as Boolean
                    }
                }

                MRZScannerConfigurationParams.ORIENTATION_LOCK_MODE -> {
                    checkIfValuePresented(value = param) {
                        // The three camera settings are handed to MRZCameraView as typed objects;
                        // the map must hold the enum instances themselves, not their names.
                        cameraView.setCameraOrientationMode(configuration[param.key] as CameraOrientationMode)
                    }
                }

                MRZScannerConfigurationParams.CAMERA_MODULE -> {
                    checkIfValuePresented(value = param) {
                        cameraView.setCameraModule(configuration[param.key] as CameraModule)
                    }
                }

                MRZScannerConfigurationParams.CAMERA_PREVIEW_MODE -> {
                    checkIfValuePresented(value = param) {
                        cameraView.setCameraPreviewMode(configuration[param.key] as CameraPreviewMode)
                    }
                }

                MRZScannerConfigurationParams.TOP_BAR_BACKGROUND_COLOR -> {
                    checkIfValuePresented(param) {
                        val value = configuration[param.key] as Int
                        activity.window?.let { window ->
                            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                            window.statusBarColor = value
                            // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23, hence the
                            // version check.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                val shouldUsedDarkTextStatusBar =
                                    ColorUtils.calculateLuminance(value) > 0.5
                                if (shouldUsedDarkTextStatusBar) {
                                    // This assignment replaces the decor view's whole visibility
                                    // bitmask rather than adding one flag.
                                    window.decorView.systemUiVisibility =
                                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                                }
                            }
                        }

                        // The same color goes on the toolbar and on the permission view, so both
                        // screens show the same top color.
                        cameraView.cameraBinding.cameraTopToolbar.setBackgroundColor(value)
                        cameraView.permissionBinding.cameraPermissionView.setBackgroundColor(value)
                    }
                }

                MRZScannerConfigurationParams.TOP_BAR_BUTTONS_COLOR -> {
                    // The only branch that always applies a value: with no key it falls back to
                    // the gallero_sdk_colorAccent resource, so calling applyConfiguration with an
                    // empty map still tints the buttons.
                    val buttonsColor = if (configuration.containsKey(MRZScannerConfigurationParams.TOP_BAR_BUTTONS_COLOR.key)) {
                        configuration[MRZScannerConfigurationParams.TOP_BAR_BUTTONS_COLOR.key] as Int
                    } else {
                        ContextCompat.getColor(
                            activity,
                            R.color.gallero_sdk_colorAccent
                        )
                    }
                    cameraView.cameraBinding.flashIcon.setColorFilter(buttonsColor)
                    // The cancel view is given the color in both of its arguments.
                    cameraView.cameraBinding.cancelView.setColorFilter(buttonsColor,buttonsColor)

                    // The permission screen's description text, button text and icon share the
                    // button color; ENABLE_CAMERA_EXPLANATION_TEXT sets only the text of that
                    // description, so the two branches don't clash.
                    cameraView.permissionBinding.cameraPermissionDescription.setTextColor(buttonsColor)
                    cameraView.permissionBinding.enableCameraBtn.setTextColor(buttonsColor)
                    cameraView.permissionBinding.cameraPermissionIcon.setColorFilter(buttonsColor)
                }

                MRZScannerConfigurationParams.CAMERA_OVERLAY_COLOR -> {
                    checkIfValuePresented(value = param) {
                        // Overlay color, stroke color and stroke width are set as plain properties
                        // on finderOverlay, with no other view touched.
                        cameraView.cameraBinding.finderOverlay.overlayColor = (configuration[param.key] as Int)
                    }
                }

                MRZScannerConfigurationParams.FINDER_LINE_COLOR -> {
                    checkIfValuePresented(value = param) {
                        cameraView.cameraBinding.finderOverlay.strokeColor = (configuration[param.key] as Int)
                    }
                }

                MRZScannerConfigurationParams.FINDER_TEXT_HINT_COLOR -> {
                    checkIfValuePresented(value = param) {
                        cameraView.descriptionBinding.finderDescription.setTextColor((configuration[param.key] as Int))
                    }
                }

                MRZScannerConfigurationParams.FINDER_LINE_WIDTH -> {
                    checkIfValuePresented(value = param) {
                        cameraView.cameraBinding.finderOverlay.strokeWidth = (configuration[param.key] as Int)
                    }
                }

                MRZScannerConfigurationParams.FINDER_ASPECT_RATIO -> {
                    checkIfValuePresented(value = param) {
                        // Both fixed finder dimensions are set to 0 before the ratio list is set,
                        // and that list holds only the one configured AspectRatio.
                        cameraView.cameraBinding.finderOverlay.setFixedFinderWidth(0)
                        cameraView.cameraBinding.finderOverlay.setFixedFinderHeight(0)
                        cameraView.cameraBinding.finderOverlay.setRequiredAspectRatios(listOf(configuration[MRZScannerConfigurationParams.FINDER_ASPECT_RATIO.key] as AspectRatio))
                    }
                }

                MRZScannerConfigurationParams.CANCEL_BUTTON_TITLE -> {
                    checkIfValuePresented(value = param) {
                        cameraView.cameraBinding.cancelView.setText(configuration[param.key] as String)
                    }
                }

                MRZScannerConfigurationParams.CANCEL_BUTTON_ICON -> {
                    checkIfValuePresented(value = param) {
                        // The value is an Int used as a drawable resource id, not a color.
                        cameraView.cameraBinding.cancelView.setImageDrawableResource(configuration[param.key] as Int)
                    }
                }

                MRZScannerConfigurationParams.FINDER_TEXT_HINT -> {
                    checkIfValuePresented(value = param) {
                        cameraView.descriptionBinding.finderDescription.text = configuration[param.key] as String
                    }
                }

                MRZScannerConfigurationParams.ENABLE_CAMERA_EXPLANATION_TEXT -> {
                    checkIfValuePresented(value = param) {
                        cameraView.permissionBinding.cameraPermissionDescription.setText(configuration[param.key] as String)
                    }
                }

                MRZScannerConfigurationParams.ENABLE_CAMERA_BUTTON_TITLE -> {
                    checkIfValuePresented(value = param) {
                        cameraView.permissionBinding.enableCameraBtn.text = configuration[param.key] as String
                    }
                }

                MRZScannerConfigurationParams.USE_BUTTONS_ALL_CAPS -> {
                    // Applies to both the permission button and the cancel view, and isAllCaps
                    // changes only how the text is shown, so it works whether it runs before or
                    // after the title branches.
                    checkIfValuePresented(value = param) {
                        val useAllCaps = configuration[param.key] as Boolean
                        cameraView.permissionBinding.enableCameraBtn.isAllCaps = useAllCaps
                        cameraView.cameraBinding.cancelView.isAllCaps = useAllCaps
                    }
                }
            }
        }
    }

    // Runs the block only when the configuration contains the key; returns true in that case, otherwise null.
    private fun checkIfValuePresented(value: MRZScannerConfigurationParams, block: Any.() -> Unit): Boolean? {
        // takeIf turns false into null, so the block runs only for true; callers ignore the
        // result.
        return configuration.containsKey(value.key).takeIf { it == true }
            ?.also {
                // The block gets the Boolean true as its receiver, which no branch uses; each one
                // reads configuration directly.
                it.block()
            }
    }
}
