/*
 * Wraps a layout whose root is itself a TextDataCameraView, so the binding holds just that one
 * view. Both inflate overloads load the layout, attach it to a parent only when asked, and hand
 * the root to bind, which rejects null and casts it; getRoot and genericTextCameraView then return
 * the same instance.
 */
package io.gallero.sdk.ui.generictext.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import io.gallero.sdk.ui.generictext.R;
import io.gallero.sdk.ui.view.generictext.TextDataCameraView;

public final class GalleroSdkActivityGenericTextCameraBinding implements ViewBinding {
    private final TextDataCameraView rootView;

    /**
     * Same object as rootView, because bind passes the one cast view for both constructor
     * arguments.
     */
    public final TextDataCameraView genericTextCameraView;

    private GalleroSdkActivityGenericTextCameraBinding(TextDataCameraView rootView,
            TextDataCameraView genericTextCameraView) {
        this.rootView = rootView;
        this.genericTextCameraView = genericTextCameraView;
    }

    @Override
    public TextDataCameraView getRoot() {
        return rootView;
    }

    public static GalleroSdkActivityGenericTextCameraBinding inflate(
            LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static GalleroSdkActivityGenericTextCameraBinding inflate(
            LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing parent without attaching lets the inflater build the root's layout params from
        // it. Attaching happens below only on request, so parent must be non-null whenever
        // attachToParent is true, or addView throws NullPointerException.
        View root = inflater.inflate(R.layout.gallero_sdk_activity_generic_text_camera, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static GalleroSdkActivityGenericTextCameraBinding bind(View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root of any other type fails this cast with ClassCastException.
        TextDataCameraView textDataCameraView = (TextDataCameraView) rootView;

        return new GalleroSdkActivityGenericTextCameraBinding((TextDataCameraView) rootView, textDataCameraView);
    }
}
