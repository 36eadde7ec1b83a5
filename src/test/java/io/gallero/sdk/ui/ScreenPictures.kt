package io.gallero.sdk.ui

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter

/** A portrait picture for the stand-in camera: a QR code of the text on white. */
fun qrCodePicture(text: String): Bitmap = codePicture(text, BarcodeFormat.QR_CODE)

/** A portrait picture for the stand-in camera: a code of the text, held upright, on white. */
fun codePicture(text: String, format: BarcodeFormat): Bitmap {
    val matrix = MultiFormatWriter().encode(text, format, 400, 400)
    return Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888).apply {
        eraseColor(Color.WHITE)
        for (y in 0 until matrix.height) for (x in 0 until matrix.width) {
            // The 40/120 offset centres the 400x400 code in the 480x640 picture: (480-400)/2 = 40
            // and (640-400)/2 = 120.
            if (matrix.get(x, y)) setPixel(x + 40, y + 120, Color.BLACK)
        }
    }
}
