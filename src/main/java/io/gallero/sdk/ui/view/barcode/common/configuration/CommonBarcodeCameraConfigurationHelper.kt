/*
 * Applies a key-value configuration map to a barcode camera view and its view model. A caller
 * stores the map with setConfiguration and then passes configuration params one at a time to
 * applyConfigurationValue. Most params are first checked for presence in the map by
 * checkIfValuePresented, then either applied by an inline block or handed to a per-setting object
 * built from the view or view model, this helper and the param. The map and the success-beep flag
 * are the only state, so setConfiguration must run before any value is applied, or the empty
 * default map makes most params do nothing.
 */
package io.gallero.sdk.ui.view.barcode.common.configuration

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import android.view.View
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import io.gallero.sdk.ui.barcode.R
import io.gallero.sdk.ui.view.barcode.BarcodeCameraView
import io.gallero.sdk.ui.view.barcode.BarcodeCameraViewModel
import io.gallero.sdk.ui.view.barcode.SelectionOverlayConfiguration
import java.util.HashMap

class CommonBarcodeCameraConfigurationHelper {
  /**
   * Starts empty and is replaced as a whole by setConfiguration, never merged. Values are untyped,
   * so each case casts to the type it expects, and a value of another type throws
   * ClassCastException when that param is applied.
   */
  private var configuration: Map<String, Any?> = HashMap()
  internal val commonBarcodeCameraConfiguration get() = configuration
  /**
   * Defaults to true and changes only when SUCCESS_BEEP_ENABLED is applied with a value present.
   */
  private var playSuccessBeep = true

  fun isPlaySuccessBeep() = playSuccessBeep

  /**
   * The map is stored as given, and settings reach the view only when applyConfigurationValue runs
   * again for each param.
   */
  fun setConfiguration(configuration: Map<String, Any?>) {
    this.configuration = configuration
  }

  /**
   * Maps one param to its effect on the view, the view model or the hosting window; this method
   * applies nothing else, so callers must call it once per param they want applied.
   */
  internal fun applyConfigurationValue(
    value: CommonBarcodeScannerConfigurationParams,
    barcodeCameraViewModel: BarcodeCameraViewModel,
    barcodeCameraView: BarcodeCameraView,
    context: Context
  ) {
    val binding = barcodeCameraView.cameraBinding
    // Params without a case fall into the empty else branch and are ignored.
    when (value) {
      CommonBarcodeScannerConfigurationParams.BARCODE_FILTER ->
        checkIfValuePresented(value, SetBarcodeFilter(barcodeCameraViewModel, this, value))

      CommonBarcodeScannerConfigurationParams.BARCODE_FORMATS_FILTER ->
        checkIfValuePresented(value, SetBarcodeFormatsFilter(barcodeCameraViewModel, this, value))

      CommonBarcodeScannerConfigurationParams.ACCEPTED_DOCUMENT_FORMATS ->
        checkIfValuePresented(value, SetAcceptedDocumentFormats(barcodeCameraViewModel, this, value))

      CommonBarcodeScannerConfigurationParams.ENGINE_MODE ->
        checkIfValuePresented(value, SetEngineMode(barcodeCameraViewModel, this, value))

      CommonBarcodeScannerConfigurationParams.FLASH_ENABLED ->
        checkIfValuePresented(value, SetFlashEnabled(barcodeCameraViewModel, this, value))

      // The cast to Boolean fails on a null or non-Boolean value rather than keeping the default.
      CommonBarcodeScannerConfigurationParams.SUCCESS_BEEP_ENABLED ->
        checkIfValuePresented(value) { playSuccessBeep = configuration[value.key] as Boolean }

      CommonBarcodeScannerConfigurationParams.ORIENTATION_LOCK_MODE ->
        checkIfValuePresented(value, SetCameraOrientationMode(barcodeCameraView, this, value))

      CommonBarcodeScannerConfigurationParams.CAMERA_MODULE ->
        checkIfValuePresented(value, ApplyCameraModuleValue(barcodeCameraView, this, value))

      CommonBarcodeScannerConfigurationParams.CAMERA_ZOOM_FACTOR ->
        checkIfValuePresented(value, ApplyCameraZoomFactorValue(barcodeCameraView, this, value))

      CommonBarcodeScannerConfigurationParams.CAMERA_ZOOM_RANGE ->
        checkIfValuePresented(value, SetCameraZoomRange(barcodeCameraView, this, value))

      CommonBarcodeScannerConfigurationParams.LOCK_MIN_FOCUS_DISTANCE ->
        checkIfValuePresented(value, LockMinFocusDistance(barcodeCameraView, this, value))

      CommonBarcodeScannerConfigurationParams.CAMERA_PREVIEW_MODE ->
        checkIfValuePresented(value, SetCameraPreviewMode(barcodeCameraView, this, value))

      CommonBarcodeScannerConfigurationParams.TOP_BAR_BACKGROUND_COLOR ->
        checkIfValuePresented(value) {
          // The value must be an Int color, and the context must be an Activity, or the cast
          // throws.
          val color = configuration[value.key] as Int
          (context as Activity).window?.apply {
            // Without this flag the window does not draw its own status bar background, so the
            // statusBarColor set next would have no visible effect.
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            statusBarColor = color
            // The light-status-bar flag exists only from API 23; older devices get the color
            // without icon adjustment.
            if (SDK_INT >= Build.VERSION_CODES.M) {
              // Bright colors switch the status bar to dark icons, for example white has luminance
              // 1.0 and qualifies, while black has 0.0 and leaves the flags as they were.
              if (ColorUtils.calculateLuminance(color) > 0.5) {
                decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
              }
            }
          }
          // The same color also fills the toolbar and the permission screen, so the top area
          // matches the status bar.
          binding.cameraTopToolbar.setBackgroundColor(color)
          barcodeCameraView.permissionBinding.cameraPermissionView.setBackgroundColor(color)
        }

      // Both button-color params share this case and it runs with no presence check, so applying
      // either one rebuilds both colors, each falling back to an SDK color resource when its key
      // is missing.
      CommonBarcodeScannerConfigurationParams.TOP_BAR_BUTTONS_COLOR,
      CommonBarcodeScannerConfigurationParams.TOP_BAR_BUTTONS_INACTIVE_COLOR -> {
        val buttonsColor =
          configuration.getOrElse(CommonBarcodeScannerConfigurationParams.TOP_BAR_BUTTONS_COLOR.key) {
            ContextCompat.getColor(
              context,
              R.color.gallero_sdk_colorAccent
            )
          } as Int
        val buttonsInactiveColor =
          configuration.getOrElse(CommonBarcodeScannerConfigurationParams.TOP_BAR_BUTTONS_INACTIVE_COLOR.key) {
            ContextCompat.getColor(
              context,
              R.color.gallero_sdk_camera_tool_button_color_inactive
            )
          } as Int
        // A ColorStateList uses the first state set that matches, so a pressed view takes the
        // active color even when unchecked, a checked view takes it too, and only an unchecked,
        // unpressed view gets the inactive color.
        val defaultColorStates = ColorStateList(
          arrayOf(
            intArrayOf(android.R.attr.state_pressed),
            intArrayOf(android.R.attr.state_checked),
            intArrayOf(-android.R.attr.state_checked)
          ),
          intArrayOf(buttonsColor, buttonsColor, buttonsInactiveColor)
        )

        binding.flashIcon.setColorFilter(defaultColorStates)
        binding.cancelView.setColorFilter(defaultColorStates, buttonsColor)
        // Permission-screen text and icon use only the active color; they have no checked state.
        barcodeCameraView.permissionBinding.cameraPermissionDescription.setTextColor(buttonsColor)
        barcodeCameraView.permissionBinding.enableCameraBtn.setTextColor(buttonsColor)
        barcodeCameraView.permissionBinding.cameraPermissionIcon.setColorFilter(buttonsColor)
      }

      CommonBarcodeScannerConfigurationParams.CAMERA_OVERLAY_COLOR ->
        checkIfValuePresented(value, SetOverlayColor(barcodeCameraView, this, value))

      CommonBarcodeScannerConfigurationParams.FINDER_LINE_COLOR ->
        checkIfValuePresented(value, SetStrokeColor(barcodeCameraView, this, value))

      CommonBarcodeScannerConfigurationParams.FINDER_TEXT_HINT_COLOR ->
        checkIfValuePresented(value, SetFinderDescriptionTextColor(barcodeCameraView, this, value))

      CommonBarcodeScannerConfigurationParams.FINDER_ASPECT_RATIO ->
        checkIfValuePresented(value, SetRequiredAspectRatios(barcodeCameraView, this))

      CommonBarcodeScannerConfigurationParams.FINDER_LINE_WIDTH ->
        checkIfValuePresented(value, SetStrokeWidth(barcodeCameraView, this, value))

      CommonBarcodeScannerConfigurationParams.CANCEL_BUTTON_TITLE ->
        checkIfValuePresented(value) {
          val title = configuration[value.key] as String
          binding.cancelView.setText(title)
        }

      CommonBarcodeScannerConfigurationParams.CANCEL_BUTTON_ICON ->
        checkIfValuePresented(value, SetCancelViewImageResource(binding, this, value))

      CommonBarcodeScannerConfigurationParams.FINDER_TEXT_HINT ->
        checkIfValuePresented(value, SetFinderDescriptionText(barcodeCameraView, this, value))

      CommonBarcodeScannerConfigurationParams.ENABLE_CAMERA_EXPLANATION_TEXT ->
        checkIfValuePresented(value, SetCameraPermissionDescriptionText(barcodeCameraView, this, value))

      CommonBarcodeScannerConfigurationParams.ENABLE_CAMERA_BUTTON_TITLE ->
        checkIfValuePresented(value, SetEnableCameraButtonTitle(barcodeCameraView, this, value))

      CommonBarcodeScannerConfigurationParams.USE_BUTTONS_ALL_CAPS ->
        checkIfValuePresented(value) {
          val allCaps = configuration[value.key] as Boolean
          binding.cancelView.isAllCaps = allCaps
          barcodeCameraView.permissionBinding.enableCameraBtn.isAllCaps = allCaps
        }

      CommonBarcodeScannerConfigurationParams.AUTO_CANCEL_TIMEOUT ->
        checkIfValuePresented(value) {
          // The timeout must be stored as an Int here.
          val timeout = configuration[value.key] as Int
          barcodeCameraViewModel.setAutoCancelTimeout(timeout)
        }

      CommonBarcodeScannerConfigurationParams.INITIAL_SCAN_TIMEOUT ->
        checkIfValuePresented(value) {
          // This cast needs a Long in the map; a boxed Int stored under this key throws
          // ClassCastException.
          val timeout = configuration[value.key] as Long
          barcodeCameraViewModel.setInitialScanDelayMs(timeout)
        }

      CommonBarcodeScannerConfigurationParams.MINIMUM_TEXT_LENGTH ->
        checkIfValuePresented(value, SetMinimumTextLength(barcodeCameraViewModel, this, value))

      CommonBarcodeScannerConfigurationParams.MAXIMUM_TEXT_LENGTH ->
        checkIfValuePresented(value, SetMaximumTextLength(barcodeCameraViewModel, this, value))

      CommonBarcodeScannerConfigurationParams.MINIMUM_1D_QUIET_ZONE_SIZE ->
        checkIfValuePresented(value, SetMinimum1DQuietZoneSize(barcodeCameraViewModel, this, value))

      CommonBarcodeScannerConfigurationParams.GS1_DECODING_ENABLED ->
        checkIfValuePresented(value, SetGs1DecodingEnabled(barcodeCameraViewModel, this, value))

      CommonBarcodeScannerConfigurationParams.MSI_PLESSEY_CHECKSUM_ALGORITHMS ->
        checkIfValuePresented(value, SetMsiPlesseyChecksumAlgorithms(barcodeCameraViewModel, this, value))

      CommonBarcodeScannerConfigurationParams.STRIP_CHECK_DIGITS ->
        checkIfValuePresented(value, SetStripCheckDigits(barcodeCameraViewModel, this, value))

      CommonBarcodeScannerConfigurationParams.LOW_POWER_MODE ->
        checkIfValuePresented(value, SetLowPowerMode(barcodeCameraViewModel, this, value))

      CommonBarcodeScannerConfigurationParams.CODE_DENSITY ->
        checkIfValuePresented(value, SetCodeDensity(barcodeCameraViewModel, this, value))

      // The value must be a SelectionOverlayConfiguration; its fields drive both the overlay
      // drawing on the view and the detection behaviour in the view model.
      CommonBarcodeScannerConfigurationParams.BARCODE_SELECTION_OVERLAY_CONFIGURATION ->
        checkIfValuePresented(CommonBarcodeScannerConfigurationParams.BARCODE_SELECTION_OVERLAY_CONFIGURATION) {
          if (configuration.containsKey(value.key)) {
            val configurationValue = configuration[value.key] as SelectionOverlayConfiguration
            barcodeCameraView.setSelectionOverlayEnabled(configurationValue.overlayEnabled)
            barcodeCameraViewModel.setAutomaticSelectionEnabled(configurationValue.automaticSelectionEnabled)
            // Stopping after the first success is the inverse of the overlay setting: with the
            // overlay on, scanning keeps running so results stay on screen to choose from, and
            // with it off the scan ends on success.
            barcodeCameraViewModel.setAutoStopOnSuccess(!configurationValue.overlayEnabled)
            if (configurationValue.overlayEnabled) {
              // With the overlay on, the successful detection interval is set to zero; with it
              // off, the interval is not touched here.
              barcodeCameraView.setSuccessfulDetectionInterval(0L)
            }
            barcodeCameraView.setSelectionOverlayTextColor(configurationValue.textColor)
            barcodeCameraView.setSelectionOverlayTextFormat(configurationValue.textFormat)
            barcodeCameraView.setSelectionOverlayTextContainerColor(configurationValue.textContainerColor)
            barcodeCameraView.setSelectionOverlayPolygonColor(configurationValue.polygonColor)
            // Highlighted colors are optional, so a null leaves whatever the view already uses for
            // that color.
            configurationValue.highlightedTextColor?.let { barcodeCameraView.setSelectionOverlayHighlightedTextColor(it) }
            configurationValue.highlightedTextContainerColor?.let { barcodeCameraView.setSelectionOverlayHighlightedTextContainerColor(it) }
            configurationValue.highlightedPolygonColor?.let { barcodeCameraView.setSelectionOverlayHighlightedPolygonColor(it) }
          } else {
            // This branch runs only if the key is missing, while the block passed to
            // checkIfValuePresented runs only when the key is present.
            barcodeCameraViewModel.setAutoStopOnSuccess(true)
          }
        }

      else -> {}
    }
  }

  // Runs the block only when the configuration contains the value's key; returns true in that case, otherwise null.
  fun checkIfValuePresented(
    value: CommonBarcodeScannerConfigurationParams,
    block: (Any) -> Unit
  ): Boolean? = if (configuration.containsKey(value.key)) {
    // The block always receives the Boolean true, not the configured value, so each block or
    // per-setting object reads the map itself under the param's key.
    block(true)
    true
  } else null
}
