/*
 * Hands out medical certificate results through random ids and delegates all storage to the given
 * ResultStorage. addResult stores a result under a new id and returns a wrapper holding that id
 * and the result class, which the caller later passes back to getResult or getResultAndErase.
 */
package io.gallero.sdk.mcrecognizer.result

import io.gallero.sdk.mcrecognizer.entity.MedicalCertificateRecognizerResult
import io.gallero.sdk.ui.result.ResultRepository
import io.gallero.sdk.ui.result.ResultStorage
import io.gallero.sdk.ui.result.ResultWrapper
import java.util.UUID

class MedicalCertificateRecognizerResultRepository internal constructor(val storage: ResultStorage<MedicalCertificateRecognizerResult>) :
    ResultRepository<MedicalCertificateRecognizerResult> {
    override fun getAcceptedType(): Class<MedicalCertificateRecognizerResult> = MedicalCertificateRecognizerResult::class.java

    override fun removeResult(resultId: String) = storage.removeResult(resultId)

    override fun clear() = storage.clear()

    override fun addResult(result: MedicalCertificateRecognizerResult): ResultWrapper<MedicalCertificateRecognizerResult> {
        // Each call draws a new random UUID, so adding the same result twice stores it under two
        // separate ids.
        val resultId = UUID.randomUUID().toString()
        storage.putResult(resultId, result)
        return ResultWrapper(resultId, MedicalCertificateRecognizerResult::class.java)
    }

    override fun getResult(resultId: String): MedicalCertificateRecognizerResult? = storage.getResult(resultId)

    /**
     * The result is read before it is removed, so one call both returns the stored result and
     * frees its id.
     */
    override fun getResultAndErase(resultId: String): MedicalCertificateRecognizerResult? = getResult(resultId).also { removeResult(resultId) }

}
