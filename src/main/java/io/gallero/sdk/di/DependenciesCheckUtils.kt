package io.gallero.sdk.di

/**
 * Checks which parts of the SDK are on the class path: the engine parts that an asset dependency
 * serves, and the package tiers (P2 adds OCR-based scanners, P3 cards and licence plates, P4
 * checks and medical certificates).
 */
internal class DependenciesCheckUtils {

    /**
     * A dependency a scanner needs: its artifact and the engine class that it serves.
     */
    enum class RequiredDependency(val artifactId: String, val engineClass: String) {
        BarcodeScannerAssets("sdk-barcode-assets", "io.gallero.barcodescanner.BarcodeScanner"),
        BlurEstimatorAssets("sdk-blur-estimator-assets", "io.gallero.sdk.process.NativeBlurEstimator"),
        CheckAssets("sdk-check-assets", "io.gallero.check.CheckRecognizer"),
        CommonOcrAssets("sdk-common-ocr-assets", "io.gallero.textorientation.TextOrientationRecognizer"),
        DocumentDetectorAssets("sdk-document-detector-assets", "io.gallero.sdk.core.contourdetector.ContourDetector"),
        EhicScannerAssets("sdk-ehic-assets", "io.gallero.hicscanner.HICRecognizer"),
        GenericDocumentAssets("sdk-generic-document-assets", "io.gallero.genericdocument.NativeGenericDocumentScanner"),
        GenericTextRecognizerAssets("sdk-generic-text-assets", "io.gallero.generictext.NativeGenericTextRecognizer"),
        LicensePlateScannerAssets("sdk-licenseplate-assets", "io.gallero.licenseplate.NativeLicensePlateScanner"),
        MedicalCertificateAssets("sdk-mc-assets", "io.gallero.mcscanner.MedicalCertificateRecognizer"),
        MrzScannerAssets("sdk-mrz-assets", "io.gallero.mrzscanner.MRZRecognizer")
    }

    companion object {

        /**
         * Throws when the engine part that the dependency serves is missing.
         */
        @JvmStatic
        fun checkDependency(dependency: RequiredDependency) {
            // The message names the artifact, with VERSION left for the caller to fill in.
            if (!isOnClassPath(dependency.engineClass)) {
                throw IllegalStateException(
                    "Please, check that you added dependency on io.gallero:${dependency.artifactId}:VERSION"
                )
            }
        }

        @JvmStatic
        fun isP2(): Boolean = isOnClassPath("io.gallero.mrzscanner.MRZRecognizer")

        /**
         * The tiers nest: P3 requires P2 and P4 requires P3, so isP4 true implies isP2 and isP3.
         */
        @JvmStatic
        fun isP3(): Boolean = isP2() && isOnClassPath("io.gallero.hicscanner.HICRecognizer")

        @JvmStatic
        fun isP4(): Boolean = isP3() && isOnClassPath("io.gallero.check.CheckRecognizer")

        private fun isOnClassPath(className: String): Boolean = try {
            // Loaded without initializing, so no static initializer of the engine class runs
            // during the check.
            Class.forName(className, false, DependenciesCheckUtils::class.java.classLoader)
            true
        } catch (e: ClassNotFoundException) {
            false
        }
    }
}
