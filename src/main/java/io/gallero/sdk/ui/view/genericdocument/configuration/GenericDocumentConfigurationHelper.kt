/*
 * Applies user-supplied options for a document-scanning screen, held in a map of keys to untyped
 * values, to the camera view, its view model, the field list view and a shared screen
 * configuration object. The caller fills `configuration` first, then calls
 * `applyConfigurationValue` once per parameter; each call reads the map afresh and handles only
 * that parameter. Most branches build a setter object from a target and this helper and run it
 * through `checkIfValuePresented`, so nothing changes when the key is absent. The top-bar button
 * colors and the three details colors apply even without a key, falling back to resource or theme
 * colors.
 */
package io.gallero.sdk.ui.view.genericdocument.configuration

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.WindowManager
import androidx.annotation.AttrRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import io.gallero.genericdocument.entity.DocumentProperties
import io.gallero.genericdocument.entity.FieldProperties
import io.gallero.genericdocument.entity.RootDocumentType
import io.gallero.sdk.ui.genericdocument.R
import io.gallero.sdk.ui.view.genericdocument.GenericDocumentCameraView
import io.gallero.sdk.ui.view.genericdocument.GenericDocumentCameraViewModel
import io.gallero.sdk.ui.view.genericdocument.list.GenericDocumentFieldListView
import io.gallero.sdk.ui.view.genericdocument.list.GenericDocumentViewConfiguration

class GenericDocumentConfigurationHelper {
    /**
     * Keys are each parameter's `key`; every branch casts the stored value to the type it expects
     * (Int, String, Boolean, ArrayList, HashMap or HashSet), so a value of another type throws
     * ClassCastException when that parameter is applied.
     */
    var configuration: Map<String, Any> = hashMapOf()

    /**
     * Handles exactly one parameter per call, so options set in the map later take effect only
     * when their parameter is applied again.
     */
    internal fun applyConfigurationValue(
        value: GenericDocumentRecognizerConfigurationParams,
        cameraViewModel: GenericDocumentCameraViewModel,
        cameraView: GenericDocumentCameraView,
        fieldListView: GenericDocumentFieldListView,
        screenConfiguration: GenericDocumentViewConfiguration,
        context: Context
    ) {
        val binding = cameraView.binding
        when (value) {

            /// Main Configuration
            GenericDocumentRecognizerConfigurationParams.FLASH_ENABLED -> {
                // Arguments are evaluated before the call, so the setter object is constructed
                // even when the key is missing; only running it depends on the key.
                checkIfValuePresented(value, FlashEnabledSetter(cameraViewModel, this, value))
            }
            GenericDocumentRecognizerConfigurationParams.ORIENTATION_LOCK_MODE -> {
                checkIfValuePresented(value, CameraOrientationModeSetter(cameraView, this, value))
            }
            GenericDocumentRecognizerConfigurationParams.CAMERA_MODULE -> {
                checkIfValuePresented(value, SetCameraModule(cameraView, this, value))
            }
            GenericDocumentRecognizerConfigurationParams.CAMERA_PREVIEW_MODE -> {
                checkIfValuePresented(value, SetCameraPreviewMode(cameraView, this, value))
            }
            GenericDocumentRecognizerConfigurationParams.TOP_BAR_BACKGROUND_COLOR -> {
                checkIfValuePresented(value) {
                    val color = this.configuration[value.key] as Int
                    // Requires the context to be an Activity, otherwise the cast throws
                    // ClassCastException; the window calls are null-safe.
                    val window = (context as Activity).window
                    window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                    window?.statusBarColor = color
                    // Light status bar icons exist only from API 23; for white (luminance 1.0) the
                    // flag is set so icons turn dark, for black (luminance 0.0) nothing is
                    // changed. The assignment replaces the whole flag set with this single flag.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (ColorUtils.calculateLuminance(color) > 0.5) {
                            window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                        }
                    }
                    binding.cameraTopToolbar.setBackgroundColor(color)
                    cameraView.permissionBinding.root.setBackgroundColor(color)
                }
            }
            // Both parameters share one branch that reads both keys and runs without a presence
            // check, so applying either produces the same result and missing colors fall back to
            // resource colors.
            GenericDocumentRecognizerConfigurationParams.TOP_BAR_BUTTONS_COLOR, GenericDocumentRecognizerConfigurationParams.TOP_BAR_BUTTONS_INACTIVE_COLOR -> {

                val globalColorNormal: Int
                val globalColorSelected: Int
                if (this.configuration.containsKey(GenericDocumentRecognizerConfigurationParams.TOP_BAR_BUTTONS_COLOR.key)) {
                    globalColorNormal =
                        this.configuration[GenericDocumentRecognizerConfigurationParams.TOP_BAR_BUTTONS_COLOR.key] as Int
                    // Normal and selected colors are always the same value, whether configured or
                    // taken from the accent resource.
                    globalColorSelected = globalColorNormal
                } else {
                    globalColorNormal = ContextCompat.getColor(context, R.color.gallero_sdk_colorAccent)
                    globalColorSelected = globalColorNormal
                }

                val globalColorInactive: Int
                if (this.configuration.containsKey(GenericDocumentRecognizerConfigurationParams.TOP_BAR_BUTTONS_INACTIVE_COLOR.key)) {
                    globalColorInactive =
                        this.configuration[GenericDocumentRecognizerConfigurationParams.TOP_BAR_BUTTONS_INACTIVE_COLOR.key] as Int
                } else {
                    globalColorInactive =
                        ContextCompat.getColor(context, R.color.gallero_sdk_camera_tool_button_color_inactive)
                }

                // ColorStateList picks the first matching state set, so a pressed icon gets the
                // selected color even when unchecked; only an unpressed, unchecked icon gets the
                // inactive color.
                val colorStates = ColorStateList(
                    arrayOf(
                        intArrayOf(android.R.attr.state_pressed),
                        intArrayOf(android.R.attr.state_checked),
                        intArrayOf(-android.R.attr.state_checked)
                    ),
                    intArrayOf(
                        globalColorSelected,
                        globalColorSelected,
                        globalColorInactive
                    )
                )

                binding.flashIcon.setColorFilter(colorStates)
                binding.cancelView.setColorFilter(colorStates, globalColorNormal)
                // The permission screen uses only the normal color, not the state list.
                cameraView.permissionBinding.cameraPermissionDescription.setTextColor(globalColorNormal)
                cameraView.permissionBinding.enableCameraBtn.setTextColor(globalColorNormal)
                cameraView.permissionBinding.cameraPermissionIcon.setColorFilter(globalColorNormal)
            }

            /// Camera Configuration
            GenericDocumentRecognizerConfigurationParams.CAMERA_OVERLAY_COLOR -> {
                checkIfValuePresented(value, SetOverlayColor(binding, this, value))
            }
            GenericDocumentRecognizerConfigurationParams.FINDER_LINE_COLOR -> {
                checkIfValuePresented(value, SetStrokeColor(binding, this, value))
            }
            GenericDocumentRecognizerConfigurationParams.FINDER_LINE_WIDTH -> {
                checkIfValuePresented(value, SetStrokeWidth(binding, this, value))
            }
            GenericDocumentRecognizerConfigurationParams.CANCEL_BUTTON_TITLE -> {
                // The block ignores its argument and reads the title from the map itself.
                checkIfValuePresented(value) {
                    val cancelButtonTitle = this.configuration[value.key] as String
                    binding.cancelView.setText(cancelButtonTitle)
                }
            }
            GenericDocumentRecognizerConfigurationParams.CANCEL_BUTTON_ICON -> {
                checkIfValuePresented(value, CancelViewImageSetter(binding, this, value))
            }
            GenericDocumentRecognizerConfigurationParams.ENABLE_CAMERA_EXPLANATION_TEXT -> {
                checkIfValuePresented(value, CameraPermissionDescriptionSetter(cameraView, this, value))
            }
            GenericDocumentRecognizerConfigurationParams.ENABLE_CAMERA_BUTTON_TITLE -> {
                checkIfValuePresented(value, EnableCameraButtonTextSetter(cameraView, this, value))
            }

            /// Bottom Bar Configuration
            GenericDocumentRecognizerConfigurationParams.CLEAR_BUTTON_TITLE -> {
                // Bottom bar texts go either to the field list view or to the screen
                // configuration, depending on the setter.
                checkIfValuePresented(value, ClearButtonTextSetter(fieldListView, this, value))
            }
            GenericDocumentRecognizerConfigurationParams.START_SCANNING_TITLE -> {
                checkIfValuePresented(value, StartScanningTitleSetter(screenConfiguration, this, value))
            }
            GenericDocumentRecognizerConfigurationParams.SUBMIT_BUTTON_TITLE -> {
                checkIfValuePresented(value, SubmitButtonTextSetter(fieldListView , this, value))
            }
            GenericDocumentRecognizerConfigurationParams.DETAILS_BACKGROUND_COLOR -> {
                // Runs even without a key: `as Int?` turns a missing entry into null, which
                // selects the theme color from the `details_color_background` attribute.
                fieldListView.setBottomSheetBackgroundColor(this.configuration[value.key] as Int?
                        ?: getColor(context, R.attr.details_color_background))
            }
            GenericDocumentRecognizerConfigurationParams.DETAILS_PRIMARY_COLOR -> {
                fieldListView.setBottomSheetPrimaryColor(this.configuration[value.key] as Int?
                        ?: getColor(context, R.attr.details_color_primary))
            }
            GenericDocumentRecognizerConfigurationParams.DETAILS_ACTION_COLOR -> {
                // A missing key falls back to the theme accent attribute; a present non-Int value
                // throws instead of falling back.
                val color = this.configuration[value.key] as Int?
                        ?: getColor(context, R.attr.details_color_accent)
                // Disabled state uses the same RGB at alpha 100 of 255, for example 0xFF2196F3
                // becomes 0x642196F3; the empty state set matches everything else, so it must stay
                // last.
                fieldListView.binding.genericDocumentSubmitButton.setTextColor(
                        ColorStateList(
                                arrayOf(
                                        intArrayOf(-android.R.attr.state_enabled),
                                        intArrayOf()
                                ),
                                intArrayOf(
                                        Color.argb(DISABLED_SUBMIT_ALPHA, Color.red(color), Color.green(color), Color.blue(color)),
                                        color
                                )
                        )
                )
            }

            /// Document Details View Configuration
            GenericDocumentRecognizerConfigurationParams.FIELDS_COUNT_TEXT_COLOR -> {
                checkIfValuePresented(value, FieldsCountTextColorSetter(screenConfiguration, this, value))
            }
            GenericDocumentRecognizerConfigurationParams.FIELD_CONFIDENCE_HIGH_COLOR -> {
                checkIfValuePresented(value, FieldConfidenceHighColorSetter(screenConfiguration, this, value))
            }
            GenericDocumentRecognizerConfigurationParams.FIELD_CONFIDENCE_MODERATE_COLOR -> {
                checkIfValuePresented(value, FieldConfidenceModerateColorSetter(screenConfiguration, this, value))
            }
            GenericDocumentRecognizerConfigurationParams.FIELD_CONFIDENCE_LOW_COLOR -> {
                checkIfValuePresented(value, FieldConfidenceLowColorSetter(screenConfiguration, this, value))
            }
            GenericDocumentRecognizerConfigurationParams.FIELD_CONFIDENCE_TEXT_COLOR -> {
                checkIfValuePresented(value, FieldConfidenceTextColorSetter(screenConfiguration, this, value))
            }
            GenericDocumentRecognizerConfigurationParams.TIP_TEXT_COLOR -> {
                checkIfValuePresented(value, TipTextColorSetter(screenConfiguration, this, value))
            }
            GenericDocumentRecognizerConfigurationParams.TIP_BACKGROUND_COLOR -> {
                checkIfValuePresented(value, SetTipBackgroundColor(screenConfiguration, this, value))
            }
            GenericDocumentRecognizerConfigurationParams.FIELDS_COUNT_TEXT -> {
                checkIfValuePresented(value, SetFieldsCountText(screenConfiguration, this, value))
            }
            GenericDocumentRecognizerConfigurationParams.CONFIDENCE_VALUE -> {
                checkIfValuePresented(value, SetConfidenceValue(screenConfiguration, this, value))
            }
            GenericDocumentRecognizerConfigurationParams.SCAN_BACK_SIDE_TITLE -> {
                checkIfValuePresented(value, SetScanBackSideTitle(screenConfiguration, this, value))
            }
            GenericDocumentRecognizerConfigurationParams.SCAN_FRONT_SIDE_TITLE -> {
                checkIfValuePresented(value, SetScanFrontSideTitle(screenConfiguration, this, value))
            }
            GenericDocumentRecognizerConfigurationParams.SCANNED_EVERYTHING_TITLE -> {
                checkIfValuePresented(value, SetScannedEverythingTitle(screenConfiguration, this, value))
            }
            GenericDocumentRecognizerConfigurationParams.IMAGE_TITLE -> {
                checkIfValuePresented(value, SetImageTitle(screenConfiguration, this, value))
            }
            GenericDocumentRecognizerConfigurationParams.NO_DATA_TITLE -> {
                checkIfValuePresented(value, SetNoDataTitle(screenConfiguration, this, value))
            }

            /// GD Configuration
            GenericDocumentRecognizerConfigurationParams.ACCEPTED_DOCUMENT_TYPES -> {
                checkIfValuePresented(value) {
                    // Generic types are erased at runtime, so only the ArrayList class is checked
                    // here; wrong element types surface later where elements are read.
                    cameraViewModel.setAcceptedDocumentTypes(
                        this.configuration[value.key] as ArrayList<RootDocumentType>
                    )
                }
            }
            GenericDocumentRecognizerConfigurationParams.SHARPNESS_ACCEPTANCE_FACTOR -> {
                checkIfValuePresented(value, SetSharpnessAcceptanceFactor(cameraViewModel, this, value))
            }

            /// Misc Configuration
            GenericDocumentRecognizerConfigurationParams.USE_BUTTONS_ALL_CAPS -> {
                checkIfValuePresented(value) {
                    val isAllCaps = this.configuration[value.key] as Boolean
                    // One flag drives all four buttons: clear, submit, enable-camera and cancel.
                    fieldListView.binding.genericDocumentClearButton.isAllCaps = isAllCaps
                    fieldListView.binding.genericDocumentSubmitButton.isAllCaps = isAllCaps
                    cameraView.permissionBinding.enableCameraBtn.isAllCaps = isAllCaps
                    binding.cancelView.isAllCaps = isAllCaps
                }
            }

            GenericDocumentRecognizerConfigurationParams.FIELDS_DISPLAY_CONFIGURATION -> {
                checkIfValuePresented(value) {
                    val fieldsDisplayMap = this.configuration[value.key] as HashMap<String, FieldProperties>
                    // Entries are merged into the existing map: keys already there are
                    // overwritten, other entries stay.
                    screenConfiguration.fieldsDisplayMap.putAll(fieldsDisplayMap)
                }
            }

            GenericDocumentRecognizerConfigurationParams.DOCUMENTS_DISPLAY_CONFIGURATION -> {
                checkIfValuePresented(value) {
                    val documentDisplayMap = this.configuration[value.key] as HashMap<String, DocumentProperties>
                    screenConfiguration.documentDisplayMap.putAll(documentDisplayMap)
                }
            }

            GenericDocumentRecognizerConfigurationParams.EXCLUDED_FIELD_TYPES -> {
                checkIfValuePresented(value) {
                    val excludedFieldTypes = this.configuration[value.key] as HashSet<String>
                    // The scanner and the screen configuration both receive the value stored under
                    // the same key.
                    cameraViewModel.scanner.excludedFieldTypes = excludedFieldTypes
                    screenConfiguration.excludedFields = excludedFieldTypes
                }
            }
        }
    }

    companion object {
        /**
         * Alpha on the 0–255 scale, about 39 percent opacity, used for the disabled submit text.
         */
        private const val DISABLED_SUBMIT_ALPHA = 100
    }

    /**
     * Resolves a theme attribute to a color in two steps: attribute to resource id, then resource
     * id to color. If the theme does not define the attribute, or defines it as a literal value
     * rather than a reference, the id is 0 and `ContextCompat.getColor` throws
     * Resources.NotFoundException.
     */
    private fun getColor(context: Context, @AttrRes colorAttr: Int): Int {
        val array = context.obtainStyledAttributes(intArrayOf(colorAttr))
        val value = try {
            array.getResourceId(0, 0)
        } finally {
            // Recycling in `finally` returns the TypedArray even if reading the id throws.
            array.recycle()
        }

        return ContextCompat.getColor(context, value)
    }

    // Runs the block only if the configuration holds the key; returns true then, null otherwise.
    private fun checkIfValuePresented(value: GenericDocumentRecognizerConfigurationParams, block: (Any) -> Unit): Boolean? {
        // `takeIf` turns false into null, which skips `also`, so the block runs only when the key
        // is present; the block's argument is then always `true` and carries no further
        // information.
        return this.configuration.containsKey(value.key).takeIf { it }?.also { exists ->
            block(exists)
        }
    }
}
