// Stand-in for the tess-two OCR API (not served on Maven Central): hands on to Tesseract through
// tess4j.
package com.googlecode.tesseract.android;

import net.sourceforge.tess4j.ITessAPI;
import net.sourceforge.tess4j.TessAPI;

import java.nio.IntBuffer;

/**
 * Walks the layout of the last recognized page. Levels are the
 * {@link TessBaseAPI.PageIteratorLevel} values; a null handle (nothing recognized) behaves as an
 * empty page.
 */
public class PageIterator {

    private final ITessAPI.TessPageIterator pageHandle;

    PageIterator(ITessAPI.TessPageIterator pageHandle) {
        this.pageHandle = pageHandle;
    }

    /** Moves back to the first element of the page. */
    public void begin() {
        if (pageHandle != null) TessAPI.INSTANCE.TessPageIteratorBegin(pageHandle);
    }

    /** Moves to the next element at [level]; false at the end of the page. */
    public boolean next(int level) {
        return pageHandle != null && TessAPI.INSTANCE.TessPageIteratorNext(pageHandle, level) != 0;
    }

    /**
     * The pixel box {left, top, right, bottom} of the current element at [level] in the source
     * image, or an empty array when there is no such element.
     */
    public int[] getBoundingBox(int level) {
        if (pageHandle == null) return new int[0];
        IntBuffer left = IntBuffer.allocate(1);
        IntBuffer top = IntBuffer.allocate(1);
        IntBuffer right = IntBuffer.allocate(1);
        IntBuffer bottom = IntBuffer.allocate(1);
        if (TessAPI.INSTANCE.TessPageIteratorBoundingBox(pageHandle, level, left, top, right, bottom) == 0) {
            return new int[0];
        }
        return new int[] {left.get(0), top.get(0), right.get(0), bottom.get(0)};
    }
}
