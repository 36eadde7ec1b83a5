/*
 * Pushes the entries of a key-value configuration map into a text data scanner screen: its camera
 * view and bindings, the host window, the view model and a GenericTextRecognizer. setConfiguration
 * stores the map, and applyConfigurationValue is then called once per parameter. Each branch reads
 * the entry for that parameter's key, casts it to the expected type and hands it to the matching
 * target. Most branches skip absent keys through checkIfValuePresented, but the top-bar button
 * color branch always runs and falls back to resource colors.
 */
package io.gallero.sdk.ui.view.generictext.configuration

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.os.Build
import android.view.View
import android.view.WindowManager
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.view.isVisible
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.entity.Language
import io.gallero.sdk.generictext.GenericTextRecognizer
import io.gallero.sdk.ui.generictext.R
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import io.gallero.sdk.ui.view.generictext.TextDataCameraView
import io.gallero.sdk.ui.view.generictext.TextDataScannerCameraViewModel
import io.gallero.sdk.ui.view.generictext.configuration.TextDataScannerConfigurationParams.*

class TextDataScannerConfigurationHelper {

    // Stays empty until setConfiguration is called, so applying values earlier changes only the
    // button colors, which then use their defaults. Values are cast unchecked, so a value of the
    // wrong type throws ClassCastException when its parameter is applied.
    private var configuration: Map<String, Any> = HashMap()

    // Replaces the whole map instead of merging. The helper keeps the reference it is passed
    // rather than a copy.
    fun setConfiguration(map: Map<String, Any>) {
        configuration = map
    }

    // Applies a single parameter. Parameters without a branch fall through to else and change
    // nothing.
    internal fun applyConfigurationValue(
        value: TextDataScannerConfigurationParams,
        viewModel: TextDataScannerCameraViewModel,
        view: TextDataCameraView,
        genericTextRecognizer: GenericTextRecognizer,
        context: Context
    ) {
        // The binding becomes the receiver, so cameraTopToolbar, flashIcon, cancelView,
        // finderOverlay and wordboxPreview resolve against view.binding.
        with(view.binding) {
            when (value) {
                FLASH_ENABLED -> {
                    checkIfValuePresented(value) {
                        viewModel.setFlashEnabled(configuration[value.key] as Boolean)
                    }
                }

                ORIENTATION_LOCK_MODE -> {
                    checkIfValuePresented(value) {
                        view.setCameraOrientationMode(configuration[value.key] as CameraOrientationMode)
                    }
                }

                CAMERA_MODULE -> {
                    checkIfValuePresented(value) {
                        view.setCameraModule(configuration[value.key] as CameraModule)
                    }
                }

                CAMERA_PREVIEW_MODE -> {
                    checkIfValuePresented(value) {
                        view.setCameraPreviewMode(configuration[value.key] as CameraPreviewMode)
                    }
                }

                TOP_BAR_BACKGROUND_COLOR -> {
                    checkIfValuePresented(value) {
                        // context must be an Activity or the cast throws. A null window skips only
                        // the status bar part, and both views are still colored.
                        val bgColor = configuration[value.key] as Int
                        (context as Activity).window?.let { window ->
                            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                            // statusBarColor only takes effect while
                            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set, which is why the flag is
                            // added first.
                            window.statusBarColor = bgColor
                            // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23, so older
                            // devices keep light status bar icons.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                // Above 0.5 counts as a light background that needs dark icons.
                                // White, with luminance 1.0, sets the flag. Black, with luminance
                                // 0, leaves systemUiVisibility untouched, so an earlier light flag
                                // is not cleared.
                                if (ColorUtils.calculateLuminance(bgColor) > 0.5) {
                                    // Assigns rather than ORs, so any other visibility flags on
                                    // the decor view are replaced.
                                    window.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                                }
                            }
                        }
                        cameraTopToolbar.setBackgroundColor(bgColor)
                        // The permission screen gets the same background, so it matches the
                        // toolbar.
                        view.permissionBinding.cameraPermissionView.setBackgroundColor(bgColor)
                    }
                }

                // Either parameter recomputes both colors from both keys, so applying both only
                // repeats the same work. With neither key present, this branch still resets the
                // controls to the resource defaults.
                TOP_BAR_BUTTONS_COLOR,
                TOP_BAR_BUTTONS_INACTIVE_COLOR -> {
                    val activeColor = if (configuration.containsKey(TOP_BAR_BUTTONS_COLOR.key)) {
                        configuration[TOP_BAR_BUTTONS_COLOR.key] as Int
                    } else {
                        ContextCompat.getColor(context, R.color.gallero_sdk_colorAccent)
                    }
                    val inactiveColor = if (configuration.containsKey(TOP_BAR_BUTTONS_INACTIVE_COLOR.key)) {
                        configuration[TOP_BAR_BUTTONS_INACTIVE_COLOR.key] as Int
                    } else {
                        ContextCompat.getColor(context, R.color.gallero_sdk_camera_tool_button_color_inactive)
                    }
                    // The first matching state set wins. A pressed but unchecked control matches
                    // the pressed row first and gets activeColor. Only an unchecked, unpressed
                    // control gets inactiveColor.
                    val colorStateList = ColorStateList(
                        arrayOf(
                            intArrayOf(android.R.attr.state_pressed),
                            intArrayOf(android.R.attr.state_checked),
                            intArrayOf(-android.R.attr.state_checked),
                        ),
                        intArrayOf(
                            activeColor,
                            activeColor,
                            inactiveColor
                        )
                    )
                    flashIcon.setColorFilter(colorStateList)
                    cancelView.setColorFilter(colorStateList, activeColor)
                    // The permission screen elements take only the single active color, not the
                    // state list.
                    view.permissionBinding.cameraPermissionDescription.setTextColor(activeColor)
                    view.permissionBinding.enableCameraBtn.setTextColor(activeColor)
                    view.permissionBinding.cameraPermissionIcon.setColorFilter(activeColor)
                }

                CAMERA_OVERLAY_COLOR -> {
                    checkIfValuePresented(value) {
                        finderOverlay.setOverlayColor(configuration[value.key] as Int)
                    }
                }

                FINDER_LINE_COLOR -> {
                    checkIfValuePresented(value) {
                        finderOverlay.setStrokeColor(configuration[value.key] as Int)
                    }
                }

                FINDER_TEXT_HINT_COLOR -> {
                    checkIfValuePresented(value) {
                        view.descriptionBinding.finderDescription.setTextColor(configuration[value.key] as Int)
                    }
                }

                FINDER_LINE_WIDTH -> {
                    checkIfValuePresented(value) {
                        finderOverlay.setStrokeWidth(configuration[value.key] as Int)
                    }
                }

                CANCEL_BUTTON_TITLE -> {
                    checkIfValuePresented(value) {
                        cancelView.setText(configuration[value.key] as String)
                    }
                }

                CANCEL_BUTTON_ICON -> {
                    checkIfValuePresented(value) {
                        cancelView.setImageDrawableResource(configuration[value.key] as Int)
                    }
                }

                ENABLE_CAMERA_EXPLANATION_TEXT -> {
                    checkIfValuePresented(value) {
                        view.permissionBinding.cameraPermissionDescription.text = configuration[value.key] as String
                    }
                }

                ENABLE_CAMERA_BUTTON_TITLE -> {
                    checkIfValuePresented(value) {
                        view.permissionBinding.enableCameraBtn.text = configuration[value.key] as String
                    }
                }

                WORDBOX_HIGHLIGHT_COLOR -> {
                    checkIfValuePresented(value) {
                        wordboxPreview.setColor(configuration[value.key] as Int)
                    }
                }

                WORDBOX_HIGHLIGHT_ENABLED -> {
                    checkIfValuePresented(value) {
                        wordboxPreview.isVisible = configuration[value.key] as Boolean
                    }
                }

                MINIMUM_NUMBER_OF_REQUIRED_FRAMES_WITH_EQUAL_RECOGNITION_RESULT -> {
                    checkIfValuePresented(value) {
                        genericTextRecognizer.minimumNumberOfRequiredFramesWithEqualRecognitionResult = configuration[value.key] as Int
                    }
                }

                MAXIMUM_NUMBER_OF_ACCUMULATED_FRAMES -> {
                    checkIfValuePresented(value) {
                        genericTextRecognizer.maximumNumberOfAccumulatedFrames = configuration[value.key] as Int
                    }
                }

                SUPPORTED_LANGUAGES -> {
                    checkIfValuePresented(value) {
                        // Each tag is resolved with languageByTessTag. An unknown tag makes the !!
                        // throw NullPointerException. The value must be an Array<String>, so a
                        // List fails the cast. Duplicate tags collapse in the set, and an empty
                        // array gives an empty set.
                        genericTextRecognizer.supportedLanguages = (configuration[value.key] as Array<String>).map { langCode ->
                            Language.languageByTessTag(langCode)!!
                        }.toSet()
                    }
                }

                OCR_RESOLUTION_LIMIT -> {
                    checkIfValuePresented(value) {
                        genericTextRecognizer.ocrResolutionLimit = configuration[value.key] as Int
                    }
                }

                USE_BUTTONS_ALL_CAPS -> {
                    checkIfValuePresented(value) {
                        // One flag sets the caps style of both buttons.
                        val allCaps = configuration[value.key] as Boolean
                        view.permissionBinding.enableCameraBtn.isAllCaps = allCaps
                        cancelView.isAllCaps = allCaps
                    }
                }

                else -> {}
            }
        }
    }

    // Resolves a theme attribute to a color in two steps: attribute to resource id, then resource
    // id to color.
    @ColorInt
    private fun Context.getColor(@AttrRes colorAttr: Int): Int {
        val array = obtainStyledAttributes(intArrayOf(colorAttr))
        // The finally block recycles the TypedArray even if the lookup throws.
        val resId = try {
            // Returns 0 when the theme does not define the attribute. ContextCompat.getColor then
            // throws Resources.NotFoundException.
            array.getResourceId(0, 0)
        } finally {
            array.recycle()
        }
        return ContextCompat.getColor(this, resId)
    }

    // Runs the block only if the configuration contains the given key.
    private fun checkIfValuePresented(value: TextDataScannerConfigurationParams, block: Any.() -> Unit) =
        configuration.containsKey(value.key).takeIf { it }?.also {
            // The takeIf gives true or null, so the block runs with that Boolean true as its
            // receiver, not with the configured value. The whole call returns true, or null when
            // the key is missing. A present key with a wrongly typed value still reaches the block
            // and fails at its cast.
            block(it)
        }
}
