/*
 * Pushes values from a key-value configuration map onto a batch barcode scanner's views: labels
 * and texts on the list's binding, colors on the list's bottom sheet and submit button, and the
 * detection interval on the camera view. The map is assigned through configuration and read on
 * every call. applyConfigurationValue handles one parameter per call, so a caller applies several
 * settings by calling it once per parameter. Text, count-color and interval entries change a view
 * only when their key is present. The three detail colors are always applied, and fall back to a
 * color from the context's theme when the map has no value.
 */
package io.gallero.sdk.ui.view.barcode.batch.configuration

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color

import androidx.core.content.ContextCompat

import io.gallero.sdk.ui.barcode.R
import io.gallero.sdk.ui.view.barcode.BarcodeCameraView
import io.gallero.sdk.ui.view.barcode.batch.BatchBarcodeListView

class BatchBarcodeCameraConfigurationHelper {
    /**
     * Keys are each parameter's key, the same ones the BatchBarcodeScannerConfiguration setters
     * write. Each value must already have the type its branch casts to (String, Int or Long).
     */
    var configuration: Map<String, Any?> = HashMap()

    fun applyConfigurationValue(
        value: BatchBarcodeScannerConfigurationParams,
        barcodeCameraView: BarcodeCameraView,
        batchBarcodeListView: BatchBarcodeListView,
        context: Context
    ) {
        val binding = batchBarcodeListView.listBinding
        // Parameters without a branch of their own fall into the empty else and leave the views
        // unchanged.
        when (value) {
            BatchBarcodeScannerConfigurationParams.CLEAR_BUTTON_TITLE -> {
                checkIfValuePresented(value) {
                    binding.batchBarcodeClearButton.text =
                        configuration[value.key] as String
                }
            }
            BatchBarcodeScannerConfigurationParams.NO_BARCODE_TITLE -> {
                checkIfValuePresented(value) {
                    binding.batchBarcodeVerticalEmptyView.text =
                        configuration[value.key] as String
                }
            }
            BatchBarcodeScannerConfigurationParams.SUBMIT_BUTTON_TITLE -> {
                checkIfValuePresented(value) {
                    binding.batchBarcodeSubmitButton.text =
                        configuration[value.key] as String
                }
            }
            BatchBarcodeScannerConfigurationParams.DETAILS_BACKGROUND_COLOR -> {
                // An absent or null entry falls back to the theme's details_color_background
                // color, while a stored value that is not an Int fails this cast.
                val resolveColor =
                    configuration[value.key] as Int? ?: run {
                        // Fall back to the color defined by the theme attribute
                        val array = context.obtainStyledAttributes(intArrayOf(R.attr.details_color_background))
                        // getResourceId returns 0 when the attribute is missing from the theme, so
                        // the theme must define it for the getColor lookup to find a color. The
                        // finally recycles the TypedArray even if the read throws.
                        val resourceId = try {
                            array.getResourceId(0, 0)
                        } finally {
                            array.recycle()
                        }
                        ContextCompat.getColor(context, resourceId)
                    }
                batchBarcodeListView.setBottomSheetBackgroundColor(resolveColor)
            }
            BatchBarcodeScannerConfigurationParams.DETAILS_PRIMARY_COLOR -> {
                val resolveColor =
                    configuration[value.key] as Int? ?: run {
                        val array = context.obtainStyledAttributes(intArrayOf(R.attr.details_color_primary))
                        val resourceId = try {
                            array.getResourceId(0, 0)
                        } finally {
                            array.recycle()
                        }
                        ContextCompat.getColor(context, resourceId)
                    }
                batchBarcodeListView.setBottomSheetPrimaryColor(resolveColor)
            }
            BatchBarcodeScannerConfigurationParams.DETAILS_ACTION_COLOR -> {
                // This branch uses a safe cast, so unlike the two branches above, a stored value
                // that is not an Int also falls back to the theme's accent color.
                val color =
                    (configuration[value.key] as? Int ?: run {
                        val array = context.obtainStyledAttributes(intArrayOf(R.attr.details_color_accent))
                        val resourceId = try {
                            array.getResourceId(0, 0)
                        } finally {
                            array.recycle()
                        }
                        ContextCompat.getColor(context, resourceId)
                    })
                // A ColorStateList uses the first entry whose states match, so the not-enabled
                // entry must come before the empty catch-all. For example, 0xFF3366CC becomes
                // 0x643366CC while the button is disabled (alpha 100 of 255).
                binding.batchBarcodeSubmitButton.setTextColor(
                    ColorStateList(
                        arrayOf(
                            intArrayOf(-android.R.attr.state_enabled),
                            intArrayOf()
                        ),
                        intArrayOf(
                            Color.argb(
                                100, // about 40% opacity for the disabled state
                                color shr 16 and 0xFF,
                                color shr 8 and 0xFF,
                                color and 0xFF
                            ),
                            color
                        )
                    )
                )
            }
            BatchBarcodeScannerConfigurationParams.BARCODES_COUNT_TEXT -> {
                checkIfValuePresented(value) {
                    batchBarcodeListView.setItemsCountTextPlaceholder(configuration[value.key] as String)
                }
            }
            BatchBarcodeScannerConfigurationParams.BARCODES_COUNT_TEXT_COLOR -> {
                checkIfValuePresented(value) {
                    batchBarcodeListView.setItemsCountTextColor(configuration[value.key] as Int)
                }
            }
            BatchBarcodeScannerConfigurationParams.FETCHING_STATE_TEXT -> {
                checkIfValuePresented(value) {
                    batchBarcodeListView.setItemsLoadingText(configuration[value.key] as String)
                }
            }
            BatchBarcodeScannerConfigurationParams.SUCCESSFUL_DETECTION_INTERVAL -> {
                checkIfValuePresented(value) {
                    // The stored value must be a Long, which is the type the
                    // BatchBarcodeScannerConfiguration setter stores; an Int here would fail the
                    // cast.
                    barcodeCameraView.setSuccessfulDetectionInterval(configuration[value.key] as Long)
                }
            }
            else -> {
            }
        }
    }

    /**
     * Runs block only when the key exists, and passes it the Boolean true rather than the stored
     * value. A key that is present with a null value still runs block.
     */
    private fun checkIfValuePresented(
        value: BatchBarcodeScannerConfigurationParams,
        block: (Any) -> Unit
    ) = configuration.containsKey(value.key).takeIf { it }?.also(block)
}
