/*
 * Inflates the document scanner layout and wraps its polygon view, finder overlay and camera
 * container in public fields. Both inflate overloads inflate without attaching, attach the root to
 * the parent only if asked, and then hand the root to bind. bind looks up each child in turn and
 * throws, naming the first id it cannot find. The layout root must be a FrameLayout, since bind
 * casts it.
 */
package io.gallero.sdk.docdetection.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.gallero.sdk.docdetection.R;
import io.gallero.sdk.ui.PolygonView;
import io.gallero.sdk.ui.camera.FinderOverlayView;
import io.gallero.sdk.ui.camera.GalleroCameraContainerView;

/**
 * Binds the barcode scanner view layout: the camera, the finder overlay and the document contour;
 * every listed child is required.
 */
public final class GalleroSdkDocumentScannerViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final PolygonView polygonView;

  @NonNull
  public final FinderOverlayView finderOverlay;

  @NonNull
  public final GalleroCameraContainerView galleroCameraView;

  private GalleroSdkDocumentScannerViewBinding(@NonNull FrameLayout rootView,
      @NonNull PolygonView polygonView, @NonNull FinderOverlayView finderOverlay,
      @NonNull GalleroCameraContainerView galleroCameraView) {
    this.rootView = rootView;
    this.polygonView = polygonView;
    this.finderOverlay = finderOverlay;
    this.galleroCameraView = galleroCameraView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GalleroSdkDocumentScannerViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GalleroSdkDocumentScannerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached here, because with attachToRoot set to true, inflate would return
    // the parent and bind would search the wrong view; attaching happens separately below.
    View root = inflater.inflate(R.layout.gallero_sdk_document_scanner_view, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must not be null, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalleroSdkDocumentScannerViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // A break leaves the block with id still set to the view that was not found and skips the
    // constructor. For example, if finder_overlay is absent, id stays R.id.finder_overlay and the
    // error below names it.
    missingId: {
      id = R.id.polygon_view;
      PolygonView polygonView = ViewBindings.findChildViewById(rootView, id);
      if (polygonView == null) {
        break missingId;
      }

      id = R.id.finder_overlay;
      FinderOverlayView finderOverlay = ViewBindings.findChildViewById(rootView, id);
      if (finderOverlay == null) {
        break missingId;
      }

      id = R.id.gallero_camera_view;
      GalleroCameraContainerView galleroCameraView = ViewBindings.findChildViewById(rootView, id);
      if (galleroCameraView == null) {
        break missingId;
      }

      // The root must be a FrameLayout; any other root type throws ClassCastException here instead
      // of the missing-view error.
      return new GalleroSdkDocumentScannerViewBinding((FrameLayout) rootView, polygonView,
          finderOverlay, galleroCameraView);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
