/*
 * Builds the SDK's object graph for Dagger, where each @Provides method creates one component from
 * its dependencies. Most feature providers combine an isP2, isP3 or isP4 check with a silent
 * license check on the injected SapManager, and return either a working implementation or a stub.
 * Mutable companion fields hold settings that callers set before the graph is used; providers read
 * them when they run and fall back to defaults or throw when they are null. Strategies and file
 * storages feed the composers, which feed the composer factory and document processor, and those
 * in turn feed the PDF renderer and cleaner. Result storages and repositories are added to sets,
 * and each repository finds its storage in the set by accepted type.
 */
package io.gallero.sdk.di

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.content.res.AssetManager

import dagger.Lazy
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoSet

import io.gallero.genericdocument.entity.GenericDocument
import io.gallero.multipleobjectsscanner.DefaultMultipleObjectsDetector
import io.gallero.multipleobjectsscanner.MultipleObjectsDetector
import io.gallero.multipleobjectsscanner.StubMultipleObjectsDetector
import io.gallero.sap.SapManager
import io.gallero.sap.SdkFeature
import io.gallero.sdk.barcode.DefaultGalleroBarcodeDetector
import io.gallero.sdk.barcode.GalleroBarcodeDetector
import io.gallero.sdk.barcode.StubGalleroBarcodeDetector
import io.gallero.sdk.barcode.document.BarcodeDocumentParser
import io.gallero.sdk.barcode.document.DefaultBarcodeDocumentParser
import io.gallero.sdk.barcode.document.StubBarcodeDocumentParser
import io.gallero.sdk.blob.BlobFactory
import io.gallero.sdk.blob.BlobManager
import io.gallero.sdk.blob.BlobType
import io.gallero.sdk.businesscard.BusinessCardsImageProcessor
import io.gallero.sdk.businesscard.DefaultBusinessCardsImageProcessor
import io.gallero.sdk.businesscard.StubBusinessCardsImageProcessor
import io.gallero.sdk.check.CheckRecognizer
import io.gallero.sdk.check.DefaultCheckRecognizer
import io.gallero.sdk.check.StubCheckRecognizer
import io.gallero.sdk.check.entity.CheckRecognizerResult
import io.gallero.sdk.check.result.CheckRecognizerResultLruStorage
import io.gallero.sdk.check.result.CheckRecognizerResultRepository
import io.gallero.sdk.connectivity.BlobsStorage
import io.gallero.sdk.core.contourdetector.ContourDetector
import io.gallero.sdk.core.contourdetector.ContourDetector.Type
import io.gallero.sdk.core.contourdetector.ContourDetectorSettings
import io.gallero.sdk.di.DependenciesCheckUtils.Companion.checkDependency
import io.gallero.sdk.di.DependenciesCheckUtils.Companion.isP2
import io.gallero.sdk.di.DependenciesCheckUtils.Companion.isP3
import io.gallero.sdk.di.DependenciesCheckUtils.Companion.isP4
import io.gallero.sdk.di.DependenciesCheckUtils.RequiredDependency
import io.gallero.sdk.docprocessing.DefaultDocumentProcessor
import io.gallero.sdk.docprocessing.DefaultPdfPagesExtractor
import io.gallero.sdk.docprocessing.DocumentProcessingResult
import io.gallero.sdk.docprocessing.DocumentProcessor
import io.gallero.sdk.docprocessing.DocumentProcessorMonitor
import io.gallero.sdk.docprocessing.DraftPageProcessor
import io.gallero.sdk.docprocessing.PageProcessor
import io.gallero.sdk.docprocessing.PdfPagesExtractor
import io.gallero.sdk.docprocessing.ProcessorMonitor
import io.gallero.sdk.docprocessing.compose.BaseComposerFactory
import io.gallero.sdk.docprocessing.compose.ComposerCache
import io.gallero.sdk.docprocessing.compose.ComposerFactory
import io.gallero.sdk.docprocessing.compose.InternalComposerCache
import io.gallero.sdk.docprocessing.compose.JpegComposer
import io.gallero.sdk.docprocessing.compose.SimpleComposer
import io.gallero.sdk.docprocessing.draft.CombinedDocumentDraftExtractor
import io.gallero.sdk.docprocessing.draft.CompositeDraftExtractor
import io.gallero.sdk.docprocessing.draft.DocumentDraftExtractor
import io.gallero.sdk.docprocessing.draft.MultipleDocumentsDraftExtractor
import io.gallero.sdk.entity.Document
import io.gallero.sdk.entity.DocumentDraft
import io.gallero.sdk.exceptions.imageprocessing.ImageProcessorBlobRuntimeException
import io.gallero.sdk.exceptions.imageprocessing.ImageProcessorConfigurationMissingException
import io.gallero.sdk.genericdocument.DefaultGenericDocumentRecognizer
import io.gallero.sdk.genericdocument.GenericDocumentRecognizer
import io.gallero.sdk.genericdocument.StubGenericDocumentRecognizer
import io.gallero.sdk.genericdocument.result.GenericDocumentResultLruStorage
import io.gallero.sdk.genericdocument.result.GenericDocumentResultRepository
import io.gallero.sdk.generictext.DefaultGenericTextRecognizer
import io.gallero.sdk.generictext.GenericTextRecognizer
import io.gallero.sdk.generictext.StubGenericTextRecognizer
import io.gallero.sdk.hicscanner.DefaultHealthInsuranceCardScanner
import io.gallero.sdk.hicscanner.HealthInsuranceCardScanner
import io.gallero.sdk.hicscanner.StubHealthInsuranceCardScanner
import io.gallero.sdk.intelligence.ImageProcessorBitmapBinarizer
import io.gallero.sdk.licenseplate.DefaultLicensePlateScanner
import io.gallero.sdk.licenseplate.LicensePlateScanner
import io.gallero.sdk.licenseplate.StubLicensePlateScanner
import io.gallero.sdk.mcrecognizer.DefaultMedicalCertificateRecognizer
import io.gallero.sdk.mcrecognizer.MedicalCertificateRecognizer
import io.gallero.sdk.mcrecognizer.StubMedicalCertificateRecognizer
import io.gallero.sdk.mcrecognizer.entity.MedicalCertificateRecognizerResult
import io.gallero.sdk.mcrecognizer.result.MedicalCertificateRecognizerResultLruStorage
import io.gallero.sdk.mcrecognizer.result.MedicalCertificateRecognizerResultRepository
import io.gallero.sdk.mrzscanner.DefaultMRZScanner
import io.gallero.sdk.mrzscanner.MRZScanner
import io.gallero.sdk.mrzscanner.StubMRZScanner
import io.gallero.sdk.ocr.OpticalCharacterRecognizer
import io.gallero.sdk.ocr.GalleroOpticalCharacterRecognizer
import io.gallero.sdk.ocr.intelligence.OcrPdfRenderer
import io.gallero.sdk.ocr.intelligence.OcrPdfRenderer.BitmapBinarizer
import io.gallero.sdk.ocr.intelligence.OcrSettings
import io.gallero.sdk.ocr.intelligence.StubTextRecognition
import io.gallero.sdk.ocr.intelligence.TextRecognizerFactory
import io.gallero.sdk.ocr.process.TextRecognition
import io.gallero.sdk.ocr.process.compose.OcrComposer
import io.gallero.sdk.persistence.BarcodeFileStorage
import io.gallero.sdk.persistence.BlobStoreStrategy
import io.gallero.sdk.persistence.DocumentStoreStrategy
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
import io.gallero.sdk.process.DefaultBlurEstimator
import io.gallero.sdk.process.ImageProcessor
import io.gallero.sdk.process.ImageProcessorSettings
import io.gallero.sdk.process.PDFRenderer
import io.gallero.sdk.process.GalleroPDFRenderer
import io.gallero.sdk.process.StubBlurEstimator
import io.gallero.sdk.process.compose.P2ComposerFactory
import io.gallero.sdk.security.SapProvider
import io.gallero.sdk.textorientation.DefaultTextOrientationScanner
import io.gallero.sdk.textorientation.StubTextOrientationScanner
import io.gallero.sdk.textorientation.TextOrientationScanner
import io.gallero.sdk.tiff.TIFFWriter
import io.gallero.sdk.ui.camera.CameraUiSettings
import io.gallero.sdk.ui.result.ResultRepository
import io.gallero.sdk.ui.result.ResultStorage

import java.io.File
import java.io.IOException

import javax.inject.Singleton

/**
 * A [Module] is a class that configures the SDK components.
 */
@Module
class GalleroSdkModule {

    companion object {
        /**
         * When non-null, replaces the CompositeDraftExtractor that providesDocumentDraftExtractor
         * would otherwise build.
         */
        var documentDraftExtractor: DocumentDraftExtractor? = null
        /**
         * Must be set before the first ImageProcessor is requested, because providesImageProcessor
         * throws ImageProcessorConfigurationMissingException while it is null.
         */
        var imageProcessorSettings: ImageProcessorSettings? = null
        /**
         * When null, provideCameraUiSettings builds CameraUiSettings(true) instead.
         */
        var cameraUiSettings: CameraUiSettings? = null
        /**
         * Only its type is read; null, or any type other than ML_BASED, yields the edge-based
         * detector.
         */
        var contourDetectorSettings: ContourDetectorSettings? = null
        var ocrSettings: OcrSettings? = null
    }

    /**
     * Unscoped, so each injection builds a new strategy over the same Context and
     * SharedPreferences.
     */
    @Provides
    fun provideDocumentStoreStrategy(context: Context, preferences: SharedPreferences): DocumentStoreStrategy {
        return DocumentStoreStrategy(context, preferences)
    }

    /**
     * Takes Application rather than Context, and like the document strategy it is rebuilt on every
     * injection.
     */
    @Provides
    fun providesBlobStoreStrategy(application: Application, preferences: SharedPreferences): BlobStoreStrategy {
        return BlobStoreStrategy(application, preferences)
    }

    @Provides
    fun providesTiffWriter(fileIOProcessor: FileIOProcessor): TIFFWriter {
        return TIFFWriter(fileIOProcessor)
    }

    @Provides
    fun providesBarcodeFileStorage(application: Application): BarcodeFileStorage {
        return BarcodeFileStorage(application)
    }

    /**
     * Gated only on the Barcode license, with no isP check. The barcode asset check runs before
     * the real detector is built, and a failed license gives a stub that keeps the SapManager.
     */
    @Provides
    fun galleroBarcodeDetector(sapManager: SapManager): GalleroBarcodeDetector =
        if (sapManager.checkLicenseStatusSilently(SdkFeature.Barcode)) {
            checkDependency(RequiredDependency.BarcodeScannerAssets)
            DefaultGalleroBarcodeDetector()
        } else StubGalleroBarcodeDetector(sapManager)

    /**
     * Gated on the same Barcode license as the detector, but no dependency check runs before the
     * real parser is built.
     */
    @Provides
    fun galleroBarcodeDocumentParser(sapManager: SapManager): BarcodeDocumentParser =
        if (sapManager.checkLicenseStatusSilently(SdkFeature.Barcode)) DefaultBarcodeDocumentParser()
        else StubBarcodeDocumentParser(sapManager)

    /**
     * Needs both isP2 and the MultipleObjectsDetection license; isP2 is evaluated first, so the
     * license is not queried when it is false. The stub takes no arguments.
     */
    @Provides
    fun providesMultipleObjectsDetector(sapManager: SapManager): MultipleObjectsDetector =
        if (isP2() && sapManager.checkLicenseStatusSilently(SdkFeature.MultipleObjectsDetection)) {
            DefaultMultipleObjectsDetector()
        } else {
            StubMultipleObjectsDetector()
        }

    /**
     * Unscoped, so if cameraUiSettings is replaced later, the next injection sees the new value.
     */
    @Provides
    fun provideCameraUiSettings() = cameraUiSettings ?: CameraUiSettings(true)

    /**
     * The SAP manager SapSingleton holds, read on every request, so a re-initialisation reaches the
     * license checks in this component.
     */
    @Provides
    fun providesSapManager(application: Application) = SapProvider(application).get()

    /**
     * The factory is taken as Lazy so that it and its dependency tree (OcrPdfRenderer, composers,
     * storages) are built only when isP2 holds and the OCR license passes. In the stub branch
     * get() is never called.
     */
    @Provides
    fun providesTextRecognition(
        sapManager: SapManager,
        textRecognizerFactory: dagger.Lazy<TextRecognizerFactory>
    ): TextRecognition {
        return if (!isP2() || !sapManager.checkLicenseStatusSilently(SdkFeature.OCR)) {
            StubTextRecognition(sapManager)
        } else {
            textRecognizerFactory.get()
        }
    }

    /**
     * Needs isP4 and the MedicalCertRecognition license. The asset check runs only on the real
     * branch, just before the recognizer receives the BlobManager.
     */
    @Provides
    fun providesMedicalCertificateRecognizer(
        sapManager: SapManager,
        blobManager: BlobManager
    ): MedicalCertificateRecognizer {
        return if (!isP4()
            || !sapManager.checkLicenseStatusSilently(SdkFeature.MedicalCertRecognition)
        ) {
            StubMedicalCertificateRecognizer(sapManager)
        } else {
            checkDependency(RequiredDependency.MedicalCertificateAssets)
            DefaultMedicalCertificateRecognizer(blobManager)
        }
    }

    @Provides
    @Singleton
    fun provideOcrSettings() = ocrSettings ?: OcrSettings.Builder().build()

    /**
     * Repeats the isP2/OCR test of providesTextRecognition. When the test fails, a
     * StubTextRecognition built without arguments replaces the injected engine; otherwise the
     * injected TextRecognition is wrapped together with Context and BlobManager. The
     * TextRecognition parameter is not Lazy, so providesTextRecognition runs even when this method
     * picks the stub.
     */
    @Provides
    fun ocrRecogniser(
        context: Context,
        sapManager: SapManager,
        textRecognition: TextRecognition,
        blobManager: BlobManager
    ): OpticalCharacterRecognizer {
        val engine = if (!isP2() || !sapManager.checkLicenseStatusSilently(SdkFeature.OCR)) StubTextRecognition()
        else textRecognition
        return GalleroOpticalCharacterRecognizer(context, engine, blobManager)
    }

    /**
     * Unscoped, so every SimpleComposer and OcrPdfRenderer built by this module gets a fresh
     * InternalComposerCache.
     */
    @Provides
    fun provideComposerCache(context: Context): ComposerCache = InternalComposerCache(context)

    /**
     * Needs isP3 and the EHICRecognition license, and the asset check runs before the real scanner
     * is built.
     */
    @Provides
    fun providesHICScanner(
        sapManager: SapManager,
        blobManager: BlobManager
    ): HealthInsuranceCardScanner {
        return if (isP3() && sapManager.checkLicenseStatusSilently(SdkFeature.EHICRecognition)) {
            checkDependency(RequiredDependency.EhicScannerAssets)
            DefaultHealthInsuranceCardScanner(blobManager)
        } else {
            StubHealthInsuranceCardScanner(sapManager)
        }
    }

    @Suppress("UNCHECKED_CAST")
    @Provides
    @IntoSet
    @Singleton
    fun provideCheckRecognizerResultStorage(): ResultStorage<Any> =
        CheckRecognizerResultLruStorage() as ResultStorage<Any>

    /**
     * Picks the storage whose acceptedType is CheckRecognizerResult. first throws
     * NoSuchElementException if none matches, so the storage provider above must stay bound. With
     * this module's three storages (check, medical certificate, generic document), only the check
     * storage passes the predicate. The repository is unscoped, but each new one wraps that same
     * singleton storage.
     */
    @Provides
    @IntoSet
    fun provideCheckRecognizerResultRepository(storages: Set<@JvmSuppressWildcards ResultStorage<Any>>): ResultRepository<Any> =
        storages.first { it.acceptedType == CheckRecognizerResult::class.java }
            .let { storage ->
                @Suppress("UNCHECKED_CAST")
                CheckRecognizerResultRepository(storage as ResultStorage<CheckRecognizerResult>) as ResultRepository<Any>
            }

    /**
     * Same pattern as the check storage; the repository below finds it by
     * MedicalCertificateRecognizerResult.
     */
    @Suppress("UNCHECKED_CAST")
    @Provides
    @IntoSet
    @Singleton
    fun provideMedicalCertificateRecognizerResultStorage(): ResultStorage<Any> =
        MedicalCertificateRecognizerResultLruStorage() as ResultStorage<Any>

    /**
     * Finds the storage whose acceptedType is MedicalCertificateRecognizerResult and casts it back
     * to that type. If no storage matches, first throws.
     */
    @Provides
    @IntoSet
    fun provideMedicalCertificateRecognizerResultRepository(storages: Set<@JvmSuppressWildcards ResultStorage<Any>>): ResultRepository<Any> =
        storages.first { it.acceptedType == MedicalCertificateRecognizerResult::class.java }
            .let { storage ->
                @Suppress("UNCHECKED_CAST")
                MedicalCertificateRecognizerResultRepository(storage as ResultStorage<MedicalCertificateRecognizerResult>) as ResultRepository<Any>
            }

    /**
     * Requesting the renderer pulls in the whole processing chain. That chain includes the
     * cleaner's storage processors and therefore ImageProcessor, so imageProcessorSettings must
     * already be set.
     */
    @Provides
    fun pdfRenderer(
        context: Context,
        fileIOProcessor: FileIOProcessor,
        documentDraftExtractor: DocumentDraftExtractor,
        documentProcessor: DocumentProcessor,
        documentStoreStrategy: DocumentStoreStrategy,
        simpleComposer: SimpleComposer,
        cleaner: Cleaner,
        sapManager: SapManager,
    ): PDFRenderer = GalleroPDFRenderer(
        context,
        fileIOProcessor,
        documentDraftExtractor,
        documentStoreStrategy,
        documentProcessor,
        simpleComposer,
        cleaner,
        sapManager
    )

    /**
     * In this module the factory is requested only through the Lazy in providesTextRecognition. It
     * receives the OcrPdfRenderer, the singleton OcrSettings and the binarizer bound by
     * providesBitmapBinarizer.
     */
    @Provides
    fun provideTextRecognizerFactory(
        sapManager: SapManager,
        pdfRenderer: OcrPdfRenderer,
        documentStoreStrategy: DocumentStoreStrategy,
        simpleComposer: SimpleComposer,
        blobStoreStrategy: BlobStoreStrategy,
        pageFileStorage: PageFileStorage,
        fileIOProcessor: FileIOProcessor,
        ocrSettings: OcrSettings,
        bitmapBinarizer: BitmapBinarizer
    ): TextRecognizerFactory = TextRecognizerFactory(
        sapManager,
        pdfRenderer,
        documentStoreStrategy,
        simpleComposer,
        blobStoreStrategy,
        pageFileStorage,
        fileIOProcessor,
        ocrSettings,
        bitmapBinarizer
    )

    /**
     * The fallback composer factory, chosen by providesComposerFactory when the isP2/OCR test
     * fails.
     */
    @Provides
    fun provideBaseComposerFactory(simpleComposer: SimpleComposer, jpegComposer: JpegComposer): BaseComposerFactory =
        BaseComposerFactory(simpleComposer, jpegComposer)

    @Provides
    fun provideSimpleComposer(
        documentStoreStrategy: DocumentStoreStrategy,
        pageFileStorage: PageFileStorage,
        composerCache: ComposerCache,
        fileIOProcessor: FileIOProcessor
    ): SimpleComposer = SimpleComposer(documentStoreStrategy, pageFileStorage, composerCache, fileIOProcessor)

    /**
     * Unscoped, so the BlobFactory and the BlobManager each receive their own BlobStoreStrategy
     * instance. BlobsStorage persists through the same SharedPreferences as the strategies.
     */
    @Provides
    fun providesBlobFactory(
        blobStoreStrategy: BlobStoreStrategy,
        blobsStorage: BlobsStorage,
        assetManager: AssetManager
    ): BlobFactory = BlobFactory(blobStoreStrategy, blobsStorage, assetManager)

    /**
     * Unscoped, so every recognizer provider that takes a BlobManager causes a new BlobManager,
     * BlobFactory and BlobsStorage to be built.
     */
    @Provides
    fun providesBlobManager(
        blobStoreStrategy: BlobStoreStrategy,
        assetManager: AssetManager,
        blobFactory: BlobFactory
    ): BlobManager = BlobManager(blobStoreStrategy, assetManager, blobFactory)

    @Provides
    fun providesBlobsStorage(preferences: SharedPreferences): BlobsStorage = BlobsStorage(preferences)

    @Provides
    fun provideJpegComposer(
        documentStoreStrategy: DocumentStoreStrategy,
        pageFileStorage: PageFileStorage
    ): JpegComposer = JpegComposer(documentStoreStrategy, pageFileStorage)

    @Provides
    @Singleton
    fun providesImageProcessor(blobManager: BlobManager): ImageProcessor {
        val settings = imageProcessorSettings ?: throw ImageProcessorConfigurationMissingException()
        // Only the ML-based type needs model files on disk; other types go straight to
        // construction.
        if (settings.type == ImageProcessor.Type.ML_BASED) {
            try {
                val filePath = blobManager.getImageProcessorModelsFolderFile().path
                val modelsFolder = File(filePath)
                // The fetch runs only when the folder is missing; a folder that already exists is
                // not fetched again here.
                if (!modelsFolder.exists()) {
                    blobManager.forceFetch(BlobType.IMAGE_PROCESSOR_MODELS)
                }
            } catch (ex: IOException) {
                throw ImageProcessorBlobRuntimeException(
                    "Can't get image processor models. Please, check that you added dependency on io.gallero:sdk-ml-imageprocessor-assets:VERSION"
                )
            }
        }

        return ImageProcessor(
            type = settings.type,
            blobManager = blobManager
        )
    }

    /**
     * Unscoped; both the text recognizer factory and OcrComposer receive a renderer from this
     * method, each with its own composer cache.
     */
    @Provides
    fun provideOcrPdfRenderer(
        documentStoreStrategy: DocumentStoreStrategy,
        blobStoreStrategy: BlobStoreStrategy,
        pageFileStorage: PageFileStorage,
        bitmapBinarizer: BitmapBinarizer,
        fileIOProcessor: FileIOProcessor,
        composerCache: ComposerCache
    ): OcrPdfRenderer = OcrPdfRenderer(
        documentStoreStrategy,
        pageFileStorage,
        blobStoreStrategy,
        bitmapBinarizer,
        fileIOProcessor,
        composerCache
    )

    /**
     * Dagger supplies the ImageProcessorBitmapBinarizer instance, and this method only exposes it
     * under the BitmapBinarizer interface that the OCR classes request.
     */
    @Provides
    fun providesBitmapBinarizer(bitmapBinarizer: ImageProcessorBitmapBinarizer): BitmapBinarizer = bitmapBinarizer

    /**
     * Uses the same singleton OcrSettings as the text recognizer factory, so both see one
     * configuration.
     */
    @Provides
    fun provideOcrComposer(
        blobManager: BlobManager,
        pdfRenderer: OcrPdfRenderer,
        simpleComposer: SimpleComposer,
        sapManager: SapManager,
        ocrSettings: OcrSettings
    ): OcrComposer = OcrComposer(
        blobManager,
        pdfRenderer,
        simpleComposer,
        sapManager,
        ocrSettings
    )

    @Provides
    fun provideMultipleDocumentsDraftExtractor(sharedPreferences: SharedPreferences) =
        MultipleDocumentsDraftExtractor(sharedPreferences)

    @Provides
    fun provideCombinedDocumentDraftExtractor(
        documentStoreStrategy: DocumentStoreStrategy,
        sharedPreferences: SharedPreferences
    ) =
        CombinedDocumentDraftExtractor(documentStoreStrategy, sharedPreferences)

    /**
     * A non-null companion documentDraftExtractor wins. Dagger still builds both default
     * extractors first, because they are ordinary parameters evaluated before the elvis runs.
     */
    @Provides
    fun providesDocumentDraftExtractor(
        combinedDocumentDraftExtractor: CombinedDocumentDraftExtractor,
        multipleDocumentsDraftExtractor: MultipleDocumentsDraftExtractor
    ): DocumentDraftExtractor = documentDraftExtractor ?: CompositeDraftExtractor(
        combinedDocumentDraftExtractor,
        multipleDocumentsDraftExtractor
    )

    /**
     * Needs isP2 and the MRZRecognition license, and the MRZ asset check runs only on the real
     * branch.
     */
    @Provides
    fun providesMRZScanner(sapManager: SapManager): MRZScanner =
        if (!isP2() || !sapManager.checkLicenseStatusSilently(SdkFeature.MRZRecognition)) {
            StubMRZScanner(sapManager)
        } else {
            checkDependency(RequiredDependency.MrzScannerAssets)
            DefaultMRZScanner()
        }

    /**
     * Needs isP2 and the TextOrientationDetection license. No asset check runs before the real
     * scanner is built, unlike the other gated scanners.
     */
    @Provides
    fun textOrientationRecognizer(sapManager: SapManager, blobManager: BlobManager): TextOrientationScanner =
        if (isP2() && sapManager.checkLicenseStatusSilently(SdkFeature.TextOrientationDetection)) {
            DefaultTextOrientationScanner(blobManager)
        } else {
            StubTextOrientationScanner(sapManager)
        }

    /**
     * Gated only on isP2, with no license check of its own. The OCR engine and orientation scanner
     * it receives are each gated by their own providers, and all four dependencies are built even
     * when the stub is returned.
     */
    @Provides
    fun providesBusinessCardsProcessor(
        opticalCharacterRecognizer: OpticalCharacterRecognizer,
        pageFileStorage: PageFileStorage,
        pageProcessor: PageProcessor,
        textOrientationScanner: TextOrientationScanner
    ): BusinessCardsImageProcessor =
        if (isP2()) {
            DefaultBusinessCardsImageProcessor(
                ocrRecognizer = opticalCharacterRecognizer,
                pageFileStorage = pageFileStorage,
                pageProcessor = pageProcessor,
                textOrientationScanner = textOrientationScanner
            )
        } else {
            StubBusinessCardsImageProcessor()
        }

    /**
     * Both factories are Lazy, so only the chosen one is constructed. For example, isP2 true with
     * the OCR license gives P2ComposerFactory, while isP2 false gives BaseComposerFactory without
     * querying the license.
     */
    @Provides
    fun providesComposerFactory(
        sapManager: SapManager,
        baseComposerFactory: Lazy<BaseComposerFactory>,
        p2ComposerFactory: Lazy<P2ComposerFactory>
    ): ComposerFactory =
        if (isP2() && sapManager.checkLicenseStatusSilently(SdkFeature.OCR)) {
            p2ComposerFactory.get()
        } else {
            baseComposerFactory.get()
        }

    /**
     * Two asset checks run in order, the common OCR assets first, before the real recognizer is
     * built.
     */
    @Provides
    fun provideGenericTextScanner(
        sapManager: SapManager,
        blobManager: BlobManager
    ): GenericTextRecognizer =
        if (isP2() && sapManager.checkLicenseStatusSilently(SdkFeature.TextLineRecognition)) {
            checkDependency(RequiredDependency.CommonOcrAssets)
            checkDependency(RequiredDependency.GenericTextRecognizerAssets)
            DefaultGenericTextRecognizer(blobManager)
        } else {
            StubGenericTextRecognizer()
        }

    /**
     * Needs isP3, a stricter gate than the isP2 used by the text recognizer, plus the
     * license-plate license, followed by the same two-step asset check.
     */
    @Provides
    fun provideLicensePlateScanner(
        sapManager: SapManager,
        blobManager: BlobManager
    ): LicensePlateScanner =
        if (isP3() && sapManager.checkLicenseStatusSilently(SdkFeature.FeatureLicensePlateScanning)) {
            checkDependency(RequiredDependency.CommonOcrAssets)
            checkDependency(RequiredDependency.LicensePlateScannerAssets)
            DefaultLicensePlateScanner(blobManager)
        } else {
            StubLicensePlateScanner()
        }

    /**
     * Reads contourDetectorSettings on every call. If settings are null, ?.type yields null, which
     * is not ML_BASED, so EDGE_BASED is used. Settings of type ML_BASED run the asset check and
     * then build the ML detector.
     */
    @Provides
    fun providesContourDetector(): ContourDetector {
        return if (contourDetectorSettings?.type == Type.ML_BASED) {
            checkDependency(RequiredDependency.DocumentDetectorAssets)
            ContourDetector(Type.ML_BASED)
        } else {
            ContourDetector(Type.EDGE_BASED)
        }
    }

    /**
     * The Cleaner pulls in both storage processors, and each depends on ContourDetector and
     * ImageProcessor, so building a Cleaner requires imageProcessorSettings to be set.
     */
    @Provides
    fun provideCleaner(
        documentStoreStrategy: DocumentStoreStrategy,
        pageStorageProcessor: PageStorageProcessor,
        draftPageStorageProcessor: DraftPageStorageProcessor
    ) =
        Cleaner(
            documentStoreStrategy,
            pageStorageProcessor,
            draftPageStorageProcessor
        )

    @Provides
    fun providesPageStorageProcessor(
        contourDetector: ContourDetector,
        pageStorage: PageStorage,
        pageStorageSettings: PageStorageSettings,
        imageProcessor: ImageProcessor,
        imageFileIOProcessor: ImageFileIOProcessor
    ): PageStorageProcessor = PageStorageProcessor(
        contourDetector,
        pageStorage,
        pageStorageSettings,
        imageProcessor,
        imageFileIOProcessor
    )

    /**
     * Receives both the draft storage and the main PageStorage, and passes the draft one first to
     * the constructor.
     */
    @Provides
    fun providesDraftPageStorageProcessor(
        contourDetector: ContourDetector,
        draftPageStorage: DraftPageStorage,
        mainPageStorage: PageStorage,
        pageStorageSettings: PageStorageSettings,
        imageProcessor: ImageProcessor,
        imageFileIOProcessor: ImageFileIOProcessor
    ): DraftPageStorageProcessor = DraftPageStorageProcessor(
        contourDetector,
        draftPageStorage,
        mainPageStorage,
        pageStorageSettings,
        imageProcessor,
        imageFileIOProcessor
    )

    @Provides
    fun providesPageProcessor(
        pageFileStorage: PageFileStorage,
        contourDetector: ContourDetector,
        imageProcessor: ImageProcessor
    ): PageProcessor = PageProcessor(
        pageFileStorage,
        contourDetector,
        imageProcessor
    )

    @Provides
    fun providesDraftPageProcessor(
        draftPageFileStorage: DraftPageFileStorage,
        contourDetector: ContourDetector,
        imageProcessor: ImageProcessor
    ): DraftPageProcessor = DraftPageProcessor(
        draftPageFileStorage,
        contourDetector,
        imageProcessor
    )

    /**
     * Uses checkLicenseStatus, not the silent variant the other providers use, and checks it
     * against NoSdkFeature. The composer factory and monitor are built even when the pass-through
     * object is returned.
     */
    @Provides
    fun providesDocumentProcessor(
        sapManager: SapManager,
        documentStoreStrategy: DocumentStoreStrategy,
        composerFactory: ComposerFactory,
        documentProcessorMonitor: @JvmSuppressWildcards ProcessorMonitor<Document>
    ): DocumentProcessor =
        if (!sapManager.checkLicenseStatus(SdkFeature.NoSdkFeature)) {
            // Without a valid license the draft is passed through unprocessed
            object : DocumentProcessor {
                /**
                 * Returns the draft's document and pages unchanged, with File("/") as the file
                 * value, and invokes no composer.
                 */
                override fun processDocument(documentDraft: DocumentDraft): DocumentProcessingResult =
                    DocumentProcessingResult(documentDraft.document, documentDraft.pages, File("/"))
            }
        } else {
            DefaultDocumentProcessor(documentStoreStrategy, composerFactory, documentProcessorMonitor)
        }

    @Provides
    fun providesDocumentProcessorMonitor(documentStoreStrategy: DocumentStoreStrategy): ProcessorMonitor<Document> {
        return DocumentProcessorMonitor(documentStoreStrategy)
    }

    /**
     * Gated only on the ImageProcessing license, with no isP check, and the asset check runs
     * before the real estimator is built.
     */
    @Provides
    fun providesBlurEstimator(sapManager: SapManager): BlurEstimator {
        return if (sapManager.checkLicenseStatusSilently(SdkFeature.ImageProcessing)) {
            checkDependency(RequiredDependency.BlurEstimatorAssets)
            DefaultBlurEstimator()
        } else {
            StubBlurEstimator()
        }
    }

    @Provides
    fun providePdfImporter(
        pageFileStorage: PageFileStorage,
        fileIOProcessor: FileIOProcessor
    ): PdfPagesExtractor =
        DefaultPdfPagesExtractor(pageFileStorage, fileIOProcessor)

    /**
     * Needs isP4 and the Check license. The real recognizer takes the singleton ImageProcessor,
     * which is built even when the stub is returned, so imageProcessorSettings must be set either
     * way.
     */
    @Provides
    fun providesCheckRecognizer(sapManager: SapManager, imageProcessor: ImageProcessor): CheckRecognizer =
        if (!isP4() || !sapManager.checkLicenseStatusSilently(SdkFeature.Check)) {
            StubCheckRecognizer(sapManager)
        } else {
            checkDependency(RequiredDependency.CheckAssets)
            DefaultCheckRecognizer(imageProcessor)
        }

    /**
     * The third member of the storage set; the repository below finds it by the GenericDocument
     * type.
     */
    @Suppress("UNCHECKED_CAST")
    @Provides
    @IntoSet
    @Singleton
    fun provideGenericDocumentResultStorage(): ResultStorage<Any> =
        GenericDocumentResultLruStorage() as ResultStorage<Any>

    /**
     * Same lookup pattern as the other repositories: if no storage accepts GenericDocument, first
     * throws.
     */
    @IntoSet
    @Provides
    fun provideGenericDocumentResultRepository(storages: Set<@JvmSuppressWildcards ResultStorage<Any>>): ResultRepository<Any> =
        storages.first { it.acceptedType == GenericDocument::class.java }
            .let { storage ->
                @Suppress("UNCHECKED_CAST")
                GenericDocumentResultRepository(storage as ResultStorage<GenericDocument>) as ResultRepository<Any>
            }

    /**
     * Either IdCardScanning or the driver-license feature is enough, and the second license is
     * queried only if the first fails. For example, isP3 true with IdCardScanning false and the
     * driver license true runs the asset check and builds the real recognizer. isP3 false gives
     * the stub even when both licenses pass.
     */
    @Provides
    fun provideGenericDocumentRecognizer(
        sapManager: SapManager,
        blobManager: BlobManager
    ): GenericDocumentRecognizer {
        val isLicenseValid = sapManager.checkLicenseStatusSilently(SdkFeature.IdCardScanning) ||
                sapManager.checkLicenseStatusSilently(SdkFeature.FeatureDriverLicenseRecognition)
        return if (isP3() && isLicenseValid) {
            checkDependency(RequiredDependency.GenericDocumentAssets)
            DefaultGenericDocumentRecognizer(blobManager)
        } else {
            StubGenericDocumentRecognizer()
        }
    }
}
