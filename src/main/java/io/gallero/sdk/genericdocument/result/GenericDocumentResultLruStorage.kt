/*
 * Keeps GenericDocument results in memory under string ids, using an Android LruCache that evicts
 * the least recently used entry once it is full.
 */
package io.gallero.sdk.genericdocument.result

import android.util.LruCache
import io.gallero.genericdocument.entity.GenericDocument
import io.gallero.sdk.ui.result.ResultStorage

class GenericDocumentResultLruStorage : ResultStorage<GenericDocument> {

    companion object {
        const val LRU_CACHE_SIZE = 32 * 1024 * 1024
    }

    /**
     * sizeOf is not overridden, so each document counts as 1 and the limit is 33,554,432 entries,
     * not bytes.
     */
    private val cache = LruCache<String, GenericDocument>(LRU_CACHE_SIZE)

    override fun clear() {
        cache.evictAll()
    }

    override fun getAcceptedType(): Class<GenericDocument> {
        return GenericDocument::class.java
    }

    override fun removeResult(resultId: String) {
        cache.remove(resultId)
    }

    override fun getResult(resultId: String): GenericDocument? {
        return cache[resultId]
    }

    override fun putResult(resultId: String, result: GenericDocument) {
        cache.put(resultId, result)
    }
}
