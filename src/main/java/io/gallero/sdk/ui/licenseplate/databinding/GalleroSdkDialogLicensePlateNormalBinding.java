/*
 * Binds the normal license plate dialog, a LinearLayout root holding confirm and retry buttons
 * plus country and plate text views. inflate loads the layout, attaches it to a parent only on
 * request, and passes the root to bind. bind looks up the four children in a fixed order and
 * either returns the filled binding or throws an exception naming the first id it could not find.
 */
package io.gallero.sdk.ui.licenseplate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.gallero.sdk.ui.licenseplate.R;

public final class GalleroSdkDialogLicensePlateNormalBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final Button galleroSdkViewLicensePlateConfirmButton;

    public final TextView galleroSdkViewLicensePlateCountry;

    public final Button galleroSdkViewLicensePlateRetryButton;

    public final TextView galleroSdkViewLicensePlateText;

    private GalleroSdkDialogLicensePlateNormalBinding(LinearLayout rootView,
            Button galleroSdkViewLicensePlateConfirmButton, TextView galleroSdkViewLicensePlateCountry,
            Button galleroSdkViewLicensePlateRetryButton, TextView galleroSdkViewLicensePlateText) {
        this.rootView = rootView;
        this.galleroSdkViewLicensePlateConfirmButton = galleroSdkViewLicensePlateConfirmButton;
        this.galleroSdkViewLicensePlateCountry = galleroSdkViewLicensePlateCountry;
        this.galleroSdkViewLicensePlateRetryButton = galleroSdkViewLicensePlateRetryButton;
        this.galleroSdkViewLicensePlateText = galleroSdkViewLicensePlateText;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static GalleroSdkDialogLicensePlateNormalBinding inflate(
            LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static GalleroSdkDialogLicensePlateNormalBinding inflate(
            LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing parent without attaching lets the inflater build layout params from it. parent
        // must be non-null whenever attachToParent is true, or addView throws
        // NullPointerException.
        View root = inflater.inflate(R.layout.gallero_sdk_dialog_license_plate_normal, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static GalleroSdkDialogLicensePlateNormalBinding bind(View rootView) {
        // Always holds the id being looked up, so the error path can report which view was
        // missing.
        int id;
        // The lookups are nested, so each runs only if the one before it succeeded. If only the
        // retry button is missing, the first two lookups pass, id is left at
        // gallero_sdk_view_license_plate_retry_button, and the exception names that id.
        missingId: {
            id = R.id.gallero_sdk_view_license_plate_confirm_button;
            Button galleroSdkViewLicensePlateConfirmButton = ViewBindings.findChildViewById(rootView, id);
            if (galleroSdkViewLicensePlateConfirmButton != null) {
                id = R.id.gallero_sdk_view_license_plate_country;
                TextView galleroSdkViewLicensePlateCountry = ViewBindings.findChildViewById(rootView, id);
                if (galleroSdkViewLicensePlateCountry != null) {
                    id = R.id.gallero_sdk_view_license_plate_retry_button;
                    Button galleroSdkViewLicensePlateRetryButton = ViewBindings.findChildViewById(rootView, id);
                    if (galleroSdkViewLicensePlateRetryButton != null) {
                        id = R.id.gallero_sdk_view_license_plate_text;
                        TextView galleroSdkViewLicensePlateText = ViewBindings.findChildViewById(rootView, id);
                        if (galleroSdkViewLicensePlateText != null) {
                            // The root is cast to LinearLayout only here, after all four children
                            // are found. A root of another type throws ClassCastException at this
                            // point.
                            return new GalleroSdkDialogLicensePlateNormalBinding((LinearLayout) rootView, galleroSdkViewLicensePlateConfirmButton, galleroSdkViewLicensePlateCountry, galleroSdkViewLicensePlateRetryButton, galleroSdkViewLicensePlateText);
                        }
                    }
                }
            }
        }
        // getResourceName converts the numeric id into its package:type/entry name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
