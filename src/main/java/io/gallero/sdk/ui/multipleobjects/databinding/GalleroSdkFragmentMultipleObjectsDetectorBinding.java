/*
 * Wraps the fragment layout, a FrameLayout root holding one required MultipleObjectsCameraView.
 * Callers either inflate, which inflates without attaching, optionally adds the root to a parent
 * and then calls bind, or call bind on an already inflated view. bind finds the camera view by ID
 * and returns the binding, or throws a NullPointerException carrying the resource name of the
 * absent ID.
 */
package io.gallero.sdk.ui.multipleobjects.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.gallero.sdk.ui.multipleobjects.R;
import io.gallero.sdk.ui.view.multiple_objects.MultipleObjectsCameraView;

public final class GalleroSdkFragmentMultipleObjectsDetectorBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MultipleObjectsCameraView multipleObjectsDetectorView;

  private GalleroSdkFragmentMultipleObjectsDetectorBinding(@NonNull FrameLayout rootView,
      @NonNull MultipleObjectsCameraView multipleObjectsDetectorView) {
    this.rootView = rootView;
    this.multipleObjectsDetectorView = multipleObjectsDetectorView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GalleroSdkFragmentMultipleObjectsDetectorBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GalleroSdkFragmentMultipleObjectsDetectorBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout root rather than the parent, which bind
    // needs as its root.
    View root = inflater.inflate(R.layout.gallero_sdk_fragment_multiple_objects_detector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalleroSdkFragmentMultipleObjectsDetectorBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks to the error path below with id still set to the ID that failed.
    missingId: {
      id = R.id.multipleObjectsDetectorView;
      MultipleObjectsCameraView multipleObjectsDetectorView = ViewBindings.findChildViewById(rootView, id);
      if (multipleObjectsDetectorView == null) {
        break missingId;
      }

      // Casting the root requires the layout root to be a FrameLayout.
      return new GalleroSdkFragmentMultipleObjectsDetectorBinding((FrameLayout) rootView,
          multipleObjectsDetectorView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
