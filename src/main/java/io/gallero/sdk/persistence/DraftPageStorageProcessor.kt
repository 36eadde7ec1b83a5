/*
 * A page storage processor that works on draft storage and also holds the main page storage. This
 * lets finalizeDraftPage move a finished page's directory from draft storage to main storage.
 */
package io.gallero.sdk.persistence

import io.gallero.sdk.core.contourdetector.ContourDetector
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor
import io.gallero.sdk.process.ImageProcessor
import java.io.IOException

class DraftPageStorageProcessor(
    contourDetector: ContourDetector,
    draftPageStorage: DraftPageStorage,
    private val mainPageStorage: PageStorage,
    pageStorageSettings: PageStorageSettings,
    imageProcessor: ImageProcessor,
    imageFileIOProcessor: ImageFileIOProcessor
) : PageStorageProcessor(
    contourDetector,
    draftPageStorage,
    pageStorageSettings,
    imageProcessor,
    imageFileIOProcessor
) {

    /**
     * Moves the whole page directory with one renameTo. A missing draft directory, or a path that
     * is not a directory, is skipped without error. A failed move, or an IOException from
     * resolving either directory, is logged and not thrown.
     */
    fun finalizeDraftPage(page: Page) {
        try {
            val draftPageDir = pageStorage.getPageDir(page.pageId)
            val mainPageDir = mainPageStorage.getPageDir(page.pageId)
            if (draftPageDir.exists() && draftPageDir.isDirectory && !draftPageDir.renameTo(mainPageDir)) {
                throw IOException("Couldn't move draft pages")
            }
        } catch (e: IOException) {
            logger.logException(e)
        }
    }

}
