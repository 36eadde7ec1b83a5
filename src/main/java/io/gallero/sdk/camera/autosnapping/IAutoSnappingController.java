package io.gallero.sdk.camera.autosnapping;

import androidx.annotation.Nullable;

/**
 * Takes pictures automatically once the detections on the preview frames are good enough.
 * Java, because callers use both the accessor and the property form ({@code setEnabled(false)},
 * {@code isEnabled = false}).
 */
public interface IAutoSnappingController {

    /**
     * Told about the progress of an automatic snap, e.g. to animate a countdown.
     */
    interface AutoSnappingStateListener {
        /** The picture will be taken in {@code ms} milliseconds unless the detection gets worse. */
        void onAutoSnappingIn(long ms);

        /** The announced snap will not happen. */
        void onAutoSnappingCanceled();

        /** The picture has been taken. */
        void onAutoSnappingFinished();
    }

    /**
     * Told when an automatic snap is due.
     */
    interface Callback {
        /**
         * Returns {@code true} if the snap has been handled here and the controller must not take
         * the picture, {@code false} to let the controller take it.
         */
        boolean onAutoSnapping();
    }

    /**
     * Null puts back a listener that ignores every event; BaseAutoSnappingController posts each
     * event to the main thread.
     */
    void setStateListener(@Nullable AutoSnappingStateListener stateListener);

    /**
     * Null, or a callback that returns false, leaves the controller to take every picture itself.
     */
    void setAutoSnappingCallback(@Nullable Callback callback);

    boolean isEnabled();

    void setEnabled(boolean enabled);

    /**
     * Sets how fast a snap follows a good detection, from 0 (slowest) to 1 (at once); values
     * outside 0..1 are clamped.
     */
    void setSensitivity(float sensitivity);
}
