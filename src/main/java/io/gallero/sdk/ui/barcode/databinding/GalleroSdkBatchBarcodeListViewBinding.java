/*
 * Binds the batch barcode list layout, a CoordinatorLayout with a bottom sheet, peek arrow, clear
 * and submit buttons, code count, empty-state text and a RecyclerView, to typed fields. inflate
 * expands it and passes the root to bind, which searches the seven required views in a fixed order
 * and constructs the binding only after all are found. If any is absent, the search stops there
 * and a NullPointerException carries its resource name, so callers never receive a binding with
 * null fields.
 */
package io.gallero.sdk.ui.barcode.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.gallero.sdk.ui.barcode.R;

/**
 * View binding for the gallero_sdk_batch_barcode_list_view.xml layout.
 */
public final class GalleroSdkBatchBarcodeListViewBinding implements ViewBinding {
    /**
     * Root of the layout as handed to bind; getRoot returns it typed as CoordinatorLayout.
     */
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final LinearLayout batchBarcodeBottomSheet;

    @NonNull
    public final ImageView batchBarcodeBottomSheetPeekArrow;

    @NonNull
    public final Button batchBarcodeClearButton;

    @NonNull
    public final TextView batchBarcodeCodesCount;

    @NonNull
    public final Button batchBarcodeSubmitButton;

    @NonNull
    public final TextView batchBarcodeVerticalEmptyView;

    @NonNull
    public final RecyclerView batchBarcodeVerticalRecyclerView;

    /**
     * Only bind calls this, after checking each of the seven views for null.
     */
    private GalleroSdkBatchBarcodeListViewBinding(@NonNull CoordinatorLayout rootView,
                                                  @NonNull LinearLayout batchBarcodeBottomSheet,
                                                  @NonNull ImageView batchBarcodeBottomSheetPeekArrow,
                                                  @NonNull Button batchBarcodeClearButton,
                                                  @NonNull TextView batchBarcodeCodesCount,
                                                  @NonNull Button batchBarcodeSubmitButton,
                                                  @NonNull TextView batchBarcodeVerticalEmptyView,
                                                  @NonNull RecyclerView batchBarcodeVerticalRecyclerView) {
        this.rootView = rootView;
        this.batchBarcodeBottomSheet = batchBarcodeBottomSheet;
        this.batchBarcodeBottomSheetPeekArrow = batchBarcodeBottomSheetPeekArrow;
        this.batchBarcodeClearButton = batchBarcodeClearButton;
        this.batchBarcodeCodesCount = batchBarcodeCodesCount;
        this.batchBarcodeSubmitButton = batchBarcodeSubmitButton;
        this.batchBarcodeVerticalEmptyView = batchBarcodeVerticalEmptyView;
        this.batchBarcodeVerticalRecyclerView = batchBarcodeVerticalRecyclerView;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GalleroSdkBatchBarcodeListViewBinding inflate(@NonNull LayoutInflater inflater,
                                                                @Nullable ViewGroup parent,
                                                                boolean attachToParent) {
        // With a parent given and attachToRoot false, the root takes its layout params from that
        // parent but is not yet added to it.
        View root = inflater.inflate(R.layout.gallero_sdk_batch_barcode_list_view, parent, false);
        // Done before bind, so the root is already in the parent when the binding is returned.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GalleroSdkBatchBarcodeListViewBinding bind(@NonNull View rootView) {
        int id;
        // Every step writes its id before the lookup, so a break out of this block leaves id
        // naming the view that was not found.
        missingId: {
            // Lookups run in this order, which decides which view the error names when more than
            // one is missing.
            id = R.id.batch_barcode_bottom_sheet;
            LinearLayout batchBarcodeBottomSheet = ViewBindings.findChildViewById(rootView, id);
            if (batchBarcodeBottomSheet == null) {
                break missingId;
            }

            id = R.id.batch_barcode_bottom_sheet_peek_arrow;
            ImageView batchBarcodeBottomSheetPeekArrow = ViewBindings.findChildViewById(rootView, id);
            if (batchBarcodeBottomSheetPeekArrow == null) {
                break missingId;
            }

            id = R.id.batch_barcode_clear_button;
            Button batchBarcodeClearButton = ViewBindings.findChildViewById(rootView, id);
            if (batchBarcodeClearButton == null) {
                break missingId;
            }

            id = R.id.batch_barcode_codes_count;
            TextView batchBarcodeCodesCount = ViewBindings.findChildViewById(rootView, id);
            if (batchBarcodeCodesCount == null) {
                break missingId;
            }

            id = R.id.batch_barcode_submit_button;
            Button batchBarcodeSubmitButton = ViewBindings.findChildViewById(rootView, id);
            if (batchBarcodeSubmitButton == null) {
                break missingId;
            }

            id = R.id.batch_barcode_vertical_empty_view;
            TextView batchBarcodeVerticalEmptyView = ViewBindings.findChildViewById(rootView, id);
            if (batchBarcodeVerticalEmptyView == null) {
                break missingId;
            }

            id = R.id.batch_barcode_vertical_recycler_view;
            RecyclerView batchBarcodeVerticalRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (batchBarcodeVerticalRecyclerView == null) {
                break missingId;
            }

            // Reached only if none of the seven lookups broke out; the cast needs the root to be a
            // CoordinatorLayout.
            return new GalleroSdkBatchBarcodeListViewBinding((CoordinatorLayout) rootView, batchBarcodeBottomSheet,
                    batchBarcodeBottomSheetPeekArrow, batchBarcodeClearButton, batchBarcodeCodesCount,
                    batchBarcodeSubmitButton, batchBarcodeVerticalEmptyView, batchBarcodeVerticalRecyclerView);
        }
        // If both the clear and submit buttons are missing, only batch_barcode_clear_button is
        // named, since the search stops at the first gap.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
