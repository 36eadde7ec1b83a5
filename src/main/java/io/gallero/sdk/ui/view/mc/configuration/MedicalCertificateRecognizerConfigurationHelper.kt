/*
 * Applies a caller-supplied key-to-value map to a medical certificate camera screen, one parameter
 * at a time. setConfiguration stores the map first, and applyConfigurationValue is then called
 * once per enum entry. All entries except the two top-bar button colors act only when the map
 * contains their key. Each value is cast to the type its entry expects and is written to the
 * view's bindings, the view model, the activity window or the shared error dialog config. Turning
 * the finder off rearranges the layout through hideFinderView.
 */
package io.gallero.sdk.ui.view.mc.configuration

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.os.Build
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.graphics.drawable.DrawableCompat
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.mcrecognizer.MedicalCertificateRecognizer
import io.gallero.sdk.ui.mc.R
import io.gallero.sdk.ui.mc.databinding.GalleroSdkMcCameraViewBinding
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import io.gallero.sdk.ui.view.mc.MedicalCertificateCameraView
import io.gallero.sdk.ui.view.mc.MedicalCertificateCameraViewModel
import io.gallero.sdk.ui.view.mc.dialog.MedicalCertificateErrorDialogConfig

class MedicalCertificateRecognizerConfigurationHelper {

    /**
     * The map starts empty, so every guarded branch of applyConfigurationValue is skipped until
     * setConfiguration has been called.
     */
    private var configuration: Map<String, Any> = HashMap()

    fun setConfiguration(map: Map<String, Any>) {
        // The map reference is stored as given and replaces any earlier one, so branches see the
        // map's contents at the moment applyConfigurationValue runs.
        configuration = map
    }

    /**
     * Values are read with unchecked `as` casts, so an entry whose value has another type (a Long
     * for FLASH_ENABLED, say) throws ClassCastException instead of being skipped. No branch reads
     * medicalCertificateRecognizer.
     */
    internal fun applyConfigurationValue(
        value: MedicalCertificateRecognizerConfigurationParams,
        viewModel: MedicalCertificateCameraViewModel,
        view: MedicalCertificateCameraView,
        medicalCertificateRecognizer: MedicalCertificateRecognizer,
        context: Context,
        medicalCertificateErrorDialogConfig: MedicalCertificateErrorDialogConfig
    ) {
        when (value) {
            MedicalCertificateRecognizerConfigurationParams.FLASH_ENABLED -> checkIfValuePresented(value) {
                viewModel.setFlashEnabled(configuration[value.key] as Boolean)
            }
            MedicalCertificateRecognizerConfigurationParams.ORIENTATION_LOCK_MODE -> checkIfValuePresented(value) {
                view.setCameraOrientationMode(configuration[value.key] as CameraOrientationMode)
            }
            MedicalCertificateRecognizerConfigurationParams.CAMERA_MODULE -> checkIfValuePresented(value) {
                view.setCameraModule(configuration[value.key] as CameraModule)
            }
            MedicalCertificateRecognizerConfigurationParams.TOP_BAR_BACKGROUND_COLOR -> checkIfValuePresented(value) {
                val colorValue = configuration[value.key] as Int
                // The context must be an Activity; any other Context throws ClassCastException
                // here, before the window or the views are touched.
                val window = (context as Activity).window

                // The window only draws the color set through statusBarColor while this flag is
                // set, so the flag goes on first.
                window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window?.statusBarColor = colorValue
                // Light bars get dark status icons on API 23 and above. White has luminance 1.0
                // and sets the flag, while grey 0x808080 is about 0.22 and leaves the visibility
                // unchanged.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ColorUtils.calculateLuminance(colorValue) > 0.5) {
                    window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                }

                // The same color fills the camera toolbar and the permission screen, so both look
                // the same before and after permission is granted.
                view.binding.cameraTopToolbar.setBackgroundColor(colorValue)
                view.permissionBinding.cameraPermissionView.setBackgroundColor(colorValue)
            }
            // This branch is not wrapped in checkIfValuePresented, so either key runs it even when
            // absent. Both colors are re-read, and a missing one falls back to its resource
            // default. Applying both entries repeats identical work.
            MedicalCertificateRecognizerConfigurationParams.TOP_BAR_BUTTONS_COLOR,
            MedicalCertificateRecognizerConfigurationParams.TOP_BAR_BUTTONS_INACTIVE_COLOR -> {
                val accentColor = if (configuration.containsKey(MedicalCertificateRecognizerConfigurationParams.TOP_BAR_BUTTONS_COLOR.key))
                    configuration[MedicalCertificateRecognizerConfigurationParams.TOP_BAR_BUTTONS_COLOR.key] as Int
                else ContextCompat.getColor(context, R.color.gallero_sdk_colorAccent)
                val inactiveColor = if (configuration.containsKey(MedicalCertificateRecognizerConfigurationParams.TOP_BAR_BUTTONS_INACTIVE_COLOR.key))
                    configuration[MedicalCertificateRecognizerConfigurationParams.TOP_BAR_BUTTONS_INACTIVE_COLOR.key] as Int
                else ContextCompat.getColor(context, R.color.gallero_sdk_camera_tool_button_color_inactive)

                // ColorStateList uses the first row that matches. A pressed, unchecked flash icon
                // matches row one and gets accentColor. A released, unchecked one reaches row
                // three and gets inactiveColor.
                val colorStateList = ColorStateList(
                    arrayOf(
                        intArrayOf(android.R.attr.state_pressed),
                        intArrayOf(android.R.attr.state_checked),
                        intArrayOf(-android.R.attr.state_checked)
                    ),
                    intArrayOf(
                        accentColor,
                        accentColor,
                        inactiveColor
                    ))
                // Only the flash icon reacts to state; the cancel text and the permission views
                // below take the plain accent color.
                view.binding.apply {
                    flashIcon.setColorFilter(colorStateList)
                    cancelBtn.setTextColor(accentColor)
                }

                view.permissionBinding.apply {
                    cameraPermissionDescription.setTextColor(accentColor)
                    enableCameraBtn.setTextColor(accentColor)
                    cameraPermissionIcon.setColorFilter(accentColor)
                }
            }
            MedicalCertificateRecognizerConfigurationParams.CAMERA_PREVIEW_MODE -> checkIfValuePresented(value) {
                view.setCameraPreviewMode(configuration[value.key] as CameraPreviewMode)
            }
            MedicalCertificateRecognizerConfigurationParams.CANCEL_BUTTON_TITLE -> checkIfValuePresented(value) {
                view.binding.cancelBtn.setText(configuration[value.key] as String)
            }
            MedicalCertificateRecognizerConfigurationParams.ENABLE_CAMERA_EXPLANATION_TEXT -> checkIfValuePresented(value) {
                view.permissionBinding.cameraPermissionDescription.setText(configuration[value.key] as String)
            }
            MedicalCertificateRecognizerConfigurationParams.ENABLE_CAMERA_BUTTON_TITLE -> checkIfValuePresented(value) {
                view.permissionBinding.enableCameraBtn.setText(configuration[value.key] as String)
            }
            MedicalCertificateRecognizerConfigurationParams.USE_BUTTONS_ALL_CAPS -> checkIfValuePresented(value) {
                val useBtnAllCapsValue = configuration[value.key] as Boolean
                view.permissionBinding.enableCameraBtn.isAllCaps = useBtnAllCapsValue
                view.binding.cancelBtn.isAllCaps = useBtnAllCapsValue
            }
            // These two flags are only stored on the view model; any effect comes later, wherever
            // the view model reads them.
            MedicalCertificateRecognizerConfigurationParams.RECOGNISE_PATIENT_INFO -> checkIfValuePresented(value) {
                viewModel.recognizePatientInfo = configuration[value.key] as Boolean
            }
            MedicalCertificateRecognizerConfigurationParams.RETURN_CROPPED_DOCUMENT_IMAGE -> checkIfValuePresented(value) {
                viewModel.returnCroppedDocument = configuration[value.key] as Boolean
            }
            MedicalCertificateRecognizerConfigurationParams.CAMERA_OVERLAY_COLOR -> checkIfValuePresented(value) {
                view.binding.finderOverlay.setOverlayColor(configuration[value.key] as Int)
            }
            MedicalCertificateRecognizerConfigurationParams.FINDER_LINE_COLOR -> checkIfValuePresented(value) {
                // One color drives both the overlay stroke and the tint of innerFinder's
                // background drawable, so the two stay matched.
                val colorValue = configuration[value.key] as Int
                val finderView = view.binding.finderOverlay
                finderView.strokeColor = configuration[value.key] as Int

                val imageViewBackground =
                    ContextCompat.getDrawable(context, R.drawable.gallero_sdk_mc_background)
                // If the drawable resource cannot be loaded, getDrawable yields null and
                // innerFinder keeps its current image.
                imageViewBackground?.let { drawable ->
                    DrawableCompat.wrap(drawable)?.let { wrapDrawable ->
                        DrawableCompat.setTint(wrapDrawable, colorValue)
                        view.binding.innerFinder.setImageDrawable(drawable)
                    }
                }
            }
            MedicalCertificateRecognizerConfigurationParams.FINDER_LINE_WIDTH -> checkIfValuePresented(value) {
                view.binding.finderOverlay.strokeWidth = configuration[value.key] as Int
            }
            MedicalCertificateRecognizerConfigurationParams.SHOW_FINDER_OVERLAY -> checkIfValuePresented(value) {
                // Only false acts. True leaves the layout as it is, and a later true cannot
                // restore a finder that has already been removed.
                if (configuration[value.key] as Boolean == false) {
                    hideFinderView(view.binding)
                }
            }
            MedicalCertificateRecognizerConfigurationParams.USER_GUIDANCE_STRING_VALUES -> checkIfValuePresented(value) {
                val userGuidance = configuration[value.key] as MedicalCertificateUserGuidanceStrings
                // Fields the caller left null are replaced with the localized default strings, so
                // none of the four values handed to the view model is null.
                viewModel.hintValues = MedicalCertificateUserGuidanceStrings(
                    startScanning = (userGuidance.startScanning ?: context.getString(R.string.gallero_sdk_mc_start_scanning)),
                    scanning = (userGuidance.scanning ?: context.getString(R.string.gallero_sdk_mc_scanning)),
                    processing = (userGuidance.processing ?: context.getString(R.string.gallero_sdk_mc_processing)),
                    capturing = (userGuidance.capturing ?: context.getString(R.string.gallero_sdk_mc_capturing))
                )
            }
            MedicalCertificateRecognizerConfigurationParams.USER_GUIDANCE_BACKGROUND_COLOR -> checkIfValuePresented(value) {
                val hint = view.binding.hint
                // A single-color list gives the hint background the same tint in every state.
                hint.backgroundTintList =
                    ColorStateList.valueOf(configuration[MedicalCertificateRecognizerConfigurationParams.USER_GUIDANCE_BACKGROUND_COLOR.key] as Int)
            }
            MedicalCertificateRecognizerConfigurationParams.USER_GUIDANCE_TEXT_COLOR -> checkIfValuePresented(value) {
                val hint = view.binding.hint
                hint.setTextColor(
                    ColorStateList.valueOf(
                        configuration[MedicalCertificateRecognizerConfigurationParams.USER_GUIDANCE_TEXT_COLOR.key] as Int
                    )
                )
            }
            // These dialog settings are stored in the shared config object and only affect dialogs
            // built from it afterwards.
            MedicalCertificateRecognizerConfigurationParams.ERROR_DIALOG_ACCENT_COLOR -> checkIfValuePresented(value) {
                medicalCertificateErrorDialogConfig.accentColor =
                    configuration[MedicalCertificateRecognizerConfigurationParams.ERROR_DIALOG_ACCENT_COLOR.key] as Int
            }
            MedicalCertificateRecognizerConfigurationParams.ERROR_DIALOG_OK_BUTTON_FILLED -> checkIfValuePresented(value) {
                medicalCertificateErrorDialogConfig.isButtonFilled =
                    configuration[MedicalCertificateRecognizerConfigurationParams.ERROR_DIALOG_OK_BUTTON_FILLED.key] as Boolean
            }
            MedicalCertificateRecognizerConfigurationParams.ERROR_DIALOG_OK_BUTTON_FILLED_TEXT_COLOR -> checkIfValuePresented(value) {
                medicalCertificateErrorDialogConfig.filledButtonTextColor =
                    configuration[MedicalCertificateRecognizerConfigurationParams.ERROR_DIALOG_OK_BUTTON_FILLED_TEXT_COLOR.key] as Int
            }
            MedicalCertificateRecognizerConfigurationParams.ERROR_DIALOG_TITLE -> checkIfValuePresented(value) {
                medicalCertificateErrorDialogConfig.dialogTitle =
                    configuration[MedicalCertificateRecognizerConfigurationParams.ERROR_DIALOG_TITLE.key] as String
            }
            MedicalCertificateRecognizerConfigurationParams.ERROR_DIALOG_MESSAGE -> checkIfValuePresented(value) {
                medicalCertificateErrorDialogConfig.dialogMessage =
                    configuration[MedicalCertificateRecognizerConfigurationParams.ERROR_DIALOG_MESSAGE.key] as String
            }
            MedicalCertificateRecognizerConfigurationParams.ERROR_DIALOG_OK_BUTTON -> checkIfValuePresented(value) {
                medicalCertificateErrorDialogConfig.okButtonText =
                    configuration[MedicalCertificateRecognizerConfigurationParams.ERROR_DIALOG_OK_BUTTON.key] as String
            }
        }
    }

    /**
     * Moves the hint out of the finder center into the root layout near the bottom and detaches
     * the finder overlay. The overlay must still be attached: on a second call its parent is null
     * and the ViewGroup cast throws.
     */
    private fun hideFinderView(binding: GalleroSdkMcCameraViewBinding) {
        val layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.WRAP_CONTENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        )

        // The 32dp margin is converted with the screen density and truncated. At density 2.625 it
        // becomes 84 px, and at 1.5 it becomes 48 px.
        val marginInPixels = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            HINT_SIDE_MARGIN,
            binding.finderOverlay.resources.displayMetrics
        ).toInt()

        layoutParams.apply {
            // Constraining all four sides to the parent centers the hint horizontally within its
            // margins. A vertical bias of 0.9 puts it 90% of the way down the free vertical space.
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            verticalBias = HINT_VERTICAL_BIAS

            marginStart = marginInPixels
            marginEnd = marginInPixels
        }

        binding.apply {
            // The hint must leave its old parent before addView, because adding a view that still
            // has a parent throws IllegalStateException.
            finderCenterPlaceholder.removeView(hint)
            (finderOverlay.parent as ViewGroup).removeView(finderOverlay)
            cameraRootLayout.addView(hint, layoutParams)
        }
    }

    /**
     * Resolves a theme attribute to a color resource id and then to a color. If the attribute does
     * not resolve, getResourceId returns 0 and ContextCompat.getColor throws
     * Resources.NotFoundException. The finally block recycles the array even in that case.
     */
    private fun getColor(context: Context, colorAttr: Int): Int {
        val typedArray = context.obtainStyledAttributes(intArrayOf(colorAttr))
        return try {
            ContextCompat.getColor(context, typedArray.getResourceId(0, 0))
        } finally {
            typedArray.recycle()
        }
    }

    /**
     * Runs [block] only if the configuration contains an entry for [value].
     */
    private fun checkIfValuePresented(
        value: MedicalCertificateRecognizerConfigurationParams,
        block: ((value: Any) -> Unit)
    ) = configuration.containsKey(value.key)
        .let { if (it) it else null }
        ?.also { block(it) }

    companion object {
        /**
         * This is a fraction of the free vertical space: 0 is the top, 1 is the bottom and 0.9 is
         * near the bottom.
         */
        const val HINT_VERTICAL_BIAS = 0.9f
        /**
         * The margin is in dp and is turned into pixels at runtime by hideFinderView.
         */
        const val HINT_SIDE_MARGIN = 32f
    }
}
