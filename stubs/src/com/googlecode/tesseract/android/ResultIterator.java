// Stand-in for the tess-two OCR API (not served on Maven Central): hands on to Tesseract through
// tess4j.
package com.googlecode.tesseract.android;

import com.sun.jna.Pointer;

import net.sourceforge.tess4j.ITessAPI;
import net.sourceforge.tess4j.TessAPI;

/**
 * A {@link PageIterator} that also gives the recognized text and confidence of the current
 * element. It is freed by {@link #delete()}, or else by {@link TessBaseAPI#end()}.
 */
public class ResultIterator extends PageIterator {

    private final ITessAPI.TessResultIterator handle;
    private boolean deleted;

    ResultIterator(ITessAPI.TessResultIterator handle) {
        super(handle == null ? null : TessAPI.INSTANCE.TessResultIteratorGetPageIterator(handle));
        this.handle = handle;
    }

    /** The UTF-8 text of the current element at [level], or null when there is none. */
    public String getUTF8Text(int level) {
        if (handle == null) return null;
        return TessBaseAPI.takeText(TessAPI.INSTANCE.TessResultIteratorGetUTF8Text(handle, level));
    }

    /** Tesseract's confidence, 0 to 100, for the current element at [level]. */
    public float confidence(int level) {
        return handle == null ? 0f : TessAPI.INSTANCE.TessResultIteratorConfidence(handle, level);
    }

    /** Frees the native iterator; calling it again does nothing. */
    public void delete() {
        if (handle != null && !deleted) TessAPI.INSTANCE.TessResultIteratorDelete(handle);
        deleted = true;
    }
}
