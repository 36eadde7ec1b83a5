/*
 * Binds the barcode finder description layout, a FrameLayout holding one TextView, to a typed
 * object. inflate creates the layout and passes its root to bind, which needs only
 * finder_description and so checks that one id directly, without a labelled block.
 */
package io.gallero.sdk.ui.barcode.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.gallero.sdk.ui.barcode.R;

/**
 * View binding for the gallero_sdk_barcode_description_view.xml layout.
 */
public final class GalleroSdkBarcodeDescriptionViewBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView finderDescription;

    private GalleroSdkBarcodeDescriptionViewBinding(@NonNull FrameLayout rootView, @NonNull TextView finderDescription) {
        this.rootView = rootView;
        this.finderDescription = finderDescription;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GalleroSdkBarcodeDescriptionViewBinding inflate(@NonNull LayoutInflater inflater,
                                                                  @Nullable ViewGroup parent,
                                                                  boolean attachToParent) {
        // The parent serves only to shape the root's layout params here; attaching is done below,
        // when asked.
        View root = inflater.inflate(R.layout.gallero_sdk_barcode_description_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GalleroSdkBarcodeDescriptionViewBinding bind(@NonNull View rootView) {
        int id = R.id.finder_description;
        TextView finderDescription = ViewBindings.findChildViewById(rootView, id);
        if (finderDescription == null) {
            // Reports the missing view by its full resource name rather than the bare integer id.
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The cast requires the layout's root to be a FrameLayout; any other root throws a
        // ClassCastException here.
        return new GalleroSdkBarcodeDescriptionViewBinding((FrameLayout) rootView, finderDescription);
    }
}
