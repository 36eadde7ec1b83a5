/*
 * Supplies a TextRecognizerFactory by resolving nine dependencies from their providers and passing
 * them, with the module, to the module's provideTextRecognizerFactory method. The constructor and
 * create only store the module and the providers, so no dependency is touched until get runs. Each
 * get call resolves every provider again and calls the module method again, so no result is kept
 * between calls. A null returned by the module is rejected before it reaches a consumer.
 */
package io.gallero.sdk.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sap.SapManager;
import io.gallero.sdk.docprocessing.compose.SimpleComposer;
import io.gallero.sdk.ocr.intelligence.OcrPdfRenderer;
import io.gallero.sdk.ocr.intelligence.OcrSettings;
import io.gallero.sdk.ocr.intelligence.TextRecognizerFactory;
import io.gallero.sdk.persistence.BlobStoreStrategy;
import io.gallero.sdk.persistence.DocumentStoreStrategy;
import io.gallero.sdk.persistence.PageFileStorage;
import io.gallero.sdk.persistence.fileio.FileIOProcessor;

import javax.inject.Provider;

public final class GalleroSdkModule_ProvideTextRecognizerFactoryFactory implements Factory<TextRecognizerFactory> {
  /**
   * The module whose provideTextRecognizerFactory method builds the result; it is kept so that get
   * can call it later.
   */
  private final GalleroSdkModule module;

  private final Provider<SapManager> sapManagerProvider;

  private final Provider<OcrPdfRenderer> pdfRendererProvider;

  private final Provider<DocumentStoreStrategy> documentStoreStrategyProvider;

  private final Provider<SimpleComposer> simpleComposerProvider;

  private final Provider<BlobStoreStrategy> blobStoreStrategyProvider;

  private final Provider<PageFileStorage> pageFileStorageProvider;

  private final Provider<FileIOProcessor> fileIOProcessorProvider;

  private final Provider<OcrSettings> ocrSettingsProvider;

  /**
   * The binarizer type is nested in OcrPdfRenderer, so this provider is separate from
   * pdfRendererProvider and supplies a different value.
   */
  private final Provider<OcrPdfRenderer.BitmapBinarizer> bitmapBinarizerProvider;

  public GalleroSdkModule_ProvideTextRecognizerFactoryFactory(GalleroSdkModule module,
      Provider<SapManager> sapManagerProvider, Provider<OcrPdfRenderer> pdfRendererProvider,
      Provider<DocumentStoreStrategy> documentStoreStrategyProvider,
      Provider<SimpleComposer> simpleComposerProvider,
      Provider<BlobStoreStrategy> blobStoreStrategyProvider,
      Provider<PageFileStorage> pageFileStorageProvider,
      Provider<FileIOProcessor> fileIOProcessorProvider,
      Provider<OcrSettings> ocrSettingsProvider,
      Provider<OcrPdfRenderer.BitmapBinarizer> bitmapBinarizerProvider) {
    this.module = module;
    this.sapManagerProvider = sapManagerProvider;
    this.pdfRendererProvider = pdfRendererProvider;
    this.documentStoreStrategyProvider = documentStoreStrategyProvider;
    this.simpleComposerProvider = simpleComposerProvider;
    this.blobStoreStrategyProvider = blobStoreStrategyProvider;
    this.pageFileStorageProvider = pageFileStorageProvider;
    this.fileIOProcessorProvider = fileIOProcessorProvider;
    this.ocrSettingsProvider = ocrSettingsProvider;
    this.bitmapBinarizerProvider = bitmapBinarizerProvider;
  }

  /**
   * Static equivalent of the constructor, taking the same arguments in the same order.
   */
  public static GalleroSdkModule_ProvideTextRecognizerFactoryFactory create(
      GalleroSdkModule module, Provider<SapManager> sapManagerProvider,
      Provider<OcrPdfRenderer> pdfRendererProvider,
      Provider<DocumentStoreStrategy> documentStoreStrategyProvider,
      Provider<SimpleComposer> simpleComposerProvider,
      Provider<BlobStoreStrategy> blobStoreStrategyProvider,
      Provider<PageFileStorage> pageFileStorageProvider,
      Provider<FileIOProcessor> fileIOProcessorProvider,
      Provider<OcrSettings> ocrSettingsProvider,
      Provider<OcrPdfRenderer.BitmapBinarizer> bitmapBinarizerProvider) {
    return new GalleroSdkModule_ProvideTextRecognizerFactoryFactory(module, sapManagerProvider, pdfRendererProvider, documentStoreStrategyProvider, simpleComposerProvider, blobStoreStrategyProvider, pageFileStorageProvider, fileIOProcessorProvider, ocrSettingsProvider, bitmapBinarizerProvider);
  }

  /**
   * Lets a caller that already holds all nine dependencies get the result without providers; get
   * delegates here, so both paths share the same null check.
   */
  public static TextRecognizerFactory provideTextRecognizerFactory(GalleroSdkModule instance,
      SapManager sapManager, OcrPdfRenderer pdfRenderer,
      DocumentStoreStrategy documentStoreStrategy, SimpleComposer simpleComposer,
      BlobStoreStrategy blobStoreStrategy, PageFileStorage pageFileStorage,
      FileIOProcessor fileIOProcessor, OcrSettings ocrSettings,
      OcrPdfRenderer.BitmapBinarizer bitmapBinarizer) {
    // checkNotNullFromProvides returns its argument unchanged when it is non-null and throws
    // NullPointerException otherwise, so a module method that returns null fails here and not
    // later where the value is used.
    return Preconditions.checkNotNullFromProvides(instance.provideTextRecognizerFactory(sapManager, pdfRenderer, documentStoreStrategy, simpleComposer, blobStoreStrategy, pageFileStorage, fileIOProcessor, ocrSettings, bitmapBinarizer));
  }

  @Override
  public TextRecognizerFactory get() {
    // Java evaluates arguments left to right, so the providers are queried in the listed order,
    // sapManager first and bitmapBinarizer last. If one throws, the later providers are never
    // queried and the module method is not called.
    return provideTextRecognizerFactory(module, sapManagerProvider.get(), pdfRendererProvider.get(), documentStoreStrategyProvider.get(), simpleComposerProvider.get(), blobStoreStrategyProvider.get(), pageFileStorageProvider.get(), fileIOProcessorProvider.get(), ocrSettingsProvider.get(), bitmapBinarizerProvider.get());
  }
}
