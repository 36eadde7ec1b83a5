/*
 * Binds one vertical barcode list item, with its swipeable row, image, progress bar, title and
 * subtitle, to typed fields. inflate builds the item and hands the root to bind, which looks up
 * the five required children in order and builds the binding only when every one exists. The first
 * absent view ends the search and is reported in a NullPointerException by its resource name.
 */
package io.gallero.sdk.ui.barcode.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.gallero.sdk.ui.barcode.R;

/**
 * View binding for the gallero_sdk_barcode_item_vertical.xml layout.
 */
public final class GalleroSdkBarcodeItemVerticalBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final LinearLayout batchBarcodeSwipeable;

    @NonNull
    public final ImageView image;

    @NonNull
    public final ProgressBar progress;

    @NonNull
    public final TextView subtitle;

    @NonNull
    public final TextView title;

    /**
     * Private, so an instance exists only after bind has found every view.
     */
    private GalleroSdkBarcodeItemVerticalBinding(@NonNull FrameLayout rootView,
                                                 @NonNull LinearLayout batchBarcodeSwipeable,
                                                 @NonNull ImageView image, @NonNull ProgressBar progress,
                                                 @NonNull TextView subtitle, @NonNull TextView title) {
        this.rootView = rootView;
        this.batchBarcodeSwipeable = batchBarcodeSwipeable;
        this.image = image;
        this.progress = progress;
        this.subtitle = subtitle;
        this.title = title;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GalleroSdkBarcodeItemVerticalBinding inflate(@NonNull LayoutInflater inflater,
                                                               @Nullable ViewGroup parent,
                                                               boolean attachToParent) {
        // Passing false lets the root take layout params from parent without being added yet;
        // addView below attaches it only when asked.
        View root = inflater.inflate(R.layout.gallero_sdk_barcode_item_vertical, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GalleroSdkBarcodeItemVerticalBinding bind(@NonNull View rootView) {
        int id;
        // A break out of this block skips the constructor and falls through to the error path,
        // with id set to the lookup that failed.
        missingId: {
            id = R.id.batch_barcode_swipeable;
            LinearLayout batchBarcodeSwipeable = ViewBindings.findChildViewById(rootView, id);
            if (batchBarcodeSwipeable == null) {
                break missingId;
            }

            id = R.id.image;
            ImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            id = R.id.progress;
            ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
            if (progress == null) {
                break missingId;
            }

            id = R.id.subtitle;
            TextView subtitle = ViewBindings.findChildViewById(rootView, id);
            if (subtitle == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // All five found; the root must be a FrameLayout for this cast to pass.
            return new GalleroSdkBarcodeItemVerticalBinding((FrameLayout) rootView, batchBarcodeSwipeable, image,
                    progress, subtitle, title);
        }
        // With image missing, for instance, id still equals R.id.image, so the message names that
        // entry and later ids such as progress are never searched.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
