/*
 * Chooses the composer that processes a document. The JPEG name test comes first, then OCR status,
 * and everything else falls to the simple path. On both the JPEG and simple paths, a document
 * whose size is above zero gets a new DummyComposer instead of the injected composer.
 */
package io.gallero.sdk.process.compose

import io.gallero.sdk.docprocessing.compose.Composer
import io.gallero.sdk.docprocessing.compose.ComposerFactory
import io.gallero.sdk.docprocessing.compose.JpegComposer
import io.gallero.sdk.docprocessing.compose.SimpleComposer
import io.gallero.sdk.entity.Document
import io.gallero.sdk.entity.OcrStatus
import io.gallero.sdk.ocr.process.compose.OcrComposer
import io.gallero.sdk.util.device.DeviceUtils

import javax.inject.Inject

class P2ComposerFactory @Inject constructor(
        private val deviceUtils: DeviceUtils,
        private val ocrComposer: OcrComposer,
        private val simpleComposer: SimpleComposer,
        private val jpegComposer: JpegComposer) : ComposerFactory {

    private fun buildJpegOrDummyComposer(document: Document): Composer {
        return if (document.size > 0) {
            ComposerFactory.DummyComposer()
        } else {
            jpegComposer
        }
    }

    private fun buildSimpleOrDummyComposer(document: Document): Composer {
        return if (document.size > 0) {
            ComposerFactory.DummyComposer()
        } else {
            simpleComposer
        }
    }

    private fun isJpeg(document: Document): Boolean {
        // Lowercased so names such as "scan.JPG" or "a.Jpeg" also match; only the name is tested,
        // not the content.
        val name = document.name.lowercase()
        return name.endsWith(".jpg") || name.endsWith(".jpeg")
    }

    private fun needsOcrComposer(ocrStatus: OcrStatus): Boolean {
        // PENDING and PENDING_FORCED always qualify, while PENDING_ON_CHARGER qualifies only while
        // the device reports it is on the charger.
        return (listOf<OcrStatus>(OcrStatus.PENDING_FORCED, OcrStatus.PENDING).contains(ocrStatus) ||
                ocrStatus == OcrStatus.PENDING_ON_CHARGER && deviceUtils.isDeviceOnCharger())
    }

    override fun composerForDocument(document: Document): Composer {
        // Because the JPEG test comes first, a JPEG with PENDING status never reaches the OCR
        // composer.
        return if (isJpeg(document)) {
            buildJpegOrDummyComposer(document)
        } else if (needsOcrComposer(document.ocrStatus)) {
            ocrComposer
        } else {
            buildSimpleOrDummyComposer(document)
        }
    }
}
