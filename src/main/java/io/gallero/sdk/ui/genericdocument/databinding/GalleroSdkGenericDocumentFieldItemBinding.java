/*
 * Holds references to the views of a single field row in the generic document list. The row has
 * text views for the field's type, value and confidence, two image views, and a FrameLayout around
 * the confidence, all inside a LinearLayout root. inflate inflates the row layout and passes it to
 * bind. bind finds each child by ID in turn and throws on the first one missing. The root is also
 * exposed as genericDocumentFieldItem, so rootView and that field are the same object.
 */
package io.gallero.sdk.ui.genericdocument.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.gallero.sdk.ui.genericdocument.R;

public final class GalleroSdkGenericDocumentFieldItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView genericDocumentFieldConfidence;

  @NonNull
  public final ImageView genericDocumentFieldConfidenceImage;

  @NonNull
  public final FrameLayout genericDocumentFieldConfidenceLayout;

  @NonNull
  public final ImageView genericDocumentFieldImage;

  /**
   * Same object as rootView; bind fills both from the root, and neither comes from a child lookup.
   */
  @NonNull
  public final LinearLayout genericDocumentFieldItem;

  @NonNull
  public final TextView genericDocumentFieldType;

  @NonNull
  public final TextView genericDocumentFieldValue;

  private GalleroSdkGenericDocumentFieldItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView genericDocumentFieldConfidence,
      @NonNull ImageView genericDocumentFieldConfidenceImage,
      @NonNull FrameLayout genericDocumentFieldConfidenceLayout,
      @NonNull ImageView genericDocumentFieldImage,
      @NonNull LinearLayout genericDocumentFieldItem, @NonNull TextView genericDocumentFieldType,
      @NonNull TextView genericDocumentFieldValue) {
    this.rootView = rootView;
    this.genericDocumentFieldConfidence = genericDocumentFieldConfidence;
    this.genericDocumentFieldConfidenceImage = genericDocumentFieldConfidenceImage;
    this.genericDocumentFieldConfidenceLayout = genericDocumentFieldConfidenceLayout;
    this.genericDocumentFieldImage = genericDocumentFieldImage;
    this.genericDocumentFieldItem = genericDocumentFieldItem;
    this.genericDocumentFieldType = genericDocumentFieldType;
    this.genericDocumentFieldValue = genericDocumentFieldValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GalleroSdkGenericDocumentFieldItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    // A null parent means no parent layout params and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GalleroSdkGenericDocumentFieldItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params here; attachment happens through addView, so
    // attachToParent set to true needs a non-null parent.
    View root = inflater.inflate(R.layout.gallero_sdk_generic_document_field_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalleroSdkGenericDocumentFieldItemBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first writes its ID into id, which lets the code after the block name the first
    // absent view.
    missingId: {
      id = R.id.generic_document_field_confidence;
      TextView genericDocumentFieldConfidence = ViewBindings.findChildViewById(rootView, id);
      if (genericDocumentFieldConfidence == null) {
        break missingId;
      }

      id = R.id.generic_document_field_confidence_image;
      ImageView genericDocumentFieldConfidenceImage = ViewBindings.findChildViewById(rootView, id);
      if (genericDocumentFieldConfidenceImage == null) {
        break missingId;
      }

      id = R.id.generic_document_field_confidence_layout;
      FrameLayout genericDocumentFieldConfidenceLayout = ViewBindings.findChildViewById(rootView, id);
      if (genericDocumentFieldConfidenceLayout == null) {
        break missingId;
      }

      id = R.id.generic_document_field_image;
      ImageView genericDocumentFieldImage = ViewBindings.findChildViewById(rootView, id);
      if (genericDocumentFieldImage == null) {
        break missingId;
      }

      // The root fills this field through a cast, not a lookup, so it can never trigger the
      // missing-ID error; a non-LinearLayout root throws a ClassCastException here, before the
      // type and value lookups run.
      LinearLayout genericDocumentFieldItem = (LinearLayout) rootView;

      id = R.id.generic_document_field_type;
      TextView genericDocumentFieldType = ViewBindings.findChildViewById(rootView, id);
      if (genericDocumentFieldType == null) {
        break missingId;
      }

      id = R.id.generic_document_field_value;
      TextView genericDocumentFieldValue = ViewBindings.findChildViewById(rootView, id);
      if (genericDocumentFieldValue == null) {
        break missingId;
      }

      // rootView is passed twice, once as the root and once as genericDocumentFieldItem, matching
      // the cast above.
      return new GalleroSdkGenericDocumentFieldItemBinding((LinearLayout) rootView,
          genericDocumentFieldConfidence, genericDocumentFieldConfidenceImage,
          genericDocumentFieldConfidenceLayout, genericDocumentFieldImage, genericDocumentFieldItem,
          genericDocumentFieldType, genericDocumentFieldValue);
    }
    // The resource name is package-qualified, so a missing value view produces a message ending in
    // ":id/generic_document_field_value".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
