/*
 * Pushes a caller-supplied key/value map onto a license plate scanning screen: the camera view and
 * its bindings, the view model, the scanner and the confirmation dialog config. setConfiguration
 * stores the map, and applyConfigurationValue is then called once per parameter. Each call looks
 * up that parameter's key, casts the value to the type the parameter expects and writes it to one
 * or more targets. Most branches do nothing when their key is absent, but the top bar buttons
 * branch always runs and falls back to resource colors. Until setConfiguration is called, the
 * empty default map turns every branch except the buttons one into a no-op.
 */
package io.gallero.sdk.ui.view.licenseplate.configuration

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.os.Build
import android.view.View
import android.view.WindowManager
import androidx.annotation.AttrRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.licenseplate.LicensePlateScanStrategy
import io.gallero.sdk.licenseplate.LicensePlateScanner
import io.gallero.sdk.ui.licenseplate.R
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import io.gallero.sdk.ui.view.licenseplate.LicensePlateCameraView
import io.gallero.sdk.ui.view.licenseplate.LicensePlateScannerCameraViewModel
import io.gallero.sdk.ui.view.licenseplate.dialog.LicensePlateDialogConfig

/**
 * Holds one configuration map across calls, so every applyConfigurationValue call reads whatever
 * map was set most recently.
 */
class LicensePlateScannerConfigurationHelper {
    /**
     * Starts empty, so applying values before setConfiguration changes nothing except the button
     * colors, which fall back to resource defaults.
     */
    private var configuration: Map<String, Any> = HashMap()


    /**
     * Replaces the previous map entirely rather than merging with it, so keys missing from the new
     * map are no longer applied on later calls.
     */
    fun setConfiguration(map: Map<String, Any>) {
        this.configuration = map
    }

    /**
     * Handles exactly one parameter per call. Values are read with unchecked `as` casts, so a
     * value of the wrong boxed type throws ClassCastException: for example, FINDER_LINE_WIDTH
     * given as 4L fails the Int cast. Settings already applied are not undone by re-calling with a
     * missing key.
     */
    internal fun applyConfigurationValue(value: LicensePlateScannerConfigurationParams,
                                         viewModel: LicensePlateScannerCameraViewModel,
                                         view: LicensePlateCameraView,
                                         licensePlateScanner: LicensePlateScanner,
                                         confirmationDialogConfig: LicensePlateDialogConfig,
                                         context: Context) {
        // Scoping to view.binding lets the branches reach cameraTopToolbar, flashIcon, cancelView
        // and finderOverlay directly, while the permission and description views still go through
        // the view.
        with(view.binding) {
            when (value) {
                LicensePlateScannerConfigurationParams.FLASH_ENABLED -> {
                    checkIfValuePresented(value) {
                        viewModel.setFlashEnabled(configuration.get(value.key) as Boolean)
                    }
                }

                LicensePlateScannerConfigurationParams.ORIENTATION_LOCK_MODE -> {
                    checkIfValuePresented(value) {
                        view.setCameraOrientationMode(configuration.get(value.key) as CameraOrientationMode)
                    }
                }

                LicensePlateScannerConfigurationParams.CAMERA_MODULE -> {
                    checkIfValuePresented(value) {
                        view.setCameraModule(configuration.get(value.key) as CameraModule)
                    }
                }

                LicensePlateScannerConfigurationParams.TOP_BAR_BACKGROUND_COLOR -> {
                    checkIfValuePresented(value) {
                        val color = configuration.get(value.key) as Int
                        // The context must be an Activity; any other Context makes this cast throw
                        // before anything is colored.
                        val window = (context as Activity).window
                        // statusBarColor only takes effect on a window that draws system bar
                        // backgrounds, so the flag is added before the color is set.
                        window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                        window?.statusBarColor = color

                        // The light status bar flag exists from API 23 on. For white (luminance
                        // 1.0), it is set so the status bar icons turn dark. For black (luminance
                        // 0.0), visibility is left untouched.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (ColorUtils.calculateLuminance(color) > 0.5) {
                                window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                            }
                        }

                        // The same color also fills the permission view, so the permission screen
                        // matches the toolbar.
                        cameraTopToolbar.setBackgroundColor(color)
                        view.permissionBinding.cameraPermissionView.setBackgroundColor(color)
                    }
                }

                // Both parameters share this branch, and it runs without a presence check, so
                // calling it for either one applies both colors. A missing key falls back to the
                // accent color or the inactive tool button color.
                LicensePlateScannerConfigurationParams.TOP_BAR_BUTTONS_COLOR, LicensePlateScannerConfigurationParams.TOP_BAR_BUTTONS_INACTIVE_COLOR -> {
                    val buttonsColor = if (configuration.containsKey(LicensePlateScannerConfigurationParams.TOP_BAR_BUTTONS_COLOR.key)) {
                        configuration.get(LicensePlateScannerConfigurationParams.TOP_BAR_BUTTONS_COLOR.key) as Int
                    } else {
                        ContextCompat.getColor(context, R.color.gallero_sdk_colorAccent)
                    }


                    val buttonsColorInactive = if (configuration.containsKey(LicensePlateScannerConfigurationParams.TOP_BAR_BUTTONS_INACTIVE_COLOR.key)) {
                        configuration.get(LicensePlateScannerConfigurationParams.TOP_BAR_BUTTONS_INACTIVE_COLOR.key) as Int
                    } else {
                        ContextCompat.getColor(context, R.color.gallero_sdk_camera_tool_button_color_inactive)
                    }

                    // Order matters because ColorStateList uses the first state set that matches.
                    // A pressed button gets buttonsColor even when unchecked. A checked button
                    // gets buttonsColor. Any other unchecked button matches the negated checked
                    // state and gets buttonsColorInactive.
                    val states = arrayOf(
                            intArrayOf(android.R.attr.state_pressed),
                            intArrayOf(android.R.attr.state_checked),
                            intArrayOf(-android.R.attr.state_checked)
                    )

                    val colors = intArrayOf(
                            // pressed
                            buttonsColor,
                            // checked
                            buttonsColor,
                            // default
                            buttonsColorInactive
                    )


                    val tintList = ColorStateList(states, colors)

                    // The flash and cancel views receive the full state list. The permission views
                    // below get only the active color, with no inactive variant.
                    flashIcon.setColorFilter(tintList)
                    cancelView.setColorFilter(tintList, buttonsColor)
                    view.permissionBinding.cameraPermissionDescription.setTextColor(buttonsColor)
                    view.permissionBinding.enableCameraBtn.setTextColor(buttonsColor)
                    view.permissionBinding.cameraPermissionIcon.setColorFilter(buttonsColor)
                }

                LicensePlateScannerConfigurationParams.CAMERA_OVERLAY_COLOR -> {
                    checkIfValuePresented(value) {
                        // Only the overlay color outside the finder changes here; the finder's
                        // stroke color and width have their own keys below.
                        finderOverlay.setOverlayColor(configuration.get(value.key) as Int)
                    }
                }

                LicensePlateScannerConfigurationParams.CAMERA_PREVIEW_MODE -> {
                    checkIfValuePresented(value) {
                        view.setCameraPreviewMode(configuration.get(value.key) as CameraPreviewMode)
                    }
                }

                LicensePlateScannerConfigurationParams.FINDER_LINE_COLOR -> {
                    checkIfValuePresented(value) {
                        finderOverlay.setStrokeColor(configuration.get(value.key) as Int)
                    }
                }

                LicensePlateScannerConfigurationParams.FINDER_LINE_WIDTH -> {
                    checkIfValuePresented(value) {
                        // The width must be stored as an Int; a Float or Long value fails the
                        // cast.
                        finderOverlay.setStrokeWidth(configuration.get(value.key) as Int)
                    }
                }

                LicensePlateScannerConfigurationParams.CANCEL_BUTTON_TITLE -> {
                    checkIfValuePresented(value) {
                        cancelView.setText(configuration.get(value.key) as String)
                    }
                }

                LicensePlateScannerConfigurationParams.CANCEL_BUTTON_ICON -> {
                    checkIfValuePresented(value) {
                        // The value is treated as a drawable resource id, so it must be an Int
                        // resource reference rather than a Drawable object.
                        cancelView.setImageDrawableResource(configuration.get(value.key) as Int)
                    }
                }

                LicensePlateScannerConfigurationParams.ENABLE_CAMERA_EXPLANATION_TEXT -> {
                    checkIfValuePresented(value) {
                        view.permissionBinding.cameraPermissionDescription.text = configuration.get(value.key) as String
                    }
                }

                LicensePlateScannerConfigurationParams.ENABLE_CAMERA_BUTTON_TITLE -> {
                    checkIfValuePresented(value) {
                        view.permissionBinding.enableCameraBtn.text = configuration.get(value.key) as String
                    }
                }

                LicensePlateScannerConfigurationParams.MIN_EQUAL_FRAMES_RESULTS_COUNT -> {
                    checkIfValuePresented(value) {
                        // Written straight onto the scanner with no range check here, so any Int
                        // passes through unchanged.
                        licensePlateScanner.minimumNumberOfRequiredFramesWithEqualScanResult = configuration.get(value.key) as Int
                    }
                }

                LicensePlateScannerConfigurationParams.MAXIMUM_NUMBER_OF_ACCUMULATED_FRAMES -> {
                    checkIfValuePresented(value) {
                        licensePlateScanner.maximumNumberOfAccumulatedFrames = configuration.get(value.key) as Int
                    }
                }

                LicensePlateScannerConfigurationParams.USE_BUTTONS_ALL_CAPS -> {
                    checkIfValuePresented(value) {
                        // One flag drives both text buttons, so the cancel and enable-camera
                        // buttons cannot differ in capitalization.
                        val useButtonsAllCaps = configuration.get(value.key) as Boolean
                        view.permissionBinding.enableCameraBtn.isAllCaps = useButtonsAllCaps
                        cancelView.isAllCaps = useButtonsAllCaps
                    }
                }

                LicensePlateScannerConfigurationParams.CONFIRMATION_DIALOG_TITLE -> {
                    checkIfValuePresented(value) {
                        // The dialog settings mutate the LicensePlateDialogConfig instance passed
                        // in, so the caller's object holds the new values after this call.
                        confirmationDialogConfig.dialogTitle = configuration.get(value.key) as String
                    }
                }

                LicensePlateScannerConfigurationParams.CONFIRMATION_DIALOG_MESSAGE -> {
                    checkIfValuePresented(value) {
                        confirmationDialogConfig.dialogMessage = configuration.get(value.key) as String
                    }
                }

                LicensePlateScannerConfigurationParams.CONFIRMATION_DIALOG_CONFIRM_BUTTON_TITLE -> {
                    checkIfValuePresented(value) {
                        confirmationDialogConfig.confirmButtonText = configuration.get(value.key) as String
                    }
                }

                LicensePlateScannerConfigurationParams.CONFIRMATION_DIALOG_RETRY_BUTTON_TITLE -> {
                    checkIfValuePresented(value) {
                        confirmationDialogConfig.retryButtonText = configuration.get(value.key) as String
                    }
                }
                LicensePlateScannerConfigurationParams.CONFIRMATION_DIALOG_ACCENT_COLOR -> {
                    checkIfValuePresented(value) {
                        // Stored as a color Int on the config object; nothing is drawn at this
                        // point.
                        confirmationDialogConfig.accentColor = configuration.get(value.key) as Int
                    }
                }
                LicensePlateScannerConfigurationParams.CONFIRMATION_DIALOG_CONFIRM_BUTTON_FILLED -> {
                    checkIfValuePresented(value) {
                        confirmationDialogConfig.isButtonFilled = configuration.get(value.key) as Boolean
                    }
                }
                LicensePlateScannerConfigurationParams.CONFIRMATION_DIALOG_CONFIRM_BUTTON_FILLED_TEXT_COLOR -> {
                    checkIfValuePresented(value) {
                        confirmationDialogConfig.filledButtonTextColor = configuration.get(value.key) as Int
                    }
                }

                LicensePlateScannerConfigurationParams.FINDER_TEXT_HINT -> {
                    checkIfValuePresented(value) {
                        // Hint text and its color are separate keys, so either can be set without
                        // the other.
                        view.descriptionBinding.finderDescription.text = configuration.get(value.key) as String
                    }
                }

                LicensePlateScannerConfigurationParams.FINDER_TEXT_HINT_COLOR -> {
                    checkIfValuePresented(value) {
                        view.descriptionBinding.finderDescription.setTextColor(configuration.get(value.key) as Int)
                    }
                }

                LicensePlateScannerConfigurationParams.SCAN_STRATEGY -> {
                    checkIfValuePresented(value) {
                        // Replaces the scanner's strategy object with the configured
                        // LicensePlateScanStrategy value.
                        licensePlateScanner.scanStrategy = configuration.get(value.key) as LicensePlateScanStrategy
                    }
                }

                LicensePlateScannerConfigurationParams.SIGNIFICANT_SHAKE_DELAY -> {
                    checkIfValuePresented(value) {
                        // The delay must be boxed as a Long; an Int such as 500 fails the cast.
                        view.setSignificantShakeDelay(configuration.get(value.key) as Long)
                    }
                }
            }
        }
    }

    /**
     * Resolves a theme attribute to a color. It reads the attribute's resource id through a
     * one-element styled-attributes array, then loads the color with ContextCompat.
     */
    private fun getColor(context: Context, @AttrRes colorAttr: Int): Int {
        val typedArray = context.obtainStyledAttributes(intArrayOf(colorAttr))

        val colorId = try {
            // The default of 0 is returned when the attribute is not defined in the theme.
            // ContextCompat.getColor then fails on that id with a resource-not-found error.
            typedArray.getResourceId(0, 0)
        } finally {
            // Recycling sits in finally so the TypedArray is returned even if reading the id
            // throws.
            typedArray.recycle()
        }
        return ContextCompat.getColor(context, colorId)
    }

    // Runs the block only when the configuration contains a value for the given parameter.
    private fun checkIfValuePresented(value: LicensePlateScannerConfigurationParams, block: Any.() -> Unit) = configuration.containsKey(value.key).takeIf { it }?.also { block.invoke(it) }
}
