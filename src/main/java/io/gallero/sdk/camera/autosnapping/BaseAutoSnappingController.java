package io.gallero.sdk.camera.autosnapping;

import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import io.gallero.sdk.camera.BasePictureCallback;
import io.gallero.sdk.camera.CameraStateCallback;
import io.gallero.sdk.camera.CameraTakePictureCallback;
import io.gallero.sdk.ui.camera.IGalleroCameraView;

/**
 * Base of the auto snapping controllers. A subclass passes each detection to {@link #trySnap};
 * once {@link #runPredicates} lets it through, the controller takes a picture with the camera view,
 * unless the {@link IAutoSnappingController.Callback} handles the snap.
 * The base predicates: with shake detection on, the device has not moved since the last check; and
 * the detections have stayed good for the snapping delay, which the sensitivity sets
 * (0 gives {@value #MAX_SNAP_DELAY_MS} ms, 1 gives none).
 * Java, because callers use both the accessor and the property form
 * ({@code setForceAutofocusBeforeSnap(false)}, {@code isForceAutofocusBeforeSnap = true}).
 */
public abstract class BaseAutoSnappingController<P> implements IAutoSnappingController {

    /** The snapping delay at sensitivity 0, in milliseconds. */
    private static final long MAX_SNAP_DELAY_MS = 3_000L;

    /** A snap follows one second of good detections. */
    private static final float DEFAULT_SENSITIVITY = 2f / 3f;

    /** Change of acceleration between two readings, in m/s², that counts as a move. */
    private static final float MOVE_THRESHOLD = 0.6f;

    /**
     * Marks goodSince as unset; elapsedRealtime never goes negative, so -1 cannot collide with a
     * real start time.
     */
    private static final long NOT_COUNTING = -1L;

    /**
     * One shared no-op listener, so stateListener never needs a null check before a post.
     */
    private static final AutoSnappingStateListener NULL_STATE_LISTENER = new AutoSnappingStateListener() {
        @Override
        public void onAutoSnappingIn(long ms) {
        }

        @Override
        public void onAutoSnappingCanceled() {
        }

        @Override
        public void onAutoSnappingFinished() {
        }
    };

    /** Whether the camera is delivering frames; subclasses snap only while it is. */
    protected final AtomicBoolean isResumed = new AtomicBoolean(false);

    /** Never null: without a listener set it does nothing. */
    @NonNull
    protected AutoSnappingStateListener stateListener = NULL_STATE_LISTENER;

    private final IGalleroCameraView cameraView;
    /**
     * Snaps and every state-listener call are posted here, so they run on the main thread whatever
     * thread delivers the detections.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A single Runnable instance, so removeCallbacks can take back a snap that is posted but has
     * not run.
     */
    private final Runnable snapRunnable = this::snap;
    @Nullable
    private final SignificantMoveCatcher moveCatcher;
    /**
     * Set from the accelerometer callback and cleared by the next runPredicates check.
     */
    private final AtomicBoolean moved = new AtomicBoolean(false);
    /** Set from the moment a snap is posted until the picture arrives, is cancelled or the camera pauses. */
    private final AtomicBoolean snapPending = new AtomicBoolean(false);
    private volatile boolean enabled = true;
    private volatile float sensitivity = DEFAULT_SENSITIVITY;
    private volatile boolean shakeDetectionEnabled = false;
    private volatile boolean forceAutofocusBeforeSnap = true;
    @Nullable
    private volatile Callback autoSnappingCallback;
    /** When the current run of good detections began, or NOT_COUNTING. */
    private long goodSince = NOT_COUNTING;

    private final SignificantMoveListener moveListener = new SignificantMoveListener() {
        private float moveThreshold = MOVE_THRESHOLD;

        @Override
        public float getMoveThreshold() {
            return moveThreshold;
        }

        @Override
        public void setMoveThreshold(float moveThreshold) {
            this.moveThreshold = moveThreshold;
        }

        @Override
        public void onSignificantMove() {
            moved.set(true);
        }
    };

    /**
     * Registers the camera-state, take-picture and picture listeners on the camera view.
     */
    protected BaseAutoSnappingController(IGalleroCameraView cameraView) {
        this.cameraView = cameraView;
        // Moves are caught through the accelerometer of the camera view's context.
        moveCatcher = cameraView instanceof View
                ? new SignificantMoveCatcher(((View) cameraView).getContext()) : null;

        cameraView.addCameraStateCallback(new CameraStateCallback() {
            @Override
            public void onResume() {
                isResumed.set(true);
                // A move from before the pause must not cut short the first run after resuming.
                moved.set(false);
                // Without a View-based camera view there is no catcher, and moves are never seen.
                if (shakeDetectionEnabled && moveCatcher != null) {
                    moveCatcher.registerSignificantMoveListener(moveListener);
                }
            }

            @Override
            public void onPause() {
                isResumed.set(false);
                // Take back a snap that has not run yet, then allow new ones.
                handler.removeCallbacks(snapRunnable);
                snapPending.set(false);
                if (moveCatcher != null) {
                    // Does nothing when shake detection was off, since the catcher ignores a
                    // listener it does not hold.
                    moveCatcher.unregisterSignificantMoveListener(moveListener);
                }
                // A countdown that was announced is reported as cancelled.
                resetPredicates();
            }
        });
        cameraView.addTakePictureCallback(new CameraTakePictureCallback() {
            @Override
            public void onTakePictureRequested() {
            }

            @Override
            public void onTakePictureCancelled() {
                // No picture will arrive, so without this snapPending would stay set and block
                // every later snap.
                handler.removeCallbacks(snapRunnable);
                snapPending.set(false);
                resetPredicates();
            }
        });
        cameraView.addPictureCallback(new BasePictureCallback() {
            @Override
            public void onPictureTakenInternal(@NonNull byte[] image, int imageOrientation,
                                               @NonNull List<? extends PointF> finderRect,
                                               boolean isCapturedAutomatically) {
                // The next snap needs a new run of good detections; the finished snap is not
                // reported as cancelled.
                synchronized (BaseAutoSnappingController.this) {
                    goodSince = NOT_COUNTING;
                }
                snapPending.set(false);
            }
        });
    }

    /**
     * Removes what the controller added to its frame handler (and, where it added them, to the
     * camera view).
     */
    public abstract void detach();

    /**
     * Checks {@code param} with {@link #runPredicates} and, if it passes, posts a snap to the main
     * thread. Does nothing while disabled or while a snap is pending.
     */
    protected void trySnap(P param) {
        // Checked before the predicates so no countdown starts and no move is consumed while a
        // snap waits.
        if (!enabled || snapPending.get()) {
            return;
        }
        // When detections arrive on several threads, only one caller wins the compareAndSet, so at
        // most one snap is posted.
        if (runPredicates(param) && snapPending.compareAndSet(false, true)) {
            handler.post(snapRunnable);
        }
    }

    /**
     * The base predicates. The first good detection starts the snapping delay and announces it to
     * the state listener; a move of the device (with shake detection on) starts it over.
     * Returns whether the delay has passed.
     */
    protected boolean runPredicates(P param) {
        // Reading clears the flag, so one move restarts the delay only once.
        if (shakeDetectionEnabled && moved.getAndSet(false)) {
            resetPredicates();
            return false;
        }
        // Monotonic clock that counts deep sleep, so changes to the wall clock do not stretch or
        // shorten the delay.
        long now = SystemClock.elapsedRealtime();
        // Sensitivity 2/3 gives (1 - 0.667) * 3000 = 1000 ms; at 1 the delay is 0 and the first
        // good detection already passes.
        final long delay = getSnapDelayMs();
        boolean started = false;
        boolean passed;
        // Every read and write of goodSince holds this lock.
        synchronized (this) {
            if (goodSince == NOT_COUNTING) {
                goodSince = now;
                started = true;
            }
            passed = now - goodSince >= delay;
        }
        if (started) {
            // Listener and delay are captured now, so the listener set at this moment gets the
            // announcement.
            final AutoSnappingStateListener listener = stateListener;
            handler.post(() -> listener.onAutoSnappingIn(delay));
        }
        return passed;
    }

    /**
     * Forgets the current run of good detections; an announced snap is reported as cancelled.
     */
    protected void resetPredicates() {
        boolean wasCounting;
        synchronized (this) {
            wasCounting = goodSince != NOT_COUNTING;
            goodSince = NOT_COUNTING;
        }
        // Only an announced countdown is cancelled, so a listener never gets a cancel without an
        // earlier onAutoSnappingIn.
        if (wasCounting) {
            final AutoSnappingStateListener listener = stateListener;
            handler.post(listener::onAutoSnappingCanceled);
        }
    }

    private void snap() {
        // The camera may have paused or the controller been disabled between the post and this
        // run.
        if (!enabled || !isResumed.get()) {
            snapPending.set(false);
            resetPredicates();
            return;
        }
        // Read once, because the volatile field may change during the call.
        Callback callback = autoSnappingCallback;
        // A callback that handles the snap itself leaves the snap pending until a picture arrives,
        // is cancelled or the camera pauses.
        if (callback == null || !callback.onAutoSnapping()) {
            cameraView.takePicture(forceAutofocusBeforeSnap, true);
        }
    }

    private long getSnapDelayMs() {
        // The cast truncates toward zero: sensitivity 0.5 gives 1500 ms, 0 gives 3000 ms.
        return (long) ((1f - sensitivity) * MAX_SNAP_DELAY_MS);
    }

    @Override
    public void setStateListener(@Nullable AutoSnappingStateListener stateListener) {
        // Null puts back the shared no-op listener.
        this.stateListener = stateListener != null ? stateListener : NULL_STATE_LISTENER;
    }

    @Override
    public void setAutoSnappingCallback(@Nullable Callback callback) {
        this.autoSnappingCallback = callback;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Disabling drops the current run of good detections.
     */
    @Override
    public void setEnabled(boolean enabled) {
        // A snap that is already posted finds enabled false in snap() and resets instead of taking
        // a picture.
        this.enabled = enabled;
        if (!enabled) {
            resetPredicates();
        }
    }

    public float getSensitivity() {
        return sensitivity;
    }

    @Override
    public void setSensitivity(float sensitivity) {
        // Keeps the delay within 0..3000 ms; 1.5 becomes 1 (no delay) and -2 becomes 0 (3000 ms).
        this.sensitivity = Math.max(0f, Math.min(1f, sensitivity));
    }

    /**
     * Whether a move of the device starts the snapping delay over.
     */
    public boolean isShakeDetectionEnabled() {
        return shakeDetectionEnabled;
    }

    public void setShakeDetectionEnabled(boolean shakeDetectionEnabled) {
        this.shakeDetectionEnabled = shakeDetectionEnabled;
        // A move seen under the old setting must not restart a later delay.
        moved.set(false);
        if (moveCatcher == null) {
            return;
        }
        // While the camera is paused, registration waits for onResume.
        if (shakeDetectionEnabled && isResumed.get()) {
            moveCatcher.registerSignificantMoveListener(moveListener);
        } else if (!shakeDetectionEnabled) {
            moveCatcher.unregisterSignificantMoveListener(moveListener);
        }
    }

    /**
     * Whether the camera focuses before taking the automatic picture.
     */
    public boolean isForceAutofocusBeforeSnap() {
        return forceAutofocusBeforeSnap;
    }

    public void setForceAutofocusBeforeSnap(boolean forceAutofocusBeforeSnap) {
        this.forceAutofocusBeforeSnap = forceAutofocusBeforeSnap;
    }
}
