package io.gallero.sdk.docprocessing

import android.graphics.Bitmap
import android.net.Uri
import io.gallero.sdk.exceptions.OperationCancelledException
import io.gallero.sdk.util.LongOperationCancelCallback
import io.gallero.sdk.util.ProgressCallback
import java.io.File
import java.io.IOException

/**
 * Renders PDF pages into bitmap images, either as files in a chosen directory or as file paths.
 * Both calls can be cancelled through cancelCallback, which raises OperationCancelledException.
 */
interface PdfPagesExtractor {
    /**
     * Extract images from a PDF-File.
     * @param pdfFile - the file to extract the images from. Mandatory parameter
     * @param outputDir - a directory where the extracted images should be saved to. Mandatory parameter
     * @param prefix - a prefix, which should be prepended to every saved image. Mandatory parameter
     * @param compression - the specifies how images should be saved. Default value is Bitmap.CompressFormat.JPEG
     * @param quality - the specifies the image quality on saving. Default value is 90
     * @param scaling - the specifies the image scaling to speed up extraction or increase image quality. Default value is 2.0
     * @param bitmapConfig - defines the ''Bitmap.Config'' used to create the images. Default value is Bitmap.Config.ARGB_8888
     * @param cancelCallback - a callback, with which the extraction can be interrupted ( for example by a cancell button )
     * @param progressCallback - a callback, with which the progress of the extraction will be reported.
     * @return extracted images URIs
     */
    @Throws(IOException::class, OperationCancelledException::class)
    fun imageUrlsFromPdf(pdfFile: File,
                         outputDir: File,
                         prefix: String,
                         compression: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG,
                         quality: Int = DEFAULT_QUALITY,
                         scaling: Float = DEFAULT_SCALING,
                         bitmapConfig: Bitmap.Config = Bitmap.Config.ARGB_8888,
                         cancelCallback: LongOperationCancelCallback? = null,
                         progressCallback: ProgressCallback? = null): List<Uri>

    /**
     * Extract images from a PDF-File.
     * @param pdfFile - the file to extract the images from. Mandatory parameter
     * @param cancelCallback - a callback, with which the extraction can be interrupted ( for example by a cancell button )
     * @param progressCallback - a callback, with which the progress of the extraction will be reported.
     * @return extracted images file paths
     */
    @Throws(IOException::class, OperationCancelledException::class)
    fun pagesFromPdf(pdfFile: File,
                     scaling: Float = DEFAULT_SCALING,
                     bitmapConfig: Bitmap.Config = Bitmap.Config.ARGB_8888,
                     cancelCallback: LongOperationCancelCallback? = null,
                     progressCallback: ProgressCallback? = null): List<String>

    /**
     * Shared defaults for both extraction calls. Quality applies only to the compressed output of
     * imageUrlsFromPdf, and scaling multiplies the render size, so 2.0 renders at twice the base
     * size.
     */
    companion object {
        const val DEFAULT_QUALITY = 90
        const val DEFAULT_SCALING = 2.0f
    }
}
