/*
 * Binds the HIC camera activity layout, whose root is itself the camera view, so no child lookup
 * is needed. inflate builds the tree and calls bind, which casts the root and stores it twice: as
 * the private root and as the public hicCameraView.
 */
package io.gallero.sdk.ui.ehic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import io.gallero.sdk.ui.ehic.R;
import io.gallero.sdk.ui.view.hic.HealthInsuranceCardCameraView;

/**
 * View binding for the gallero_sdk_activity_hic_camera.xml layout.
 */
public final class GalleroSdkActivityHicCameraBinding implements ViewBinding {
    @NonNull
    private final HealthInsuranceCardCameraView rootView;

    @NonNull
    public final HealthInsuranceCardCameraView hicCameraView;

    private GalleroSdkActivityHicCameraBinding(@NonNull HealthInsuranceCardCameraView rootView,
                                               @NonNull HealthInsuranceCardCameraView hicCameraView) {
        this.rootView = rootView;
        this.hicCameraView = hicCameraView;
    }

    @Override
    @NonNull
    public HealthInsuranceCardCameraView getRoot() {
        return rootView;
    }

    @NonNull
    public static GalleroSdkActivityHicCameraBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GalleroSdkActivityHicCameraBinding inflate(@NonNull LayoutInflater inflater,
                                                             @Nullable ViewGroup parent,
                                                             boolean attachToParent) {
        // Attachment is left to the step below so that bind always receives the inflated root. A
        // true attachToParent needs a non-null parent.
        View root = inflater.inflate(R.layout.gallero_sdk_activity_hic_camera, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GalleroSdkActivityHicCameraBinding bind(@NonNull View rootView) {
        // A null argument fails here with a named exception; without this check, the cast below
        // would let null through into both fields.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The root must be a HealthInsuranceCardCameraView, or this cast throws
        // ClassCastException.
        HealthInsuranceCardCameraView hicCameraView = (HealthInsuranceCardCameraView) rootView;

        // Both fields receive the same instance, so getRoot and hicCameraView are interchangeable.
        return new GalleroSdkActivityHicCameraBinding(hicCameraView, hicCameraView);
    }
}
