/*
 * Binds the finder camera activity layout, whose single root view is a
 * FinderDocumentScannerCameraView that serves as both rootView and cameraView. inflate creates the
 * tree from the layout resource and passes its root to bind, and bind casts it and wraps it in a
 * new binding.
 */
package io.gallero.sdk.ui.docdetector.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import io.gallero.sdk.ui.docdetector.R;
import io.gallero.sdk.ui.view.camera.FinderDocumentScannerCameraView;

public final class GalleroSdkActivityFinderCameraBinding implements ViewBinding {
  @NonNull
  private final FinderDocumentScannerCameraView rootView;

  /**
   * Same instance as rootView, since bind passes one cast reference for both fields.
   */
  @NonNull
  public final FinderDocumentScannerCameraView cameraView;

  private GalleroSdkActivityFinderCameraBinding(@NonNull FinderDocumentScannerCameraView rootView,
      @NonNull FinderDocumentScannerCameraView cameraView) {
    this.rootView = rootView;
    this.cameraView = cameraView;
  }

  @Override
  @NonNull
  public FinderDocumentScannerCameraView getRoot() {
    return rootView;
  }

  @NonNull
  public static GalleroSdkActivityFinderCameraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GalleroSdkActivityFinderCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Because attachment happens afterwards with
    // addView, a true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.gallero_sdk_activity_finder_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalleroSdkActivityFinderCameraBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup is needed because the camera view is the root; any other root type fails
    // this cast with ClassCastException.
    FinderDocumentScannerCameraView cameraView = (FinderDocumentScannerCameraView) rootView;

    return new GalleroSdkActivityFinderCameraBinding((FinderDocumentScannerCameraView) rootView,
        cameraView);
  }
}
