/*
 * Applies an optional key-value configuration to a cropping screen, setting its orientation,
 * status bar, colors, button titles, visibility, capitalization and accessibility text. A caller
 * stores the map with setConfiguration and then calls applyConfiguration with the screen's binding
 * and activity. applyConfiguration walks every CroppingConfigurationParams constant and handles
 * each one only if its key is present in the stored map. Values are cast to the type each
 * parameter expects. The swap flag is read directly by both button-color branches, so those colors
 * go to the right buttons whatever order the parameters are visited in.
 */
package io.gallero.sdk.ui.view.edit.configuration

import android.content.pm.ActivityInfo
import android.graphics.PorterDuff
import android.os.Build
import android.view.View
import android.view.WindowManager
import androidx.core.graphics.ColorUtils
import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkActivityCroppingBinding
import io.gallero.sdk.ui.view.base.configuration.OrientationMode
import io.gallero.sdk.ui.view.edit.BaseCroppingActivity

/**
 * Holds the last map passed to setConfiguration and pushes its entries onto views when
 * applyConfiguration runs.
 */
class CroppingConfigurationHelper {

    @Suppress("PropertyName")
    private var configuration: Map<String, Any> = hashMapOf()

    /**
     * Keeps the caller's map reference rather than a copy. Nothing is applied until
     * applyConfiguration is called, so call this first.
     */
    fun setConfiguration(map: Map<String, Any>) {
        configuration = map
    }

    /**
     * Each present value is cast with a hard cast such as "as Int" or "as String", so a value of
     * the wrong type throws ClassCastException partway through. Parameters handled before that
     * point stay applied.
     */
    fun applyConfiguration(binding: GalleroSdkActivityCroppingBinding, activity: BaseCroppingActivity) {

        // Parameters are visited in enum declaration order. Absent keys are skipped by
        // checkIfValuePresented, so only configured settings touch the views.
        CroppingConfigurationParams.values().forEach { configParam ->
            val polygonViewBinding = binding.polygonView.binding

            when (configParam) {
                CroppingConfigurationParams.ORIENTATION_LOCK_MODE -> {
                    checkIfValuePresented(configParam) {
                        // A value that is neither PORTRAIT nor LANDSCAPE leaves
                        // requestedOrientation as it was.
                        when (configuration[configParam.key] as OrientationMode) {
                            OrientationMode.PORTRAIT -> {
                                // The sensor variants let the device flip between the two portrait
                                // or the two landscape directions while staying locked to that
                                // family.
                                activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                            }
                            OrientationMode.LANDSCAPE -> {
                                activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                            }
                            else -> {

                            }
                        }
                    }
                }
                CroppingConfigurationParams.PAGE -> {
                    checkIfValuePresented(configParam) { }
                }

                CroppingConfigurationParams.POLYGON_COLOR -> {
                    checkIfValuePresented(configParam) { polygonViewBinding.image.setEdgeColor(configuration[configParam.key] as Int) }
                }

                CroppingConfigurationParams.ANCHOR_POINTS_COLOR -> {
                    checkIfValuePresented(configParam) { polygonViewBinding.image.setAnchorPointsColor(configuration[configParam.key] as Int) }
                }

                CroppingConfigurationParams.POLYGON_COLOR_MAGNETIC -> {
                    checkIfValuePresented(configParam) { polygonViewBinding.image.setEdgeColorOnLine(configuration[configParam.key] as Int) }
                }

                CroppingConfigurationParams.POLYGON_LINE_WIDTH -> {
                    // The width is stored as an Int and widened to Float for the view, for example
                    // 3 becomes 3.0f.
                    checkIfValuePresented(configParam) { polygonViewBinding.image.setEdgeWidth((configuration[configParam.key] as Int).toFloat()) }
                }

                CroppingConfigurationParams.TOP_BAR_BACKGROUND_COLOR -> {
                    checkIfValuePresented(configParam) {
                        val value = configuration[configParam.key] as Int
                        activity.window?.apply {
                            // The status bar color only takes effect when the window draws the
                            // system bar backgrounds, so this flag is added before the color is
                            // set.
                            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                            statusBarColor = value
                            // For a bright background the status bar is switched to dark icons so
                            // they stay visible. For example, white has luminance 1.0, which is
                            // above 0.5 and sets the flag, while black has luminance 0.0 and
                            // leaves the visibility flags unchanged. The flag only exists from API
                            // 23. Plain assignment replaces any other systemUiVisibility flags on
                            // the decor view.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ColorUtils.calculateLuminance(value) > 0.5) {
                                decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                            }
                        }
                        polygonViewBinding.topBar.setBackgroundColor(value)
                    }
                }
                CroppingConfigurationParams.TOP_BAR_BUTTONS_COLOR -> {
                    checkIfValuePresented(configParam) {
                        // When the swap flag is true, the "top bar" color goes to the progress
                        // spinner and the rotate, reset and detect buttons instead of cancel and
                        // done. A missing or non-Boolean swap value counts as false because of the
                        // safe cast.
                        if (configuration[CroppingConfigurationParams.SWAP_TOP_BOTTOM_BUTTONS.key] as? Boolean == true) {
                            // SRC_IN tints the spinner's drawable with the given color while
                            // keeping the drawable's own shape.
                            polygonViewBinding.progress.indeterminateDrawable.setColorFilter(configuration[configParam.key] as Int, PorterDuff.Mode.SRC_IN)
                            polygonViewBinding.rotate.setTextColor(configuration[configParam.key] as Int)
                            polygonViewBinding.reset.setTextColor(configuration[configParam.key] as Int)
                            polygonViewBinding.detect.setTextColor(configuration[configParam.key] as Int)
                        } else {
                            polygonViewBinding.cancel.setTextColor(configuration[configParam.key] as Int)
                            polygonViewBinding.done.setTextColor(configuration[configParam.key] as Int)
                        }
                    }

                }

                CroppingConfigurationParams.BOTTOM_BAR_BACKGROUND_COLOR -> {
                    checkIfValuePresented(configParam) { polygonViewBinding.bottomBar.setBackgroundColor(configuration[configParam.key] as Int) }
                }
                CroppingConfigurationParams.BOTTOM_BAR_BUTTONS_COLOR -> {
                    checkIfValuePresented(configParam) {
                        // This mirrors the top-bar branch: with the swap flag true, cancel and
                        // done take the bottom-bar color. Otherwise the spinner and the rotate,
                        // reset and detect buttons take it.
                        if (configuration[CroppingConfigurationParams.SWAP_TOP_BOTTOM_BUTTONS.key] as? Boolean == true) {
                            polygonViewBinding.cancel.setTextColor(configuration[configParam.key] as Int)
                            polygonViewBinding.done.setTextColor(configuration[configParam.key] as Int)
                        } else {
                            polygonViewBinding.progress.indeterminateDrawable.setColorFilter(configuration[configParam.key] as Int, PorterDuff.Mode.SRC_IN)
                            polygonViewBinding.rotate.setTextColor(configuration[configParam.key] as Int)
                            polygonViewBinding.reset.setTextColor(configuration[configParam.key] as Int)
                            polygonViewBinding.detect.setTextColor(configuration[configParam.key] as Int)
                        }
                    }
                }

                CroppingConfigurationParams.BACKGROUND_COLOR -> {
                    checkIfValuePresented(configParam) { binding.backgroundView.setBackgroundColor(configuration[configParam.key] as Int) }
                }

                CroppingConfigurationParams.CANCEL_BUTTON_TITLE -> {
                    checkIfValuePresented(configParam) { polygonViewBinding.cancel.text = configuration[configParam.key] as String }
                }
                CroppingConfigurationParams.ROTATE_BUTTON_TITLE -> {
                    checkIfValuePresented(configParam) { polygonViewBinding.rotate.text = configuration[configParam.key] as String }
                }
                CroppingConfigurationParams.ROTATE_BUTTON_HIDDEN -> {
                    checkIfValuePresented(configParam) { polygonViewBinding.rotate.visibility = if (configuration[configParam.key] as Boolean) { View.GONE } else { View.VISIBLE } }
                }
                CroppingConfigurationParams.DETECT_RESET_BUTTON_HIDDEN -> {
                    checkIfValuePresented(configParam) {
                        // When the flag is true, detect and reset are disabled as well as hidden,
                        // so they cannot be triggered.
                        if (configuration[configParam.key] as Boolean) {
                            polygonViewBinding.detect.visibility = View.GONE
                            polygonViewBinding.detect.isEnabled = false
                            polygonViewBinding.reset.visibility = View.GONE
                            polygonViewBinding.reset.isEnabled = false
                        } else {
                            polygonViewBinding.detect.visibility = View.VISIBLE
                            polygonViewBinding.reset.visibility = View.GONE
                        }
                    }
                }
                CroppingConfigurationParams.RESET_BUTTON_TITLE -> {
                    checkIfValuePresented(configParam) { polygonViewBinding.reset.text = configuration[configParam.key] as String }
                }
                CroppingConfigurationParams.DETECT_BUTTON_TITLE -> {
                    checkIfValuePresented(configParam) { polygonViewBinding.detect.text = configuration[configParam.key] as String }
                }
                CroppingConfigurationParams.DONE_BUTTON_TITLE -> {
                    checkIfValuePresented(configParam) { polygonViewBinding.done.text = configuration[configParam.key] as String }
                }
                CroppingConfigurationParams.HINT_TITLE -> {
                    checkIfValuePresented(configParam) {
                        val hintTitle = configuration[configParam.key] as String
                        // An empty title hides the hint view, and the text is still assigned. For
                        // example, "" gives GONE and "Adjust corners" gives VISIBLE.
                        polygonViewBinding.hintTextView.visibility = if (hintTitle.isNotEmpty()) { View.VISIBLE } else { View.GONE }
                        polygonViewBinding.hintTextView.text = hintTitle
                    }
                }
                CroppingConfigurationParams.HINT_TITLE_COLOR -> {
                    checkIfValuePresented(configParam) { polygonViewBinding.hintTextView.setTextColor(configuration[configParam.key] as Int) }
                }

                CroppingConfigurationParams.USE_BUTTONS_ALL_CAPS -> {
                    checkIfValuePresented(configParam) {
                        val allCaps = configuration[configParam.key] as Boolean
                        polygonViewBinding.cancel.isAllCaps = allCaps
                        polygonViewBinding.reset.isAllCaps = allCaps
                        polygonViewBinding.detect.isAllCaps = allCaps
                        polygonViewBinding.done.isAllCaps = allCaps
                        polygonViewBinding.rotate.isAllCaps = allCaps
                    }
                }

                CroppingConfigurationParams.ACCESSIBILITY_CONFIGURATION -> {
                    checkIfValuePresented(configParam) {
                        // The whole accessibility object must be present. Each button's content
                        // description is built from its own label and hint pair.
                        val accessibilityConfiguration = configuration[configParam.key] as CroppingAccessibilityConfiguration
                        polygonViewBinding.cancel.contentDescription = prepareAccessibilityDescription(accessibilityConfiguration.cancelButtonAccessibilityLabel, accessibilityConfiguration.cancelButtonAccessibilityHint)
                        polygonViewBinding.reset.contentDescription = prepareAccessibilityDescription(accessibilityConfiguration.resetButtonAccessibilityLabel, accessibilityConfiguration.resetButtonAccessibilityHint)
                        polygonViewBinding.detect.contentDescription = prepareAccessibilityDescription(accessibilityConfiguration.detectButtonAccessibilityLabel, accessibilityConfiguration.detectButtonAccessibilityHint)
                        polygonViewBinding.done.contentDescription = prepareAccessibilityDescription(accessibilityConfiguration.doneButtonAccessibilityLabel, accessibilityConfiguration.doneButtonAccessibilityHint)
                        polygonViewBinding.rotate.contentDescription = prepareAccessibilityDescription(accessibilityConfiguration.rotateButtonAccessibilityLabel, accessibilityConfiguration.rotateButtonAccessibilityHint)
                    }
                }
                CroppingConfigurationParams.SWAP_TOP_BOTTOM_BUTTONS -> {
                    // swapButtons is called only when the value is true, and a false value does
                    // nothing. The button-color branches above decide their targets from this same
                    // map entry, not from this step.
                    checkIfValuePresented(configParam) { if (configuration[configParam.key] as Boolean) { binding.polygonView.swapButtons() } }
                }

            }

        }

    }

    /**
     * Joins label and hint with a newline, so "Cancel" and "Discards changes" become
     * "Cancel\nDiscards changes".
     */
    private fun prepareAccessibilityDescription(label: String, hint: String) = "$label\n$hint"

    // Runs the block only when the configuration holds an entry for the given parameter.
    private fun checkIfValuePresented(value: CroppingConfigurationParams, block: Any.() -> Unit): Boolean? = configuration.containsKey(value.key).takeIf { it }?.also { it.block() }

}
