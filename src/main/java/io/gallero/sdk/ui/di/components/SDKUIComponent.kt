/*
 * Dagger component scoped SDKUISingleton that re-exposes SDK services to the screen components.
 * Each feature component lists it as a dependency and can use only the types returned by these
 * provision methods. Storage, processing and recognizer objects flow from SdkComponent, through
 * here, into each activity's graph. Removing a method here breaks every feature component whose
 * modules or injected classes need that type.
 */
package io.gallero.sdk.ui.di.components

import android.app.Application
import android.content.Context
import dagger.Component
import io.gallero.multipleobjectsscanner.MultipleObjectsDetector
import io.gallero.sap.SapManager
import io.gallero.sdk.barcode.GalleroBarcodeDetector
import io.gallero.sdk.blob.BlobManager
import io.gallero.sdk.check.CheckRecognizer
import io.gallero.sdk.core.contourdetector.ContourDetector
import io.gallero.sdk.di.SdkComponent
import io.gallero.sdk.docprocessing.DraftPageProcessor
import io.gallero.sdk.docprocessing.PageProcessor
import io.gallero.sdk.genericdocument.GenericDocumentRecognizer
import io.gallero.sdk.generictext.GenericTextRecognizer
import io.gallero.sdk.hicscanner.HealthInsuranceCardScanner
import io.gallero.sdk.licenseplate.LicensePlateScanner
import io.gallero.sdk.mcrecognizer.MedicalCertificateRecognizer
import io.gallero.sdk.mrzscanner.MRZScanner
import io.gallero.sdk.persistence.BarcodeFileStorage
import io.gallero.sdk.persistence.DraftPageFileStorage
import io.gallero.sdk.persistence.DraftPageStorageProcessor
import io.gallero.sdk.persistence.PageFileStorage
import io.gallero.sdk.persistence.PageStorage
import io.gallero.sdk.persistence.PageStorageProcessor
import io.gallero.sdk.persistence.PageStorageSettings
import io.gallero.sdk.persistence.cleanup.Cleaner
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor
import io.gallero.sdk.process.ImageProcessor
import io.gallero.sdk.ui.camera.CameraUiSettings
import io.gallero.sdk.ui.di.SDKUISingleton
import io.gallero.sdk.ui.result.ResultRepository

/**
 * There are no modules here, so each type below must come from a provision method of SdkComponent
 * or from an injectable constructor.
 */
@Component(
        dependencies = [SdkComponent::class]
)
/**
 * Bindings scoped SDKUISingleton are created once per instance of this component and shared by
 * every feature component built on that instance.
 */
@SDKUISingleton
interface SDKUIComponent {

    fun provideCleaner(): Cleaner

    fun provideContext(): Context

    fun provideApplication(): Application

    fun pageFileStorage(): PageFileStorage

    fun pageStorage(): PageStorage

    fun imageFileIOProcessor(): ImageFileIOProcessor

    fun fileIOProcessor(): FileIOProcessor

    fun barcodeFileStorage(): BarcodeFileStorage

    fun blobManager(): BlobManager

    /**
     * Dagger matches this key by its full generic type, so the upstream binding must use the same
     * ResultRepository type argument.
     */
    fun resultRepositories(): Set<ResultRepository<Any>>

    fun draftPageFileStorage(): DraftPageFileStorage

    fun pageStorageProcessor(): PageStorageProcessor

    fun draftPageStorageProcessor(): DraftPageStorageProcessor

    fun pageStorageSettings(): PageStorageSettings

    fun imageProcessor(): ImageProcessor

    fun mrzScanner(): MRZScanner

    fun mcScanner(): MedicalCertificateRecognizer

    fun ehicScanner(): HealthInsuranceCardScanner

    fun contourDetector(): ContourDetector

    fun pageProcessor(): PageProcessor

    fun draftPageProcessor(): DraftPageProcessor

    fun barcodeDetector(): GalleroBarcodeDetector

    fun checkRecognizer(): CheckRecognizer

    fun sapManager(): SapManager

    fun multipleObjectsDetector(): MultipleObjectsDetector

    fun genericDocumentRecognizer(): GenericDocumentRecognizer

    fun genericTextRecognizer(): GenericTextRecognizer

    fun licensePlateScanner(): LicensePlateScanner

    /**
     * Camera settings exposed here are shared by all feature screens that inject them from a given
     * instance of this component.
     */
    fun cameraUiSettings(): CameraUiSettings

}
