/*
 * Keeps references to the views of the generic document field list layout. Its CoordinatorLayout
 * root holds a bottom sheet with a peek header and arrow, clear and submit buttons, text views for
 * the confidence and the number of fields, and a RecyclerView. inflate inflates this layout and
 * hands the root to bind, which can also be called directly. bind looks up eight children in a
 * fixed order and throws on the first missing ID. A returned instance therefore has every field
 * set. The class only locates views; behaviour, listeners and list contents are left to its
 * callers.
 */
package io.gallero.sdk.ui.genericdocument.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.gallero.sdk.ui.genericdocument.R;

public final class GalleroSdkGenericDocumentListViewBinding implements ViewBinding {
  /**
   * Typed as CoordinatorLayout so getRoot returns it without the caller needing a cast.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ConstraintLayout genericDocumentBottomPeekView;

  @NonNull
  public final LinearLayout genericDocumentBottomSheet;

  @NonNull
  public final ImageView genericDocumentBottomSheetPeekArrow;

  @NonNull
  public final Button genericDocumentClearButton;

  @NonNull
  public final TextView genericDocumentConfidenceView;

  @NonNull
  public final TextView genericDocumentFieldsCount;

  @NonNull
  public final Button genericDocumentSubmitButton;

  /**
   * Only located here; nothing in this class gives it an adapter or layout manager, so it shows no
   * rows until a caller supplies them.
   */
  @NonNull
  public final RecyclerView genericDocumentVerticalRecyclerView;

  private GalleroSdkGenericDocumentListViewBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ConstraintLayout genericDocumentBottomPeekView,
      @NonNull LinearLayout genericDocumentBottomSheet,
      @NonNull ImageView genericDocumentBottomSheetPeekArrow,
      @NonNull Button genericDocumentClearButton,
      @NonNull TextView genericDocumentConfidenceView,
      @NonNull TextView genericDocumentFieldsCount,
      @NonNull Button genericDocumentSubmitButton,
      @NonNull RecyclerView genericDocumentVerticalRecyclerView) {
    this.rootView = rootView;
    this.genericDocumentBottomPeekView = genericDocumentBottomPeekView;
    this.genericDocumentBottomSheet = genericDocumentBottomSheet;
    this.genericDocumentBottomSheetPeekArrow = genericDocumentBottomSheetPeekArrow;
    this.genericDocumentClearButton = genericDocumentClearButton;
    this.genericDocumentConfidenceView = genericDocumentConfidenceView;
    this.genericDocumentFieldsCount = genericDocumentFieldsCount;
    this.genericDocumentSubmitButton = genericDocumentSubmitButton;
    this.genericDocumentVerticalRecyclerView = genericDocumentVerticalRecyclerView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GalleroSdkGenericDocumentListViewBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Passing a null parent skips parent layout params and attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GalleroSdkGenericDocumentListViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied through addView below rather than by the inflater, so setting it
    // to true requires a non-null parent.
    View root = inflater.inflate(R.layout.gallero_sdk_generic_document_list_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalleroSdkGenericDocumentListViewBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before every lookup, so on a break it identifies the first missing child in
    // the order listed.
    missingId: {
      id = R.id.generic_document_bottom_peek_view;
      ConstraintLayout genericDocumentBottomPeekView = ViewBindings.findChildViewById(rootView, id);
      if (genericDocumentBottomPeekView == null) {
        break missingId;
      }

      id = R.id.generic_document_bottom_sheet;
      LinearLayout genericDocumentBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (genericDocumentBottomSheet == null) {
        break missingId;
      }

      id = R.id.generic_document_bottom_sheet_peek_arrow;
      ImageView genericDocumentBottomSheetPeekArrow = ViewBindings.findChildViewById(rootView, id);
      if (genericDocumentBottomSheetPeekArrow == null) {
        break missingId;
      }

      id = R.id.generic_document_clear_button;
      Button genericDocumentClearButton = ViewBindings.findChildViewById(rootView, id);
      if (genericDocumentClearButton == null) {
        break missingId;
      }

      id = R.id.generic_document_confidence_view;
      TextView genericDocumentConfidenceView = ViewBindings.findChildViewById(rootView, id);
      if (genericDocumentConfidenceView == null) {
        break missingId;
      }

      id = R.id.generic_document_fields_count;
      TextView genericDocumentFieldsCount = ViewBindings.findChildViewById(rootView, id);
      if (genericDocumentFieldsCount == null) {
        break missingId;
      }

      id = R.id.generic_document_submit_button;
      Button genericDocumentSubmitButton = ViewBindings.findChildViewById(rootView, id);
      if (genericDocumentSubmitButton == null) {
        break missingId;
      }

      id = R.id.generic_document_vertical_recycler_view;
      RecyclerView genericDocumentVerticalRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (genericDocumentVerticalRecyclerView == null) {
        break missingId;
      }

      // The CoordinatorLayout cast runs only after all eight lookups succeed; a root of another
      // type throws a ClassCastException here instead of the missing-ID error.
      return new GalleroSdkGenericDocumentListViewBinding((CoordinatorLayout) rootView,
          genericDocumentBottomPeekView, genericDocumentBottomSheet,
          genericDocumentBottomSheetPeekArrow, genericDocumentClearButton,
          genericDocumentConfidenceView, genericDocumentFieldsCount, genericDocumentSubmitButton,
          genericDocumentVerticalRecyclerView);
    }
    // A missing submit button, for example, produces a message ending in
    // ":id/generic_document_submit_button", since getResourceName returns the package-qualified
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
