// Stand-in for the tess-two Leptonica image reader (not served on Maven Central): copies Android
// bitmap pixels into a native Leptonica PIX.
package com.googlecode.leptonica.android;

import android.graphics.Bitmap;

import com.sun.jna.Pointer;

public final class ReadFile {

    private ReadFile() {
    }

    /**
     * Copies the pixels of [bitmap] into a new 32 bpp PIX; the bitmap is not kept, so it may be
     * recycled right afterwards.
     */
    public static Pix readBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // Android packs pixels as ARGB, Leptonica's 32 bpp words as RGBA (red in the high byte).
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = (pixels[i] << 8) | (pixels[i] >>> 24);
        }
        Pointer nativePix = Pix.pixCreate(width, height, 32);
        // A 32 bpp PIX has exactly one word per pixel and no row padding.
        Pix.pixGetData(nativePix).write(0, pixels, 0, pixels.length);
        return new Pix(nativePix);
    }
}
