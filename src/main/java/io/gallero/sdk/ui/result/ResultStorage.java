package io.gallero.sdk.ui.result;

import androidx.annotation.Nullable;

/**
 * Keeps results of one type under string ids. Java, so that implementations override
 * getAcceptedType() while Kotlin callers read it as the property acceptedType.
 *
 * @param <T> the type of the stored results
 */
public interface ResultStorage<T> {

    /**
     * The class of the results this storage keeps; used to pick the storage out of a set.
     */
    Class<T> getAcceptedType();

    /**
     * Afterwards getResult returns null for that id.
     */
    void removeResult(String resultId);

    /**
     * Returns null if no result is stored under the id.
     */
    @Nullable
    T getResult(String resultId);

    /**
     * The caller chooses the id here, unlike ResultRepository.addResult, which makes one.
     */
    void putResult(String resultId, T result);

    void clear();
}
