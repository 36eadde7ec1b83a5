/*
 * Binds the detector screen layout: a ConstraintLayout root with camera view, polygon overlay,
 * fade view, progress bar, two toolbars, batch and flash toggles with their icon and text,
 * shutter, cancel and save buttons, plus a nested binding for the camera permission placeholder.
 * inflate inflates without attaching, optionally adds the root to the parent, and passes it to
 * bind. bind looks each child up by ID in a fixed order and stops at the first one not found, so
 * the thrown NullPointerException names only that first absent ID. Every field in a returned
 * binding therefore refers to a view that was found.
 */
package io.gallero.sdk.ui.multipleobjects.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.gallero.sdk.ui.FadeAnimationView;
import io.gallero.sdk.ui.base.databinding.GalleroSdkCameraViewPermissionPlaceholderBinding;
import io.gallero.sdk.ui.camera.GalleroCameraContainerView;
import io.gallero.sdk.ui.camera.ShutterButton;
import io.gallero.sdk.ui.multipleobjects.MultiplePolygonsView;
import io.gallero.sdk.ui.multipleobjects.R;
import io.gallero.sdk.ui.utils.CheckableFrameLayout;
import io.gallero.sdk.ui.utils.CheckableImageButton;

public final class GalleroSdkMultipleObjectsDetectorViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckableFrameLayout batchButton;

  @NonNull
  public final CheckableImageButton batchButtonIcon;

  @NonNull
  public final CheckedTextView batchButtonText;

  @NonNull
  public final Toolbar bottomToolbar;

  /**
   * Held as a binding of the included placeholder layout, not as a plain view, so callers reach
   * its own children through it.
   */
  @NonNull
  public final GalleroSdkCameraViewPermissionPlaceholderBinding cameraPermissionView;

  @NonNull
  public final ConstraintLayout cameraRootLayout;

  @NonNull
  public final GalleroCameraContainerView cameraView;

  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final FadeAnimationView fadeAnimationView;

  @NonNull
  public final CheckableFrameLayout flashButton;

  @NonNull
  public final CheckableImageButton flashButtonIcon;

  @NonNull
  public final CheckedTextView flashButtonText;

  /**
   * The overlay that draws detected polygons, typed as the SDK's own MultiplePolygonsView so its
   * handler and setters can be used directly.
   */
  @NonNull
  public final MultiplePolygonsView polygonView;

  @NonNull
  public final ProgressBar progressView;

  @NonNull
  public final TextView saveButton;

  @NonNull
  public final ShutterButton shutterButton;

  @NonNull
  public final Toolbar topToolbar;

  private GalleroSdkMultipleObjectsDetectorViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckableFrameLayout batchButton, @NonNull CheckableImageButton batchButtonIcon,
      @NonNull CheckedTextView batchButtonText, @NonNull Toolbar bottomToolbar,
      @NonNull GalleroSdkCameraViewPermissionPlaceholderBinding cameraPermissionView,
      @NonNull ConstraintLayout cameraRootLayout, @NonNull GalleroCameraContainerView cameraView,
      @NonNull TextView cancelButton, @NonNull FadeAnimationView fadeAnimationView,
      @NonNull CheckableFrameLayout flashButton, @NonNull CheckableImageButton flashButtonIcon,
      @NonNull CheckedTextView flashButtonText, @NonNull MultiplePolygonsView polygonView,
      @NonNull ProgressBar progressView, @NonNull TextView saveButton,
      @NonNull ShutterButton shutterButton, @NonNull Toolbar topToolbar) {
    this.rootView = rootView;
    this.batchButton = batchButton;
    this.batchButtonIcon = batchButtonIcon;
    this.batchButtonText = batchButtonText;
    this.bottomToolbar = bottomToolbar;
    this.cameraPermissionView = cameraPermissionView;
    this.cameraRootLayout = cameraRootLayout;
    this.cameraView = cameraView;
    this.cancelButton = cancelButton;
    this.fadeAnimationView = fadeAnimationView;
    this.flashButton = flashButton;
    this.flashButtonIcon = flashButtonIcon;
    this.flashButtonText = flashButtonText;
    this.polygonView = polygonView;
    this.progressView = progressView;
    this.saveButton = saveButton;
    this.shutterButton = shutterButton;
    this.topToolbar = topToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GalleroSdkMultipleObjectsDetectorViewBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GalleroSdkMultipleObjectsDetectorViewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the layout root itself; with attachToParent true the parent must be
    // non-null for addView below.
    View root = inflater.inflate(R.layout.gallero_sdk_multiple_objects_detector_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalleroSdkMultipleObjectsDetectorViewBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup below sets id before searching, so when a lookup breaks out of this block id
    // still names the view that was not found.
    missingId: {
      id = R.id.batchButton;
      CheckableFrameLayout batchButton = ViewBindings.findChildViewById(rootView, id);
      if (batchButton == null) {
        break missingId;
      }

      id = R.id.batchButtonIcon;
      CheckableImageButton batchButtonIcon = ViewBindings.findChildViewById(rootView, id);
      if (batchButtonIcon == null) {
        break missingId;
      }

      id = R.id.batchButtonText;
      CheckedTextView batchButtonText = ViewBindings.findChildViewById(rootView, id);
      if (batchButtonText == null) {
        break missingId;
      }

      id = R.id.bottomToolbar;
      Toolbar bottomToolbar = ViewBindings.findChildViewById(rootView, id);
      if (bottomToolbar == null) {
        break missingId;
      }

      // The placeholder is found as a plain View because its type is not needed here; only its
      // presence is checked before it is bound.
      id = R.id.camera_permission_view;
      View cameraPermissionView = ViewBindings.findChildViewById(rootView, id);
      if (cameraPermissionView == null) {
        break missingId;
      }
      // The nested bind runs its own lookups inside the placeholder view and may throw on its own
      // if one of its children is absent.
      GalleroSdkCameraViewPermissionPlaceholderBinding bindingcameraPermissionView = GalleroSdkCameraViewPermissionPlaceholderBinding.bind(cameraPermissionView);

      // cameraRootLayout is not looked up by ID; it is the root passed to bind, so it and rootView
      // refer to the same view.
      ConstraintLayout cameraRootLayout = (ConstraintLayout) rootView;

      id = R.id.cameraView;
      GalleroCameraContainerView cameraView = ViewBindings.findChildViewById(rootView, id);
      if (cameraView == null) {
        break missingId;
      }

      id = R.id.cancelButton;
      TextView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.fade_animation_view;
      FadeAnimationView fadeAnimationView = ViewBindings.findChildViewById(rootView, id);
      if (fadeAnimationView == null) {
        break missingId;
      }

      id = R.id.flashButton;
      CheckableFrameLayout flashButton = ViewBindings.findChildViewById(rootView, id);
      if (flashButton == null) {
        break missingId;
      }

      id = R.id.flashButtonIcon;
      CheckableImageButton flashButtonIcon = ViewBindings.findChildViewById(rootView, id);
      if (flashButtonIcon == null) {
        break missingId;
      }

      id = R.id.flashButtonText;
      CheckedTextView flashButtonText = ViewBindings.findChildViewById(rootView, id);
      if (flashButtonText == null) {
        break missingId;
      }

      id = R.id.polygonView;
      // The overlay is looked up like every other child, so a layout without a
      // MultiplePolygonsView under this ID fails here.
      MultiplePolygonsView polygonView = ViewBindings.findChildViewById(rootView, id);
      if (polygonView == null) {
        break missingId;
      }

      id = R.id.progressView;
      ProgressBar progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.saveButton;
      TextView saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.shutterButton;
      ShutterButton shutterButton = ViewBindings.findChildViewById(rootView, id);
      if (shutterButton == null) {
        break missingId;
      }

      id = R.id.topToolbar;
      Toolbar topToolbar = ViewBindings.findChildViewById(rootView, id);
      if (topToolbar == null) {
        break missingId;
      }

      // The root cast requires a ConstraintLayout; reaching this return means every lookup in the
      // block succeeded.
      return new GalleroSdkMultipleObjectsDetectorViewBinding((ConstraintLayout) rootView,
          batchButton, batchButtonIcon, batchButtonText, bottomToolbar, bindingcameraPermissionView,
          cameraRootLayout, cameraView, cancelButton, fadeAnimationView, flashButton,
          flashButtonIcon, flashButtonText, polygonView, progressView, saveButton, shutterButton,
          topToolbar);
    }
    // getResourceName turns the failed ID into its full resource name for the message; it is
    // reached only through a break above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
