/*
 * Binds the views of the gallero_sdk_polygon_view layout to typed fields so callers reach them
 * without their own lookups. Either inflate overload builds the view tree and passes its root to
 * bind. bind resolves twelve child views by ID, reuses the root itself as editViewRootLayout, and
 * hands everything to the private constructor. All fields are final and set once, and getRoot
 * returns the same ConstraintLayout that editViewRootLayout holds. A layout missing any required
 * child makes bind throw instead of returning a partly filled binding.
 */
package io.gallero.sdk.ui.docdetector.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.gallero.sdk.ui.EditPolygonImageView;
import io.gallero.sdk.ui.FadeAnimationView;
import io.gallero.sdk.ui.MagnifierView;
import io.gallero.sdk.ui.docdetector.R;

/**
 * View binding for the gallero_sdk_polygon_view.xml layout.
 */
public final class GalleroSdkPolygonViewBinding implements ViewBinding {
    /**
     * Kept private and exposed only through getRoot; it is the same object as editViewRootLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final FrameLayout bottomBar;

    @NonNull
    public final TextView cancel;

    @NonNull
    public final TextView detect;

    @NonNull
    public final TextView done;

    /**
     * Not looked up by ID: bind assigns the root view itself, so this field and getRoot refer to
     * one ConstraintLayout.
     */
    @NonNull
    public final ConstraintLayout editViewRootLayout;

    @NonNull
    public final FadeAnimationView fadeAnimationView;

    @NonNull
    public final AppCompatTextView hintTextView;

    @NonNull
    public final EditPolygonImageView image;

    @NonNull
    public final MagnifierView magnifier;

    @NonNull
    public final ProgressBar progress;

    @NonNull
    public final TextView reset;

    @NonNull
    public final TextView rotate;

    @NonNull
    public final FrameLayout topBar;

    private GalleroSdkPolygonViewBinding(@NonNull ConstraintLayout rootView,
                                         @NonNull FrameLayout bottomBar,
                                         @NonNull TextView cancel,
                                         @NonNull TextView detect,
                                         @NonNull TextView done,
                                         @NonNull ConstraintLayout editViewRootLayout,
                                         @NonNull FadeAnimationView fadeAnimationView,
                                         @NonNull AppCompatTextView hintTextView,
                                         @NonNull EditPolygonImageView image,
                                         @NonNull MagnifierView magnifier,
                                         @NonNull ProgressBar progress,
                                         @NonNull TextView reset,
                                         @NonNull TextView rotate,
                                         @NonNull FrameLayout topBar) {
        this.rootView = rootView;
        this.bottomBar = bottomBar;
        this.cancel = cancel;
        this.detect = detect;
        this.done = done;
        this.editViewRootLayout = editViewRootLayout;
        this.fadeAnimationView = fadeAnimationView;
        this.hintTextView = hintTextView;
        this.image = image;
        this.magnifier = magnifier;
        this.progress = progress;
        this.reset = reset;
        this.rotate = rotate;
        this.topBar = topBar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent, so the root's layout attributes get no LayoutParams from a
     * container and the view is not attached anywhere.
     */
    @NonNull
    public static GalleroSdkPolygonViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GalleroSdkPolygonViewBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup parent, boolean attachToParent) {
        // Attachment is always false here so that inflate returns the layout's own root rather
        // than the parent. The parent, when given, only shapes the root's LayoutParams; adding the
        // root to it is done by hand below.
        View root = inflater.inflate(R.layout.gallero_sdk_polygon_view, parent, false);
        // A caller passing true must also pass a non-null parent, since parent is dereferenced
        // without a check.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GalleroSdkPolygonViewBinding bind(@NonNull View rootView) {
        // Holds the ID being looked up; when a lookup fails and the block is left early, it still
        // names the missing view for the error message.
        int id;
        // Each lookup breaks out of this labeled block on null, so reaching the return below means
        // all twelve children were found. Lookups run in a fixed order and stop at the first miss,
        // so only one missing ID is reported.
        missingId: {
            id = R.id.bottomBar;
            // findChildViewById searches beneath rootView and returns the view typed as the
            // assigned variable. A view with this ID but another class fails here with
            // ClassCastException, not with a null.
            FrameLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
            if (bottomBar == null) {
                break missingId;
            }

            id = R.id.cancel;
            TextView cancel = ViewBindings.findChildViewById(rootView, id);
            if (cancel == null) {
                break missingId;
            }

            id = R.id.detect;
            TextView detect = ViewBindings.findChildViewById(rootView, id);
            if (detect == null) {
                break missingId;
            }

            id = R.id.done;
            TextView done = ViewBindings.findChildViewById(rootView, id);
            if (done == null) {
                break missingId;
            }

            // The root itself serves as editViewRootLayout; this cast throws ClassCastException if
            // the inflated root is not a ConstraintLayout.
            ConstraintLayout editViewRootLayout = (ConstraintLayout) rootView;

            id = R.id.fade_animation_view;
            FadeAnimationView fadeAnimationView = ViewBindings.findChildViewById(rootView, id);
            if (fadeAnimationView == null) {
                break missingId;
            }

            id = R.id.hintTextView;
            AppCompatTextView hintTextView = ViewBindings.findChildViewById(rootView, id);
            if (hintTextView == null) {
                break missingId;
            }

            id = R.id.image;
            EditPolygonImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            id = R.id.magnifier;
            MagnifierView magnifier = ViewBindings.findChildViewById(rootView, id);
            if (magnifier == null) {
                break missingId;
            }

            id = R.id.progress;
            ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
            if (progress == null) {
                break missingId;
            }

            id = R.id.reset;
            TextView reset = ViewBindings.findChildViewById(rootView, id);
            if (reset == null) {
                break missingId;
            }

            id = R.id.rotate;
            TextView rotate = ViewBindings.findChildViewById(rootView, id);
            if (rotate == null) {
                break missingId;
            }

            id = R.id.top_bar;
            FrameLayout topBar = ViewBindings.findChildViewById(rootView, id);
            if (topBar == null) {
                break missingId;
            }

            return new GalleroSdkPolygonViewBinding((ConstraintLayout) rootView, bottomBar, cancel,
                    detect, done, editViewRootLayout, fadeAnimationView, hintTextView, image,
                    magnifier, progress, reset, rotate, topBar);
        }
        // Example: if the layout lacks the detect view, the block exits with id equal to
        // R.id.detect, and getResourceName turns it into the package-qualified resource name shown
        // in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
