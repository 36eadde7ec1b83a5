/*
 * Binds PageFileStorage to the draft page processor and draft storage, adding no behaviour of its
 * own.
 */
package io.gallero.sdk.persistence

import io.gallero.sdk.persistence.fileio.FileIOProcessor

class DraftPageFileStorage(
    draftPageStorageProcessor: DraftPageStorageProcessor,
    draftPageStorage: DraftPageStorage,
    fileIOProcessor: FileIOProcessor
) : PageFileStorage(draftPageStorageProcessor, draftPageStorage, fileIOProcessor) {

}
