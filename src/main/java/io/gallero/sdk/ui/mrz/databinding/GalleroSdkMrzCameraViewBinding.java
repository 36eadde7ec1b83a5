/*
 * Binds the MRZ camera screen layout, rooted at a ConstraintLayout, to typed references for its
 * toolbar, cancel view, flash toggle and icon, finder overlay, bottom placeholder, a nested
 * constraint layout and the camera container. bind visits each required id in a fixed order,
 * stopping at the first that is not found and throwing with its resource name. A binding is
 * created only once every lookup succeeds. The permission placeholder is kept as a nested binding,
 * and cameraRootLayout is the same object that getRoot returns.
 */
package io.gallero.sdk.ui.mrz.databinding;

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
import io.gallero.sdk.ui.camera.FinderOverlayView;
import io.gallero.sdk.ui.camera.GalleroCameraContainerView;
import io.gallero.sdk.ui.mrz.R;
import io.gallero.sdk.ui.utils.CheckableFrameLayout;
import io.gallero.sdk.ui.utils.CheckableImageButton;
import io.gallero.sdk.ui.view.widget.CancelView;

public final class GalleroSdkMrzCameraViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final GalleroSdkCameraViewPermissionPlaceholderBinding cameraPermissionView;

  @NonNull
  public final ConstraintLayout cameraRootLayout;

  @NonNull
  public final Toolbar cameraTopToolbar;

  @NonNull
  public final CancelView cancelView;

  @NonNull
  public final ConstraintLayout finderBottomPlaceholder;

  @NonNull
  public final FinderOverlayView finderOverlay;

  @NonNull
  public final CheckableFrameLayout flashBtn;

  @NonNull
  public final CheckableImageButton flashIcon;

  /**
   * Declared as a ConstraintLayout despite its name; bind casts the found view to that type.
   */
  @NonNull
  public final ConstraintLayout relativeLayout;

  @NonNull
  public final GalleroCameraContainerView galleroCameraView;

  /**
   * Called only from bind once all lookups have succeeded, so every field is non-null.
   */
  private GalleroSdkMrzCameraViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull GalleroSdkCameraViewPermissionPlaceholderBinding cameraPermissionView,
      @NonNull ConstraintLayout cameraRootLayout, @NonNull Toolbar cameraTopToolbar,
      @NonNull CancelView cancelView, @NonNull ConstraintLayout finderBottomPlaceholder,
      @NonNull FinderOverlayView finderOverlay, @NonNull CheckableFrameLayout flashBtn,
      @NonNull CheckableImageButton flashIcon, @NonNull ConstraintLayout relativeLayout,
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
  public static GalleroSdkMrzCameraViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GalleroSdkMrzCameraViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, so a true attachToParent with a null parent throws at the addView call
    // below.
    View root = inflater.inflate(R.layout.gallero_sdk_mrz_camera_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalleroSdkMrzCameraViewBinding bind(@NonNull View rootView) {
    int id;
    // Each of the nine lookups sets id first, so any break leaves id naming the view that was not
    // found, and only the first missing one is ever reported.
    missingId: {
      id = R.id.camera_permission_view;
      View cameraPermissionView = ViewBindings.findChildViewById(rootView, id);
      if (cameraPermissionView == null) {
        break missingId;
      }
      // Wrapped in its own binding as soon as it is found, before any later lookup.
      GalleroSdkCameraViewPermissionPlaceholderBinding binding_cameraPermissionView = GalleroSdkCameraViewPermissionPlaceholderBinding.bind(cameraPermissionView);

      // The root is cast before the other lookups, so a root of another type fails here with
      // ClassCastException instead of with the missing-id message.
      ConstraintLayout cameraRootLayout = (ConstraintLayout) rootView;

      id = R.id.cameraTopToolbar;
      Toolbar cameraTopToolbar = ViewBindings.findChildViewById(rootView, id);
      if (cameraTopToolbar == null) {
        break missingId;
      }

      id = R.id.cancelView;
      // A view found under this id but of another class fails the assignment with
      // ClassCastException rather than breaking out.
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
      FinderOverlayView finderOverlay = ViewBindings.findChildViewById(rootView, id);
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

      // Reached only when all nine lookups returned a view. The root is passed twice, as rootView
      // and as cameraRootLayout.
      return new GalleroSdkMrzCameraViewBinding((ConstraintLayout) rootView,
          binding_cameraPermissionView, cameraRootLayout, cameraTopToolbar, cancelView,
          finderBottomPlaceholder, finderOverlay, flashBtn, flashIcon, relativeLayout,
          galleroCameraView);
    }
    // Resolves the failing numeric id to its full resource name; for example, a missing cancel
    // view is reported by the name of its cancelView id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
