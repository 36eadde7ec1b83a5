package io.gallero.sdk.generictext;

import android.graphics.Rect;

import androidx.annotation.Nullable;

import java.util.Set;

import io.gallero.sdk.entity.Language;

/**
 * Recognizes lines of text on camera frames, voting over several frames. Java, so that Kotlin
 * callers can use both the property form and the setter form (setAllowedSymbols(...)) of its
 * settings.
 */
public interface GenericTextRecognizer {

    int getOcrResolutionLimit();

    void setOcrResolutionLimit(int ocrResolutionLimit);

    /**
     * Whether a substring matching the validator pattern is enough, instead of the whole text.
     */
    boolean getMatchSubstringForPattern();

    void setMatchSubstringForPattern(boolean matchSubstringForPattern);

    int getMaximumNumberOfAccumulatedFrames();

    void setMaximumNumberOfAccumulatedFrames(int maximumNumberOfAccumulatedFrames);

    int getMinimumNumberOfRequiredFramesWithEqualRecognitionResult();

    void setMinimumNumberOfRequiredFramesWithEqualRecognitionResult(int minimumNumberOfRequiredFrames);

    Set<Language> getSupportedLanguages();

    void setSupportedLanguages(Set<Language> supportedLanguages);

    /**
     * The characters the text may contain; an empty set allows all.
     */
    Set<Character> getAllowedSymbols();

    void setAllowedSymbols(Set<Character> allowedSymbols);

    TextFilterStrategy getTextFilterStrategy();

    void setTextFilterStrategy(TextFilterStrategy textFilterStrategy);

    /**
     * @param finderRect the area of the frame to scan, or null for the whole frame
     * @return null if there is no result for this frame
     */
    @Nullable
    GenericTextRecognitionResult scanNv21(byte[] nv21, int width, int height, int orientation, @Nullable Rect finderRect);

    /**
     * Sets the pattern and the callback the recognized text must pass; null removes either.
     */
    void setValidator(@Nullable String validator, @Nullable GenericTextValidationCallback callback);

    /**
     * Sets the callback that cleans recognized text before validation; null removes it.
     */
    void setCleaner(@Nullable CleanRecognitionResultCallback callback);

    /**
     * Drops the frames accumulated so far.
     */
    void cleanRecognitionQueue();

    /**
     * Decides whether recognized text is valid.
     */
    interface GenericTextValidationCallback {
        boolean validate(String text);
    }

    /**
     * Turns recognized text into its cleaned form.
     */
    interface CleanRecognitionResultCallback {
        String process(String rawText);
    }
}
