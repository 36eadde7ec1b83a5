/*
 * Binds a layout that is merged straight into a parent supplied by the caller, and holds its
 * single finder_description TextView. inflate adds the layout's views to that parent and then
 * binds the parent itself, so getRoot returns the caller's container rather than a view of the
 * layout's own.
 */
package io.gallero.sdk.ui.licenseplate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.gallero.sdk.ui.licenseplate.R;

public final class GalleroSdkLicensePlateDescriptionViewBinding implements ViewBinding {
    private final View rootView;

    public final TextView finderDescription;

    private GalleroSdkLicensePlateDescriptionViewBinding(View rootView, TextView finderDescription) {
        this.rootView = rootView;
        this.finderDescription = finderDescription;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static GalleroSdkLicensePlateDescriptionViewBinding inflate(
            LayoutInflater inflater, ViewGroup parent) {
        // A parent is required because the layout's views go directly into it and it becomes the
        // root of the binding.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // This two-argument inflate attaches to the non-null parent, so no separate addView is
        // needed.
        inflater.inflate(R.layout.gallero_sdk_license_plate_description_view, parent);
        return bind(parent);
    }

    public static GalleroSdkLicensePlateDescriptionViewBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.finder_description;
            TextView finderDescription = ViewBindings.findChildViewById(rootView, id);
            if (finderDescription != null) {
                return new GalleroSdkLicensePlateDescriptionViewBinding(rootView, finderDescription);
            }
            // Exits the block with id still equal to finder_description, so the exception below
            // names that view.
            break missingId;
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
