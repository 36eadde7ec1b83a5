/*
 * Keeps direct references to the two children of the generic document camera screen layout, whose
 * root is a FrameLayout. Callers get an instance from inflate, which inflates the layout and
 * passes its root to bind, or from bind alone for a view that is already inflated. bind looks up
 * each child by ID and either returns a complete instance or throws, so the public fields are
 * never null once an instance exists.
 */
package io.gallero.sdk.ui.genericdocument.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.gallero.sdk.ui.genericdocument.R;
import io.gallero.sdk.ui.view.genericdocument.GenericDocumentCameraView;
import io.gallero.sdk.ui.view.genericdocument.list.GenericDocumentFieldListView;

public final class GalleroSdkActivityGenericDocumentCameraBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final GenericDocumentCameraView genericDocumentCameraView;

  @NonNull
  public final GenericDocumentFieldListView genericDocumentListView;

  private GalleroSdkActivityGenericDocumentCameraBinding(@NonNull FrameLayout rootView,
      @NonNull GenericDocumentCameraView genericDocumentCameraView,
      @NonNull GenericDocumentFieldListView genericDocumentListView) {
    this.rootView = rootView;
    this.genericDocumentCameraView = genericDocumentCameraView;
    this.genericDocumentListView = genericDocumentListView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GalleroSdkActivityGenericDocumentCameraBinding inflate(
      @NonNull LayoutInflater inflater) {
    // The parent is null, so the root gets no parent layout params and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GalleroSdkActivityGenericDocumentCameraBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build the root's layout params; the explicit
    // addView below does the attaching, so attachToParent set to true needs a non-null parent.
    View root = inflater.inflate(R.layout.gallero_sdk_activity_generic_document_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalleroSdkActivityGenericDocumentCameraBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID in id before the lookup, so a break leaves id naming the first
    // missing view in lookup order.
    missingId: {
      id = R.id.genericDocumentCameraView;
      GenericDocumentCameraView genericDocumentCameraView = ViewBindings.findChildViewById(rootView, id);
      if (genericDocumentCameraView == null) {
        break missingId;
      }

      id = R.id.genericDocumentListView;
      GenericDocumentFieldListView genericDocumentListView = ViewBindings.findChildViewById(rootView, id);
      if (genericDocumentListView == null) {
        break missingId;
      }

      // The cast runs only after both children are found; a root that is not a FrameLayout fails
      // here with a ClassCastException, not the missing-ID error.
      return new GalleroSdkActivityGenericDocumentCameraBinding((FrameLayout) rootView,
          genericDocumentCameraView, genericDocumentListView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
