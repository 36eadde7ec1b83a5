/*
 * Keeps medical certificate results in memory under string ids. Get, put, remove and clear map
 * directly onto an LruCache, and reading a result marks it as most recently used. The least
 * recently used results are evicted once the summed sizes pass LRU_CACHE_SIZE.
 */
package io.gallero.sdk.mcrecognizer.result

import android.util.LruCache
import io.gallero.sdk.mcrecognizer.entity.MedicalCertificateRecognizerResult
import io.gallero.sdk.ui.result.ResultStorage

internal class MedicalCertificateRecognizerResultLruStorage : ResultStorage<MedicalCertificateRecognizerResult> {

    override fun getAcceptedType(): Class<MedicalCertificateRecognizerResult> = MedicalCertificateRecognizerResult::class.java

    override fun removeResult(resultId: String) {
        cache.remove(resultId)
    }

    override fun getResult(resultId: String): MedicalCertificateRecognizerResult? = cache[resultId]

    override fun putResult(resultId: String, result: MedicalCertificateRecognizerResult) {
        cache.put(resultId, result)
    }

    override fun clear() {
        cache.evictAll()
    }

    private val cache = object : LruCache<String, MedicalCertificateRecognizerResult>(LRU_CACHE_SIZE) {
        override fun sizeOf(key: String?, value: MedicalCertificateRecognizerResult?): Int {
            // A result's size is the byte count of its cropped image, and a result without an
            // image counts as 1. For example, a 1000x1000 ARGB_8888 image counts 4,000,000, so
            // about 33 such results fit in 134,217,728.
            return value?.croppedImage?.byteCount ?: super.sizeOf(key, value)
        }
    }

    companion object {
        // 128 MB
        const val LRU_CACHE_SIZE = 128 * 1024 * 1024
    }
}
