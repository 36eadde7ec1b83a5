/*
 * Binds the cropping activity layout: a FrameLayout root, exposed both as rootView and as
 * backgroundView, plus an EditPolygonView child found by id. inflate builds the view tree and
 * delegates to bind, which does the lookup and throws a NullPointerException naming the id if the
 * polygon view is absent.
 */
package io.gallero.sdk.ui.docdetector.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.gallero.sdk.ui.docdetector.R;
import io.gallero.sdk.ui.view.edit.EditPolygonView;

public final class GalleroSdkActivityCroppingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Same FrameLayout as rootView, taken by casting the root in bind.
   */
  @NonNull
  public final FrameLayout backgroundView;

  @NonNull
  public final EditPolygonView polygonView;

  private GalleroSdkActivityCroppingBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout backgroundView, @NonNull EditPolygonView polygonView) {
    this.rootView = rootView;
    this.backgroundView = backgroundView;
    this.polygonView = polygonView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GalleroSdkActivityCroppingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GalleroSdkActivityCroppingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root itself, and the parent still
    // supplies its layout params. Manual attachment follows, so parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.gallero_sdk_activity_cropping, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalleroSdkActivityCroppingBinding bind(@NonNull View rootView) {
    // The root is cast rather than looked up because findChildViewById only searches the views
    // beneath rootView, never rootView itself.
    FrameLayout backgroundView = (FrameLayout) rootView;

    int id = R.id.polygonView;
    EditPolygonView polygonView = ViewBindings.findChildViewById(rootView, id);
    if (polygonView == null) {
      // getResourceName gives the full package:id/name form, so the message names the exact view
      // the layout lacks.
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    return new GalleroSdkActivityCroppingBinding((FrameLayout) rootView, backgroundView,
        polygonView);
  }
}
