/*
 * Applies a caller-supplied map of settings to a check-scanning camera screen. setConfiguration
 * stores the map, and then applyConfigurationValue is called once per parameter. Each call looks
 * up that parameter's key, casts the value to the type the parameter needs, and pushes it into the
 * view, its bindings, the Activity window or the view model. Nearly every branch does nothing when
 * its key is absent. The exception is the button-colour branch, which always runs and falls back
 * to resource colours.
 */
package io.gallero.sdk.ui.view.check.configuration

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.view.View
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import io.gallero.check.entity.RootDocumentType
import io.gallero.sdk.AspectRatio
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.ui.check.R
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import io.gallero.sdk.ui.view.check.CheckCameraView
import io.gallero.sdk.ui.view.check.CheckCameraViewModel

/**
 * Holds the settings map between setConfiguration and the later applyConfigurationValue calls.
 */
internal class CheckRecognizerConfigurationHelper {
    /**
     * Starts empty, so applying parameters before setConfiguration leaves the screen unchanged
     * except for the default button colours.
     */
    private var configuration : Map<String, Any> = HashMap()

    /**
     * Replaces the whole map rather than merging, so keys that were set earlier and are missing
     * from the new map are no longer applied.
     */
    fun setConfiguration(map: Map<String, Any>) {
        configuration = map
    }

    /**
     * Each value is cast with as, so a stored value of the wrong type throws ClassCastException
     * instead of being ignored.
     */
    internal fun applyConfigurationValue(
        value: CheckRecognizerConfigurationParams,
        viewModel: CheckCameraViewModel,
        view: CheckCameraView,
        context: Context
    ) {
        val binding = view.binding
        // Branches wrapped in checkIfValuePresented run only when the key exists. The block
        // receives the true flag rather than the value, so each block reads configuration[key]
        // itself.
        when (value) {
            CheckRecognizerConfigurationParams.ORIENTATION_LOCK_MODE -> {
                value.checkIfValuePresented {
                    view.setCameraOrientationMode(configuration[value.key] as CameraOrientationMode)
                }
            }
            CheckRecognizerConfigurationParams.CAMERA_MODULE -> {
                value.checkIfValuePresented {
                    view.setCameraModule(configuration[value.key] as CameraModule)
                }
            }
            CheckRecognizerConfigurationParams.FLASH_ENABLED -> {
                value.checkIfValuePresented {
                    viewModel.setFlashEnabled((configuration[value.key] as Boolean))
                }
            }
            CheckRecognizerConfigurationParams.TOP_BAR_BACKGROUND_COLOR -> {
                value.checkIfValuePresented {
                    val color = configuration[value.key] as Int
                    // Throws ClassCastException unless the supplied context is an Activity.
                    val window = (context as Activity).window

                    // The window draws system bar backgrounds only with this flag, and
                    // statusBarColor has no visible effect without it.
                    window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                    window?.statusBarColor = color

                    // A light colour needs dark status icons. For example, white has luminance
                    // 1.0, which is above 0.5, so the light-status-bar flag is set. Black has
                    // luminance 0, so the flag is left alone. The assignment replaces every other
                    // systemUiVisibility flag with this one.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M && ColorUtils.calculateLuminance(color) > 0.5) {
                        window?.decorView?.systemUiVisibility = (View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
                    }
                    binding.cameraTopToolbar.setBackgroundColor(color)
                    // The permission screen takes the same colour so that it matches the toolbar.
                    view.permissionBinding.cameraPermissionView.setBackgroundColor(color)
                }
            }
            // Either parameter triggers the same work: both colours are resolved every time. A
            // missing key falls back to the SDK's accent or inactive resource colour, so this
            // branch runs even with an empty map.
            CheckRecognizerConfigurationParams.TOP_BAR_BUTTONS_COLOR, CheckRecognizerConfigurationParams.TOP_BAR_BUTTONS_INACTIVE_COLOR -> {
                val activeColor = if (configuration.containsKey(CheckRecognizerConfigurationParams.TOP_BAR_BUTTONS_COLOR.key))
                    configuration[CheckRecognizerConfigurationParams.TOP_BAR_BUTTONS_COLOR.key] as Int
                else
                    ContextCompat.getColor(context, R.color.gallero_sdk_colorAccent)
                val inactiveColor = if (configuration.containsKey(CheckRecognizerConfigurationParams.TOP_BAR_BUTTONS_INACTIVE_COLOR.key))
                    configuration[CheckRecognizerConfigurationParams.TOP_BAR_BUTTONS_INACTIVE_COLOR.key] as Int
                else
                    ContextCompat.getColor(context, R.color.gallero_sdk_camera_tool_button_color_inactive)

                // The state list uses the first matching entry. Pressed and checked both give the
                // active colour, and unchecked gives the inactive one. A pressed but unchecked
                // icon therefore shows the active colour, because pressed is listed first.
                val tintColor = ColorStateList(
                    arrayOf(
                        intArrayOf(android.R.attr.state_pressed),
                        intArrayOf(android.R.attr.state_checked),
                        intArrayOf(-android.R.attr.state_checked)
                    ),
                    intArrayOf(activeColor, activeColor, inactiveColor)
                )
                // Only the flash icon gets the state-dependent tint. The cancel button and the
                // permission views use the flat active colour.
                binding.flashIcon.setColorFilter(tintColor)
                binding.cancelBtn.setTextColor(activeColor)
                view.permissionBinding.cameraPermissionDescription.setTextColor(activeColor)
                view.permissionBinding.enableCameraBtn.setTextColor(activeColor)
                view.permissionBinding.cameraPermissionIcon.setColorFilter(activeColor)

                // Gives this branch an explicit Unit value; the results of the when are discarded
                // either way.
                Unit
            }
            CheckRecognizerConfigurationParams.CAMERA_PREVIEW_MODE -> {
                value.checkIfValuePresented {
                    view.setCameraPreviewMode(configuration[value.key] as CameraPreviewMode)
                }
            }
            CheckRecognizerConfigurationParams.CANCEL_BUTTON_TITLE -> {
                value.checkIfValuePresented {
                    binding.cancelBtn.text = configuration[value.key] as String
                }
            }
            CheckRecognizerConfigurationParams.ENABLE_CAMERA_EXPLANATION_TEXT -> {
                value.checkIfValuePresented {
                    view.permissionBinding.cameraPermissionDescription.text = configuration[value.key] as String
                }
            }
            CheckRecognizerConfigurationParams.ENABLE_CAMERA_BUTTON_TITLE -> {
                value.checkIfValuePresented {
                    view.permissionBinding.enableCameraBtn.text = configuration[value.key] as String
                }
            }
            CheckRecognizerConfigurationParams.USE_BUTTONS_ALL_CAPS -> {
                value.checkIfValuePresented {
                    val capAllButtonTitle = configuration[value.key] as Boolean
                    view.permissionBinding.enableCameraBtn.isAllCaps = capAllButtonTitle
                    binding.cancelBtn.isAllCaps = capAllButtonTitle
                }
            }
            CheckRecognizerConfigurationParams.USER_GUIDANCE_STRING_VALUES -> {
                value.checkIfValuePresented {
                    // Null fields in the supplied strings are filled from resources. For example,
                    // if only scanning is set, the start, capturing and processing hints come from
                    // the SDK's default strings.
                    val hints = configuration[value.key] as CheckUserGuidanceStrings
                    // The view model receives a new object, not the caller's instance.
                    viewModel.hintValues = (
                        CheckUserGuidanceStrings(
                            hints.startScanning ?: context.getString(R.string.gallero_sdk_check_start_scanning),
                            hints.scanning ?: context.getString(R.string.gallero_sdk_check_scanning),
                            hints.capturing ?: context.getString(R.string.gallero_sdk_check_capturing),
                            hints.processing ?: context.getString(R.string.gallero_sdk_check_processing)
                        )
                    )
                }
            }
            CheckRecognizerConfigurationParams.USER_GUIDANCE_BACKGROUND_COLOR -> {
                value.checkIfValuePresented {
                    // Tints the hint's background instead of replacing it, so the drawable's shape
                    // is kept.
                    view.binding.hint.backgroundTintList =
                        ColorStateList.valueOf(configuration[CheckRecognizerConfigurationParams.USER_GUIDANCE_BACKGROUND_COLOR.key] as Int)
                }
            }
            CheckRecognizerConfigurationParams.USER_GUIDANCE_TEXT_COLOR -> {
                value.checkIfValuePresented {
                    view.binding.hint.setTextColor(ColorStateList.valueOf(configuration[CheckRecognizerConfigurationParams.USER_GUIDANCE_TEXT_COLOR.key] as Int))
                }
            }
            CheckRecognizerConfigurationParams.FINDER_LINE_COLOR -> {
                value.checkIfValuePresented {
                    // The stored value must be an Int colour.
                    binding.finderOverlay.strokeColor = configuration[value.key] as Int
                }
            }
            CheckRecognizerConfigurationParams.FINDER_LINE_WIDTH -> {
                value.checkIfValuePresented {
                    // The stored value must be an Int, not a Float.
                    binding.finderOverlay.strokeWidth = configuration[value.key] as Int
                }
            }
            CheckRecognizerConfigurationParams.FINDER_ASPECT_RATIO -> {
                value.checkIfValuePresented {
                    // The finder overlay receives the configured ratio as its only allowed aspect
                    // ratio.
                    binding.finderOverlay.requiredAspectRatios = listOf(configuration[CheckRecognizerConfigurationParams.FINDER_ASPECT_RATIO.key] as AspectRatio)
                }
            }
            CheckRecognizerConfigurationParams.CAMERA_OVERLAY_COLOR -> {
                value.checkIfValuePresented {
                    binding.finderOverlay.overlayColor = configuration[value.key] as Int
                }
            }
            CheckRecognizerConfigurationParams.ACCEPTED_CHECK_STANDARDS -> {
                value.checkIfValuePresented {
                    // The stored value must be a java.util.ArrayList. Because of type erasure, its
                    // elements are not checked here.
                    val acceptedCheckStandards = configuration[value.key] as ArrayList<RootDocumentType>
                    viewModel.setAcceptedCheckStandards(acceptedCheckStandards)
                }
            }
            CheckRecognizerConfigurationParams.CAPTURE_HIGH_RESOLUTION_IMAGE -> {
                // The flag is only handed to the view model; what it changes happens there.
                value.checkIfValuePresented {
                    val captureHighResolutionImage = configuration[value.key] as Boolean
                    viewModel.setCaptureHighResolutionImage(captureHighResolutionImage)
                }
            }
        }
    }
    private fun Context.getColor(colorAttr: Int): Int {
        val attrs = obtainStyledAttributes(intArrayOf(colorAttr))
        val resourceId = try {
            attrs.getResourceId(0, 0)
        } finally {
            attrs.recycle()
        }
        return ContextCompat.getColor(this, resourceId)
    }

    // Runs the block only when a value for this parameter is present in the configuration
    private fun CheckRecognizerConfigurationParams.checkIfValuePresented(block: Any.() -> Unit): Boolean? =
        configuration.containsKey(this.key).takeIf { it }?.also { block(it) }
}
