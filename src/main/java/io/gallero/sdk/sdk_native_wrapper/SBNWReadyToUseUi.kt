package io.gallero.sdk.sdk_native_wrapper

import io.gallero.sdk.sdk_native_wrapper.wrapper.ui.SBNWRtuBarcodeScanner
import io.gallero.sdk.sdk_native_wrapper.wrapper.ui.SBNWRtuBarcodesBatchScanner
import io.gallero.sdk.sdk_native_wrapper.wrapper.ui.SBNWRtuCheckRecognizer
import io.gallero.sdk.sdk_native_wrapper.wrapper.ui.SBNWRtuCroppingScreen
import io.gallero.sdk.sdk_native_wrapper.wrapper.ui.SBNWRtuDocumentScanner
import io.gallero.sdk.sdk_native_wrapper.wrapper.ui.SBNWRtuEhicScanner
import io.gallero.sdk.sdk_native_wrapper.wrapper.ui.SBNWRtuGenericDocumentRecognizer
import io.gallero.sdk.sdk_native_wrapper.wrapper.ui.SBNWRtuLicensePlateScanner
import io.gallero.sdk.sdk_native_wrapper.wrapper.ui.SBNWRtuMedicalCertificateScanner
import io.gallero.sdk.sdk_native_wrapper.wrapper.ui.SBNWRtuMrzScanner
import io.gallero.sdk.sdk_native_wrapper.wrapper.ui.SBNWRtuTextDataScanner

/**
 * Each screen wrapper is created on first access and then reused for the life of this object.
 */
class SBNWReadyToUseUi {
    /**
     * Kotlin's default lazy is synchronized, so concurrent first calls still create only one
     * instance.
     */
    val barcodeScanner by lazy {
        SBNWRtuBarcodeScanner()
    }

    val barcodesBatchScanner by lazy {
        SBNWRtuBarcodesBatchScanner()
    }

    val checkRecognizer by lazy {
        SBNWRtuCheckRecognizer()
    }

    val croppingScreen by lazy {
        SBNWRtuCroppingScreen()
    }

    val documentScanner by lazy {
        SBNWRtuDocumentScanner()
    }

    val ehicScanner by lazy {
        SBNWRtuEhicScanner()
    }

    val genericDocumentRecognizer by lazy {
        SBNWRtuGenericDocumentRecognizer()
    }

    val licensePlateScanner by lazy {
        SBNWRtuLicensePlateScanner()
    }

    val medicalCertificateScanner by lazy {
        SBNWRtuMedicalCertificateScanner()
    }

    val textDataScanner by lazy {
        SBNWRtuTextDataScanner()
    }

    val mrzScanner by lazy {
        SBNWRtuMrzScanner()
    }
}
