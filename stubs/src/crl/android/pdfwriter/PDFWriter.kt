// Stand-in for the crl.android.pdfwriter PDF writer (not served on Maven Central): builds the PDF
// with Apache PDFBox.
package crl.android.pdfwriter

import org.apache.pdfbox.pdmodel.PDDocument
import org.apache.pdfbox.pdmodel.PDPage
import org.apache.pdfbox.pdmodel.PDPageContentStream
import org.apache.pdfbox.pdmodel.common.PDRectangle
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject
import org.apache.pdfbox.util.Matrix
import java.io.File
import java.io.InputStream
import java.io.OutputStream
import kotlin.math.min

/**
 * Builds a PDF page by page. Sizes and positions are in PDF points (1/72 inch), with the origin
 * at the lower left corner of the page.
 */
class PDFWriter {

    private val document = PDDocument()
    private var currentPage: PDPage? = null

    /** Appends a page of [width] x [height] points; later images are drawn on it. */
    fun newPage(width: Int, height: Int) {
        currentPage = PDPage(PDRectangle(width.toFloat(), height.toFloat())).also(document::addPage)
    }

    /**
     * Draws the image at [path], read through [openStream], on the current page: turned clockwise
     * by [rotation] degrees (a multiple of 90), scaled to fit [width] x [height] points without
     * changing its aspect ratio, and centred in that box at the page's lower left corner. JPEG
     * data is embedded unchanged; other formats PDFBox reads are stored losslessly.
     */
    fun addJPGImageKeepRatio(
        width: Int,
        height: Int,
        rotation: Int,
        path: String,
        openStream: (File) -> InputStream
    ) {
        val page = currentPage ?: throw IllegalStateException("newPage must be called first")
        val bytes = openStream(File(path)).use { it.readBytes() }
        val image = PDImageXObject.createFromByteArray(document, bytes, path)

        val quarterTurned = rotation % 180 != 0
        val shownWidth = if (quarterTurned) image.height else image.width
        val shownHeight = if (quarterTurned) image.width else image.height
        val scale = min(width.toFloat() / shownWidth, height.toFloat() / shownHeight)

        // Maps the unit square the image is drawn into onto the turned, scaled and centred box.
        val matrix = Matrix.getTranslateInstance(width / 2f, height / 2f)
        matrix.rotate(Math.toRadians(-rotation.toDouble()))
        matrix.scale(image.width * scale, image.height * scale)
        matrix.translate(-0.5f, -0.5f)

        PDPageContentStream(document, page, PDPageContentStream.AppendMode.APPEND, true).use {
            it.drawImage(image, matrix)
        }
    }

    /** Writes the finished PDF to [outputStream] and releases the document; call it once. */
    fun write(outputStream: OutputStream) {
        document.use { it.save(outputStream) }
    }
}
