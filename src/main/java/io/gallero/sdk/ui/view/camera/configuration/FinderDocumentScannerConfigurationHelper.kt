/*
 * Applies a key-value map of scanner settings to a finder-style document camera screen.
 * setConfiguration stores the map, and applyConfiguration later walks every
 * FinderDocumentScannerConfigurationParams entry in declaration order, acting on most entries only
 * when their key is in the map. A handled entry either pushes its value into
 * DocumentScannerCameraViewModel, restyles views through the activity binding or the camera view's
 * inner binding, or hands off to a setter object built with this helper and the entry. The top-bar
 * button colors are the exception: that branch runs with or without keys and falls back to
 * resource colors. Map values are cast without checks, so a value of the wrong type throws during
 * applyConfiguration.
 */
package io.gallero.sdk.ui.view.camera.configuration

import android.app.Activity
import android.content.res.ColorStateList
import android.os.Build
import android.util.Size
import android.view.View
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import io.gallero.sdk.AspectRatio
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.process.ImageFilterType
import io.gallero.sdk.ui.docdetector.R
import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkActivityFinderCameraBinding
import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkFinderViewBinding
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import io.gallero.sdk.ui.view.camera.DocumentScannerCameraViewModel
import io.gallero.sdk.ui.view.camera.configuration.FinderDocumentScannerConfigurationParams.*

@Suppress("DEPRECATION")
internal class FinderDocumentScannerConfigurationHelper {

    // Starts empty. With an empty map, applyConfiguration changes only the top-bar button colors,
    // using their resource defaults, because every other branch is guarded by key presence.
    internal var configuration: Map<String, Any> = HashMap()

    // Stores the caller's map reference as given. Nothing is applied here; values are read only
    // when applyConfiguration runs, so this must be called first for the settings to take effect.
    fun setConfiguration(map: Map<String, Any>) {
        configuration = map
    }

    // Must run after the bindings are inflated, since every branch writes straight into their
    // views. Calling it again reapplies the current map, but settings that were skipped (absent
    // keys, or a false SHUTTER_BUTTON_HIDDEN) are not reset to defaults.
    fun applyConfiguration(
        activity: Activity,
        cameraBinding: GalleroSdkActivityFinderCameraBinding,
        cameraViewModel: DocumentScannerCameraViewModel
    ) {
        // The camera view's inner binding holds the toolbar, shutter, flash and polygon views. The
        // outer cameraBinding is still passed to setters that need the finder or the permission
        // screen.
        val binding = cameraBinding.cameraView.binding
        // Iteration follows enum declaration order. When two entries write the same target, the
        // later-declared one wins. The guard passes the block its presence result, which is always
        // true, not the stored value, so each lambda reads configuration itself.
        FinderDocumentScannerConfigurationParams.values().forEach { item ->
            when (item) {
                AUTO_SNAPPING_ENABLED -> item.checkIfValuePresented {
                    // The cast to Boolean? followed by `!= false` means only an explicit false
                    // disables auto snapping. A present true enables it.
                    cameraViewModel.setAutoSnappingEnabled(configuration[item.key] as Boolean? != false)
                }
                // Setter objects here and below are used directly as the guard's block. Each
                // receives this helper and the current entry.
                IMAGE_FILTER_TYPE -> item.checkIfValuePresented(ImageFilterTypeSetter(cameraViewModel, this, item))
                DELAY_AFTER_FOCUS_COMPLETE_MS -> item.checkIfValuePresented(ApplyDelayAfterFocusCompleteMs(binding, this, item))
                FLASH_ENABLED -> item.checkIfValuePresented {
                    // Unlike auto snapping, the flash turns on only for an explicit true. Any
                    // other Boolean leaves it disabled.
                    cameraViewModel.setFlashEnabled(configuration[item.key] as Boolean? == true)
                }
                AUTO_SNAPPING_SENSITIVITY -> item.checkIfValuePresented(FinderSetAutosnappingSensitivity(cameraViewModel, this, item))
                CAMERA_PREVIEW_MODE -> item.checkIfValuePresented(FinderSetCameraPreviewMode(cameraBinding, this, item))
                ORIENTATION_LOCK_MODE -> item.checkIfValuePresented(FinderSetCameraOrientationMode(cameraBinding, this, item))
                CAMERA_MODULE -> item.checkIfValuePresented(SetCameraModule(cameraBinding, this, item))
                FINDER_ENABLED -> item.checkIfValuePresented(SetFinderViewEnabled(cameraBinding, this, item))
                CAMERA_OVERLAY_COLOR -> item.checkIfValuePresented(OverlayColorSetter(cameraBinding, this, item))
                FINDER_LINE_COLOR -> item.checkIfValuePresented(StrokeColorSetter(cameraBinding, this, item))
                FINDER_LINE_WIDTH -> item.checkIfValuePresented(StrokeWidthSetter(cameraBinding, this, item))
                FINDER_ASPECT_RATIO -> item.checkIfValuePresented {
                    // The view model takes a list of ratios, so the single configured AspectRatio
                    // is wrapped in a one-element list.
                    cameraViewModel.setRequiredAspectRatio(listOf(configuration[FINDER_ASPECT_RATIO.key] as AspectRatio))
                }
                IGNORE_BAD_ASPECT_RATIO -> item.checkIfValuePresented(IgnoreBadAspectRatioSetter(cameraViewModel, this, item))
                ACCEPTED_ANGLE_SCORE -> item.checkIfValuePresented(AcceptedAngleScoreSetter(cameraViewModel, this, item))
                ACCEPTED_SIZE_SCORE -> item.checkIfValuePresented(AcceptedSizeScoreSetter(cameraViewModel, this, item))
                IMAGE_SCALE -> item.checkIfValuePresented(ImageScaleSetter(cameraViewModel, this, item))
                DOCUMENT_IMAGE_SIZE_LIMIT -> item.checkIfValuePresented(DocumentImageSizeLimitSetter(cameraViewModel, this, item))
                POLYGON_ENABLED -> item.checkIfValuePresented(PolygonViewEnabledSetter(cameraBinding, this, item))
                POLYGON_COLOR -> item.checkIfValuePresented(PolygonStrokeColorSetter(binding, this, item))
                POLYGON_COLOR_OK -> item.checkIfValuePresented(PolygonStrokeColorOkSetter(binding, this, item))
                POLYGON_LINE_WIDTH -> item.checkIfValuePresented(FinderApplyPolygonStrokeWidth(binding, this, item))
                POLYGON_CORNER_RADIUS -> item.checkIfValuePresented(FinderApplyPolygonCornerRadius(binding, this, item))
                POLYGON_BACKGROUND_COLOR -> item.checkIfValuePresented(FinderApplyPolygonFillColor(binding, this, item))
                POLYGON_BACKGROUND_COLOR_OK -> item.checkIfValuePresented(FinderApplyPolygonFillColorOK(binding, this, item))
                PROGRESS_COLOR -> item.checkIfValuePresented(ApplyPolygonAutoSnappingProgressStrokeColor(binding, this, item))
                PROGRESS_LINE_WIDTH -> item.checkIfValuePresented(ApplyPolygonAutoSnappingProgressStrokeWidth(binding, this, item))
                PROGRESS_ENABLED -> item.checkIfValuePresented(ApplyPolygonAutoSnapProgressEnabled(binding, this, item))
                POLYGON_DRAW_SHADOWS -> item.checkIfValuePresented(ApplyPolygonDrawShadows(binding, this, item))
                SHUTTER_BUTTON_AUTO_OUTER_COLOR -> item.checkIfValuePresented(ApplyShutterButtonAutoOuterColor(binding, this, item))
                SHUTTER_BUTTON_AUTO_INNER_COLOR -> item.checkIfValuePresented(ApplyShutterButtonAutoInnerColor(binding, this, item))
                SHUTTER_BUTTON_MANUAL_OUTER_COLOR -> item.checkIfValuePresented(ApplyShutterButtonManualOuterColor(binding, this, item))
                SHUTTER_BUTTON_MANUAL_INNER_COLOR -> item.checkIfValuePresented(ShutterInnerColorSetter(binding, this, item))
                SHUTTER_SOUND_ENABLED -> item.checkIfValuePresented {
                    // Same rule as auto snapping: the shutter sound stays enabled unless the value
                    // is exactly false.
                    cameraViewModel.setShutterSoundEnabled(configuration[item.key] as Boolean? != false)
                }
                USER_GUIDANCE_BACKGROUND_COLOR -> item.checkIfValuePresented(HintBackgroundColorSetter(binding, this, item))
                USER_GUIDANCE_TEXT_COLOR -> item.checkIfValuePresented(HintTextColorSetter(binding, this, item))
                TOP_BAR_BACKGROUND_COLOR -> item.checkIfValuePresented {
                    // Read as an ARGB color int. It is used for the status bar, the toolbar and
                    // the permission screen.
                    val topBarBackgroundColor = configuration[item.key] as Int
                    activity.window?.run {
                        // Android applies statusBarColor only when the window draws its own system
                        // bar backgrounds, so the flag is added before the color is set.
                        addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                        statusBarColor = topBarBackgroundColor
                        //Dynamically changing of status bar style
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // Luminance runs from 0 to 1. White (0xFFFFFFFF) gives 1.0 and
                            // switches to the light status bar style with dark icons, while black
                            // gives 0.0 and leaves systemUiVisibility untouched. Assigning the
                            // flag replaces any other visibility flags on the decor view.
                            if (ColorUtils.calculateLuminance(topBarBackgroundColor) > 0.5)
                                decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                        }
                    }
                    binding.cameraTopToolbar.setBackgroundColor(topBarBackgroundColor)
                    cameraBinding.cameraView.permissionBinding.cameraPermissionView.setBackgroundColor(
                        configuration[item.key] as Int
                    )
                }
                // This branch has no presence guard and matches two entries, so it runs twice per
                // applyConfiguration with identical results. The keys come from
                // DocumentScannerConfigurationParams, not from the enum being iterated.
                TOP_BAR_BUTTONS_ACTIVE_COLOR, TOP_BAR_BUTTONS_INACTIVE_COLOR -> {
                    val topBarButtonsActiveColor =
                        if (configuration.containsKey(DocumentScannerConfigurationParams.TOP_BAR_BUTTONS_ACTIVE_COLOR.key))
                            configuration[DocumentScannerConfigurationParams.TOP_BAR_BUTTONS_ACTIVE_COLOR.key] as Int
                        else ContextCompat.getColor(activity, R.color.gallero_sdk_colorAccent)
                    val topBarButtonsInactiveColor =
                        if (configuration.containsKey(DocumentScannerConfigurationParams.TOP_BAR_BUTTONS_INACTIVE_COLOR.key))
                            configuration[DocumentScannerConfigurationParams.TOP_BAR_BUTTONS_INACTIVE_COLOR.key] as Int
                        else ContextCompat.getColor(
                            activity,
                            R.color.gallero_sdk_camera_tool_button_color_inactive
                        )
                    // ColorStateList picks the first matching state row. Pressed or checked
                    // resolves to the active color, and an unchecked, unpressed button resolves to
                    // the inactive color.
                    val states = arrayOf(
                        intArrayOf(android.R.attr.state_pressed),
                        intArrayOf(android.R.attr.state_checked),
                        intArrayOf(-android.R.attr.state_checked)
                    )
                    val colors = intArrayOf(
                        topBarButtonsActiveColor,
                        topBarButtonsActiveColor,
                        topBarButtonsInactiveColor
                    )
                    val flashColorStateList = ColorStateList(states, colors)
                    binding.flashIcon.setColorFilter(flashColorStateList)
                    // The cancel button receives both the state list and the plain active color.
                    binding.cancel.setColorFilter(flashColorStateList, topBarButtonsActiveColor)
                    // The permission screen's text, button label and icon use only the active
                    // color and ignore the inactive one.
                    cameraBinding.cameraView.permissionBinding.cameraPermissionDescription.setTextColor(
                        topBarButtonsActiveColor
                    )
                    cameraBinding.cameraView.permissionBinding.enableCameraBtn.setTextColor(
                        topBarButtonsActiveColor
                    )
                    cameraBinding.cameraView.permissionBinding.cameraPermissionIcon.setColorFilter(
                        topBarButtonsActiveColor
                    )
                }
                CAMERA_BACKGROUND_COLOR -> item.checkIfValuePresented {
                    val cameraBackgroundColor = configuration[item.key] as Int
                    // Returns null when no preview view with that id is attached under the root
                    // layout. In that case the root layout takes the background color instead.
                    val surface = binding.cameraRootLayout.findViewById<View>(R.id.camera_preview_view)
                    if (surface != null) {
                        surface.setBackgroundColor(cameraBackgroundColor)
                    } else {
                        binding.cameraRootLayout.setBackgroundColor(cameraBackgroundColor)
                    }
                }
                FLASH_BUTTON_HIDDEN -> item.checkIfValuePresented {
                    // A non-null Boolean cast: true hides the flash button without reserving its
                    // space, and false shows it.
                    binding.flashBtn.visibility =
                        if (configuration[item.key] as Boolean) View.GONE else View.VISIBLE
                }
                CANCEL_BUTTON_TITLE -> item.checkIfValuePresented {
                    // The value is converted with toString, so a non-String value shows as its
                    // string form rather than throwing.
                    binding.cancel.setText(configuration[item.key].toString())
                }
                TEXT_HINT_OK -> item.checkIfValuePresented(HintDontMoveSetter(cameraBinding, this, item))
                TEXT_HINT_TOO_SMALL -> item.checkIfValuePresented(HintTooSmallSetter(cameraBinding, this, item))
                TEXT_HINT_BAD_ANGLES -> item.checkIfValuePresented(HintBadAnglesSetter(cameraBinding, this, item))
                TEXT_HINT_BAD_ASPECT_RATIO -> item.checkIfValuePresented(HintBadAspectRatioSetter(cameraBinding, this, item))
                TEXT_HINT_NOTHING_DETECTED -> item.checkIfValuePresented(HintNothingDetectedSetter(cameraBinding, this, item))
                TEXT_HINT_TOO_NOISY -> item.checkIfValuePresented(HintTooNoisySetter(cameraBinding, this, item))
                TEXT_HINT_OFF_CENTER -> item.checkIfValuePresented(SetHintOffCenter(cameraBinding, this, item))
                TEXT_HINT_TOO_DARK -> item.checkIfValuePresented(SetHintTooDark(cameraBinding, this, item))
                HARDWARE_SNAP_BUTTON -> item.checkIfValuePresented(FinderSetHardwareButtonKeyCode(cameraViewModel, this, item))
                ENABLE_CAMERA_EXPLANATION_TEXT -> item.checkIfValuePresented {
                    cameraBinding.cameraView.permissionBinding.cameraPermissionDescription.text =
                        configuration[item.key].toString()
                }
                ENABLE_CAMERA_BUTTON_TITLE -> item.checkIfValuePresented {
                    cameraBinding.cameraView.permissionBinding.enableCameraBtn.text =
                        configuration[item.key].toString()
                }
                SHUTTER_BUTTON_HIDDEN -> item.checkIfValuePresented {
                    // Only true has an effect. False keeps the button in its current state rather
                    // than forcing it visible.
                    if (configuration[item.key] as Boolean) {
                        cameraViewModel.shutterButtonHidden = true
                        binding.shutterBtn.visibility = View.GONE
                        // Hiding the shutter also turns auto snapping on. Whichever of this entry
                        // and AUTO_SNAPPING_ENABLED is declared later in the enum decides the
                        // final setting.
                        cameraViewModel.setAutoSnappingEnabled(true)
                    }
                }
                USE_BUTTONS_ALL_CAPS -> item.checkIfValuePresented {
                    val isButtonAllCaps = configuration[item.key] as Boolean
                    // The cancel button and the enable-camera button share one all-caps setting.
                    binding.cancel.isAllCaps = isButtonAllCaps
                    cameraBinding.cameraView.permissionBinding.enableCameraBtn.isAllCaps =
                        isButtonAllCaps
                }
                ACCESSIBILITY_CONFIGURATION -> item.checkIfValuePresented {
                    (configuration[item.key] as FinderDocumentScannerAccessibilityConfiguration).apply {
                        // Each button's content description combines its label and hint through
                        // prepareAccessibilityDescription.
                        binding.cancel.contentDescription = prepareAccessibilityDescription(
                            cancelButtonAccessibilityLabel,
                            cancelButtonAccessibilityHint
                        )
                        binding.flashBtn.contentDescription = prepareAccessibilityDescription(
                            flashButtonAccessibilityLabel,
                            flashButtonAccessibilityHint
                        )
                        binding.shutterBtn.contentDescription = prepareAccessibilityDescription(
                            shutterButtonAccessibilityLabel,
                            shutterButtonAccessibilityHint
                        )
                    }
                }
                FORCE_MAX_SNAPPING_SIZE -> item.checkIfValuePresented(FinderSetForceMaxSnappingSize(binding, this, item))
                FORCE_USER_GUIDANCE -> item.checkIfValuePresented {
                    // The cast is non-null, so the value must be a Boolean. It is forwarded
                    // unchanged to the view model.
                    cameraViewModel.setForceUserGuidance(configuration[item.key] as Boolean)
                }
                LOCK_DOCUMENT_ASPECT_RATIO -> item.checkIfValuePresented(SetLockDocumentAspectRatioToFinder(cameraBinding, this, item))
                else -> Unit
            }
        }
    }

    // Joins the label and hint with a newline. For example, "Cancel" and "Closes the scanner"
    // become "Cancel\nCloses the scanner", and an empty hint leaves a trailing newline.
    private fun prepareAccessibilityDescription(label: String, hint: String): String =
        "$label\n$hint"

    // Runs the block only when the configuration holds a value for this parameter
    private fun FinderDocumentScannerConfigurationParams.checkIfValuePresented(block: (Any) -> Unit): Boolean? =
        this.key.let { key ->
            configuration.containsKey(key).takeIf { it }?.also { block(it) }
        }
}
