/*
 * Maps a page id and an image kind to a file path under the pages directory that a subclass
 * supplies through getPagesDirectory. Each page gets a subdirectory named by its id, and each
 * image kind is a fixed file name from PageStorage.ImageType, optionally followed by the
 * configured format extension. These methods only build File paths: they do not create, check or
 * read any file.
 */
package io.gallero.sdk.persistence

import io.gallero.sdk.process.ImageFilterType
import java.io.File
import java.io.IOException

abstract class PageStorageBase(val pageStorageSettings: PageStorageSettings) : PageStorage {
    /**
     * Recomputed on every access by calling getPagesDirectory, so each path reflects what the
     * subclass returns at that moment, and its IOException passes straight to the caller.
     */
    private val pagesDir: File
        @Throws(IOException::class)
        get() = getPagesDirectory()

    @Throws(IOException::class)
    override fun getDocumentImage(pageId: String): File =
            pagesDir.resolve(pageId).resolve(fileNameWithExtension(PageStorage.ImageType.DOCUMENT_IMAGE.fileName))

    @Throws(IOException::class)
    override fun getDocumentImagePreview(pageId: String): File =
            pagesDir.resolve(pageId).resolve(fileNameWithExtension(PageStorage.ImageType.DOCUMENT_IMAGE_PREVIEW.fileName))

    /**
     * The shared prefix "filtered_preview_" is followed by the filter's filterName, so each filter
     * with a distinct filterName gets its own file in the page directory.
     */
    @Throws(IOException::class)
    override fun getFilteredImagePreview(pageId: String, filterType: ImageFilterType): File =
            pagesDir.resolve(pageId).resolve(fileNameWithExtension(PageStorage.ImageType.FILTERED_PREVIEW.fileName + filterType.filterName))

    @Throws(IOException::class)
    override fun getOriginalImage(pageId: String): File =
            pagesDir.resolve(pageId).resolve(fileNameWithExtension(PageStorage.ImageType.ORIGINAL_IMAGE.fileName))

    @Throws(IOException::class)
    override fun getOriginalImagePreview(pageId: String): File =
            pagesDir.resolve(pageId).resolve(fileNameWithExtension(PageStorage.ImageType.ORIGINAL_IMAGE_PREVIEW.fileName))

    @Throws(IOException::class)
    override fun getPageDir(pageId: String): File = pagesDir.resolve(pageId)

    /**
     * Page ids are simply the entry names directly under the pages directory; File.list() returns
     * null when that directory does not exist or cannot be read, which gives no page ids.
     */
    @Throws(IOException::class)
    override fun getStoredPages(): List<String> = pagesDir.list().orEmpty().asList()

    @Throws(IOException::class)
    override fun getUnfilteredDocumentImage(pageId: String): File =
            pagesDir.resolve(pageId).resolve(fileNameWithExtension(PageStorage.ImageType.UNFILTERED_DOCUMENT_IMAGE.fileName))

    @Throws(IOException::class)
    override fun getUnfilteredDocumentImagePreview(pageId: String): File =
            pagesDir.resolve(pageId).resolve(fileNameWithExtension(PageStorage.ImageType.UNFILTERED_DOCUMENT_IMAGE_PREVIEW.fileName))


    /**
     * The extension is appended with no separator, so any dot must come from formatExtension
     * itself.
     */
    fun fileNameWithExtension(imageTypeName: String): String {
        if (pageStorageSettings.addImageFileFormatExtension) {
            return imageTypeName + pageStorageSettings.imageFormat.formatExtension
        } else {
            return imageTypeName
        }
    }
}
