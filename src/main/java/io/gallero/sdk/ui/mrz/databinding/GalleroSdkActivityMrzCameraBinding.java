/*
 * Wraps the layout whose top-level view is an MRZCameraView, exposing it as both the root and
 * mrzCameraView. inflate feeds bind, which performs the cast, so both fields hold the same object.
 */
package io.gallero.sdk.ui.mrz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import io.gallero.sdk.ui.mrz.R;
import io.gallero.sdk.ui.view.mrz.MRZCameraView;

public final class GalleroSdkActivityMrzCameraBinding implements ViewBinding {
  @NonNull
  private final MRZCameraView rootView;

  @NonNull
  public final MRZCameraView mrzCameraView;

  private GalleroSdkActivityMrzCameraBinding(@NonNull MRZCameraView rootView,
      @NonNull MRZCameraView mrzCameraView) {
    this.rootView = rootView;
    this.mrzCameraView = mrzCameraView;
  }

  @Override
  @NonNull
  public MRZCameraView getRoot() {
    return rootView;
  }

  @NonNull
  public static GalleroSdkActivityMrzCameraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GalleroSdkActivityMrzCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done manually below, so passing true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.gallero_sdk_activity_mrz_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalleroSdkActivityMrzCameraBinding bind(@NonNull View rootView) {
    // Explicit check so a null root fails with a message naming the argument before the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any other root type fails here with ClassCastException.
    MRZCameraView mrzCameraView = (MRZCameraView) rootView;

    return new GalleroSdkActivityMrzCameraBinding((MRZCameraView) rootView, mrzCameraView);
  }
}
