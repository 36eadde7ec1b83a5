/*
 * Keeps check results in memory under string ids and evicts the least recently used entries once
 * their total weight exceeds 128 MB.
 */
package io.gallero.sdk.check.result

import android.util.LruCache
import io.gallero.sdk.check.entity.CheckRecognizerResult
import io.gallero.sdk.ui.result.ResultStorage

internal class CheckRecognizerResultLruStorage : ResultStorage<CheckRecognizerResult> {

    override fun getAcceptedType(): Class<CheckRecognizerResult> = CheckRecognizerResult::class.java

    override fun removeResult(resultId: String) {
        cache.remove(resultId)
    }

    override fun getResult(resultId: String): CheckRecognizerResult? = cache[resultId]

    override fun putResult(resultId: String, result: CheckRecognizerResult) {
        cache.put(resultId, result)
    }

    override fun clear() {
        cache.evictAll()
    }

    private val cache = object : LruCache<String, CheckRecognizerResult>(LRU_CACHE_SIZE) {
        // Weighs an entry by its cropped bitmap's byte count. Without a bitmap it falls back to
        // LruCache's default size of 1, so results without images hardly count toward the limit.
        override fun sizeOf(key: String?, value: CheckRecognizerResult?): Int {
            return value?.croppedImage?.byteCount ?: super.sizeOf(key, value)
        }
    }

    companion object {
        // 128 MB
        const val LRU_CACHE_SIZE = 128 * 1024 * 1024
    }
}
