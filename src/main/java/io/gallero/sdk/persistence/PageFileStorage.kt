package io.gallero.sdk.persistence

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.process.ImageFilterType
import java.io.File
import java.io.IOException

/**
 * Provides high-level API to deal with pages and their images
 * @param pageStorageProcessor configured processor used for Pages creation and management
 */
open class PageFileStorage(
    val pageStorageProcessor: PageStorageProcessor,
    val pageStorage: PageStorage,
    val fileIOProcessor: FileIOProcessor
) {
    enum class PageFileType {
        ORIGINAL,
        DOCUMENT,
        UNFILTERED_DOCUMENT;
    }

    fun add(image: ByteArray): String {
        // The four shortcut overloads return only the new page id and drop the rest of the created
        // Page.
        return add(image, PageStorageProcessor.Configuration.DEFAULT()).pageId
    }

    fun add(image: Bitmap): String {
        return add(image, PageStorageProcessor.Configuration.DEFAULT()).pageId
    }

    fun add(image: ByteArray, pageImageSource: PageImageSource): String {
        return add(
            image,
            PageStorageProcessor.Configuration(
                pageImageSource = pageImageSource
            )
        ).pageId
    }

    fun add(image: Bitmap, pageImageSource: PageImageSource): String {
        return add(
            image,
            PageStorageProcessor.Configuration(
                pageImageSource = pageImageSource
            )
        ).pageId
    }

    /**
     * Creates new Page and saves provided image
     * @param image      represented as byte array
     * @param configuration image details (Image format of the stored page files)
     * @return created Page
     */
    fun add(
        image: ByteArray,
        configuration: PageStorageProcessor.Configuration = PageStorageProcessor.Configuration.DEFAULT()
    ): Page {
        return pageStorageProcessor.createPage(image, configuration)
    }

    /**
     * Creates new Page and saves provided image
     * @param image      represented as Bitmap image
     * @param configuration image details (Image format of the stored page files)
     * @return created Page
     */
    fun add(
        image: Bitmap,
        configuration: PageStorageProcessor.Configuration = PageStorageProcessor.Configuration.DEFAULT()
    ): Page {
        return pageStorageProcessor.createPage(image, configuration)
    }

    /**
     * Reads the image stored in the given file
     *
     * @param imageFile image file as [File]
     * @return requested image
     */
    @Throws(IOException::class)
    fun getImage(
        imageFile: File,
        options: BitmapFactory.Options? = null
    ): Bitmap? {
        return fileIOProcessor.readImage(imageFile, options)
    }

    /**
     * Returns Page images file according to page id and type represented as Bitmap
     *
     * @param pageId   represented as string @see [Page]
     * @param type     represented as [PageFileType]
     * @param options  represented as [BitmapFactory.Options]
     * @return Bitmap image for a given type of page file
     */
    fun getImage(
        pageId: String,
        type: PageFileType,
        options: BitmapFactory.Options? = null
    ): Bitmap? {
        // Picks the full-size file for the page type; the file may not exist yet, in which case
        // the outcome is whatever readImage does with a missing file.
        val file = when (type) {
            PageFileType.ORIGINAL -> pageStorage.getOriginalImage(pageId)
            PageFileType.DOCUMENT -> pageStorage.getDocumentImage(pageId)
            PageFileType.UNFILTERED_DOCUMENT -> pageStorage.getUnfilteredDocumentImage(pageId)
        }
        return fileIOProcessor.readImage(file, options)
    }

    /**
     * Returns Page images file URI according to page id and type
     *
     * @param pageId represented as String @see [Page]
     * @param type   represented as [PageFileType]
     * @return Page files URI image for a given type of page file
     */
    fun getImageURI(pageId: String, type: PageFileType): Uri {
        // Uri.fromFile only builds a file URI from the path and does not check that the image has
        // been written.
        val file = when (type) {
            PageFileType.ORIGINAL -> pageStorage.getOriginalImage(pageId)
            PageFileType.DOCUMENT -> pageStorage.getDocumentImage(pageId)
            PageFileType.UNFILTERED_DOCUMENT -> pageStorage.getUnfilteredDocumentImage(pageId)
        }
        return Uri.fromFile(file)
    }

    /**
     * Returns Page preview images file according to page id and type represented as Bitmap
     *
     * @param pageId   represented as string @see [Page]
     * @param type     represented as [PageFileType]
     * @param options  represented as [BitmapFactory.Options]
     * @return Preview image Bitmap for a given type of page preview file
     */
    fun getPreviewImage(
        pageId: String,
        type: PageFileType,
        options: BitmapFactory.Options? = null
    ): Bitmap? {
        // Same mapping as getImage, but to the preview files that setImageForId creates next to
        // each full image.
        val file = when (type) {
            PageFileType.ORIGINAL -> pageStorage.getOriginalImagePreview(pageId)
            PageFileType.DOCUMENT -> pageStorage.getDocumentImagePreview(pageId)
            PageFileType.UNFILTERED_DOCUMENT -> pageStorage.getUnfilteredDocumentImagePreview(
                pageId
            )
        }
        return fileIOProcessor.readImage(file, options)
    }

    /**
     * Returns Page preview images file URI according to page id and type
     *
     * @param pageId represented as String @see [Page]
     * @param type   represented as [PageFileType]
     * @return Page preview image file URI for a given type of page
     */
    fun getPreviewImageURI(pageId: String, type: PageFileType): Uri {
        val file = when (type) {
            PageFileType.ORIGINAL -> pageStorage.getOriginalImagePreview(pageId)
            PageFileType.DOCUMENT -> pageStorage.getDocumentImagePreview(pageId)
            PageFileType.UNFILTERED_DOCUMENT -> pageStorage.getUnfilteredDocumentImagePreview(
                pageId
            )
        }
        return Uri.fromFile(file)
    }

    /**
     * Returns the filtered preview image of a page for the given [ImageFilterType] as Bitmap
     */
    @Throws(IOException::class)
    fun getFilteredPreviewImage(
        pageId: String,
        filter: ImageFilterType,
        options: BitmapFactory.Options? = null
    ): Bitmap? {
        return fileIOProcessor.readImage(pageStorage.getFilteredImagePreview(pageId, filter), options)
    }

    /**
     * Returns the filtered preview image file URI of a page for the given [ImageFilterType]
     */
    @Throws(IOException::class)
    fun getFilteredPreviewImageURI(pageId: String, filter: ImageFilterType): Uri {
        return Uri.fromFile(pageStorage.getFilteredImagePreview(pageId, filter))
    }

    /**
     * Returns page ids of all persisted pages.
     */
    @Throws(IOException::class)
    fun getStoredPages(): List<String> {
        return pageStorage.getStoredPages()
    }

    /**
     * Removes a page with given pageId
     *
     * @return true if the page was successfully removed, false otherwise.
     */
    @Throws(IOException::class)
    fun remove(pageId: String): Boolean {
        // deleteRecursively returns false if any file under the page directory could not be
        // removed, so part of the page may already be gone.
        val pageDir = pageStorage.getPageDir(pageId)
        return pageDir.deleteRecursively()
    }

    /**
     * Removes all persisted pages.
     *
     * @return true if all pages were successfully removed, false otherwise.
     */
    fun removeAll(): Boolean {
        // Deletes the pages directory itself along with every page in it; a partial failure
        // returns false after some pages are already removed.
        val pagesDirectory = pageStorage.getPagesDirectory()
        return pagesDirectory.deleteRecursively()
    }

    /**
     * Removes all persisted pages with ids in the given list
     *
     * @param pageIds list of persisted page ids which will be removed.
     */
    @Throws(IOException::class)
    fun removeAll(pageIds: List<String>) {
        // Deletes each top-level entry whose name matches an id, with everything inside it.
        pageStorage.getPagesDirectory().listFiles()?.mapNotNull {
            if (pageIds.contains(it.name)) {
                it
            } else {
                null
            }
        }?.forEach {
            it.deleteRecursively()
        }
    }

    /**
     * Removes all persisted pages except those with ids in the given list
     *
     * @param pageIds list of persisted page ids which won't be removed.
     */
    @Throws(IOException::class)
    fun removeAllExcept(pageIds: List<String>) {
        // Every entry in the pages directory whose name is not in pageIds is deleted with
        // everything inside it, stray files included.
        pageStorage.getPagesDirectory().listFiles()?.mapNotNull {
            if (!pageIds.contains(it.name)) {
                it
            } else {
                null
            }
        }?.forEach {
            it.deleteRecursively()
        }
    }

    /**
     * Generates and saves filtered preview image with given [ImageFilterType] from byte array.
     *
     * @param filteredImage a byte array of filtered image
     * @param existingPageId represented as String. Your pageId
     *
     * @return generated filtered preview Bitmap
     */
    @Throws(IOException::class)
    fun generateAndSetFilteredPreviewForId(
        filteredImage: ByteArray,
        existingPageId: String,
        filter: ImageFilterType
    ): Bitmap? {
        // The preview is written to the same file that getFilteredPreviewImage reads for this page
        // id and filter, so a later call replaces the earlier one.
        val filteredPreviewFile = pageStorage.getFilteredImagePreview(existingPageId, filter)
        return pageStorageProcessor.createPreviewTo(filteredPreviewFile, filteredImage)
    }

    /**
     * Generates and saves filtered preview image with given [ImageFilterType] from Bitmap.
     *
     * @param filteredImage a Bitmap of filtered image
     * @param existingPageId represented as String. Your pageId
     *
     * @return generated filtered preview Bitmap
     */
    @Throws(IOException::class)
    fun generateAndSetFilteredPreviewForId(
        filteredImage: Bitmap,
        existingPageId: String,
        filter: ImageFilterType
    ): Bitmap? {
        val filteredPreviewFile = pageStorage.getFilteredImagePreview(existingPageId, filter)
        return pageStorageProcessor.createPreviewTo(filteredPreviewFile, filteredImage)
    }

    /**
     * Saves filtered preview image for a page with given [ImageFilterType].
     *
     * @param filteredPreview represented as byte array of the filtered preview Bitmap
     * @param existingPageId represented as String. Your pageId
     * @param filter represented as [ImageFilterType]
     */
    @Throws(IOException::class)
    fun setFilteredPreviewForId(
        filteredPreview: ByteArray,
        existingPageId: String,
        filter: ImageFilterType
    ) {
        // The bytes are stored as given with no preview generation; unlike
        // generateAndSetFilteredPreviewForId, the caller supplies an already scaled preview.
        val existingPagePreviewFile = pageStorage.getFilteredImagePreview(existingPageId, filter)
        pageStorageProcessor.saveByteArrayTo(existingPagePreviewFile, filteredPreview)
    }

    /**
     * Saves filtered preview image for a page with given [ImageFilterType].
     *
     * @param filteredPreview represented as the filtered preview Bitmap
     * @param existingPageId represented as String. Your pageId
     * @param filter represented as [ImageFilterType]
     */
    @Throws(IOException::class)
    fun setFilteredPreviewForId(
        filteredPreview: Bitmap,
        existingPageId: String,
        filter: ImageFilterType
    ) {
        val existingPagePreviewFile = pageStorage.getFilteredImagePreview(existingPageId, filter)
        pageStorageProcessor.saveBitmapTo(existingPagePreviewFile, filteredPreview)
    }

    /**
     * Removes all filtered preview images for the given page id.
     */
    fun removeFilteredPreviewImages(pageId: String) {
        // Walks every ImageFilterType instead of listing the page directory, so only files named
        // by getFilteredImagePreview are touched; checking exists() first skips filters that never
        // had a preview.
        ImageFilterType.values().forEach { filterType ->
            val filterImagePreview = pageStorage.getFilteredImagePreview(pageId, filterType)
            if (filterImagePreview.exists()) filterImagePreview.delete()
        }
    }

    /**
     * Saves image and generates preview image for a page with given [PageFileType].
     *
     * @param image represented as byte array of the Bitmap
     * @param existingPageId represented as String. Your pageId
     * @param type represented as [PageFileType]
     */
    @Throws(IOException::class)
    fun setImageForId(image: ByteArray, existingPageId: String, type: PageFileType) {
        val existingPageImageFile = when (type) {
            PageFileType.ORIGINAL -> pageStorage.getOriginalImage(existingPageId)
            PageFileType.DOCUMENT -> pageStorage.getDocumentImage(existingPageId)
            PageFileType.UNFILTERED_DOCUMENT -> pageStorage.getUnfilteredDocumentImage(
                existingPageId
            )
        }
        val existingPagePreviewFile = when (type) {
            PageFileType.ORIGINAL -> pageStorage.getOriginalImagePreview(existingPageId)
            PageFileType.DOCUMENT -> pageStorage.getDocumentImagePreview(existingPageId)
            PageFileType.UNFILTERED_DOCUMENT -> pageStorage.getUnfilteredDocumentImagePreview(
                existingPageId
            )
        }
        // The full image is written before its preview is built, so if saving throws, the old
        // preview is left untouched and still matches whatever image remains.
        pageStorageProcessor.saveByteArrayTo(existingPageImageFile, image)
        pageStorageProcessor.createPreviewTo(existingPagePreviewFile, image)
    }

    /**
     * Saves image and generates preview image for a page with given [PageFileType].
     *
     * @param image represented as Bitmap
     * @param existingPageId represented as String. Your pageId
     * @param type represented as [PageFileType]
     */
    fun setImageForId(image: Bitmap, existingPageId: String, type: PageFileType) {
        val existingPageImageFile = when (type) {
            PageFileType.ORIGINAL -> pageStorage.getOriginalImage(existingPageId)
            PageFileType.DOCUMENT -> pageStorage.getDocumentImage(existingPageId)
            PageFileType.UNFILTERED_DOCUMENT -> pageStorage.getUnfilteredDocumentImage(
                existingPageId
            )
        }
        val existingPagePreviewFile = when (type) {
            PageFileType.ORIGINAL -> pageStorage.getOriginalImagePreview(existingPageId)
            PageFileType.DOCUMENT -> pageStorage.getDocumentImagePreview(existingPageId)
            PageFileType.UNFILTERED_DOCUMENT -> pageStorage.getUnfilteredDocumentImagePreview(
                existingPageId
            )
        }
        // Same order as the byte array overload: the full image is saved first, then the preview
        // is generated from the same Bitmap.
        pageStorageProcessor.saveBitmapTo(existingPageImageFile, image)
        pageStorageProcessor.createPreviewTo(existingPagePreviewFile, image)
    }

}
