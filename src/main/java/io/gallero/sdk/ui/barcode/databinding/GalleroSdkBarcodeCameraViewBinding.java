/*
 * Binds the views of the barcode camera screen layout to typed fields so callers reach them
 * without lookups of their own. inflate expands the layout, adds it to the parent if asked, and
 * hands the root to bind. bind finds each required child by id in a fixed order, wraps the
 * permission placeholder in its own binding class, and builds the object only when all six are
 * found. A missing view ends the search at the first gap and raises a NullPointerException naming
 * that id, so a half-filled binding is never returned.
 */
package io.gallero.sdk.ui.barcode.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.gallero.sdk.barcode.ui.BarcodeScannerView;
import io.gallero.sdk.ui.barcode.R;
import io.gallero.sdk.ui.base.databinding.GalleroSdkCameraViewPermissionPlaceholderBinding;
import io.gallero.sdk.ui.utils.CheckableFrameLayout;
import io.gallero.sdk.ui.utils.CheckableImageButton;
import io.gallero.sdk.ui.view.widget.CancelView;

/**
 * View binding for the gallero_sdk_barcode_camera_view.xml layout.
 */
public final class GalleroSdkBarcodeCameraViewBinding implements ViewBinding {
    /**
     * The layout's root, returned by getRoot; bind casts the view it is given to ConstraintLayout,
     * so a root of any other type fails there with a ClassCastException.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final BarcodeScannerView barcodeScannerView;

    /**
     * A binding for the included permission placeholder rather than a plain view, so its own
     * children are reached through it.
     */
    @NonNull
    public final GalleroSdkCameraViewPermissionPlaceholderBinding cameraPermissionView;

    @NonNull
    public final Toolbar cameraTopToolbar;

    @NonNull
    public final CancelView cancelView;

    @NonNull
    public final CheckableFrameLayout flashBtn;

    @NonNull
    public final CheckableImageButton flashIcon;

    /**
     * Private, so instances come only from bind, after every view has been found non-null.
     */
    private GalleroSdkBarcodeCameraViewBinding(@NonNull ConstraintLayout rootView,
                                               @NonNull BarcodeScannerView barcodeScannerView,
                                               @NonNull GalleroSdkCameraViewPermissionPlaceholderBinding cameraPermissionView,
                                               @NonNull Toolbar cameraTopToolbar,
                                               @NonNull CancelView cancelView,
                                               @NonNull CheckableFrameLayout flashBtn,
                                               @NonNull CheckableImageButton flashIcon) {
        this.rootView = rootView;
        this.barcodeScannerView = barcodeScannerView;
        this.cameraPermissionView = cameraPermissionView;
        this.cameraTopToolbar = cameraTopToolbar;
        this.cancelView = cancelView;
        this.flashBtn = flashBtn;
        this.flashIcon = flashIcon;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GalleroSdkBarcodeCameraViewBinding inflate(@NonNull LayoutInflater inflater,
                                                             @Nullable ViewGroup parent,
                                                             boolean attachToParent) {
        // Passing the parent with attachToRoot false gives the root layout params from that parent
        // without adding it; adding happens below only when attachToParent is true.
        View root = inflater.inflate(R.layout.gallero_sdk_barcode_camera_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GalleroSdkBarcodeCameraViewBinding bind(@NonNull View rootView) {
        int id;
        // Each step stores its id before searching, so when a break leaves this block, id still
        // holds the one that was not found.
        missingId: {
            id = R.id.barcode_scanner_view;
            BarcodeScannerView barcodeScannerView = ViewBindings.findChildViewById(rootView, id);
            if (barcodeScannerView == null) {
                break missingId;
            }

            id = R.id.camera_permission_view;
            View cameraPermissionView = ViewBindings.findChildViewById(rootView, id);
            if (cameraPermissionView == null) {
                break missingId;
            }
            GalleroSdkCameraViewPermissionPlaceholderBinding binding_cameraPermissionView = GalleroSdkCameraViewPermissionPlaceholderBinding.bind(cameraPermissionView);

            id = R.id.cameraTopToolbar;
            Toolbar cameraTopToolbar = ViewBindings.findChildViewById(rootView, id);
            if (cameraTopToolbar == null) {
                break missingId;
            }

            id = R.id.cancelView;
            CancelView cancelView = ViewBindings.findChildViewById(rootView, id);
            if (cancelView == null) {
                break missingId;
            }

            id = R.id.flashBtn;
            CheckableFrameLayout flashBtn = ViewBindings.findChildViewById(rootView, id);
            if (flashBtn == null) {
                break missingId;
            }

            id = R.id.flash_icon;
            CheckableImageButton flashIcon = ViewBindings.findChildViewById(rootView, id);
            if (flashIcon == null) {
                break missingId;
            }

            // Reached only when none of the six lookups broke out of the block.
            return new GalleroSdkBarcodeCameraViewBinding((ConstraintLayout) rootView, barcodeScannerView,
                    binding_cameraPermissionView, cameraTopToolbar, cancelView, flashBtn, flashIcon);
        }
        // Turns the failing id into its full resource name for the message; a missing flash icon,
        // for example, reports the name of R.id.flash_icon, and only the first missing view in
        // lookup order is named.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
