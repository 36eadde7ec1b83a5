package io.gallero

import android.app.Application
import io.gallero.sdk.GalleroSDK
import java.io.File

/**
 * Gives the SDK Tesseract language data as an app would after downloading it: Debian's
 * .traineddata files (tesseract-ocr-eng, -deu, -osd) and the PDF font are copied at run time into
 * the OCR blobs directory that BlobManager scans. Nothing is kept in the repository.
 */
object OcrTestData {

    /**
     * A fixed system path. The copy fails when the tesseract data packages are not installed
     * there.
     */
    const val DEBIAN_TESSDATA = "/usr/share/tesseract-ocr/5/tessdata"

    /**
     * Copies `<name>.traineddata` for each of [dataNames] (plus pdf.ttf) and returns the OCR blobs
     * directory.
     */
    fun install(application: Application, vararg dataNames: String = arrayOf("eng", "deu", "osd")): File {
        // The directory comes from the SDK's own BlobManager, so the files land where it scans.
        // Overwriting lets repeated runs copy again.
        val ocrDirectory = GalleroSDK(application).createBlobManager().ocrBlobsDirectory
        (dataNames.map { "$it.traineddata" } + "pdf.ttf").forEach { name ->
            File(DEBIAN_TESSDATA, name).copyTo(File(ocrDirectory, name), overwrite = true)
        }
        return ocrDirectory
    }
}
