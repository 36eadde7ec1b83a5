/*
 * Every engine getter forwards to one accessor of a Dagger-built SdkComponent, so whether a call
 * returns a new object or a shared one is decided by that component, not here. The component is
 * obtained once per GalleroSDK, in the constructor, from the companion's cache. The cache holds
 * one graph for the latest Application passed in. GalleroSDK(app) twice with the same app object
 * shares one graph, while a different Application builds a fresh graph that replaces the cached
 * one. Instances created earlier keep their old graph.
 */
package io.gallero.sdk

import android.app.Application
import io.gallero.sap.SdkLicenseInfo
import io.gallero.sdk.blob.BlobFactory
import io.gallero.sdk.blob.BlobManager
import io.gallero.sdk.barcode.GalleroBarcodeDetector
import io.gallero.sdk.check.CheckRecognizer
import io.gallero.sdk.core.contourdetector.ContourDetector
import io.gallero.sdk.di.AndroidModule
import io.gallero.sdk.di.DaggerSdkComponent
import io.gallero.sdk.di.SdkComponent
import io.gallero.sdk.di.SdkStorageModule
import io.gallero.sdk.docprocessing.PageProcessor
import io.gallero.sdk.docprocessing.PdfPagesExtractor
import io.gallero.sdk.mrzscanner.MRZScanner
import io.gallero.sdk.ocr.OpticalCharacterRecognizer
import io.gallero.sdk.persistence.PageFileStorage
import io.gallero.sdk.persistence.cleanup.Cleaner
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.process.BlurEstimator
import io.gallero.sdk.process.ImageProcessor
import io.gallero.sdk.tiff.TIFFWriter
import io.gallero.sdk.ui.result.ResultRepository

/**
 * Entry point to the SDK's engines. Every instance shares one process-wide dependency graph, built
 * for the app's Application, so singletons such as the result repositories are the same whichever
 * instance hands them out.
 */
class GalleroSDK(application: Application) {

    /**
     * Resolved once, when the instance is constructed, so a later change of the cached graph does
     * not affect this instance. It is internal so that other code in the module can reach the
     * graph directly.
     */
    internal val sdkComponent: SdkComponent = component(application)

    fun createBlobManager(): BlobManager = sdkComponent.blobManger()

    fun createBlobFactory(): BlobFactory = sdkComponent.blobFactory()

    fun createCleaner(): Cleaner = sdkComponent.cleaner()

    fun imageProcessor(): ImageProcessor = sdkComponent.imageProcessor()

    fun createContourDetector(): ContourDetector = sdkComponent.contourDetector()

    fun createTiffWriter(): TIFFWriter = sdkComponent.tiffWriter()

    fun createPdfPagesExtractor(): PdfPagesExtractor = sdkComponent.pdfPagesExtractor()

    fun createOcrRecognizer(): OpticalCharacterRecognizer = sdkComponent.ocrRecogniser()

    fun createMrzScanner(): MRZScanner = sdkComponent.mrzScanner()

    fun fileIOProcessor(): FileIOProcessor = sdkComponent.provideFileIOProcessor()

    fun createBlurEstimator(): BlurEstimator = sdkComponent.blurEstimator()

    fun createPageProcessor(): PageProcessor = sdkComponent.pageProcessor()

    fun createPageFileStorage(): PageFileStorage = sdkComponent.providePageFileStorage()

    fun createCheckRecognizer(): CheckRecognizer = sdkComponent.checkRecognizer()

    fun createBarcodeDetector(): GalleroBarcodeDetector = sdkComponent.barcodeDetector()

    /**
     * The repository holding results of the given class.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> resultRepositoryForClass(clazz: Class<T>): ResultRepository<T> =
        sdkComponent.resultRepositories().first { it.acceptedType == clazz } as ResultRepository<T>

    /**
     * Re-read from the SapManager on every access rather than stored, so the status reported
     * follows the manager's current state.
     */
    val licenseInfo: SdkLicenseInfo
        get() = sdkComponent.sapManager().licenseStatus

    private companion object {
        /**
         * This field and componentApplication are only read and written inside the synchronized
         * component(), so concurrent constructions cannot build two graphs for one Application.
         */
        private var sharedComponent: SdkComponent? = null
        private var componentApplication: Application? = null

        @Synchronized
        fun component(application: Application): SdkComponent {
            val component = sharedComponent
            // The identity check compares objects, not equality, so only the very same Application
            // object reuses the cached graph.
            if (component != null && componentApplication === application) {
                return component
            }
            componentApplication = application
            // Both modules receive the same Application. The also block stores the finished graph
            // only after build() returns.
            return DaggerSdkComponent.builder()
                .androidModule(AndroidModule(application))
                .sdkStorageModule(SdkStorageModule(application))
                .build()
                .also { sharedComponent = it }
        }
    }
}
