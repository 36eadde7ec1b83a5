package io.gallero.sdk.persistence

import io.gallero.sdk.process.ImageFilterType
import java.io.File
import java.io.IOException

/**
 * This interface intends to describe the storage for pages and their images.
 */
interface PageStorage {


    /**
     * fileName is the base name of each file inside a page directory; PageStorageBase may append
     * the configured image format extension to it.
     */
    enum class ImageType(val fileName: String) {
        ORIGINAL_IMAGE(fileName = "original_image"),
        ORIGINAL_IMAGE_PREVIEW(fileName = "original_image_preview"),
        DOCUMENT_IMAGE(fileName = "document_image"),
        DOCUMENT_IMAGE_PREVIEW(fileName = "document_image_preview"),
        UNFILTERED_DOCUMENT_IMAGE(fileName = "unfiltered_document_image"),
        UNFILTERED_DOCUMENT_IMAGE_PREVIEW(fileName = "unfiltered_document_image_preview"),

        /**
         * Ends with an underscore because the filter name is appended to it, giving one preview
         * file per filter in a page directory.
         */
        FILTERED_PREVIEW(fileName = "filtered_preview_");
    }

    /**
     * Gets directory where the pages are persisted.
     */
    @Throws(IOException::class)
    fun getPagesDirectory(): File

    /**
     * Gets page ids of all persisted pages.
     */
    @Throws(IOException::class)
    fun getStoredPages(): List<String>

    /**
     * Gets directory where a page with given pageId is persisted.
     */
    @Throws(IOException::class)
    fun getPageDir(pageId: String): File

    /**
     * Gets the persisted original image of a page with given pageId.
     */
    @Throws(IOException::class)
    fun getOriginalImage(pageId: String): File

    /**
     * Gets the persisted original preview image of a page with given pageId.
     */
    @Throws(IOException::class)
    fun getOriginalImagePreview(pageId: String): File

    /**
     * Gets the persisted document image of a page with given pageId.
     */
    @Throws(IOException::class)
    fun getDocumentImage(pageId: String): File

    /**
     * Gets the persisted unfiltered document image of a page with given pageId.
     */
    @Throws(IOException::class)
    fun getUnfilteredDocumentImage(pageId: String): File

    /**
     * Gets the persisted document preview image of a page with given pageId.
     */
    @Throws(IOException::class)
    fun getDocumentImagePreview(pageId: String): File

    /**
     * Gets the persisted unfiltered document preview image of a page with given pageId.
     */
    @Throws(IOException::class)
    fun getUnfilteredDocumentImagePreview(pageId: String): File

    /**
     * Gets the persisted filtered preview image of a page with given [ImageFilterType].
     */
    @Throws(IOException::class)
    fun getFilteredImagePreview(pageId: String, filterType: ImageFilterType): File
}
