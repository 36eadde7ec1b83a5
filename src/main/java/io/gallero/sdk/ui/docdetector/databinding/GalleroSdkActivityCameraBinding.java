/*
 * Binds the camera activity layout, whose root view is itself a DocumentScannerCameraView, so
 * rootView and cameraView end up as one object. Callers either call inflate, which builds the tree
 * and hands its root to bind, or call bind on a view they already hold; both paths end in the
 * private constructor.
 */
package io.gallero.sdk.ui.docdetector.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import io.gallero.sdk.ui.docdetector.R;
import io.gallero.sdk.ui.view.camera.DocumentScannerCameraView;

public final class GalleroSdkActivityCameraBinding implements ViewBinding {
  @NonNull
  private final DocumentScannerCameraView rootView;

  /**
   * Same instance as rootView, because bind passes the one cast view for both arguments.
   */
  @NonNull
  public final DocumentScannerCameraView cameraView;

  private GalleroSdkActivityCameraBinding(@NonNull DocumentScannerCameraView rootView,
      @NonNull DocumentScannerCameraView cameraView) {
    this.rootView = rootView;
    this.cameraView = cameraView;
  }

  @Override
  @NonNull
  public DocumentScannerCameraView getRoot() {
    return rootView;
  }

  @NonNull
  public static GalleroSdkActivityCameraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GalleroSdkActivityCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching is
    // done separately so the call returns the layout root rather than the parent. When
    // attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.gallero_sdk_activity_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalleroSdkActivityCameraBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the layout root is any other view type.
    DocumentScannerCameraView cameraView = (DocumentScannerCameraView) rootView;

    return new GalleroSdkActivityCameraBinding((DocumentScannerCameraView) rootView, cameraView);
  }
}
