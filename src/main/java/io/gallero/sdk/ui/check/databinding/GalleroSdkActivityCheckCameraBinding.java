/*
 * Binds the check-camera activity layout, a FrameLayout root whose only bound child is a
 * CheckCameraView, so one inflate or bind call yields both the root and that view.
 */
package io.gallero.sdk.ui.check.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.gallero.sdk.ui.check.R;
import io.gallero.sdk.ui.view.check.CheckCameraView;

public final class GalleroSdkActivityCheckCameraBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CheckCameraView checkCameraView;

  private GalleroSdkActivityCheckCameraBinding(@NonNull FrameLayout rootView,
      @NonNull CheckCameraView checkCameraView) {
    this.rootView = rootView;
    this.checkCameraView = checkCameraView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GalleroSdkActivityCheckCameraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GalleroSdkActivityCheckCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so the returned view is this layout's root; attaching to parent
    // happens below only on request and needs a non-null parent.
    View root = inflater.inflate(R.layout.gallero_sdk_activity_check_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalleroSdkActivityCheckCameraBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be reported by name.
    int id;
    // With one lookup, id can only be R.id.checkCameraView when this block is left by a break.
    missingId: {
      id = R.id.checkCameraView;
      CheckCameraView checkCameraView = ViewBindings.findChildViewById(rootView, id);
      if (checkCameraView == null) {
        break missingId;
      }

      // A root that is not a FrameLayout throws ClassCastException here, after the child was
      // found.
      return new GalleroSdkActivityCheckCameraBinding((FrameLayout) rootView, checkCameraView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
