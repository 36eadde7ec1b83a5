package io.gallero.sdk.genericdocument;

import android.graphics.Bitmap;
import android.graphics.Rect;

import androidx.annotation.Nullable;

import java.util.List;
import java.util.Set;

import io.gallero.genericdocument.entity.RootDocumentType;

/**
 * Recognizes German ID cards, passports and driver licenses on camera frames and images. Java, so
 * that Kotlin callers can use both the property form (acceptedDocumentTypes = ...) and the setter
 * form (setAcceptedDocumentTypes(...)) of its settings.
 */
public interface GenericDocumentRecognizer {

    /**
     * Frames less sharp than this score are rejected; 0 accepts every frame.
     */
    float getAcceptedSharpnessScore();

    /**
     * The default implementation stores the score and forwards it to the native scanner.
     */
    void setAcceptedSharpnessScore(float acceptedSharpnessScore);

    /**
     * The document types to look for.
     */
    List<RootDocumentType> getAcceptedDocumentTypes();

    /**
     * In DefaultGenericDocumentRecognizer, the getter returns the same list object that was last
     * passed here.
     */
    void setAcceptedDocumentTypes(List<RootDocumentType> acceptedDocumentTypes);

    /**
     * Names of field types left out of the recognized documents.
     */
    Set<String> getExcludedFieldTypes();

    /**
     * Field types are plain strings, so a misspelt name is not caught at compile time.
     */
    void setExcludedFieldTypes(Set<String> excludedFieldTypes);

    /**
     * Drops what was gathered from earlier frames.
     */
    void clear();

    /**
     * @return null if nothing was scanned
     */
    @Nullable
    GenericDocumentRecognitionResult scanBitmap(Bitmap bitmap, boolean shouldRecognize, int frameOrientation);

    /**
     * Like scanBitmap, but takes encoded JPEG bytes instead of decoded pixels.
     */
    @Nullable
    GenericDocumentRecognitionResult scanJpeg(byte[] jpeg, boolean shouldRecognize, int frameOrientation);

    /**
     * @param finderRect the area of the frame to scan, or null for the whole frame
     */
    @Nullable
    GenericDocumentRecognitionResult scanNv21(
            byte[] nv21,
            int width,
            int height,
            int frameOrientation,
            @Nullable Rect finderRect,
            boolean shouldRecognize
    );
}
