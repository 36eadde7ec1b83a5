/*
 * Wraps a layout whose root is itself a LicensePlateCameraView, so the binding holds just that one
 * view. Both inflate overloads load the layout, attach it to a parent only when asked, and pass
 * the root to bind, which rejects null and casts it; getRoot and licensePlateCameraView then
 * return the same instance.
 */
package io.gallero.sdk.ui.licenseplate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import io.gallero.sdk.ui.licenseplate.R;
import io.gallero.sdk.ui.view.licenseplate.LicensePlateCameraView;

public final class GalleroSdkActivityLicensePlateCameraBinding implements ViewBinding {
    private final LicensePlateCameraView rootView;

    /**
     * Same object as rootView, because bind passes the one cast view for both constructor
     * arguments.
     */
    public final LicensePlateCameraView licensePlateCameraView;

    private GalleroSdkActivityLicensePlateCameraBinding(LicensePlateCameraView rootView,
            LicensePlateCameraView licensePlateCameraView) {
        this.rootView = rootView;
        this.licensePlateCameraView = licensePlateCameraView;
    }

    @Override
    public LicensePlateCameraView getRoot() {
        return rootView;
    }

    public static GalleroSdkActivityLicensePlateCameraBinding inflate(
            LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static GalleroSdkActivityLicensePlateCameraBinding inflate(
            LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing parent without attaching lets the inflater build the root's layout params from
        // it. Attaching happens below only on request, so parent must be non-null whenever
        // attachToParent is true.
        View root = inflater.inflate(R.layout.gallero_sdk_activity_license_plate_camera, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static GalleroSdkActivityLicensePlateCameraBinding bind(View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root of any other type fails this cast with ClassCastException.
        LicensePlateCameraView licensePlateCameraView = (LicensePlateCameraView) rootView;

        return new GalleroSdkActivityLicensePlateCameraBinding((LicensePlateCameraView) rootView, licensePlateCameraView);
    }
}
