/*
 * Binds the license plate camera screen by finding each required child view under a
 * ConstraintLayout root and keeping it in a public final field. inflate loads the layout and
 * passes its root to bind. bind looks the views up in a fixed order and wraps the permission
 * placeholder in its own binding. It then builds the object once all are present, or throws an
 * exception naming the first id that was missing. The root also serves as cameraRootLayout, so
 * that field needs no lookup.
 */
package io.gallero.sdk.ui.licenseplate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.gallero.sdk.ui.base.databinding.GalleroSdkCameraViewPermissionPlaceholderBinding;
import io.gallero.sdk.ui.camera.FinderOverlayView;
import io.gallero.sdk.ui.camera.GalleroCameraContainerView;
import io.gallero.sdk.ui.licenseplate.R;
import io.gallero.sdk.ui.utils.CheckableFrameLayout;
import io.gallero.sdk.ui.utils.CheckableImageButton;
import io.gallero.sdk.ui.view.widget.CancelView;

public final class GalleroSdkLicensePlateCameraViewBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    /**
     * Holds the wrapper binding around the camera_permission_view child rather than the raw view.
     */
    public final GalleroSdkCameraViewPermissionPlaceholderBinding cameraPermissionView;

    /**
     * Same instance as rootView, because bind casts the root instead of searching for it.
     */
    public final ConstraintLayout cameraRootLayout;

    public final Toolbar cameraTopToolbar;

    public final CancelView cancelView;

    public final ConstraintLayout finderBottomPlaceholder;

    public final FinderOverlayView finderOverlay;

    public final CheckableFrameLayout flashBtn;

    public final CheckableImageButton flashIcon;

    public final ConstraintLayout relativeLayout;

    public final GalleroCameraContainerView galleroCameraView;

    private GalleroSdkLicensePlateCameraViewBinding(ConstraintLayout rootView,
            GalleroSdkCameraViewPermissionPlaceholderBinding cameraPermissionView,
            ConstraintLayout cameraRootLayout, Toolbar cameraTopToolbar, CancelView cancelView,
            ConstraintLayout finderBottomPlaceholder, FinderOverlayView finderOverlay,
            CheckableFrameLayout flashBtn, CheckableImageButton flashIcon,
            ConstraintLayout relativeLayout, GalleroCameraContainerView galleroCameraView) {
        this.rootView = rootView;
        this.cameraPermissionView = cameraPermissionView;
        this.cameraRootLayout = cameraRootLayout;
        this.cameraTopToolbar = cameraTopToolbar;
        this.cancelView = cancelView;
        this.finderBottomPlaceholder = finderBottomPlaceholder;
        this.finderOverlay = finderOverlay;
        this.flashBtn = flashBtn;
        this.flashIcon = flashIcon;
        this.relativeLayout = relativeLayout;
        this.galleroCameraView = galleroCameraView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static GalleroSdkLicensePlateCameraViewBinding inflate(
            LayoutInflater inflater) {
        // With a null parent, no layout params are derived from a container and nothing is
        // attached.
        return inflate(inflater, null, false);
    }

    public static GalleroSdkLicensePlateCameraViewBinding inflate(
            LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing parent without attaching lets the inflater build layout params from it. parent
        // must be non-null whenever attachToParent is true.
        View root = inflater.inflate(R.layout.gallero_sdk_license_plate_camera_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static GalleroSdkLicensePlateCameraViewBinding bind(View rootView) {
        // Always holds the id of the lookup in progress, so the error path names whichever view
        // returned null.
        int id;
        // Each nested check runs only when the previous view was found, and a null skips to the
        // throw with id still set. For example, with flashBtn present but flash_icon absent, id
        // stays R.id.flash_icon and that id appears in the message.
        missingId: {
            id = R.id.camera_permission_view;
            View cameraPermissionView = ViewBindings.findChildViewById(rootView, id);
            if (cameraPermissionView != null) {
                // The found child goes through the placeholder binding's bind, and this wrapper is
                // what gets stored.
                GalleroSdkCameraViewPermissionPlaceholderBinding cameraPermissionBinding = GalleroSdkCameraViewPermissionPlaceholderBinding.bind(cameraPermissionView);
                // The root is cast rather than searched for. A root that is not a ConstraintLayout
                // throws ClassCastException here, before the later lookups.
                ConstraintLayout cameraRootLayout = (ConstraintLayout) rootView;
                id = R.id.cameraTopToolbar;
                Toolbar cameraTopToolbar = ViewBindings.findChildViewById(rootView, id);
                if (cameraTopToolbar != null) {
                    id = R.id.cancelView;
                    CancelView cancelView = ViewBindings.findChildViewById(rootView, id);
                    if (cancelView != null) {
                        id = R.id.finder_bottom_placeholder;
                        ConstraintLayout finderBottomPlaceholder = ViewBindings.findChildViewById(rootView, id);
                        if (finderBottomPlaceholder != null) {
                            id = R.id.finder_overlay;
                            FinderOverlayView finderOverlay = ViewBindings.findChildViewById(rootView, id);
                            if (finderOverlay != null) {
                                id = R.id.flashBtn;
                                CheckableFrameLayout flashBtn = ViewBindings.findChildViewById(rootView, id);
                                if (flashBtn != null) {
                                    id = R.id.flash_icon;
                                    CheckableImageButton flashIcon = ViewBindings.findChildViewById(rootView, id);
                                    if (flashIcon != null) {
                                        id = R.id.relativeLayout;
                                        ConstraintLayout relativeLayout = ViewBindings.findChildViewById(rootView, id);
                                        if (relativeLayout != null) {
                                            id = R.id.gallero_camera_view;
                                            GalleroCameraContainerView galleroCameraView = ViewBindings.findChildViewById(rootView, id);
                                            if (galleroCameraView != null) {
                                                // Reached only after all nine lookups succeed. The
                                                // root is passed as both rootView and
                                                // cameraRootLayout.
                                                return new GalleroSdkLicensePlateCameraViewBinding((ConstraintLayout) rootView, cameraPermissionBinding, cameraRootLayout, cameraTopToolbar, cancelView, finderBottomPlaceholder, finderOverlay, flashBtn, flashIcon, relativeLayout, galleroCameraView);
                                            }
                                        }
                                    }
                                }
                            }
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
