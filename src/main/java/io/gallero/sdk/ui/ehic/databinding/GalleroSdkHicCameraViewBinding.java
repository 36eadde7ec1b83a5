/*
 * Binds the health-insurance-card camera layout to typed fields. Either inflate overload builds
 * the view tree and passes its root to bind. bind resolves nine children by ID, wraps the
 * permission placeholder in its own nested binding, and reuses the root as cameraRootLayout.
 * Lookups run in a fixed order inside a labeled block. The first absent view ends the block and
 * makes bind throw a NullPointerException naming that ID, so a returned binding has every field
 * set.
 */
package io.gallero.sdk.ui.ehic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.gallero.sdk.ui.base.databinding.GalleroSdkCameraViewPermissionPlaceholderBinding;
import io.gallero.sdk.ui.camera.AdaptiveFinderOverlayView;
import io.gallero.sdk.ui.camera.GalleroCameraContainerView;
import io.gallero.sdk.ui.ehic.R;
import io.gallero.sdk.ui.utils.CheckableFrameLayout;
import io.gallero.sdk.ui.utils.CheckableImageButton;
import io.gallero.sdk.ui.view.widget.CancelView;

/**
 * View binding for the gallero_sdk_hic_camera_view.xml layout.
 */
public final class GalleroSdkHicCameraViewBinding implements ViewBinding {
    /**
     * Same object as cameraRootLayout; held privately and returned by getRoot.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Typed as a nested binding rather than a view, so the placeholder's contents are reached
     * through that binding's fields.
     */
    @NonNull
    public final GalleroSdkCameraViewPermissionPlaceholderBinding cameraPermissionView;

    /**
     * Not found by ID; bind assigns the root view itself.
     */
    @NonNull
    public final ConstraintLayout cameraRootLayout;

    @NonNull
    public final Toolbar cameraTopToolbar;

    @NonNull
    public final CancelView cancelView;

    @NonNull
    public final ConstraintLayout finderBottomPlaceholder;

    @NonNull
    public final AdaptiveFinderOverlayView finderOverlay;

    @NonNull
    public final CheckableFrameLayout flashBtn;

    @NonNull
    public final CheckableImageButton flashIcon;

    @NonNull
    public final ConstraintLayout relativeLayout;

    @NonNull
    public final GalleroCameraContainerView galleroCameraView;

    /**
     * Called only from bind, once all nine lookups have succeeded.
     */
    private GalleroSdkHicCameraViewBinding(@NonNull ConstraintLayout rootView,
                                           @NonNull GalleroSdkCameraViewPermissionPlaceholderBinding cameraPermissionView,
                                           @NonNull ConstraintLayout cameraRootLayout,
                                           @NonNull Toolbar cameraTopToolbar,
                                           @NonNull CancelView cancelView,
                                           @NonNull ConstraintLayout finderBottomPlaceholder,
                                           @NonNull AdaptiveFinderOverlayView finderOverlay,
                                           @NonNull CheckableFrameLayout flashBtn,
                                           @NonNull CheckableImageButton flashIcon,
                                           @NonNull ConstraintLayout relativeLayout,
                                           @NonNull GalleroCameraContainerView galleroCameraView) {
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
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GalleroSdkHicCameraViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GalleroSdkHicCameraViewBinding inflate(@NonNull LayoutInflater inflater,
                                                         @Nullable ViewGroup parent,
                                                         boolean attachToParent) {
        // Inflated with attachment off so the call returns the layout's root. The parent only
        // shapes its LayoutParams; adding the root to the parent happens below when requested.
        View root = inflater.inflate(R.layout.gallero_sdk_hic_camera_view, parent, false);
        // Setting attachToParent to true requires a non-null parent, because parent is used here
        // without a check.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GalleroSdkHicCameraViewBinding bind(@NonNull View rootView) {
        // Tracks the ID currently being looked up so that, after an early exit from the block, the
        // error names the exact missing view.
        int id;
        missingId: {
            id = R.id.camera_permission_view;
            // Fetched as a plain View because it is handed to the nested binding's bind on the
            // next line instead of being stored directly.
            View cameraPermissionView = ViewBindings.findChildViewById(rootView, id);
            if (cameraPermissionView == null) {
                break missingId;
            }
            // The found view is converted at once; the constructor stores this nested binding, not
            // the raw view.
            GalleroSdkCameraViewPermissionPlaceholderBinding binding_cameraPermissionView = GalleroSdkCameraViewPermissionPlaceholderBinding.bind(cameraPermissionView);

            // Cast of the root; it throws ClassCastException if the layout's root is not a
            // ConstraintLayout, before any further lookup runs.
            ConstraintLayout cameraRootLayout = (ConstraintLayout) rootView;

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

            id = R.id.finder_bottom_placeholder;
            ConstraintLayout finderBottomPlaceholder = ViewBindings.findChildViewById(rootView, id);
            if (finderBottomPlaceholder == null) {
                break missingId;
            }

            id = R.id.finder_overlay;
            AdaptiveFinderOverlayView finderOverlay = ViewBindings.findChildViewById(rootView, id);
            if (finderOverlay == null) {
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

            id = R.id.relativeLayout;
            ConstraintLayout relativeLayout = ViewBindings.findChildViewById(rootView, id);
            if (relativeLayout == null) {
                break missingId;
            }

            id = R.id.gallero_camera_view;
            GalleroCameraContainerView galleroCameraView = ViewBindings.findChildViewById(rootView, id);
            if (galleroCameraView == null) {
                break missingId;
            }

            // The root is cast again here; it is the same object already held in cameraRootLayout.
            return new GalleroSdkHicCameraViewBinding((ConstraintLayout) rootView, binding_cameraPermissionView, cameraRootLayout, cameraTopToolbar,
                    cancelView, finderBottomPlaceholder, finderOverlay, flashBtn, flashIcon,
                    relativeLayout, galleroCameraView);
        }
        // Example: with no cancelView in the layout, the block exits with id equal to
        // R.id.cancelView, so the message carries that resource's full name from getResourceName.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
