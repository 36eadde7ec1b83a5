/*
 * Dagger component that joins AndroidModule, GalleroSdkModule and SdkStorageModule in one
 * singleton scope and exposes fully injected objects through provision methods. These cover page,
 * draft, document and PDF processors, recognizers and scanners, storage and file IO, blobs and
 * cleanup. Bindings marked @Singleton in the modules are created once per component instance and
 * shared. So the PageStorage returned here is the same object PageFileStorage receives, and
 * repeated calls return that same instance.
 */
package io.gallero.sdk.di

import android.app.Application
import android.content.Context

import dagger.Component

import io.gallero.multipleobjectsscanner.MultipleObjectsDetector
import io.gallero.sap.SapManager
import io.gallero.sdk.barcode.GalleroBarcodeDetector
import io.gallero.sdk.barcode.document.BarcodeDocumentParser
import io.gallero.sdk.blob.BlobFactory
import io.gallero.sdk.blob.BlobManager
import io.gallero.sdk.businesscard.BusinessCardsImageProcessor
import io.gallero.sdk.check.CheckRecognizer
import io.gallero.sdk.core.contourdetector.ContourDetector
import io.gallero.sdk.docprocessing.DocumentProcessor
import io.gallero.sdk.docprocessing.DraftPageProcessor
import io.gallero.sdk.docprocessing.PageProcessor
import io.gallero.sdk.docprocessing.PdfPagesExtractor
import io.gallero.sdk.genericdocument.GenericDocumentRecognizer
import io.gallero.sdk.generictext.GenericTextRecognizer
import io.gallero.sdk.hicscanner.HealthInsuranceCardScanner
import io.gallero.sdk.licenseplate.LicensePlateScanner
import io.gallero.sdk.mcrecognizer.MedicalCertificateRecognizer
import io.gallero.sdk.mrzscanner.MRZScanner
import io.gallero.sdk.ocr.OpticalCharacterRecognizer
import io.gallero.sdk.persistence.BarcodeFileStorage
import io.gallero.sdk.persistence.DraftPageFileStorage
import io.gallero.sdk.persistence.DraftPageStorage
import io.gallero.sdk.persistence.DraftPageStorageProcessor
import io.gallero.sdk.persistence.PageFileStorage
import io.gallero.sdk.persistence.PageStorage
import io.gallero.sdk.persistence.PageStorageProcessor
import io.gallero.sdk.persistence.PageStorageSettings
import io.gallero.sdk.persistence.cleanup.Cleaner
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor
import io.gallero.sdk.process.BlurEstimator
import io.gallero.sdk.process.ImageProcessor
import io.gallero.sdk.process.PDFRenderer
import io.gallero.sdk.textorientation.TextOrientationScanner
import io.gallero.sdk.tiff.TIFFWriter
import io.gallero.sdk.ui.camera.CameraUiSettings
import io.gallero.sdk.ui.result.ResultRepository

import javax.inject.Singleton

@Singleton
@Component(modules = [AndroidModule::class, GalleroSdkModule::class, SdkStorageModule::class])
internal interface SdkComponent {

    fun draftPageProcessor(): DraftPageProcessor

    fun pageProcessor(): PageProcessor

    fun pdfRenderer(): PDFRenderer

    fun documentProcessor(): DocumentProcessor

    fun businessCardsImageProcessor(): BusinessCardsImageProcessor

    fun tiffWriter(): TIFFWriter

    fun ocrRecogniser(): OpticalCharacterRecognizer

    fun licensePlateScanner(): LicensePlateScanner

    fun genericTextRecognizer(): GenericTextRecognizer

    fun barcodeDocumentParser(): BarcodeDocumentParser

    fun mrzScanner(): MRZScanner

    fun hicScanner(): HealthInsuranceCardScanner

    fun checkRecognizer(): CheckRecognizer

    fun genericDocumentRecognizer(): GenericDocumentRecognizer

    fun multipleObjectsDetector(): MultipleObjectsDetector

    fun mcRecognizer(): MedicalCertificateRecognizer

    /**
     * This is the ImageProcessor imported from io.gallero.sdk.process, not the native-handle class
     * in core.processor.
     */
    fun imageProcessor(): ImageProcessor

    fun barcodeDetector(): GalleroBarcodeDetector

    /**
     * Dagger matches the requested type exactly, so this element type has to be the same as the
     * type the ResultRepository set is bound under.
     */
    fun resultRepositories(): Set<@JvmSuppressWildcards ResultRepository<Any>>

    fun sapManager(): SapManager

    fun textOrientationScanner(): TextOrientationScanner

    fun pdfPagesExtractor(): PdfPagesExtractor

    /**
     * SdkStorageModule picks the internal or custom PageStorage from a shared-preferences key, and
     * the draft variant below is picked the same way.
     */
    fun providePageStorage(): PageStorage

    fun providePageFileStorage(): PageFileStorage

    fun providePageStorageProcessor(): PageStorageProcessor

    fun provideDraftPageStorage(): DraftPageStorage

    fun provideDraftPageFileStorage(): DraftPageFileStorage

    fun provideDraftPageStorageProcessor(): DraftPageStorageProcessor

    /**
     * provideContext and provideApplication both return the application given to AndroidModule.
     */
    fun provideContext(): Context

    fun provideApplication(): Application

    fun provideBarcodeFileStorage(): BarcodeFileStorage

    fun contourDetector(): ContourDetector

    fun providePageStorageSettings(): PageStorageSettings

    fun blurEstimator(): BlurEstimator

    /**
     * This gives the same singleton object as provideFileIOProcessor, because SdkStorageModule
     * binds ImageFileIOProcessor to that FileIOProcessor instance.
     */
    fun provideImageFileIOProcessor(): ImageFileIOProcessor

    fun provideCameraUiSettings(): CameraUiSettings

    fun provideFileIOProcessor(): FileIOProcessor

    fun blobFactory(): BlobFactory

    fun blobManger(): BlobManager

    fun cleaner(): Cleaner
}
