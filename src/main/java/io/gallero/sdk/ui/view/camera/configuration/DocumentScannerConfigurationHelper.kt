/*
 * Applies a caller-supplied key/value configuration to the document scanner camera screen,
 * changing the view model, the window's status bar and the camera view's bindings.
 * applyConfiguration walks every configuration parameter and, for most of them, runs a change only
 * when the parameter's key is in the map. Many changes are handed to separate action objects or
 * functions, which get the bindings or view model, this helper and the parameter. Others are
 * written inline and read their value from the map with hard casts. The configuration map must be
 * set before applyConfiguration is called, because every step reads from it.
 */
package io.gallero.sdk.ui.view.camera.configuration

import android.app.Activity
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import android.view.View
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import io.gallero.sdk.AspectRatio
import io.gallero.sdk.ui.docdetector.R
import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkActivityCameraBinding
import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkCameraViewBinding
import io.gallero.sdk.ui.view.camera.DocumentScannerCameraViewModel

/**
 * Holds the configuration for one camera screen and pushes it onto that screen's views and view
 * model in a single pass.
 */
internal class DocumentScannerConfigurationHelper {

    /**
     * Keyed by each parameter's key string; values are cast to the type each branch expects, so a
     * wrong type throws ClassCastException when applied. An empty map leaves most of the screen as
     * it is.
     */
    var configuration: Map<String, Any> = hashMapOf()

    /**
     * The view model settings and the activity's window are changed only during this call; later
     * edits to configuration take effect only if it is called again.
     */
    fun applyConfiguration(activity: Activity, cameraBinding: GalleroSdkActivityCameraBinding, cameraViewModel: DocumentScannerCameraViewModel) {
        val viewBinding = cameraBinding.cameraView.binding

        // Every constant is visited once in the enum's declaration order. Where two parameters
        // write the same state, the one visited later wins.
        DocumentScannerConfigurationParams.values().forEach { param ->
            when (param) {
                // Each action argument is built before checkIfValuePresented runs, so its
                // constructor runs for every parameter. Only the call to the action depends on
                // whether the key is present.
                DocumentScannerConfigurationParams.AUTO_SNAPPING_ENABLED -> checkIfValuePresented(param, ApplyAutoSnappingEnabled(cameraViewModel, this, param))
                DocumentScannerConfigurationParams.IMAGE_FILTER_TYPE -> checkIfValuePresented(param, ApplyImageFilterType(cameraViewModel, this, param))
                DocumentScannerConfigurationParams.DELAY_AFTER_FOCUS_COMPLETE_MS -> checkIfValuePresented(param, SetDelayAfterFocusCompleteMs(viewBinding, this, param))
                DocumentScannerConfigurationParams.FLASH_ENABLED -> checkIfValuePresented(param, flashEnabledAction(cameraViewModel, param))
                DocumentScannerConfigurationParams.MULTI_PAGE_ENABLED -> checkIfValuePresented(param, SetMultiPageEnabled(cameraViewModel, this, param))
                DocumentScannerConfigurationParams.MAX_NUMBER_OF_PAGES -> checkIfValuePresented(param, SetMaxNumberOfPages(cameraViewModel, this, param))
                DocumentScannerConfigurationParams.AUTO_SNAPPING_SENSITIVITY -> checkIfValuePresented(param, SetAutosnappingSensitivity(cameraViewModel, this, param))
                DocumentScannerConfigurationParams.CAMERA_PREVIEW_MODE -> checkIfValuePresented(param, SetCameraPreviewMode(cameraBinding, this, param))
                DocumentScannerConfigurationParams.ORIENTATION_LOCK_MODE -> checkIfValuePresented(param, SetCameraOrientationMode(cameraBinding, this, param))
                DocumentScannerConfigurationParams.CAMERA_MODULE -> checkIfValuePresented(param, ApplyCameraModule(cameraBinding, this, param))
                DocumentScannerConfigurationParams.IGNORE_BAD_ASPECT_RATIO -> checkIfValuePresented(param, ApplyIgnoreBadAspectRatio(cameraViewModel, this, param))
                DocumentScannerConfigurationParams.ACCEPTED_ANGLE_SCORE -> checkIfValuePresented(param, ApplyAcceptedAngleScore(cameraViewModel, this, param))
                DocumentScannerConfigurationParams.ACCEPTED_SIZE_SCORE -> checkIfValuePresented(param, ApplyAcceptedSizeScore(cameraViewModel, this, param))
                DocumentScannerConfigurationParams.IMAGE_SCALE -> checkIfValuePresented(param, ApplyImageScale(cameraViewModel, this, param))
                DocumentScannerConfigurationParams.DOCUMENT_IMAGE_SIZE_LIMIT -> checkIfValuePresented(param, ApplyDocumentImageSizeLimit(cameraViewModel, this, param))
                DocumentScannerConfigurationParams.POLYGON_COLOR -> checkIfValuePresented(param, ApplyPolygonStrokeColor(viewBinding, this, param))
                DocumentScannerConfigurationParams.POLYGON_COLOR_OK -> checkIfValuePresented(param, ApplyProgressColor(viewBinding, this, param))
                DocumentScannerConfigurationParams.POLYGON_LINE_WIDTH -> checkIfValuePresented(param, ApplyPolygonStrokeWidth(viewBinding, this, param))
                DocumentScannerConfigurationParams.POLYGON_CORNER_RADIUS -> checkIfValuePresented(param, ApplyPolygonCornerRadius(viewBinding, this, param))
                DocumentScannerConfigurationParams.POLYGON_BACKGROUND_COLOR -> checkIfValuePresented(param, ApplyPolygonFillColor(viewBinding, this, param))
                DocumentScannerConfigurationParams.POLYGON_BACKGROUND_COLOR_OK -> checkIfValuePresented(param, ApplyPolygonFillColorOk(viewBinding, this, param))
                DocumentScannerConfigurationParams.POLYGON_PROGRESS_COLOR -> checkIfValuePresented(param, SetPolygonAutoSnappingProgressStrokeColor(viewBinding, this, param))
                DocumentScannerConfigurationParams.POLYGON_PROGRESS_LINE_WIDTH -> checkIfValuePresented(param, SetPolygonAutoSnappingProgressStrokeWidth(viewBinding, this, param))
                DocumentScannerConfigurationParams.POLYGON_PROGRESS_ENABLED -> checkIfValuePresented(param, SetPolygonAutoSnapProgressEnabled(viewBinding, this, param))
                DocumentScannerConfigurationParams.POLYGON_DRAW_SHADOWS -> checkIfValuePresented(param, SetPolygonDrawShadows(viewBinding, this, param))
                DocumentScannerConfigurationParams.SHUTTER_BUTTON_AUTO_OUTER_COLOR -> checkIfValuePresented(param, SetShutterButtonAutoOuterColor(viewBinding, this, param))
                DocumentScannerConfigurationParams.SHUTTER_BUTTON_AUTO_INNER_COLOR -> checkIfValuePresented(param, SetShutterButtonAutoInnerColor(viewBinding, this, param))
                DocumentScannerConfigurationParams.SHUTTER_BUTTON_MANUAL_OUTER_COLOR -> checkIfValuePresented(param, SetShutterButtonManualOuterColor(viewBinding, this, param))
                DocumentScannerConfigurationParams.SHUTTER_BUTTON_MANUAL_INNER_COLOR -> checkIfValuePresented(param, SetShutterButtonManualInnerColor(viewBinding, this, param))
                DocumentScannerConfigurationParams.SHUTTER_SOUND_ENABLED -> checkIfValuePresented(param, SetShutterSoundEnabled(cameraViewModel, this, param))
                DocumentScannerConfigurationParams.USER_GUIDANCE_BACKGROUND_COLOR -> checkIfValuePresented(param, SetHintBackgroundColors(viewBinding, this, param))
                DocumentScannerConfigurationParams.USER_GUIDANCE_TEXT_COLOR -> checkIfValuePresented(param, SetHintTextColor(viewBinding, this, param))
                DocumentScannerConfigurationParams.TOP_BAR_BACKGROUND_COLOR -> checkIfValuePresented(param) {
                    // The value must be a color int; its alpha byte is kept as given.
                    val backgroundColor = configuration[param.key] as Int
                    val window = activity?.window
                    // Without this flag the window does not draw its own status bar background, so
                    // statusBarColor would have no visible effect.
                    window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                    window?.statusBarColor = backgroundColor
                    // A color whose luminance is above 0.5 switches the status bar to dark icons.
                    // For example, white (luminance 1.0) sets the flag and black (0.0) skips it. A
                    // dark color never clears a flag set earlier. The assignment replaces the
                    // whole visibility value rather than adding to it.
                    if (SDK_INT >= Build.VERSION_CODES.M && ColorUtils.calculateLuminance(backgroundColor) > 0.5) {
                        window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    }
                    viewBinding.cameraTopToolbar.setBackgroundColor(backgroundColor)
                }
                // Both parameters share this branch and it is not guarded by
                // checkIfValuePresented. It therefore runs twice per pass with the same result,
                // and it also runs when neither key is set, applying the two resource defaults.
                DocumentScannerConfigurationParams.TOP_BAR_BUTTONS_ACTIVE_COLOR,
                DocumentScannerConfigurationParams.TOP_BAR_BUTTONS_INACTIVE_COLOR -> {
                    val activeColor = if (configuration.containsKey(DocumentScannerConfigurationParams.TOP_BAR_BUTTONS_ACTIVE_COLOR.key))
                        configuration[DocumentScannerConfigurationParams.TOP_BAR_BUTTONS_ACTIVE_COLOR.key] as Int
                    else
                        ContextCompat.getColor(activity, R.color.gallero_sdk_colorAccent)
                    val inactiveColor = if (configuration.containsKey(DocumentScannerConfigurationParams.TOP_BAR_BUTTONS_INACTIVE_COLOR.key))
                        configuration[DocumentScannerConfigurationParams.TOP_BAR_BUTTONS_INACTIVE_COLOR.key] as Int
                    else
                        ContextCompat.getColor(activity, R.color.gallero_sdk_camera_tool_button_color_inactive)
                    // A ColorStateList uses the first row that matches, from top to bottom. A
                    // pressed but unchecked icon matches the pressed row and gets activeColor; an
                    // unpressed, unchecked icon falls through to the last row and gets
                    // inactiveColor.
                    val colorStateList = ColorStateList(
                            arrayOf(
                                    intArrayOf(android.R.attr.state_pressed),
                                    intArrayOf(android.R.attr.state_checked),
                                    intArrayOf(-android.R.attr.state_checked)
                            ),
                            intArrayOf(activeColor, activeColor, inactiveColor)
                    )

                    // The same list drives the icon tint and the label color, so each icon and its
                    // text change state together.
                    viewBinding.flashIcon.setColorFilter(colorStateList)
                    viewBinding.flashTextView.setTextColor(colorStateList)
                    viewBinding.automaticIcon.setColorFilter(colorStateList)
                    viewBinding.automaticText.setTextColor(colorStateList)
                    viewBinding.multiPageIcon.setColorFilter(colorStateList)
                    viewBinding.multiPageText.setTextColor(colorStateList)
                }
                // This action also receives the activity binding, unlike the other bottom-bar
                // steps.
                DocumentScannerConfigurationParams.BOTTOM_BAR_BACKGROUND_COLOR -> checkIfValuePresented(param, SetCameraBottomToolbarAndPermissionBackgroundColors(viewBinding, this, param, cameraBinding))
                DocumentScannerConfigurationParams.BOTTOM_BAR_BUTTONS_COLOR -> checkIfValuePresented(param) {
                    // One color is used for the save and cancel texts and for every element on the
                    // camera permission screen.
                    val color = configuration[param.key] as Int
                    viewBinding.saveBtn.setTextColor(color)
                    // compoundDrawables always has four slots (start/left, top, end/right,
                    // bottom), with null where no drawable is set, hence the safe call. SRC_IN
                    // keeps each drawable's shape and replaces its pixels with the color.
                    viewBinding.saveBtn.compoundDrawables.forEach {
                        it?.setColorFilter(color, PorterDuff.Mode.SRC_IN)
                    }
                    viewBinding.cancelBtn.setTextColor(color)
                    cameraBinding.cameraView.permissionBinding.let {
                        it.cameraPermissionDescription.setTextColor(color)
                        it.enableCameraBtn.setTextColor(color)
                        it.cameraPermissionIcon.setColorFilter(color)
                    }
                }
                DocumentScannerConfigurationParams.CAMERA_BACKGROUND_COLOR -> checkIfValuePresented(param) {
                    val backgroundColor = configuration[param.key] as Int
                    // setBackgroundColor returns Unit, never null, so the elvis fallback to the
                    // root layout runs only when no camera preview view with that id is found in
                    // the root layout.
                    viewBinding.cameraRootLayout.findViewById<View?>(R.id.camera_preview_view)?.setBackgroundColor(backgroundColor)
                            ?: viewBinding.cameraRootLayout.setBackgroundColor(backgroundColor)
                }
                DocumentScannerConfigurationParams.MULTI_PAGE_BUTTON_HIDDEN -> checkIfValuePresented(param, multiPageButtonHiddenAction(viewBinding, param))
                DocumentScannerConfigurationParams.FLASH_BUTTON_HIDDEN -> checkIfValuePresented(param, flashButtonHiddenAction(viewBinding, param))
                DocumentScannerConfigurationParams.AUTO_SNAPPING_BUTTON_HIDDEN -> checkIfValuePresented(param, autoSnapButtonHiddenAction(viewBinding, param))
                DocumentScannerConfigurationParams.CANCEL_BUTTON_TITLE -> checkIfValuePresented(param, cancelButtonTitleAction(viewBinding, param))
                DocumentScannerConfigurationParams.PAGE_COUNTER_BUTTON_TITLE -> checkIfValuePresented(param, pageTextAction(cameraBinding, param))
                DocumentScannerConfigurationParams.TEXT_HINT_OK -> checkIfValuePresented(param, hintDontMoveAction(cameraBinding, param))
                DocumentScannerConfigurationParams.TEXT_HINT_TOO_SMALL -> checkIfValuePresented(param, hintTooSmallAction(cameraBinding, param))
                DocumentScannerConfigurationParams.TEXT_HINT_BAD_ANGLES -> checkIfValuePresented(param, hintBadAnglesAction(cameraBinding, param))
                DocumentScannerConfigurationParams.TEXT_HINT_BAD_ASPECT_RATIO -> checkIfValuePresented(param, hintBadAspectRatioAction(cameraBinding, param))
                DocumentScannerConfigurationParams.TEXT_HINT_NOTHING_DETECTED -> checkIfValuePresented(param, hintNothingDetectedAction(cameraBinding, param))
                DocumentScannerConfigurationParams.TEXT_HINT_TOO_NOISY -> checkIfValuePresented(param, hintTooNoisyAction(cameraBinding, param))
                DocumentScannerConfigurationParams.TEXT_HINT_TOO_DARK -> checkIfValuePresented(param, hintTooDarkAction(cameraBinding, param))
                DocumentScannerConfigurationParams.MULTI_PAGE_BUTTON_TITLE -> checkIfValuePresented(param, multiPageTextAction(viewBinding, param))
                DocumentScannerConfigurationParams.FLASH_BUTTON_TITLE -> checkIfValuePresented(param, SetFlashText(viewBinding, this, param))
                DocumentScannerConfigurationParams.AUTO_SNAPPING_BUTTON_TITLE -> checkIfValuePresented(param, SetAutomaticText(viewBinding, this, param))
                DocumentScannerConfigurationParams.HARDWARE_SNAP_BUTTON -> checkIfValuePresented(param, SetHardwareButtonKeyCode(cameraViewModel, this, param))
                DocumentScannerConfigurationParams.ENABLE_CAMERA_EXPLANATION_TEXT -> checkIfValuePresented(param, SetCameraPermissionDescription(cameraBinding, this, param))
                DocumentScannerConfigurationParams.ENABLE_CAMERA_BUTTON_TITLE -> checkIfValuePresented(param, SetEnableCameraButtonText(cameraBinding, this, param))
                DocumentScannerConfigurationParams.SHUTTER_BUTTON_HIDDEN -> checkIfValuePresented(param) {
                    // Only true changes anything; false leaves the button and the snapping mode as
                    // they were.
                    if (configuration[param.key] as Boolean) {
                        cameraViewModel.shutterButtonHidden = true
                        viewBinding.autoSnapBtn.visibility = View.GONE
                        // Auto snapping is forced on in the same step, so a true value overrides
                        // any AUTO_SNAPPING_ENABLED value applied earlier in the pass. Its outcome
                        // against a later write depends on the enum order.
                        cameraViewModel.setAutoSnappingEnabled(true)
                    }
                }
                DocumentScannerConfigurationParams.USE_BUTTONS_ALL_CAPS -> checkIfValuePresented(param) {
                    // One flag covers the cancel, save and enable-camera buttons together; it
                    // cannot be set per button.
                    val allCaps = configuration[param.key] as Boolean
                    viewBinding.cancelBtn.isAllCaps = allCaps
                    viewBinding.saveBtn.isAllCaps = allCaps
                    cameraBinding.cameraView.permissionBinding.enableCameraBtn.isAllCaps = allCaps
                }
                DocumentScannerConfigurationParams.ACCESSIBILITY_CONFIGURATION -> checkIfValuePresented(param) {
                    // Every label and hint in the object is used, so all six descriptions are
                    // replaced together once this key is present.
                    val conf = configuration[param.key] as DocumentScannerAccessibilityConfiguration
                    viewBinding.cancelBtn.contentDescription =
                        prepareAccessibilityDescription(conf.cancelButtonAccessibilityLabel, conf.cancelButtonAccessibilityHint)
                    // The page counter description is set through the camera view rather than
                    // through a view in its binding.
                    cameraBinding.cameraView.pageTextContentDescription = (
                        prepareAccessibilityDescription(conf.pageCounterButtonAccessibilityLabel, conf.pageCounterAccessibilityHint))
                    viewBinding.flashBtn.contentDescription =
                        prepareAccessibilityDescription(conf.flashButtonAccessibilityLabel, conf.flashButtonAccessibilityHint)
                    // The multi-page and auto-snapping descriptions are set on their text views,
                    // while the flash and shutter descriptions are set on their buttons.
                    viewBinding.multiPageText.contentDescription =
                        prepareAccessibilityDescription(conf.multiPageButtonAccessibilityLabel, conf.multiPageButtonAccessibilityHint)
                    viewBinding.automaticText.contentDescription =
                        prepareAccessibilityDescription(conf.autoSnappingButtonAccessibilityLabel, conf.autoSnappingButtonAccessibilityHint)
                    viewBinding.shutterBtn.contentDescription =
                        prepareAccessibilityDescription(conf.shutterButtonAccessibilityLabel, conf.shutterButtonAccessibilityHint)
                }
                DocumentScannerConfigurationParams.FORCE_MAX_SNAPPING_SIZE -> checkIfValuePresented(param, SetForceMaxSnappingSize(viewBinding, this, param))
                DocumentScannerConfigurationParams.FORCE_USER_GUIDANCE -> checkIfValuePresented(param, SetForceUserGuidance(cameraViewModel, this, param))
                // This branch is not guarded either, so setRequiredAspectRatio is called on every
                // pass. A missing key or a value that is not a List yields an empty list. The
                // element type is not checked at runtime, so a list of other objects passes the
                // cast.
                DocumentScannerConfigurationParams.REQUIRED_ASPECT_RATIOS -> {
                    val paramName = DocumentScannerConfigurationParams.REQUIRED_ASPECT_RATIOS.key
                    val value = configuration[paramName] as? List<AspectRatio> ?: emptyList<AspectRatio>()
                    cameraViewModel.setRequiredAspectRatio(value)
                }
            }
        }
    }

    /**
     * Label and hint are joined with a line break; for example "Cancel" and "Closes the scanner"
     * give "Cancel\nCloses the scanner".
     */
    private fun prepareAccessibilityDescription(label: String, hint: String) = "$label\n$hint"

    // Runs the block only if the key is configured; returns true in that case, null otherwise.
    private fun checkIfValuePresented(value: DocumentScannerConfigurationParams, block: (configurationObject: Any) -> Unit): Boolean? =
            configuration.containsKey(value.key).takeIf { it }?.also {
                // The block receives the Boolean true from takeIf, not the configured value, so
                // every block reads its value from configuration itself.
                block.invoke(it)
            }
}
