/*
 * Wraps the layout whose top-level view is a MedicalCertificateCameraView, exposing that one view
 * both as the root and as mcCameraView. Either inflate overload feeds bind, which does the cast,
 * so the two fields always refer to the same object.
 */
package io.gallero.sdk.ui.mc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import io.gallero.sdk.ui.mc.R;
import io.gallero.sdk.ui.view.mc.MedicalCertificateCameraView;

public final class GalleroSdkActivityMcCameraBinding implements ViewBinding {
  @NonNull
  private final MedicalCertificateCameraView rootView;

  @NonNull
  public final MedicalCertificateCameraView mcCameraView;

  private GalleroSdkActivityMcCameraBinding(@NonNull MedicalCertificateCameraView rootView,
      @NonNull MedicalCertificateCameraView mcCameraView) {
    this.rootView = rootView;
    this.mcCameraView = mcCameraView;
  }

  @Override
  @NonNull
  public MedicalCertificateCameraView getRoot() {
    return rootView;
  }

  @NonNull
  public static GalleroSdkActivityMcCameraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GalleroSdkActivityMcCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build fitting layout params. Attaching is done
    // separately below, so a true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.gallero_sdk_activity_mc_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalleroSdkActivityMcCameraBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Fails with ClassCastException if the layout root is any other view type.
    MedicalCertificateCameraView mcCameraView = (MedicalCertificateCameraView) rootView;

    return new GalleroSdkActivityMcCameraBinding((MedicalCertificateCameraView) rootView,
        mcCameraView);
  }
}
