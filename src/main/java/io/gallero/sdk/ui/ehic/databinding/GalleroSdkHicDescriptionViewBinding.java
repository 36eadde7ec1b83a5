/*
 * Binds a layout whose views are inflated straight into a caller-supplied parent, so the parent
 * itself becomes the binding's root. inflate adds the views to the parent and then calls bind on
 * that parent. bind finds the single description TextView beneath it.
 */
package io.gallero.sdk.ui.ehic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.gallero.sdk.ui.ehic.R;

/**
 * View binding for the gallero_sdk_hic_description_view.xml layout.
 */
public final class GalleroSdkHicDescriptionViewBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final TextView finderDescription;

    private GalleroSdkHicDescriptionViewBinding(@NonNull View rootView,
                                                @NonNull TextView finderDescription) {
        this.rootView = rootView;
        this.finderDescription = finderDescription;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static GalleroSdkHicDescriptionViewBinding inflate(@NonNull LayoutInflater inflater,
                                                              @NonNull ViewGroup parent) {
        // A parent is mandatory here: the layout's views are added directly to it, and it later
        // serves as the binding's root.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument inflate attaches the layout's content to a non-null parent, so getRoot
        // later returns the caller's parent rather than a newly created view.
        inflater.inflate(R.layout.gallero_sdk_hic_description_view, parent);
        return bind(parent);
    }

    /**
     * Accepts any View as root; it throws a NullPointerException naming finder_description if no
     * such child is found beneath that view.
     */
    @NonNull
    public static GalleroSdkHicDescriptionViewBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.finder_description;
            TextView finderDescription = ViewBindings.findChildViewById(rootView, id);
            if (finderDescription == null) {
                break missingId;
            }

            return new GalleroSdkHicDescriptionViewBinding(rootView, finderDescription);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
