// Stand-in for the tess-two OCR API (not served on Maven Central): hands on to Tesseract through
// tess4j.
package com.googlecode.tesseract.android;

import android.graphics.Bitmap;

import com.googlecode.leptonica.android.Pix;
import com.googlecode.leptonica.android.ReadFile;
import com.sun.jna.Function;
import com.sun.jna.NativeLibrary;
import com.sun.jna.Platform;
import com.sun.jna.Pointer;

import net.sourceforge.tess4j.ITessAPI;
import net.sourceforge.tess4j.TessAPI;
import net.sourceforge.tess4j.util.LoadLibs;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * One Tesseract engine (libtesseract through tess4j's C API binding). Recognition runs lazily on
 * the first read after {@link #setImage}; {@link #end()} frees the engine and everything it
 * handed out.
 */
public class TessBaseAPI {

    /** Page segmentation modes, as Tesseract numbers them. */
    public static final class PageSegMode {
        private PageSegMode() {
        }

        /** Automatic page segmentation with orientation and script detection. */
        public static final int PSM_AUTO_OSD = 1;
    }

    /** Iterator levels, as Tesseract numbers them. */
    public static final class PageIteratorLevel {
        private PageIteratorLevel() {
        }

        public static final int RIL_PARA = 1;
        public static final int RIL_TEXTLINE = 2;
        public static final int RIL_WORD = 3;
    }

    private static final TessAPI TESS = TessAPI.INSTANCE;

    // tess4j declares the API argument of this call as a pointer to a pointer, so it is called
    // directly.
    private static final Function RENDERER_ADD_IMAGE = NativeLibrary
            .getInstance(LoadLibs.getTesseractLibName()).getFunction("TessResultRendererAddImage");

    // libtesseract writes renderer output through stdio; flushing lets the file be read before
    // the renderer is deleted.
    private static final Function FFLUSH = NativeLibrary
            .getInstance(Platform.C_LIBRARY_NAME).getFunction("fflush");

    ITessAPI.TessBaseAPI handle = TESS.TessBaseAPICreate();
    private final List<ResultIterator> iterators = new ArrayList<>();
    private Pix thresholdedImage;

    /**
     * Loads [language] ("eng", or several joined with "+") from the traineddata files in the
     * tessdata directory [datapath]; false if that fails.
     */
    public boolean init(String datapath, String language) {
        return TESS.TessBaseAPIInit3(handle, datapath, language) == 0;
    }

    public int getPageSegMode() {
        return TESS.TessBaseAPIGetPageSegMode(handle);
    }

    public void setPageSegMode(int mode) {
        TESS.TessBaseAPISetPageSegMode(handle, mode);
    }

    /** Sets the Tesseract parameter [var] (e.g. "user_defined_dpi") to [value]; false if unknown. */
    public boolean setVariable(String var, String value) {
        return TESS.TessBaseAPISetVariable(handle, var, value) != 0;
    }

    /** Sets the image to recognize; Tesseract keeps its own copy of the pixels. */
    public void setImage(Bitmap bitmap) {
        Pix pix = ReadFile.readBitmap(bitmap);
        TESS.TessBaseAPISetImage2(handle, leptPix(pix));
        pix.recycle();
    }

    /** The recognized text of the whole image, recognizing it first if needed. */
    public String getUTF8Text() {
        return takeText(TESS.TessBaseAPIGetUTF8Text(handle));
    }

    /**
     * The binarized image Tesseract works on, or null without an image. The caller may recycle
     * it; else it is freed by the next call or {@link #end()}.
     */
    public Pix getThresholdedImage() {
        // The Pix from the previous call is freed here and is invalid afterwards; tess-two leaves
        // each returned Pix for its caller to recycle.
        if (thresholdedImage != null) thresholdedImage.recycle();
        net.sourceforge.lept4j.Pix image = TESS.TessBaseAPIGetThresholdedImage(handle);
        thresholdedImage = image == null ? null : new Pix(image.getPointer());
        return thresholdedImage;
    }

    /** An iterator over the last recognition result, positioned at its start. */
    public ResultIterator getResultIterator() {
        ResultIterator iterator = new ResultIterator(TESS.TessBaseAPIGetIterator(handle));
        iterators.add(iterator);
        return iterator;
    }

    public boolean beginDocument(TessPdfRenderer renderer) {
        return TESS.TessResultRendererBeginDocument(renderer.handle, "") != 0;
    }

    /** Finishes the PDF; its file is complete when this returns. */
    public boolean endDocument(TessPdfRenderer renderer) {
        boolean ended = TESS.TessResultRendererEndDocument(renderer.handle) != 0;
        FFLUSH.invokeInt(new Object[] {null});
        return ended;
    }

    /** The PDF bytes of a renderer made without an output path, after {@link #endDocument}. */
    public byte[] getOutputBuffer(TessPdfRenderer renderer) {
        return renderer.readBuffer();
    }

    /**
     * Recognizes [imageToProcess] and adds it as a page; the page shows the image file at
     * [imageToWrite] (JPEG embedded as is), or [imageToProcess] when the path is empty.
     */
    public boolean addPageToDocument(Pix imageToProcess, String imageToWrite, TessPdfRenderer renderer) {
        String fileName = imageToWrite.isEmpty() ? null : imageToWrite;
        return TESS.TessBaseAPIProcessPage(handle, leptPix(imageToProcess), 0, fileName, null, 0,
                renderer.handle) != 0;
    }

    /** Recognizes [imageToProcess] and adds a page that shows [imageToWrite] (same size). */
    public boolean addPageToDocument(Pix imageToProcess, Pix imageToWrite, TessPdfRenderer renderer) {
        TESS.TessBaseAPISetImage2(handle, leptPix(imageToProcess));
        TESS.TessBaseAPISetInputName(handle, null);
        if (TESS.TessBaseAPIRecognize(handle, null) != 0) return false;
        // Tesseract takes ownership of the input image, so it gets its own reference.
        TESS.TessBaseAPISetInputImage(handle, leptPix(imageToWrite.clone()));
        return RENDERER_ADD_IMAGE.invokeInt(new Object[] {renderer.handle, handle}) != 0;
    }

    /** Frees the engine, its iterators and thresholded image; the API is unusable afterwards. */
    public void end() {
        if (handle == null) return;
        for (ResultIterator iterator : iterators) iterator.delete();
        iterators.clear();
        if (thresholdedImage != null) thresholdedImage.recycle();
        TESS.TessBaseAPIEnd(handle);
        TESS.TessBaseAPIDelete(handle);
        handle = null;
    }

    // tess4j's binding takes its own PIX structure; synchronisation is off so JNA never writes
    // stale fields (such as the reference count) back over the native image.
    private static net.sourceforge.lept4j.Pix leptPix(Pix pix) {
        net.sourceforge.lept4j.Pix structure = new net.sourceforge.lept4j.Pix(pix.getNativePix());
        structure.setAutoSynch(false);
        return structure;
    }

    static String takeText(Pointer text) {
        if (text == null) return null;
        String result = text.getString(0, StandardCharsets.UTF_8.name());
        TESS.TessDeleteText(text);
        return result;
    }
}
