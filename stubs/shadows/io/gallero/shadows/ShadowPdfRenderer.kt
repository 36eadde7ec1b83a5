/*
 * Stand-in for Android's android.graphics.pdf.PdfRenderer and its Page (Robolectric 4.18.1 has no
 * shadow for them, and the framework's PDFium renderer is not available): opens the document and
 * renders its pages with Apache PDFBox. Sizes are in points, as on a device; a page is drawn over
 * the bitmap's pixels (transparent where the page has no content) scaled to the destination clip,
 * or mapped through the given transform.
 */
package io.gallero.shadows

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import org.apache.pdfbox.Loader
import org.apache.pdfbox.pdmodel.PDDocument
import org.apache.pdfbox.pdmodel.encryption.InvalidPasswordException
import org.apache.pdfbox.rendering.PDFRenderer
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadow.api.Shadow
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import java.awt.AlphaComposite
import java.awt.Color
import java.awt.Rectangle
import java.awt.geom.AffineTransform
import java.awt.image.BufferedImage
import java.io.FileInputStream
import java.io.IOException

@Implements(PdfRenderer::class)
class ShadowPdfRenderer {
    @RealObject
    private lateinit var realRenderer: PdfRenderer

    private var input: ParcelFileDescriptor? = null
    internal var document: PDDocument? = null
    internal var openedPage: PdfRenderer.Page? = null

    @Implementation
    protected fun __constructor__(input: ParcelFileDescriptor) {
        // The renderer owns the descriptor from here on and closes it with the document.
        this.input = input
        // The stream is left open: closing it would close the descriptor.
        val bytes = FileInputStream(input.fileDescriptor).readBytes()
        // The bytes are read from wherever the descriptor's offset stands, and a descriptor that
        // can't seek, such as a pipe, is accepted; the framework's constructor first seeks to the
        // start and throws IllegalArgumentException for a descriptor it can't seek.
        document = try {
            Loader.loadPDF(bytes)
        } catch (e: InvalidPasswordException) {
            throw SecurityException("password required or incorrect password")
        } catch (e: IOException) {
            throw IOException("file not in PDF format or corrupted")
        }
    }

    @Implementation
    fun getPageCount(): Int = openDocument().numberOfPages

    @Implementation
    fun openPage(index: Int): PdfRenderer.Page {
        val document = openDocument()
        if (openedPage != null) throw IllegalStateException("Current page not closed")
        if (index < 0 || index >= document.numberOfPages) throw IllegalArgumentException("Invalid page index")
        return ReflectionHelpers.callConstructor(
            PdfRenderer.Page::class.java,
            ClassParameter.from(PdfRenderer::class.java, realRenderer),
            ClassParameter.from(Int::class.javaPrimitiveType, index)
        ).also { openedPage = it }
    }

    @Implementation
    fun close() {
        openDocument()
        if (openedPage != null) throw IllegalStateException("Current page not closed")
        document?.close()
        document = null
        input?.close()
        input = null
    }

    internal fun openDocument(): PDDocument = document ?: throw IllegalStateException("Already closed")
}

@Implements(PdfRenderer.Page::class)
class ShadowPdfRendererPage {
    private lateinit var renderer: ShadowPdfRenderer
    private var index = 0
    private var width = 0
    private var height = 0
    private var closed = false

    @Implementation
    protected fun __constructor__(pdfRenderer: PdfRenderer, index: Int) {
        renderer = Shadow.extract(pdfRenderer)
        this.index = index
        // The visible area is the crop box, turned by the page's rotation.
        val page = renderer.openDocument().getPage(index)
        val quarterTurned = page.rotation % 180 != 0
        width = (if (quarterTurned) page.cropBox.height else page.cropBox.width).toInt()
        height = (if (quarterTurned) page.cropBox.width else page.cropBox.height).toInt()
    }

    @Implementation
    fun getIndex(): Int = index

    @Implementation
    fun getWidth(): Int = width

    @Implementation
    fun getHeight(): Int = height

    @Implementation
    fun render(destination: Bitmap, destClip: Rect?, transform: Matrix?, renderMode: Int) {
        if (closed) throw IllegalStateException("Already closed")
        val document = renderer.openDocument()
        if (destination.config != Bitmap.Config.ARGB_8888) {
            throw IllegalArgumentException("Unsupported pixel format")
        }
        // The mode is only checked here, and PDFBox draws both modes the same way; the framework
        // passes the mode on to its renderer, which prepares the page for the screen or for
        // printing.
        if (renderMode != PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY && renderMode != PdfRenderer.Page.RENDER_MODE_FOR_PRINT) {
            throw IllegalArgumentException("Unsupported render mode")
        }
        if (transform != null && !transform.isAffine) {
            throw IllegalArgumentException("transform not affine")
        }
        val bitmapWidth = destination.width
        val bitmapHeight = destination.height
        val bounds = destClip ?: Rect(0, 0, bitmapWidth, bitmapHeight)
        if (bounds.left < 0 || bounds.top < 0 || bounds.right > bitmapWidth || bounds.bottom > bitmapHeight) {
            throw IllegalArgumentException("destBounds not in destination")
        }

        // The page is drawn on a transparent layer, which then goes over the bitmap's pixels.
        val layer = BufferedImage(bitmapWidth, bitmapHeight, BufferedImage.TYPE_INT_ARGB)
        val graphics = layer.createGraphics()
        graphics.background = Color(0, 0, 0, 0)
        graphics.clip(Rectangle(bounds.left, bounds.top, bounds.width(), bounds.height()))
        if (transform != null) {
            val v = FloatArray(9).also { transform.getValues(it) }
            graphics.transform(AffineTransform(
                v[Matrix.MSCALE_X], v[Matrix.MSKEW_Y], v[Matrix.MSKEW_X],
                v[Matrix.MSCALE_Y], v[Matrix.MTRANS_X], v[Matrix.MTRANS_Y]
            ))
        } else {
            graphics.translate(bounds.left, bounds.top)
            graphics.scale(bounds.width().toDouble() / width, bounds.height().toDouble() / height)
        }
        PDFRenderer(document).renderPageToGraphics(index, graphics, 1f)
        graphics.dispose()

        val pixels = IntArray(bitmapWidth * bitmapHeight)
        destination.getPixels(pixels, 0, bitmapWidth, 0, 0, bitmapWidth, bitmapHeight)
        val canvas = BufferedImage(bitmapWidth, bitmapHeight, BufferedImage.TYPE_INT_ARGB)
        canvas.setRGB(0, 0, bitmapWidth, bitmapHeight, pixels, 0, bitmapWidth)
        val canvasGraphics = canvas.createGraphics()
        canvasGraphics.composite = AlphaComposite.SrcOver
        canvasGraphics.drawImage(layer, 0, 0, null)
        canvasGraphics.dispose()
        canvas.getRGB(0, 0, bitmapWidth, bitmapHeight, pixels, 0, bitmapWidth)
        destination.setPixels(pixels, 0, bitmapWidth, 0, 0, bitmapWidth, bitmapHeight)
    }

    @Implementation
    fun close() {
        if (closed) throw IllegalStateException("Already closed")
        closed = true
        renderer.openedPage = null
    }
}
