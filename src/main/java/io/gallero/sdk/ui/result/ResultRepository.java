package io.gallero.sdk.ui.result;

import androidx.annotation.Nullable;

/**
 * Hands out ids for results of one type, so that only a {@link ResultWrapper} has to travel
 * between screens. Java, so that implementations override getAcceptedType() while Kotlin callers
 * read it as the property acceptedType.
 *
 * @param <T> the type of the kept results
 */
public interface ResultRepository<T> {

    /**
     * The class of the results this repository keeps; used to pick the repository out of a set.
     */
    Class<T> getAcceptedType();

    /**
     * Once removed, the id reads as not kept, so both getters return null for it.
     */
    void removeResult(String resultId);

    /**
     * Wrappers handed out earlier keep their ids, which then read as not kept.
     */
    void clear();

    /**
     * Stores the result and returns the wrapper carrying its new id.
     */
    ResultWrapper<T> addResult(T result);

    /**
     * Returns null if no result is kept under the id.
     */
    @Nullable
    T getResult(String resultId);

    /**
     * Returns the result kept under the id, or null, and removes it.
     */
    @Nullable
    T getResultAndErase(String resultId);
}
