/*
 * Assigns a random UUID string as the id of each added check result. It passes storing, lookup,
 * removal and clearing to the injected ResultStorage.
 */
package io.gallero.sdk.check.result

import io.gallero.sdk.check.entity.CheckRecognizerResult
import io.gallero.sdk.ui.result.ResultRepository
import io.gallero.sdk.ui.result.ResultStorage
import io.gallero.sdk.ui.result.ResultWrapper
import java.util.UUID

class CheckRecognizerResultRepository internal constructor(val storage: ResultStorage<CheckRecognizerResult>) :
    ResultRepository<CheckRecognizerResult> {
    override fun getAcceptedType(): Class<CheckRecognizerResult> = CheckRecognizerResult::class.java

    override fun removeResult(resultId: String) = storage.removeResult(resultId)

    override fun clear() = storage.clear()

    override fun addResult(result: CheckRecognizerResult): ResultWrapper<CheckRecognizerResult> {
        // Each call makes a new id, so adding the same result twice stores two separate entries.
        val resultId = UUID.randomUUID().toString()
        storage.putResult(resultId, result)
        return ResultWrapper(resultId, CheckRecognizerResult::class.java)
    }

    override fun getResult(resultId: String): CheckRecognizerResult? = storage.getResult(resultId)

    /**
     * Reads the result and then removes it. It returns null when the id is absent, and the removal
     * runs in either case.
     */
    override fun getResultAndErase(resultId: String): CheckRecognizerResult? = getResult(resultId).also { removeResult(resultId) }

}
