/*
 * Checks BarcodeScannerConfiguration.fromJson. A JSON object of options becomes the
 * scanningConfiguration map: second values turn into milliseconds, enum names map to SDK values,
 * hex strings parse to colour ints, and the nested overlay object becomes a
 * SelectionOverlayConfiguration. Options missing from the JSON get defaults. A colour string that
 * cannot be parsed makes fromJson throw IllegalArgumentException.
 */
package io.gallero.sdk.ui.view.barcode

import android.graphics.Color
import io.gallero.sdk.barcode.entity.BarcodeFormat
import io.gallero.sdk.barcode.entity.EngineMode
import io.gallero.sdk.barcode.ui.BarcodeOverlayTextFormat
import io.gallero.sdk.ui.view.barcode.configuration.BarcodeImageGenerationType
import io.gallero.sdk.ui.view.barcode.configuration.BarcodeScannerConfiguration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The Robolectric runner supplies the android.graphics.Color used for the colour checks.
 */
@RunWith(RobolectricTestRunner::class)
class BarcodeScannerConfigurationTest {

    @Test
    fun fromJsonFillsTheScanningConfiguration() {
        val map = BarcodeScannerConfiguration.fromJson(
            """{"delayAfterScan":0.5,"initialScanDelay":1.5,"engineMode":"LEGACY","barcodeFormats":["QR_CODE"],
            "finderLineColor":"#FF0000","orientationLockMode":"NONE","barcodeImageGenerationType":"VIDEO_FRAME",
            "overlayConfiguration":{"overlayEnabled":true,"automaticSelectionEnabled":false,"textFormat":"CODE",
            "polygonColor":"#00FF00","textColor":"#0000FF","textContainerColor":"#000000","highlightedPolygonColor":"#FFFFFF",
            "highlightedTextColor":"#FF0000","highlightedTextContainerColor":"#00FF00"}}"""
        ).scanningConfiguration
        // JSON seconds become milliseconds; the detection parameters get their defaults.
        assertEquals(500L, map["delayAfterScanMs"])
        // A JSON value of 1.5 s becomes 1500 ms, stored as a Long.
        assertEquals(1500L, map["initialScanDelayMs"])
        // The JSON name "LEGACY" maps to EngineMode.LegacyFast.
        assertEquals(EngineMode.LegacyFast, map["engineMode"])
        assertEquals(arrayListOf(BarcodeFormat.QR_CODE), map["barcodeFormatsFilter"])
        // "#FF0000" parses to the int Color.RED.
        assertEquals(Color.RED, map["finderLineColor"])
        // minimum1DQuietZoneSize is absent from the JSON, so it takes its default of 10.
        assertEquals(10, map["minimum1DQuietZoneSize"])
        assertEquals(BarcodeImageGenerationType.VIDEO_FRAME, map["barcodeImageGenerationType"])
        // orientationLockMode "NONE" leaves no entry in this map.
        assertFalse(map.containsKey("orientationLockMode"))
        // The arguments follow the order of the overlay JSON: the two flags, the text format, then
        // the six colours.
        assertEquals(
            SelectionOverlayConfiguration(
                true, false, BarcodeOverlayTextFormat.CODE, Color.GREEN, Color.BLUE, Color.BLACK,
                Color.WHITE, Color.RED, Color.GREEN
            ),
            map["barcodeSelectionOverlayConfiguration"]
        )
    }

    @Test(expected = IllegalArgumentException::class)
    fun malformedColorFails() {
        // The parse fails on "not a colour", so the test expects IllegalArgumentException.
        BarcodeScannerConfiguration.fromJson("""{"cameraOverlayColor":"not a colour"}""")
    }
}
