/*
 * Assembles the SDK's object graph. A builder collects three modules. At construction the
 * component wires them into providers, then answers each SdkComponent method by calling module
 * provider methods with dependencies taken from those providers. A provider wrapped with
 * DoubleCheck.provider keeps the first value it produces and returns it on every later get(), so
 * each binding it wraps exists once per component. Every other binding calls its module method
 * again on each request. initialize fills the provider fields before any public method can run,
 * assigning each provider only after the providers it depends on.
 */
package io.gallero.sdk.di;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.SetBuilder;

import io.gallero.multipleobjectsscanner.MultipleObjectsDetector;
import io.gallero.sap.SapManager;
import io.gallero.sdk.barcode.GalleroBarcodeDetector;
import io.gallero.sdk.barcode.document.BarcodeDocumentParser;
import io.gallero.sdk.blob.BlobFactory;
import io.gallero.sdk.blob.BlobManager;
import io.gallero.sdk.businesscard.BusinessCardsImageProcessor;
import io.gallero.sdk.check.CheckRecognizer;
import io.gallero.sdk.connectivity.BlobsStorage;
import io.gallero.sdk.core.contourdetector.ContourDetector;
import io.gallero.sdk.docprocessing.DocumentProcessor;
import io.gallero.sdk.docprocessing.DraftPageProcessor;
import io.gallero.sdk.docprocessing.PageProcessor;
import io.gallero.sdk.docprocessing.PdfPagesExtractor;
import io.gallero.sdk.docprocessing.ProcessorMonitor;
import io.gallero.sdk.docprocessing.compose.BaseComposerFactory;
import io.gallero.sdk.docprocessing.compose.ComposerCache;
import io.gallero.sdk.docprocessing.compose.ComposerFactory;
import io.gallero.sdk.docprocessing.compose.JpegComposer;
import io.gallero.sdk.docprocessing.compose.SimpleComposer;
import io.gallero.sdk.docprocessing.draft.CombinedDocumentDraftExtractor;
import io.gallero.sdk.docprocessing.draft.DocumentDraftExtractor;
import io.gallero.sdk.docprocessing.draft.MultipleDocumentsDraftExtractor;
import io.gallero.sdk.entity.Document;
import io.gallero.sdk.genericdocument.GenericDocumentRecognizer;
import io.gallero.sdk.generictext.GenericTextRecognizer;
import io.gallero.sdk.hicscanner.HealthInsuranceCardScanner;
import io.gallero.sdk.intelligence.ImageProcessorBitmapBinarizer;
import io.gallero.sdk.intelligence.ImageProcessorBitmapBinarizer_Factory;
import io.gallero.sdk.licenseplate.LicensePlateScanner;
import io.gallero.sdk.mcrecognizer.MedicalCertificateRecognizer;
import io.gallero.sdk.mrzscanner.MRZScanner;
import io.gallero.sdk.ocr.OpticalCharacterRecognizer;
import io.gallero.sdk.ocr.intelligence.OcrPdfRenderer;
import io.gallero.sdk.ocr.intelligence.OcrSettings;
import io.gallero.sdk.ocr.intelligence.TextRecognizerFactory;
import io.gallero.sdk.ocr.process.TextRecognition;
import io.gallero.sdk.ocr.process.compose.OcrComposer;
import io.gallero.sdk.persistence.BarcodeFileStorage;
import io.gallero.sdk.persistence.BlobStoreStrategy;
import io.gallero.sdk.persistence.DocumentStoreStrategy;
import io.gallero.sdk.persistence.DraftPageFileStorage;
import io.gallero.sdk.persistence.DraftPageStorage;
import io.gallero.sdk.persistence.DraftPageStorageProcessor;
import io.gallero.sdk.persistence.PageFileStorage;
import io.gallero.sdk.persistence.PageStorage;
import io.gallero.sdk.persistence.PageStorageProcessor;
import io.gallero.sdk.persistence.PageStorageSettings;
import io.gallero.sdk.persistence.cleanup.Cleaner;
import io.gallero.sdk.persistence.fileio.FileIOProcessor;
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor;
import io.gallero.sdk.process.BlurEstimator;
import io.gallero.sdk.process.ImageProcessor;
import io.gallero.sdk.process.PDFRenderer;
import io.gallero.sdk.process.compose.P2ComposerFactory;
import io.gallero.sdk.process.compose.P2ComposerFactory_Factory;
import io.gallero.sdk.textorientation.TextOrientationScanner;
import io.gallero.sdk.tiff.TIFFWriter;
import io.gallero.sdk.ui.camera.CameraUiSettings;
import io.gallero.sdk.ui.result.ResultRepository;
import io.gallero.sdk.ui.result.ResultStorage;
import io.gallero.sdk.util.device.DeviceUtils;
import io.gallero.sdk.util.device.DeviceUtils_Factory;

import java.util.Set;

import javax.inject.Provider;

public final class DaggerSdkComponent {
  /**
   * Private so that no instance exists; components are made only through builder() and then
   * Builder.build().
   */
  private DaggerSdkComponent() {}

  /**
   * Each call returns a fresh Builder with no modules set, so modules given to one builder never
   * reach another.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * A setter can be called again to replace its module; build() passes on whichever value was set
   * last.
   */
  public static final class Builder {
    private AndroidModule a;

    /**
     * Stays null until galleroSdkModule() is called or build() fills in a default.
     */
    private GalleroSdkModule b;

    private SdkStorageModule c;

    private Builder() {}

    /**
     * AndroidModule and SdkStorageModule must be set before build() or checkBuilderRequirement
     * throws IllegalStateException. GalleroSdkModule is optional because it has a no-argument
     * constructor, so a default one is made when none was supplied.
     */
    public SdkComponent build() {
      Preconditions.checkBuilderRequirement(a, AndroidModule.class);
      // The default is stored in the builder rather than in a local, so a second build() on the
      // same builder hands the same module object to the new component.
      if (b == null) {
        this.b = new GalleroSdkModule();
      }
      Preconditions.checkBuilderRequirement(c, SdkStorageModule.class);
      // Each build() makes an independent component with its own cached instances. Components from
      // one builder still share the module objects themselves.
      return new SdkComponentImpl(a, b, c);
    }

    public Builder androidModule(AndroidModule androidModule) {
      // checkNotNull throws NullPointerException on null, so a null module fails here instead of
      // later inside initialize or a provider.
      this.a = Preconditions.checkNotNull(androidModule);
      return this;
    }

    public Builder galleroSdkModule(GalleroSdkModule galleroSdkModule) {
      // Same null check as androidModule(); passing a module here stops build() from creating its
      // own default.
      this.b = Preconditions.checkNotNull(galleroSdkModule);
      return this;
    }

    public Builder sdkStorageModule(SdkStorageModule sdkStorageModule) {
      // Same null check; without this call build() throws for the missing SdkStorageModule.
      this.c = Preconditions.checkNotNull(sdkStorageModule);
      return this;
    }
  }

  /**
   * Keeps one Provider per binding that other bindings depend on. Bindings that only the public
   * methods need are built inline, through the static methods of the module factories.
   */
  private static final class SdkComponentImpl implements SdkComponent {
    /**
     * Kept because the inline calls pass this module to each static factory method at request
     * time. The other two modules are reachable only through the providers created in initialize.
     */
    private final GalleroSdkModule galleroSdkModule;

    /**
     * Unscoped: each get() asks the module to wrap a new ImageProcessorBitmapBinarizer, which
     * itself is built over the single cached ImageProcessor.
     */
    private Provider<OcrPdfRenderer.BitmapBinarizer> bitmapBinarizerProvider;

    private Provider<OcrPdfRenderer> ocrPdfRendererProvider;

    private Provider<OcrSettings> ocrSettingsProvider;

    private Provider<OcrComposer> ocrComposerProvider;

    private Provider<P2ComposerFactory> p2ComposerFactoryProvider;

    private Provider<DraftPageStorage> draftPageStorageProvider;

    private Provider<DraftPageStorageProcessor> draftPageStorageProcessorProvider;

    private Provider<DraftPageFileStorage> draftPageFileStorageProvider;

    private Provider<TextRecognizerFactory> textRecognizerFactoryProvider;

    /**
     * These three storage providers are cached, so every result set built from them holds the same
     * three instances for the component's whole lifetime.
     */
    private Provider<ResultStorage<Object>> genericDocumentResultStorageProvider;

    private Provider<ResultStorage<Object>> medicalCertificateResultStorageProvider;

    private Provider<ResultStorage<Object>> checkRecognizerResultStorageProvider;

    private Provider<Application> applicationProvider;

    /**
     * Not wrapped in DoubleCheck, so each get() calls the module's SapManager method again;
     * whether that returns a shared object is up to that method.
     */
    private Provider<SapManager> sapManagerProvider;

    private Provider<Context> contextProvider;

    private Provider<SharedPreferences> sharedPreferencesProvider;

    /**
     * Used only as a dependency of other providers. The public methods get their strategies
     * through documentStoreStrategy() instead.
     */
    private Provider<DocumentStoreStrategy> documentStoreStrategyProvider;

    private Provider<ContourDetector> contourDetectorProvider;

    private Provider<PageStorageSettings> pageStorageSettingsProvider;

    private Provider<PageStorage> pageStorageProvider;

    private Provider<BlobStoreStrategy> blobStoreStrategyProvider;

    private Provider<AssetManager> assetManagerProvider;

    private Provider<BlobsStorage> blobsStorageProvider;

    private Provider<BlobFactory> blobFactoryProvider;

    private Provider<BlobManager> blobManagerProvider;

    private Provider<ImageProcessor> imageProcessorProvider;

    private Provider<FileIOProcessor> fileIOProcessorProvider;

    private Provider<ImageFileIOProcessor> imageFileIOProcessorProvider;

    private Provider<PageStorageProcessor> pageStorageProcessorProvider;

    private Provider<PageFileStorage> pageFileStorageProvider;

    private Provider<ComposerCache> composerCacheProvider;

    private Provider<SimpleComposer> simpleComposerProvider;

    private Provider<JpegComposer> jpegComposerProvider;

    private Provider<BaseComposerFactory> baseComposerFactoryProvider;

    private Provider<DeviceUtils> deviceUtilsProvider;

    private Provider<ImageProcessorBitmapBinarizer> imageProcessorBitmapBinarizerProvider;

    private final SdkComponentImpl self = this;

    /**
     * initialize runs inside the constructor, so every provider field is filled before the
     * component is returned and no public method can see a null provider.
     */
    private SdkComponentImpl(AndroidModule androidModule, GalleroSdkModule galleroSdkModule,
        SdkStorageModule sdkStorageModule) {
      this.galleroSdkModule = galleroSdkModule;
      initialize(androidModule, galleroSdkModule, sdkStorageModule);
    }

    /**
     * Builds a new strategy on each call from the cached Application and SharedPreferences. It is
     * a different object from any that blobStoreStrategyProvider creates.
     */
    private BlobStoreStrategy blobStoreStrategy() {
      return GalleroSdkModule_ProvidesBlobStoreStrategyFactory.providesBlobStoreStrategy(galleroSdkModule, applicationProvider.get(), sharedPreferencesProvider.get());
    }

    /**
     * A new BlobsStorage on each call, over the same cached SharedPreferences.
     */
    private BlobsStorage blobsStorage() {
      return GalleroSdkModule_ProvidesBlobsStorageFactory.providesBlobsStorage(galleroSdkModule, sharedPreferencesProvider.get());
    }

    /**
     * Calls documentStoreStrategy(), so each extractor gets its own strategy object.
     */
    private CombinedDocumentDraftExtractor combinedDocumentDraftExtractor() {
      return GalleroSdkModule_ProvideCombinedDocumentDraftExtractorFactory.provideCombinedDocumentDraftExtractor(galleroSdkModule, documentStoreStrategy(), sharedPreferencesProvider.get());
    }

    private ComposerCache composerCache() {
      return GalleroSdkModule_ProvideComposerCacheFactory.provideComposerCache(galleroSdkModule, contextProvider.get());
    }

    /**
     * Both factories are passed as DoubleCheck.lazy wrappers. Neither is built unless the composer
     * factory calls get(), and each is built at most once per wrapper. A later call of this method
     * makes new wrappers, which can build them again.
     */
    private ComposerFactory composerFactory() {
      return GalleroSdkModule_ProvidesComposerFactoryFactory.providesComposerFactory(galleroSdkModule, sapManagerProvider.get(), DoubleCheck.lazy(baseComposerFactoryProvider), DoubleCheck.lazy(p2ComposerFactoryProvider));
    }

    private DocumentDraftExtractor documentDraftExtractor() {
      // Both the combined extractor and the multiple-documents extractor are built before the
      // module method runs.
      return GalleroSdkModule_ProvidesDocumentDraftExtractorFactory.providesDocumentDraftExtractor(galleroSdkModule, combinedDocumentDraftExtractor(), multipleDocumentsDraftExtractor());
    }

    private DocumentStoreStrategy documentStoreStrategy() {
      return GalleroSdkModule_ProvideDocumentStoreStrategyFactory.provideDocumentStoreStrategy(galleroSdkModule, contextProvider.get(), sharedPreferencesProvider.get());
    }

    private MultipleDocumentsDraftExtractor multipleDocumentsDraftExtractor() {
      return GalleroSdkModule_ProvideMultipleDocumentsDraftExtractorFactory.provideMultipleDocumentsDraftExtractor(galleroSdkModule, sharedPreferencesProvider.get());
    }

    private ProcessorMonitor<Document> documentProcessorMonitor() {
      // Gets its own DocumentStoreStrategy, distinct from the one documentProcessor() passes next
      // to it.
      return GalleroSdkModule_ProvidesDocumentProcessorMonitorFactory.providesDocumentProcessorMonitor(galleroSdkModule, documentStoreStrategy());
    }

    private ResultRepository<Object> checkRecognizerResultRepository() {
      // Each repository receives a freshly built set, but that set holds the same three cached
      // storages, so all repositories share them.
      return GalleroSdkModule_ProvideCheckRecognizerResultRepositoryFactory.provideCheckRecognizerResultRepository(galleroSdkModule, resultStorages());
    }

    private ResultRepository<Object> genericDocumentResultRepository() {
      return GalleroSdkModule_ProvideGenericDocumentResultRepositoryFactory.provideGenericDocumentResultRepository(galleroSdkModule, resultStorages());
    }

    private ResultRepository<Object> medicalCertificateResultRepository() {
      return GalleroSdkModule_ProvideMedicalCertificateRecognizerResultRepositoryFactory.provideMedicalCertificateRecognizerResultRepository(galleroSdkModule, resultStorages());
    }

    private Set<ResultStorage<Object>> resultStorages() {
      // Sized for three elements. Because the storages are cached, repeated calls return sets with
      // the same members. Under the Set contract, storages equal to one another would collapse
      // into fewer elements.
      return SetBuilder.<ResultStorage<Object>>newSetBuilder(3).add(genericDocumentResultStorageProvider.get()).add(medicalCertificateResultStorageProvider.get()).add(checkRecognizerResultStorageProvider.get()).build();
    }

    private SimpleComposer simpleComposer() {
      // Matches simpleComposerProvider's inputs, but takes a new strategy and a new ComposerCache
      // while reusing the cached PageFileStorage and FileIOProcessor.
      return GalleroSdkModule_ProvideSimpleComposerFactory.provideSimpleComposer(galleroSdkModule, documentStoreStrategy(), pageFileStorageProvider.get(), composerCache(), fileIOProcessorProvider.get());
    }

    private TextRecognition textRecognition() {
      // The TextRecognizerFactory is wrapped lazily, so its long chain of dependencies is built
      // only when the recognition code first asks for it.
      return GalleroSdkModule_ProvidesTextRecognitionFactory.providesTextRecognition(galleroSdkModule, sapManagerProvider.get(), DoubleCheck.lazy(textRecognizerFactoryProvider));
    }

    /**
     * Order matters here. Each create call receives the current value of the provider fields it
     * names, so a provider must be assigned before any later line passes it. Moving a line above
     * its dependencies would hand a null provider to that factory.
     */
    private void initialize(final AndroidModule androidModule,
        final GalleroSdkModule galleroSdkModule, final SdkStorageModule sdkStorageModule) {
      // Application, Context and SharedPreferences are cached, so each comes from the Android
      // module once per component.
      this.applicationProvider = DoubleCheck.provider(AndroidModule_ProvidesApplicationFactory.create(androidModule));
      // Depends on applicationProvider, which is why it comes after the line above.
      this.sapManagerProvider = GalleroSdkModule_ProvidesSapManagerFactory.create(galleroSdkModule, applicationProvider);
      this.contextProvider = DoubleCheck.provider(AndroidModule_ProvidesContextFactory.create(androidModule));
      this.sharedPreferencesProvider = DoubleCheck.provider(AndroidModule_ProvidesSharedPreferencesFactory.create(androidModule));
      this.documentStoreStrategyProvider = GalleroSdkModule_ProvideDocumentStoreStrategyFactory.create(galleroSdkModule, contextProvider, sharedPreferencesProvider);
      // Unscoped and without dependencies: the module is asked for a new detector on each get().
      this.contourDetectorProvider = GalleroSdkModule_ProvidesContourDetectorFactory.create(galleroSdkModule);
      // PageStorageSettings is cached and shared by PageStorage here, and later by the draft
      // storage and both storage processors, so they all see one settings object.
      this.pageStorageSettingsProvider = DoubleCheck.provider(SdkStorageModule_ProvidePageStorageSettingsFactory.create(sdkStorageModule));
      this.pageStorageProvider = DoubleCheck.provider(SdkStorageModule_ProvidePageStorageFactory.create(sdkStorageModule, pageStorageSettingsProvider));
      this.blobStoreStrategyProvider = GalleroSdkModule_ProvidesBlobStoreStrategyFactory.create(galleroSdkModule, applicationProvider, sharedPreferencesProvider);
      this.assetManagerProvider = DoubleCheck.provider(AndroidModule_ProvidesAssetManagerFactory.create(androidModule));
      this.blobsStorageProvider = GalleroSdkModule_ProvidesBlobsStorageFactory.create(galleroSdkModule, sharedPreferencesProvider);
      // The blob factory and manager are unscoped. Each get() on blobManagerProvider therefore
      // builds a new factory together with its strategy and storage.
      this.blobFactoryProvider = GalleroSdkModule_ProvidesBlobFactoryFactory.create(galleroSdkModule, blobStoreStrategyProvider, blobsStorageProvider, assetManagerProvider);
      this.blobManagerProvider = GalleroSdkModule_ProvidesBlobManagerFactory.create(galleroSdkModule, blobStoreStrategyProvider, assetManagerProvider, blobFactoryProvider);
      // The cached ImageProcessor keeps the one BlobManager it was built with. That manager is
      // separate from any object blobManger() returns later.
      this.imageProcessorProvider = DoubleCheck.provider(GalleroSdkModule_ProvidesImageProcessorFactory.create(galleroSdkModule, blobManagerProvider));
      this.fileIOProcessorProvider = DoubleCheck.provider(SdkStorageModule_ProvideFileIOProcessorFactory.create(sdkStorageModule));
      this.imageFileIOProcessorProvider = DoubleCheck.provider(SdkStorageModule_ProvideImageFileIOProcessorFactory.create(sdkStorageModule, fileIOProcessorProvider));
      // The processor is unscoped, while the PageFileStorage built from it on the next line is
      // cached. The cached storage keeps whichever processor it received when first created;
      // providePageStorageProcessor() makes other ones.
      this.pageStorageProcessorProvider = GalleroSdkModule_ProvidesPageStorageProcessorFactory.create(galleroSdkModule, contourDetectorProvider, pageStorageProvider, pageStorageSettingsProvider, imageProcessorProvider, imageFileIOProcessorProvider);
      this.pageFileStorageProvider = DoubleCheck.provider(SdkStorageModule_ProvidePageFileStorageFactory.create(sdkStorageModule, pageStorageProcessorProvider, pageStorageProvider, fileIOProcessorProvider));
      // Unscoped, so each get() asks the module for a ComposerCache built over the cached Context.
      this.composerCacheProvider = GalleroSdkModule_ProvideComposerCacheFactory.create(galleroSdkModule, contextProvider);
      this.simpleComposerProvider = GalleroSdkModule_ProvideSimpleComposerFactory.create(galleroSdkModule, documentStoreStrategyProvider, pageFileStorageProvider, composerCacheProvider, fileIOProcessorProvider);
      this.jpegComposerProvider = GalleroSdkModule_ProvideJpegComposerFactory.create(galleroSdkModule, documentStoreStrategyProvider, pageFileStorageProvider);
      // Built from the simple and JPEG composer providers; none of the three is cached, so each
      // get() builds new composers.
      this.baseComposerFactoryProvider = GalleroSdkModule_ProvideBaseComposerFactoryFactory.create(galleroSdkModule, simpleComposerProvider, jpegComposerProvider);
      // DeviceUtils and the binarizer come from their own class factories rather than from module
      // methods. The binarizer receives the cached ImageProcessor.
      this.deviceUtilsProvider = DeviceUtils_Factory.create(contextProvider);
      this.imageProcessorBitmapBinarizerProvider = ImageProcessorBitmapBinarizer_Factory.create(imageProcessorProvider);
      this.bitmapBinarizerProvider = GalleroSdkModule_ProvidesBitmapBinarizerFactory.create(galleroSdkModule, imageProcessorBitmapBinarizerProvider);
      // Needs the strategy, blob, file storage, binarizer, file I/O and composer cache providers,
      // all assigned above.
      this.ocrPdfRendererProvider = GalleroSdkModule_ProvideOcrPdfRendererFactory.create(galleroSdkModule, documentStoreStrategyProvider, blobStoreStrategyProvider, pageFileStorageProvider, bitmapBinarizerProvider, fileIOProcessorProvider, composerCacheProvider);
      this.ocrSettingsProvider = DoubleCheck.provider(GalleroSdkModule_ProvideOcrSettingsFactory.create(galleroSdkModule));
      this.ocrComposerProvider = GalleroSdkModule_ProvideOcrComposerFactory.create(galleroSdkModule, blobManagerProvider, ocrPdfRendererProvider, simpleComposerProvider, sapManagerProvider, ocrSettingsProvider);
      // Takes the OCR, simple and JPEG composer providers. It is reached only through the lazy
      // wrapper in composerFactory().
      this.p2ComposerFactoryProvider = P2ComposerFactory_Factory.create(deviceUtilsProvider, ocrComposerProvider, simpleComposerProvider, jpegComposerProvider);
      // Draft page storage is cached and shares the same cached PageStorageSettings as
      // PageStorage.
      this.draftPageStorageProvider = DoubleCheck.provider(SdkStorageModule_ProvideDraftPageStorageFactory.create(sdkStorageModule, pageStorageSettingsProvider));
      this.draftPageStorageProcessorProvider = GalleroSdkModule_ProvidesDraftPageStorageProcessorFactory.create(galleroSdkModule, contourDetectorProvider, draftPageStorageProvider, pageStorageProvider, pageStorageSettingsProvider, imageProcessorProvider, imageFileIOProcessorProvider);
      // Cached like PageFileStorage, so it keeps the draft processor it got at first creation.
      this.draftPageFileStorageProvider = DoubleCheck.provider(SdkStorageModule_ProvideDraftPageFileStorageFactory.create(sdkStorageModule, draftPageStorageProcessorProvider, draftPageStorageProvider, fileIOProcessorProvider));
      // Needs nine providers, all assigned above. It is used only through the lazy wrapper in
      // textRecognition().
      this.textRecognizerFactoryProvider = GalleroSdkModule_ProvideTextRecognizerFactoryFactory.create(galleroSdkModule, sapManagerProvider, ocrPdfRendererProvider, documentStoreStrategyProvider, simpleComposerProvider, blobStoreStrategyProvider, pageFileStorageProvider, fileIOProcessorProvider, ocrSettingsProvider, bitmapBinarizerProvider);
      this.genericDocumentResultStorageProvider = DoubleCheck.provider(GalleroSdkModule_ProvideGenericDocumentResultStorageFactory.create(galleroSdkModule));
      this.medicalCertificateResultStorageProvider = DoubleCheck.provider(GalleroSdkModule_ProvideMedicalCertificateRecognizerResultStorageFactory.create(galleroSdkModule));
      this.checkRecognizerResultStorageProvider = DoubleCheck.provider(GalleroSdkModule_ProvideCheckRecognizerResultStorageFactory.create(galleroSdkModule));
    }

    @Override
    public GalleroBarcodeDetector barcodeDetector() {
      // Each call asks the module for a detector, passing a SapManager from the unscoped provider.
      return GalleroSdkModule_GalleroBarcodeDetectorFactory.galleroBarcodeDetector(galleroSdkModule, sapManagerProvider.get());
    }

    @Override
    public BarcodeDocumentParser barcodeDocumentParser() {
      return GalleroSdkModule_GalleroBarcodeDocumentParserFactory.galleroBarcodeDocumentParser(galleroSdkModule, sapManagerProvider.get());
    }

    @Override
    public BlobFactory blobFactory() {
      // Builds a fresh strategy and a fresh BlobsStorage on each call; only the AssetManager is
      // shared.
      return GalleroSdkModule_ProvidesBlobFactoryFactory.providesBlobFactory(galleroSdkModule, blobStoreStrategy(), blobsStorage(), assetManagerProvider.get());
    }

    @Override
    public BlobManager blobManger() {
      // Also calls blobFactory(), so one call builds two distinct BlobStoreStrategy objects: one
      // for the manager and one inside its factory.
      return GalleroSdkModule_ProvidesBlobManagerFactory.providesBlobManager(galleroSdkModule, blobStoreStrategy(), assetManagerProvider.get(), blobFactory());
    }

    @Override
    public BlurEstimator blurEstimator() {
      return GalleroSdkModule_ProvidesBlurEstimatorFactory.providesBlurEstimator(galleroSdkModule, sapManagerProvider.get());
    }

    @Override
    public BusinessCardsImageProcessor businessCardsImageProcessor() {
      // One call builds two BlobManager chains, one for the OCR recogniser and one for the text
      // orientation scanner. It also builds a new page processor and contour detector. The
      // PageFileStorage is the cached one.
      return GalleroSdkModule_ProvidesBusinessCardsProcessorFactory.providesBusinessCardsProcessor(galleroSdkModule, ocrRecogniser(), pageFileStorageProvider.get(), pageProcessor(), textOrientationScanner());
    }

    @Override
    public CheckRecognizer checkRecognizer() {
      // Passes the cached ImageProcessor, the same one the page processors use.
      return GalleroSdkModule_ProvidesCheckRecognizerFactory.providesCheckRecognizer(galleroSdkModule, sapManagerProvider.get(), imageProcessorProvider.get());
    }

    @Override
    public Cleaner cleaner() {
      // The cleaner gets a new strategy and new page and draft storage processors, not the ones
      // held by the cached file storages.
      return GalleroSdkModule_ProvideCleanerFactory.provideCleaner(galleroSdkModule, documentStoreStrategy(), providePageStorageProcessor(), provideDraftPageStorageProcessor());
    }

    @Override
    public ContourDetector contourDetector() {
      // Calls the module method directly, bypassing contourDetectorProvider; each call returns
      // whatever the module builds.
      return GalleroSdkModule_ProvidesContourDetectorFactory.providesContourDetector(galleroSdkModule);
    }

    @Override
    public DocumentProcessor documentProcessor() {
      // Builds two DocumentStoreStrategy objects, one for the processor and one inside the
      // monitor. It also builds a ComposerFactory whose composer factories stay unbuilt until
      // requested.
      return GalleroSdkModule_ProvidesDocumentProcessorFactory.providesDocumentProcessor(galleroSdkModule, sapManagerProvider.get(), documentStoreStrategy(), composerFactory(), documentProcessorMonitor());
    }

    @Override
    public DraftPageProcessor draftPageProcessor() {
      // Receives the cached draft file storage and ImageProcessor, and a contour detector
      // requested from the module on this call.
      return GalleroSdkModule_ProvidesDraftPageProcessorFactory.providesDraftPageProcessor(galleroSdkModule, draftPageFileStorageProvider.get(), GalleroSdkModule_ProvidesContourDetectorFactory.providesContourDetector(galleroSdkModule), imageProcessorProvider.get());
    }

    @Override
    public GenericDocumentRecognizer genericDocumentRecognizer() {
      // Like the other recognizers that take blobManger(), each call builds its own blob manager,
      // factory and strategy chain.
      return GalleroSdkModule_ProvideGenericDocumentRecognizerFactory.provideGenericDocumentRecognizer(galleroSdkModule, sapManagerProvider.get(), blobManger());
    }

    @Override
    public GenericTextRecognizer genericTextRecognizer() {
      return GalleroSdkModule_ProvideGenericTextScannerFactory.provideGenericTextScanner(galleroSdkModule, sapManagerProvider.get(), blobManger());
    }

    @Override
    public HealthInsuranceCardScanner hicScanner() {
      return GalleroSdkModule_ProvidesHICScannerFactory.providesHICScanner(galleroSdkModule, sapManagerProvider.get(), blobManger());
    }

    @Override
    public ImageProcessor imageProcessor() {
      // Returns the cached ImageProcessor, the same object every other binding in this component
      // receives.
      return imageProcessorProvider.get();
    }

    @Override
    public LicensePlateScanner licensePlateScanner() {
      return GalleroSdkModule_ProvideLicensePlateScannerFactory.provideLicensePlateScanner(galleroSdkModule, sapManagerProvider.get(), blobManger());
    }

    @Override
    public MedicalCertificateRecognizer mcRecognizer() {
      return GalleroSdkModule_ProvidesMedicalCertificateRecognizerFactory.providesMedicalCertificateRecognizer(galleroSdkModule, sapManagerProvider.get(), blobManger());
    }

    @Override
    public MRZScanner mrzScanner() {
      return GalleroSdkModule_ProvidesMRZScannerFactory.providesMRZScanner(galleroSdkModule, sapManagerProvider.get());
    }

    @Override
    public MultipleObjectsDetector multipleObjectsDetector() {
      return GalleroSdkModule_ProvidesMultipleObjectsDetectorFactory.providesMultipleObjectsDetector(galleroSdkModule, sapManagerProvider.get());
    }

    @Override
    public OpticalCharacterRecognizer ocrRecogniser() {
      // Uses the cached Context; SapManager, TextRecognition and BlobManager are requested anew on
      // each call.
      return GalleroSdkModule_OcrRecogniserFactory.ocrRecogniser(galleroSdkModule, contextProvider.get(), sapManagerProvider.get(), textRecognition(), blobManger());
    }

    @Override
    public PageProcessor pageProcessor() {
      // Same inputs as draftPageProcessor() but over the cached PageFileStorage.
      return GalleroSdkModule_ProvidesPageProcessorFactory.providesPageProcessor(galleroSdkModule, pageFileStorageProvider.get(), GalleroSdkModule_ProvidesContourDetectorFactory.providesContourDetector(galleroSdkModule), imageProcessorProvider.get());
    }

    @Override
    public PdfPagesExtractor pdfPagesExtractor() {
      // Built from the cached page file storage and FileIOProcessor, so imported pages go to the
      // same storage the page processors use.
      return GalleroSdkModule_ProvidePdfImporterFactory.providePdfImporter(galleroSdkModule, pageFileStorageProvider.get(), fileIOProcessorProvider.get());
    }

    @Override
    public PDFRenderer pdfRenderer() {
      // One call builds a large tree with six DocumentStoreStrategy objects: in the draft
      // extractor, the document processor, its monitor, this argument, the simple composer and the
      // cleaner. All six are built over the same cached Context and SharedPreferences.
      return GalleroSdkModule_PdfRendererFactory.pdfRenderer(galleroSdkModule, contextProvider.get(), fileIOProcessorProvider.get(), documentDraftExtractor(), documentProcessor(), documentStoreStrategy(), simpleComposer(), cleaner(), sapManagerProvider.get());
    }

    @Override
    public Application provideApplication() {
      // Cached, so it returns the same Application that every Application-based binding received.
      return applicationProvider.get();
    }

    @Override
    public BarcodeFileStorage provideBarcodeFileStorage() {
      // Each call asks the module for a new storage over the cached Application.
      return GalleroSdkModule_ProvidesBarcodeFileStorageFactory.providesBarcodeFileStorage(galleroSdkModule, applicationProvider.get());
    }

    @Override
    public CameraUiSettings provideCameraUiSettings() {
      return GalleroSdkModule_ProvideCameraUiSettingsFactory.provideCameraUiSettings(galleroSdkModule);
    }

    @Override
    public Context provideContext() {
      return contextProvider.get();
    }

    @Override
    public DraftPageFileStorage provideDraftPageFileStorage() {
      // Returns the cached instance, the same one the draft page processor receives.
      return draftPageFileStorageProvider.get();
    }

    @Override
    public DraftPageStorage provideDraftPageStorage() {
      return draftPageStorageProvider.get();
    }

    @Override
    public DraftPageStorageProcessor provideDraftPageStorageProcessor() {
      // Unlike draftPageStorageProcessorProvider, this passes concrete values to the module. The
      // processor is new on each call, while its storages, settings and I/O processors are the
      // cached ones.
      return GalleroSdkModule_ProvidesDraftPageStorageProcessorFactory.providesDraftPageStorageProcessor(galleroSdkModule, GalleroSdkModule_ProvidesContourDetectorFactory.providesContourDetector(galleroSdkModule), draftPageStorageProvider.get(), pageStorageProvider.get(), pageStorageSettingsProvider.get(), imageProcessorProvider.get(), imageFileIOProcessorProvider.get());
    }

    @Override
    public FileIOProcessor provideFileIOProcessor() {
      return fileIOProcessorProvider.get();
    }

    @Override
    public ImageFileIOProcessor provideImageFileIOProcessor() {
      return imageFileIOProcessorProvider.get();
    }

    @Override
    public PageFileStorage providePageFileStorage() {
      return pageFileStorageProvider.get();
    }

    @Override
    public PageStorage providePageStorage() {
      return pageStorageProvider.get();
    }

    @Override
    public PageStorageProcessor providePageStorageProcessor() {
      // A new processor on each call, built from cached storage, settings and processors, plus a
      // contour detector requested from the module.
      return GalleroSdkModule_ProvidesPageStorageProcessorFactory.providesPageStorageProcessor(galleroSdkModule, GalleroSdkModule_ProvidesContourDetectorFactory.providesContourDetector(galleroSdkModule), pageStorageProvider.get(), pageStorageSettingsProvider.get(), imageProcessorProvider.get(), imageFileIOProcessorProvider.get());
    }

    @Override
    public PageStorageSettings providePageStorageSettings() {
      return pageStorageSettingsProvider.get();
    }

    @Override
    public Set<ResultRepository<Object>> resultRepositories() {
      // Builds three new repositories on each call, each over its own newly built set. That makes
      // nine storage lookups, which return only the three cached storages.
      return SetBuilder.<ResultRepository<Object>>newSetBuilder(3).add(genericDocumentResultRepository()).add(medicalCertificateResultRepository()).add(checkRecognizerResultRepository()).build();
    }

    @Override
    public SapManager sapManager() {
      // Not cached here: each call goes through the module method again.
      return sapManagerProvider.get();
    }

    @Override
    public TextOrientationScanner textOrientationScanner() {
      // Builds its own BlobManager chain on each call, like the recognizers above.
      return GalleroSdkModule_TextOrientationRecognizerFactory.textOrientationRecognizer(galleroSdkModule, sapManagerProvider.get(), blobManger());
    }

    @Override
    public TIFFWriter tiffWriter() {
      // The writer receives the cached FileIOProcessor, the same one the file storages use.
      return GalleroSdkModule_ProvidesTiffWriterFactory.providesTiffWriter(galleroSdkModule, fileIOProcessorProvider.get());
    }
  }
}
