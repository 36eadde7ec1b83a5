/*
 * Shows a scanned license plate and lets the user accept it or retry. newInstance packs the dialog
 * config and the scan result into the fragment's arguments. onCreateDialog reads them back, fills
 * the inflated view, styles the buttons and wraps the view in an AlertDialog. Each outcome goes to
 * the hosting activity, which must implement LicensePlateConfirmationDialogInterface: confirm
 * passes the result back, while retry or a cancel reports a rejection. The confirm button sets the
 * confirmed flag, and onCancel checks it so that a confirmed plate is not also rejected there.
 */
package io.gallero.sdk.ui.view.licenseplate.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.content.res.ColorStateList
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

import io.gallero.sdk.ui.licenseplate.R
import io.gallero.sdk.ui.view.licenseplate.entity.LicensePlateScannerResult

class LicensePlateConfirmationDialog : DialogFragment() {

    private var confirmed = false

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val inflater = LayoutInflater.from(context)
        val dialogView = inflater.inflate(R.layout.gallero_sdk_dialog_license_plate_normal, null, false)

        // Both arguments are required, so a fragment created without newInstance makes these !!
        // throw.
        val result = arguments?.getParcelable<LicensePlateScannerResult>(LICENSE_PLATE_RESULT)!!
        val config = arguments?.getParcelable<LicensePlateDialogConfig>(CONFIGURATION)!!

        dialogView.findViewById<TextView>(
            R.id.gallero_sdk_view_license_plate_country
        ).text = result.countryCode
        dialogView.findViewById<TextView>(
            R.id.gallero_sdk_view_license_plate_text
        ).text = result.licensePlate

        val retryButton = dialogView.findViewById<Button>(R.id.gallero_sdk_view_license_plate_retry_button)
        retryButton.text = config.retryButtonText
        retryButton.setOnClickListener {
            // This cast throws ClassCastException if the hosting activity does not implement the
            // interface.
            val dialogInterface = activity as LicensePlateConfirmationDialogInterface
            dialogInterface.onLicensePlateRejected()
            // Allowing state loss lets the click dismiss the dialog even after the activity has
            // saved its state.
            dismissAllowingStateLoss()
        }

        val confirmButton = dialogView.findViewById<Button>(R.id.gallero_sdk_view_license_plate_confirm_button)
        confirmButton.text = config.confirmButtonText
        confirmButton.setOnClickListener {
            confirmed = true

            val dialogInterface = activity as LicensePlateConfirmationDialogInterface
            dialogInterface.onLicensePlateConfirmed(result)
            dismissAllowingStateLoss()
        }

        // When filled, the accent color fills the confirm button's background. Otherwise the
        // button keeps a themed ripple background and shows the accent color as its text color.
        if (config.isButtonFilled) {
            confirmButton.backgroundTintList = ColorStateList.valueOf(config.accentColor)
            confirmButton.setTextColor(config.filledButtonTextColor)
        } else {
            addRipple(confirmButton)
            confirmButton.setTextColor(config.accentColor)
        }
        retryButton.setTextColor(config.accentColor)

        return AlertDialog.Builder(dialogView.context).setTitle(config.dialogTitle).setMessage(config.dialogMessage)
            .setView(dialogView).create()
    }

    /**
     * Resolves the theme's selectableItemBackground to a drawable resource id and sets it as the
     * button background, giving a borderless ripple.
     */
    private fun addRipple(button: View) {
        val outValue = TypedValue()
        button.context.theme.resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)
        button.setBackgroundResource(outValue.resourceId)
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // A back press or outside tap counts as a retry unless confirm was already pressed.
        if (!confirmed) {
            val dialogInterface = activity as LicensePlateConfirmationDialogInterface
            dialogInterface.onLicensePlateRejected()
        }
    }

    companion object {
        private const val LICENSE_PLATE_RESULT = "LICENSE_PLATE_RESULT"
        private const val CONFIGURATION = "CONFIGURATION"

        internal fun newInstance(
            configuration: LicensePlateDialogConfig, result: LicensePlateScannerResult
        ): LicensePlateConfirmationDialog {
            // These keys must match the ones read in onCreateDialog.
            val args = Bundle().also {
                it.putParcelable(CONFIGURATION, configuration)
                it.putParcelable(LICENSE_PLATE_RESULT, result)
            }
            return LicensePlateConfirmationDialog().also { it.arguments = args }
        }
    }
}
