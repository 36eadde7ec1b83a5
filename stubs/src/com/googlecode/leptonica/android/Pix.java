// Stand-in for the tess-two Leptonica image class (not served on Maven Central): wraps a native
// Leptonica PIX from Debian's liblept, the library Tesseract (through tess4j) works on.
package com.googlecode.leptonica.android;

import com.sun.jna.Native;
import com.sun.jna.NativeLibrary;
import com.sun.jna.Pointer;
import com.sun.jna.ptr.PointerByReference;

/**
 * A native Leptonica image. Its size is read once, so {@link #getWidth()} and {@link #getHeight()}
 * stay valid after {@link #recycle()} has freed the pixels.
 */
public class Pix {

    static {
        Native.register(Pix.class, loadLeptonica());
    }

    // Debian 12 ships the library as liblept.so.5, later releases as libleptonica.so.6.
    private static NativeLibrary loadLeptonica() {
        try {
            return NativeLibrary.getInstance("lept");
        } catch (UnsatisfiedLinkError e) {
            return NativeLibrary.getInstance("leptonica");
        }
    }

    static native Pointer pixCreate(int width, int height, int depth);

    static native Pointer pixGetData(Pointer pix);

    private static native int pixGetWidth(Pointer pix);

    private static native int pixGetHeight(Pointer pix);

    private static native Pointer pixClone(Pointer pix);

    private static native void pixDestroy(PointerByReference pix);

    private Pointer nativePix;
    private final int width;
    private final int height;

    /** Takes ownership of one reference to the native PIX at [nativePix]. */
    public Pix(Pointer nativePix) {
        this.nativePix = nativePix;
        this.width = pixGetWidth(nativePix);
        this.height = pixGetHeight(nativePix);
    }

    /** The native PIX, or null once recycled. */
    public Pointer getNativePix() {
        return nativePix;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** A second reference to the same pixels (Leptonica's pixClone); each must be recycled. */
    @Override
    public Pix clone() {
        return new Pix(pixClone(nativePix));
    }

    /** Drops this reference to the native PIX; calling it again does nothing. */
    public void recycle() {
        if (nativePix != null) {
            pixDestroy(new PointerByReference(nativePix));
            nativePix = null;
        }
    }
}
