/*
 * Turns configuration maps into configured ready-to-use screen wrappers. SBNWReadyToUseUi hands
 * out one lazily built wrapper per screen. Each withConfiguration extension serialises the map
 * with toSdkString(screenName) and feeds the text to the matching SDK fromJson inside
 * parseConfiguration. It then passes the result to setConfiguration and returns the same wrapper
 * for chaining. When parsing fails, SBSDKInvalidJSON is thrown before setConfiguration runs, so a
 * rejected map leaves the wrapper's configuration as it was. A few screens add steps around the
 * parse: removing a key, parsing a colour by hand, requiring a step object, or applying guidance
 * strings.
 */
package io.gallero.sdk.sdk_native_wrapper

import android.graphics.Color
import io.gallero.sdk.sdk_native_wrapper.converters.SBMap
import io.gallero.sdk.sdk_native_wrapper.converters.toSdkPage
import io.gallero.sdk.sdk_native_wrapper.errors.SBNWCommonExceptions
import io.gallero.sdk.sdk_native_wrapper.extensions.toSdkString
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
import io.gallero.sdk.ui.view.barcode.batch.BatchBarcodeScannerActivity
import io.gallero.sdk.ui.view.barcode.batch.configuration.BatchBarcodeScannerConfiguration
import io.gallero.sdk.ui.view.barcode.configuration.BarcodeScannerConfiguration
import io.gallero.sdk.ui.view.camera.configuration.DocumentScannerConfiguration
import io.gallero.sdk.ui.view.check.configuration.CheckRecognizerConfiguration
import io.gallero.sdk.ui.view.edit.configuration.CroppingConfiguration
import io.gallero.sdk.ui.view.genericdocument.configuration.GenericDocumentRecognizerConfiguration
import io.gallero.sdk.ui.view.generictext.TextDataScannerActivity
import io.gallero.sdk.ui.view.generictext.configuration.TextDataScannerConfiguration
import io.gallero.sdk.ui.view.generictext.entity.TextDataScannerStep
import io.gallero.sdk.ui.view.hic.configuration.HealthInsuranceCardScannerConfiguration
import io.gallero.sdk.ui.view.licenseplate.configuration.LicensePlateScannerConfiguration
import io.gallero.sdk.ui.view.mc.configuration.MedicalCertificateRecognizerConfiguration
import io.gallero.sdk.ui.view.mrz.configuration.MRZScannerConfiguration

/**
 * Each property builds its wrapper on first access and returns that same instance afterwards; by
 * lazy uses its default synchronized mode, so even concurrent first reads give one wrapper per
 * screen for each SBNWReadyToUseUi.
 */
class SBNWReadyToUseUi {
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

// -- Barcode Scanner -- //

fun SBNWRtuBarcodeScanner.withConfiguration(configuration: Map<String, Any?>): SBNWRtuBarcodeScanner {
    // The other single-step screens below follow this shape; only the configuration class whose
    // fromJson is called differs.
    this.setConfiguration(parseConfiguration { BarcodeScannerConfiguration.fromJson(configuration.toSdkString(screenName)) })
    return this
}

// -- Barcode Batch Scanner -- //

fun SBNWRtuBarcodesBatchScanner.withConfiguration(configuration: Map<String, Any?>): SBNWRtuBarcodesBatchScanner {
    // No formatted data mapper is passed, so only the parsed batch configuration shapes the screen.
    this.setConfiguration(
        BatchBarcodeScannerActivity.InputParams(
            configuration = (parseConfiguration { BatchBarcodeScannerConfiguration.fromJson(configuration.toSdkString(screenName)) }),
            formattedDataMapper = null
        ))
    return this
}

// -- Cropping Page -- //

fun SBNWRtuCroppingScreen.withConfiguration(page: Map<String, Any?>, configuration: Map<String, Any?>): SBNWRtuCroppingScreen {
    // The page map is converted separately from the configuration, which is the only part
    // serialised with screenName. Its values are read as non-null, as the page converter reads them.
    @Suppress("UNCHECKED_CAST")
    this.setConfiguration(parseConfiguration { CroppingConfiguration.fromJson((page as SBMap).toSdkPage(), configuration.toSdkString(screenName)) })
    return this
}

// -- Document Scanner Screen -- //

fun SBNWRtuDocumentScanner.withConfiguration(configuration: Map<String, Any?>): SBNWRtuDocumentScanner {
    // shutterButtonIndicatorColor is dropped; shutterButtonAutoInnerColor is parsed manually below
    val mutableConfiguration = configuration.toMutableMap()
    // Removing the key from a copy keeps the caller's map unchanged, and the SDK parser never sees
    // this key.
    mutableConfiguration.remove("shutterButtonIndicatorColor")

    val actualConfiguration = parseConfiguration { DocumentScannerConfiguration.fromJson(mutableConfiguration.toSdkString(screenName)) }

    // The check reads the original map; the colour key also stays in the copy, so whatever
    // fromJson made of it is overridden here when the key is present.
    if (configuration.containsKey("shutterButtonAutoInnerColor")) {
        // Color.parseColor takes forms such as "#FF0000" or "#80FF0000" and throws
        // IllegalArgumentException for text it cannot read, and a null or non-string value fails
        // the cast; both happen outside parseConfiguration, so neither becomes SBSDKInvalidJSON.
        actualConfiguration.setShutterButtonAutoInnerColor(Color.parseColor(configuration["shutterButtonAutoInnerColor"] as String))
    }

    // Set only after the manual colour, so the screen receives the combined result.
    this.setConfiguration(actualConfiguration)

    return this
}

// -- European Health Insurance Card Scanner -- //

fun SBNWRtuEhicScanner.withConfiguration(configuration: Map<String, Any?>): SBNWRtuEhicScanner {
    this.setConfiguration(parseConfiguration { HealthInsuranceCardScannerConfiguration.fromJson(configuration.toSdkString(screenName)) })
    return this
}

// -- Generic Document Recognizer -- //

fun SBNWRtuGenericDocumentRecognizer.withConfiguration(configuration: Map<String, Any?>): SBNWRtuGenericDocumentRecognizer {
    this.setConfiguration(parseConfiguration { GenericDocumentRecognizerConfiguration.fromJson(configuration.toSdkString(screenName)) })
    return this
}

// -- License Plate Scanner -- //

fun SBNWRtuLicensePlateScanner.withConfiguration(configuration: Map<String, Any?>): SBNWRtuLicensePlateScanner {
    this.setConfiguration(parseConfiguration { LicensePlateScannerConfiguration.fromJson(configuration.toSdkString(screenName)) })
    return this
}

// -- MRZ Scanner -- //

fun SBNWRtuMrzScanner.withConfiguration(configuration: Map<String, Any?>): SBNWRtuMrzScanner {
    this.setConfiguration(parseConfiguration { MRZScannerConfiguration.fromJson(configuration.toSdkString(screenName)) })
    return this
}

// -- Medical Certificates -- //

fun SBNWRtuMedicalCertificateScanner.withConfiguration(configuration: Map<String, Any?>): SBNWRtuMedicalCertificateScanner {
    this.setConfiguration(parseConfiguration { MedicalCertificateRecognizerConfiguration.fromJson(configuration.toSdkString(screenName)) })
    return this
}

// -- Text Data Scanner -- //

fun SBNWRtuTextDataScanner.withConfiguration(configuration: Map<String, Any?>): SBNWRtuTextDataScanner {
    // The configuration is parsed first, so a bad configuration is reported before a missing step.
    val sdkConfiguration = parseConfiguration { TextDataScannerConfiguration.fromJson(configuration.toSdkString(screenName)) }
    // The step must be a nested map; if it is absent, null or of any other type, the call ends in
    // SBSDKInvalidJSON, and unlike the configuration it is serialised without screenName.
    val sdkInputParams = TextDataScannerActivity.InputParams(
        configuration = sdkConfiguration,
        step = (configuration["textDataScannerStep"] as? Map<String, Any?>)?.let {
            TextDataScannerStep.fromJson(it.toSdkString())
        } ?: throw SBNWCommonExceptions.SBSDKInvalidJSON("Missing required parameter 'textDataScannerStep'")
    )

    this.setConfiguration(sdkInputParams)

    return this
}

// -- Scan Check -- //

fun SBNWRtuCheckRecognizer.withConfiguration(configuration: Map<String, Any?>): SBNWRtuCheckRecognizer{
    val actualConfiguration = parseConfiguration { CheckRecognizerConfiguration.fromJson(configuration.toSdkString(screenName)) }

    // Guidance strings are optional: a missing key or a value that is not a map skips the override
    // entirely.
    val guidanceStringsMap = configuration["userGuidanceStringValues"] as? Map<String, Any?>

    guidanceStringsMap?.let {
        // Each of the four entries is passed as null when it is absent or not a string, so one bad
        // entry does not stop the others from being set.
        actualConfiguration.setUserGuidanceStrings(
            startScanning = guidanceStringsMap["startScanning"] as? String,
            scanning = guidanceStringsMap["scanning"] as? String,
            capturing = guidanceStringsMap["capturing"] as? String,
            processing = guidanceStringsMap["processing"] as? String
        )
    }

    // Called after the guidance override, so the screen receives it.
    this.setConfiguration(actualConfiguration)

    return this
}

/**
 * Parses a screen configuration; a map the screen can't read gives the wrapper's SBSDKInvalidJSON
 * error, as the operations report it.
 */
private fun <T> parseConfiguration(parse: () -> T): T = try {
    parse()
} catch (e: SBNWCommonExceptions.SBSDKBaseRuntimeException) {
    throw e
} catch (e: RuntimeException) {
    throw SBNWCommonExceptions.SBSDKInvalidJSON(e.message)
}
