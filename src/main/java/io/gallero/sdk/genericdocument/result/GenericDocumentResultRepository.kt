/*
 * Issues ids for GenericDocument results and passes all storing, reading and removal to the
 * injected ResultStorage, so capacity and eviction depend on that storage.
 */
package io.gallero.sdk.genericdocument.result

import io.gallero.genericdocument.entity.GenericDocument
import io.gallero.sdk.ui.result.ResultRepository
import io.gallero.sdk.ui.result.ResultStorage
import io.gallero.sdk.ui.result.ResultWrapper
import java.util.UUID

/**
 * A ResultRepository for GenericDocument
 * while storing the GenericDocument into ResultStorage
 *
 * @property storage ResultStorage used to store GenericDocument
 */
class GenericDocumentResultRepository(val storage: ResultStorage<GenericDocument>)
    : ResultRepository<GenericDocument> {

    override fun clear() {
        storage.clear()
    }

    override fun getAcceptedType(): Class<GenericDocument> {
        return GenericDocument::class.java
    }

    override fun removeResult(resultId: String) {
        storage.removeResult(resultId)
    }

    override fun addResult(result: GenericDocument): ResultWrapper<GenericDocument> {
        // A fresh random UUID is the key, so adding the same document twice stores it under two
        // ids, and the caller needs the returned wrapper's id to read it back.
        val resultId = UUID.randomUUID().toString()
        storage.putResult(resultId, result)
        return ResultWrapper(resultId, GenericDocument::class.java)
    }

    override fun getResult(resultId: String): GenericDocument? {
        return storage.getResult(resultId)
    }

    override fun getResultAndErase(resultId: String): GenericDocument? {
        // Reading comes before removal, which makes this a one-shot fetch; the result is null if
        // the id was never stored or was already removed.
        val result = getResult(resultId)
        removeResult(resultId)
        return result
    }
}
