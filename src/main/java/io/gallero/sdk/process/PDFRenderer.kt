package io.gallero.sdk.process

import android.net.Uri

import io.gallero.sdk.persistence.Page

import java.io.File

/**
 * Both methods return null when no document file is produced, so callers must handle a null
 * result.
 */
interface PDFRenderer {

    /**
     * Generates PDF from the list of images given by URI.
     * @param imageFileUris source images
     * @param sourceFilesEncrypted set to true if the input image files are encrypted
     * @param pageSize {@link PDFPageSize}
     *
     * @return the renderer document file or null
     */
    fun renderDocumentFromImages(
        imageFileUris: List<Uri>,
        sourceFilesEncrypted: Boolean = false,
        pageSize: PDFPageSize
    ): File?

    /**
     * Generates PDF from the list of Page
     * @param pages source images
     * @param pageSize {@link PDFPageSize}
     *
     * @return the renderer document file or null
     */
    fun renderDocumentFromPages(
        pages: List<Page>,
        pageSize: PDFPageSize
    ): File?
}
