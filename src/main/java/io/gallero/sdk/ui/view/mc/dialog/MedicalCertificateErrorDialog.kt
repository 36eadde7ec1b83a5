/*
 * Shows a one-button error dialog and reports a retry to the hosting activity. newInstance packs a
 * MedicalCertificateErrorDialogConfig into the fragment arguments, and onCreateDialog reads it
 * back to set the title, message, button text and colors. Pressing the button and cancelling the
 * dialog both call onRetry on the activity. The activity must implement
 * MedicalCertificateErrorDialogInterface, and the confirmed flag keeps the cancel path from
 * calling onRetry a second time.
 */
package io.gallero.sdk.ui.view.mc.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.content.res.ColorStateList
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import io.gallero.sdk.ui.mc.R

class MedicalCertificateErrorDialog : DialogFragment() {

    /**
     * Set before the button dismisses the dialog, so onCancel can tell that onRetry was already
     * called.
     */
    private var confirmed = false

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val ctx = context
        val content = LayoutInflater
            .from(ctx)
            .inflate(R.layout.gallero_sdk_dialog_mc, null, false)

        // Throws if the dialog was built without newInstance, because the config argument is then
        // missing.
        val config = arguments?.getParcelable<MedicalCertificateErrorDialogConfig>(CONFIGURATION)!!
        val button: Button = content.findViewById(R.id.gallero_sdk_view_mc_confirm_button)
        button.text = config.okButtonText
        // The cast throws ClassCastException unless the host activity implements
        // MedicalCertificateErrorDialogInterface.
        button.setOnClickListener {
            confirmed = true
            (activity as MedicalCertificateErrorDialogInterface).onRetry()
            dismissAllowingStateLoss()
        }

        // The filled style tints the button background with the accent color. Otherwise the button
        // gets the theme's selectable background, and the accent color goes on the text.
        if (config.isButtonFilled) {
            button.backgroundTintList = ColorStateList.valueOf(config.accentColor)
            button.setTextColor(config.filledButtonTextColor)
        } else {
            addRipple(button)
            button.setTextColor(config.accentColor)
        }
        return AlertDialog.Builder(content.context)
            .setTitle(config.dialogTitle)
            .setMessage(config.dialogMessage)
            .setView(content)
            .create()

    }

    @Suppress("SameParameterValue")
    private fun addRipple(view: View) {
        val attrValue = TypedValue()
        view.context.theme.resolveAttribute(
            android.R.attr.selectableItemBackground,
            attrValue,
            true
        )
        view.setBackgroundResource(attrValue.resourceId)
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        if (!confirmed) {
            (activity as MedicalCertificateErrorDialogInterface).onRetry()
        }
    }

    companion object {
        private const val CONFIGURATION = "CONFIGURATION"
        private const val LICENSE_PLATE_RESULT = "LICENSE_PLATE_RESULT"

        internal fun newInstance(configuration: MedicalCertificateErrorDialogConfig): MedicalCertificateErrorDialog {
            val dialog = MedicalCertificateErrorDialog()

            dialog.arguments = Bundle().apply {
                putParcelable(CONFIGURATION, configuration)
            }
            return dialog
        }
    }

}
