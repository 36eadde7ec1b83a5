/*
 * Binds the dialog layout rooted at a LinearLayout, which holds a license plate text view and a
 * confirm button. inflate builds the view tree and hands its root to bind. bind looks up both
 * children by id and either returns a binding with every reference set or throws naming the first
 * id it could not find.
 */
package io.gallero.sdk.ui.mc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.gallero.sdk.ui.mc.R;

public final class GalleroSdkDialogMcBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView galleroSdkViewLicensePlateText;

  @NonNull
  public final Button galleroSdkViewMcConfirmButton;

  private GalleroSdkDialogMcBinding(@NonNull LinearLayout rootView,
      @NonNull TextView galleroSdkViewLicensePlateText,
      @NonNull Button galleroSdkViewMcConfirmButton) {
    this.rootView = rootView;
    this.galleroSdkViewLicensePlateText = galleroSdkViewLicensePlateText;
    this.galleroSdkViewMcConfirmButton = galleroSdkViewMcConfirmButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GalleroSdkDialogMcBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GalleroSdkDialogMcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the caller's attachToParent flag alone decides whether the
    // root is added to parent.
    View root = inflater.inflate(R.layout.gallero_sdk_dialog_mc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalleroSdkDialogMcBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so a break leaves id holding the missing one. If
    // both views are absent, the text view's id is reported because it is checked first.
    missingId: {
      id = R.id.gallero_sdk_view_license_plate_text;
      TextView galleroSdkViewLicensePlateText = ViewBindings.findChildViewById(rootView, id);
      if (galleroSdkViewLicensePlateText == null) {
        break missingId;
      }

      id = R.id.gallero_sdk_view_mc_confirm_button;
      Button galleroSdkViewMcConfirmButton = ViewBindings.findChildViewById(rootView, id);
      if (galleroSdkViewMcConfirmButton == null) {
        break missingId;
      }

      return new GalleroSdkDialogMcBinding((LinearLayout) rootView,
          galleroSdkViewLicensePlateText, galleroSdkViewMcConfirmButton);
    }
    // Resolves the numeric id to its full resource name so the exception says which view is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
