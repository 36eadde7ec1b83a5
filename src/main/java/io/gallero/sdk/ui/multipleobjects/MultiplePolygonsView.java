package io.gallero.sdk.ui.multipleobjects;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Property;
import android.view.View;

import androidx.annotation.NonNull;

import io.gallero.multipleobjectsscanner.model.Polygon;
import io.gallero.sdk.SdkLicenseError;
import io.gallero.sdk.camera.FrameHandlerResult;
import io.gallero.sdk.core.contourdetector.DetectionStatus;
import io.gallero.sdk.multipleobjects.MultipleObjectsFrameHandler;
import io.gallero.sdk.ui.BasePolygonView;
import io.gallero.sdk.util.view.PolygonViewHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Overlay view that draws one outline per detected polygon, switching to the OK paints while
 * detectionStatus is OK, and fading the outline out once detection returns no polygons.
 */
public class MultiplePolygonsView extends View implements BasePolygonView {

    public static final int ANIMATION_DURATION = 250;

    /**
     * Animates Paint alpha through its getAlpha/setAlpha pair, which lets fadeOut drive
     * strokePaint with an ObjectAnimator.
     */
    public static final Property<Paint, Integer> alphaProperty = Property.of(Paint.class, int.class, "alpha");

    /**
     * A helper object, that converts detected polygon coordinates into positions on the screen.
     */
    public PolygonViewHelper polygonHelper;

    /**
     * A list of float vectors to draw lines into the canvas
     */
    public List<float[]> linePoints = new ArrayList<>();
    /**
     * Whether or not the polygon's inner space should be filled
     */
    public boolean fillEnabled = false;
    /**
     * Whether or not the polygon's inner space, when detection status is <b>OK</b>, should be filled
     */
    public boolean fillOkEnabled = false;
    /**
     * Paint object used to draw the polygon's stroke
     */
    public Paint strokePaint;
    /**
     * Paint object used to draw the polygon's inner space with specific color
     */
    public Paint fillPaint;
    /**
     * Paint object used to draw the polygon's stroke when detection status is <b>OK</b>
     */
    public Paint strokeOkPaint;
    /**
     * Paint object used to draw the polygon's inner space with specific color
     * when detection status is <b>OK</b>
     */
    public Paint fillOkPaint;
    /**
     * Path object drew as polygon's inner space
     */
    public Path path;

    public ObjectAnimator alphaAnimator;


    public MultiplePolygonsView(final Context context) {
        super(context);
        init(context, null);
    }

    public MultiplePolygonsView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public final void readStyleAttributes(final Context context, final AttributeSet attrs) {
        // Paint colors are overwritten here, so init must have created all four paints before this
        // runs.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, io.gallero.sdk.multipleobjects.R.styleable.PolygonView);

        try {
            int fillColor = typedArray.getColor(io.gallero.sdk.multipleobjects.R.styleable.PolygonView_polygonFillColor, Color.TRANSPARENT);
            this.fillEnabled = fillColor != Color.TRANSPARENT;
            fillPaint.setColor(fillColor);

            int strokeColor = typedArray.getColor(io.gallero.sdk.multipleobjects.R.styleable.PolygonView_polygonStrokeColor, Color.WHITE);
            strokePaint.setColor(strokeColor);

            // The OK colors fall back to the non-OK colors, so a layout that sets only the plain
            // fill and stroke uses them for both states.
            int fillColorOk = typedArray.getColor(io.gallero.sdk.multipleobjects.R.styleable.PolygonView_polygonFillColorOK, fillColor);
            // Fill is turned off by a fully transparent color, so a transparent fill skips
            // drawPath rather than drawing nothing.
            this.fillOkEnabled = fillColorOk != Color.TRANSPARENT;
            fillOkPaint.setColor(fillColorOk);

            int strokeColorOk = typedArray.getColor(io.gallero.sdk.multipleobjects.R.styleable.PolygonView_polygonStrokeColorOK, strokeColor);
            strokeOkPaint.setColor(strokeColorOk);

            // One width is applied to both stroke paints, so the two states never differ in
            // thickness.
            float strokeWidth = typedArray.getDimension(io.gallero.sdk.multipleobjects.R.styleable.PolygonView_polygonStrokeWidth, getResources().getDimension(io.gallero.sdk.base.R.dimen.polygon_stroke_width));
            strokePaint.setStrokeWidth(strokeWidth);
            strokeOkPaint.setStrokeWidth(strokeWidth);
        } finally {
            // Recycle in finally so the TypedArray is returned even if a color lookup throws.
            typedArray.recycle();
        }
    }

    public final void init(Context context, AttributeSet attrs) {
        // init stroke paint
        strokePaint = new Paint();
        strokePaint.setColor(Color.WHITE);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(getResources().getDimension(io.gallero.sdk.base.R.dimen.polygon_stroke_width));
        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeCap(Paint.Cap.SQUARE);

        // init fill paint
        fillPaint = new Paint();
        fillPaint.setColor(Color.GREEN);
        fillPaint.setStyle(Paint.Style.FILL);

        // init ok stroke paint
        strokeOkPaint = new Paint();
        strokeOkPaint.setColor(Color.WHITE);
        strokeOkPaint.setStyle(Paint.Style.STROKE);
        strokeOkPaint.setStrokeWidth(getResources().getDimension(io.gallero.sdk.base.R.dimen.polygon_stroke_width));
        strokeOkPaint.setAntiAlias(true);
        strokeOkPaint.setStrokeCap(Paint.Cap.SQUARE);

        // init fill ok paint
        fillOkPaint = new Paint();
        fillOkPaint.setColor(Color.GREEN);
        fillOkPaint.setStyle(Paint.Style.FILL);

        polygonHelper = new PolygonViewHelper();

        path = new Path();

        // Style attributes are read last because they overwrite the default colors and widths set
        // above.
        if (attrs != null) readStyleAttributes(context, attrs);
    }

    public DetectionStatus detectionStatus = DetectionStatus.ERROR_NOTHING_DETECTED;

    protected AtomicBoolean polygonUpdating = new AtomicBoolean(false);

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The paints and the fill flag are all chosen from the same status, so fill and stroke
        // always switch state together.
        Paint currentFillPaint = detectionStatus == DetectionStatus.OK ? fillOkPaint : fillPaint;
        Paint currentStrokePaint = detectionStatus == DetectionStatus.OK ? strokeOkPaint : strokePaint;
        boolean currentFillEnabled = detectionStatus == DetectionStatus.OK ? fillOkEnabled : fillEnabled;

        // With no lines nothing is drawn, not even a stale fill path left over from earlier
        // polygons.
        if (!linePoints.isEmpty()) {
            if (currentFillEnabled) {
                canvas.drawPath(path, currentFillPaint);
            }
            for (float[] line : linePoints) {
                canvas.drawLines(line, currentStrokePaint);
            }
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldWidth, int oldHeight) {
        super.onSizeChanged(w, h, oldWidth, oldHeight);
        // The helper maps polygon coordinates onto the full view area, so it must be updated on
        // every resize.
        polygonHelper.setLayout(0, 0, w, h);
    }

    public MultipleObjectsFrameHandler.ResultHandler multipleObjectDetectorHandler = new MultipleObjectsFrameHandler.ResultHandler() {
        @Override
        public boolean handle(@NonNull final FrameHandlerResult<? extends MultipleObjectsFrameHandler.DetectedData, ? extends SdkLicenseError> frameHandlerResult) {
            if (frameHandlerResult instanceof FrameHandlerResult.Success) {
                final MultipleObjectsFrameHandler.DetectedData detectedData = ((FrameHandlerResult.Success<MultipleObjectsFrameHandler.DetectedData>) frameHandlerResult).getValue();
                // Nothing is posted when both the new and the shown polygon sets are empty, which
                // avoids redrawing an already blank view on each frame.
                if (detectedData.getDetectedPolygons().isEmpty() && linePoints.isEmpty()) {
                    return false;
                }

                // This skips frames while an update or fade is still pending; the flag is set on
                // the UI thread, so several frames may still post before it flips.
                if (!polygonUpdating.get()) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            polygonUpdating.set(true);
                            updatePolygon(detectedData.getDetectedPolygons());
                        }
                    });
                }
            }
            // Always returns false, including for non-Success results, which are ignored here.
            return false;
        }
    };

    /**
     * Set a new fill color and then request a UI update
     *
     * @param fillColor The new fill color we wish to apply. Use android.graphics.Color utils
     */
    public void setFillColor(int fillColor) {
        this.fillEnabled = fillColor != Color.TRANSPARENT;
        fillPaint.setColor(fillColor);
        this.invalidate();
    }

    /**
     * Set a new fill color for then {@link MultiplePolygonsView#detectionStatus} is {@link DetectionStatus#OK}
     * and then request a UI update
     *
     * @param fillColor The new fill color we wish to apply. Use android.graphics.Color utils
     */
    public void setFillColorOK(int fillColor) {
        this.fillOkEnabled = fillColor != Color.TRANSPARENT;
        fillOkPaint.setColor(fillColor);
        this.invalidate();
    }


    /**
     * Set a new stroke color and then request a UI update
     *
     * @param strokeColor The new stroke color we wish to apply. Use android.graphics.Color utils
     */
    public void setStrokeColor(int strokeColor) {
        strokePaint.setColor(strokeColor);
        this.invalidate();
    }

    /**
     * Set a new stroke color for then {@link MultiplePolygonsView#detectionStatus} is {@link DetectionStatus#OK} and then request a UI update
     *
     * @param strokeColor The new stroke color we wish to apply. Use android.graphics.Color utils
     */
    public void setStrokeColorOK(int strokeColor) {
        strokeOkPaint.setColor(strokeColor);
        this.invalidate();
    }

    /**
     * Set a new stroke width and then request a UI update
     *
     * @param strokeWidth The new stroke width for both stroke paints
     */
    public void setStrokeWidth(float strokeWidth) {
        strokePaint.setStrokeWidth(strokeWidth);
        strokeOkPaint.setStrokeWidth(strokeWidth);
        this.invalidate();
    }

    /**
     * Calculates the scaled set of points on the screen and updates the linePoints array so the canvas will
     * use them to overlay the polygons on the original image.
     *
     * @param polygons The new set of polygons we've detected in the image
     */
    public void updatePolygon(List<Polygon> polygons) {
        // An empty result after polygons were shown starts a fade unless one is already running;
        // the lines stay until the fade ends.
        if (polygons.isEmpty() && !linePoints.isEmpty()) {
            if (alphaAnimator == null || !alphaAnimator.isRunning()) {
                fadeOut();
            }
        } else {
            if (alphaAnimator != null) {
                // Cancelling calls onAnimationCancel and onAnimationEnd before the new lines are
                // added.
                alphaAnimator.cancel();
                alphaAnimator = null;
            }
            // Opacity is restored because a previous fade may have left the stroke alpha at 0.
            strokePaint.setAlpha(255);
            linePoints.clear();
            for (Polygon polygon : polygons) {
                // 16 floats means 4 lines of two points each, so each polygon is drawn as a 4-edge
                // outline.
                float[] linePoints = new float[16];
                polygonHelper.polygonToLinePoints(polygon.getPolygonF(), linePoints);
                this.linePoints.add(linePoints);

                // The path is rebuilt from every polygon gathered so far on each pass, so with n
                // polygons it is rebuilt n times.
                if (fillEnabled || fillOkEnabled) {
                    updatePath();
                }
            }
        }
        // Cleared here even while a fade is running, so new frames can interrupt the fade.
        polygonUpdating.set(false);
        invalidate();
    }

    public final void updatePath() {
        path.rewind();

        // Every polygon is added to one path as its own subpath.
        for (float[] linePoints : this.linePoints) {
            float[] points = linePoints.clone();

            path.moveTo(points[0], points[1]);

            // Steps through (x, y) pairs; with 16 floats i runs 2..14, giving 7 lineTo calls after
            // the moveTo.
            for (int i = 2; i < points.length; i += 2) {
                path.lineTo(points[i], points[i + 1]);
            }
        }
    }

    public final void fadeOut() {
        // Only strokePaint fades; the OK stroke is not animated. The fade animates from the
        // current alpha to 0.
        alphaAnimator = ObjectAnimator.ofInt(strokePaint, alphaProperty, 0);
        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull final ValueAnimator animator) {
                // Redraw on every step so the alpha change shows.
                invalidate();
            }
        });
        alphaAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(final Animator animator) {
                polygonUpdating.set(false);
                super.onAnimationCancel(animator);
            }

            @Override
            public void onAnimationEnd(final Animator animator) {
                linePoints.clear();
                invalidate();
                polygonUpdating.set(false);
                super.onAnimationEnd(animator);
            }
        });
        // Runs for 250 ms.
        alphaAnimator.setDuration(ANIMATION_DURATION);
        alphaAnimator.start();
    }
}
