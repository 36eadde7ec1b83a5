/*
 * Wraps the inflated cancel-button layout so callers reach its text button and tintable icon
 * button through final fields rather than repeated lookups. Both inflate overloads end in bind,
 * which resolves each child by id, leaves at the first one that is absent, and otherwise builds
 * the binding around the root cast to LinearLayoutCompat.
 */
package io.gallero.sdk.ui.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.gallero.sdk.ui.base.R;
import io.gallero.sdk.ui.utils.TintableImageButton;

/**
 * Binds the gallero_cancel_button layout; the root must be a LinearLayoutCompat or bind fails with
 * ClassCastException.
 */
public final class GalleroCancelButtonBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final TextView cancelBtn;

  @NonNull
  public final TintableImageButton cancelIconBtn;

  private GalleroCancelButtonBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull TextView cancelBtn, @NonNull TintableImageButton cancelIconBtn) {
    this.rootView = rootView;
    this.cancelBtn = cancelBtn;
    this.cancelIconBtn = cancelIconBtn;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static GalleroCancelButtonBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets default layout params and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GalleroCancelButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always false here so the call returns the inflated root rather than the
    // parent; a non-null parent still shapes the root's layout params.
    View root = inflater.inflate(R.layout.gallero_cancel_button, parent, false);
    if (attachToParent) {
      // A true flag with a null parent fails here with NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalleroCancelButtonBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be reported by name.
    int id;
    // Any break skips the return and lands on the error path with id still set to the lookup that
    // failed; if cancelBtn is found but cancelIconBtn is not, id is R.id.cancelIconBtn there.
    missingId: {
      id = R.id.cancelBtn;
      TextView cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.cancelIconBtn;
      TintableImageButton cancelIconBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelIconBtn == null) {
        break missingId;
      }

      return new GalleroCancelButtonBinding((LinearLayoutCompat) rootView, cancelBtn,
          cancelIconBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
