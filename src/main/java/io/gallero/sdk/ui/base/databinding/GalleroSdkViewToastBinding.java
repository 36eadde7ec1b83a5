/*
 * Gives typed access to the toast layout's single text view, so the text can be set without
 * searching the inflated tree; inflate and bind follow the same find-then-cast pattern as the
 * other bindings.
 */
package io.gallero.sdk.ui.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.gallero.sdk.ui.base.R;

/**
 * Binds the gallero_sdk_view_toast layout, whose root must be a FrameLayout holding the toast text
 * view.
 */
public final class GalleroSdkViewToastBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView galleroSdkViewToastText;

  private GalleroSdkViewToastBinding(@NonNull FrameLayout rootView,
      @NonNull TextView galleroSdkViewToastText) {
    this.rootView = rootView;
    this.galleroSdkViewToastText = galleroSdkViewToastText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GalleroSdkViewToastBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GalleroSdkViewToastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the toast root, not the parent, is returned, then attaches by
    // hand when asked; a null parent with attachToParent true throws NullPointerException.
    View root = inflater.inflate(R.layout.gallero_sdk_view_toast, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalleroSdkViewToastBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.gallero_sdk_view_toast_text;
      TextView galleroSdkViewToastText = ViewBindings.findChildViewById(rootView, id);
      if (galleroSdkViewToastText == null) {
        break missingId;
      }

      // The root is cast only after the text view is found, so a missing text view is reported by
      // id before a wrong root type can raise ClassCastException.
      return new GalleroSdkViewToastBinding((FrameLayout) rootView, galleroSdkViewToastText);
    }
    // getResourceName gives the full name of the id held when the block was left.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
