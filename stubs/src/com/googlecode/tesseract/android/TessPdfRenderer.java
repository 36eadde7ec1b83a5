// Stand-in for the tess-two OCR API (not served on Maven Central): hands on to Tesseract through
// tess4j.
package com.googlecode.tesseract.android;

import net.sourceforge.tess4j.ITessAPI;
import net.sourceforge.tess4j.TessAPI;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;

/**
 * Tesseract's searchable-PDF renderer (image plus invisible text layer). It needs pdf.ttf in the
 * API's data directory. Pages are added through {@link TessBaseAPI}.
 */
public class TessPdfRenderer {

    final ITessAPI.TessResultRenderer handle;
    // Set for the in-memory form: libtesseract only writes to files, so the PDF goes to a temp file
    // that getOutputBuffer reads and recycle deletes.
    private final File bufferFile;

    /** A renderer whose PDF is read back with {@link TessBaseAPI#getOutputBuffer}. */
    public TessPdfRenderer(TessBaseAPI baseApi) {
        this(baseApi, tempBase(), true);
    }

    /** A renderer writing to [outputPath] + ".pdf". */
    public TessPdfRenderer(TessBaseAPI baseApi, String outputPath) {
        this(baseApi, outputPath, false);
    }

    private TessPdfRenderer(TessBaseAPI baseApi, String outputPath, boolean inMemory) {
        String dataPath = TessAPI.INSTANCE.TessBaseAPIGetDatapath(baseApi.handle);
        handle = TessAPI.INSTANCE.TessPDFRendererCreate(outputPath, dataPath, 0);
        bufferFile = inMemory ? new File(outputPath + ".pdf") : null;
    }

    private static String tempBase() {
        try {
            File base = File.createTempFile("tess-pdf", "");
            base.delete();
            return base.getPath();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    byte[] readBuffer() {
        if (bufferFile == null) return null;
        try {
            return Files.readAllBytes(bufferFile.toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Frees the native renderer, which also closes its output file. */
    public void recycle() {
        TessAPI.INSTANCE.TessDeleteResultRenderer(handle);
        if (bufferFile != null) bufferFile.delete();
    }
}
