/*
 * Builds an OcrComposer from five dependencies through GalleroSdkModule.provideOcrComposer. The
 * OcrPdfRenderer, SimpleComposer and OcrSettings it takes are the types that the
 * ProvideOcrPdfRendererFactory, ProvideSimpleComposerFactory and ProvideOcrSettingsFactory classes
 * supply. It also takes a BlobManager and a SapManager. All five are resolved only inside get(),
 * then passed to the module through the null-checking static helper.
 */
package io.gallero.sdk.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sap.SapManager;
import io.gallero.sdk.blob.BlobManager;
import io.gallero.sdk.docprocessing.compose.SimpleComposer;
import io.gallero.sdk.ocr.intelligence.OcrPdfRenderer;
import io.gallero.sdk.ocr.intelligence.OcrSettings;
import io.gallero.sdk.ocr.process.compose.OcrComposer;

import javax.inject.Provider;

/**
 * Caches no composer, so each get() resolves all five providers again and calls the module again.
 */
public final class GalleroSdkModule_ProvideOcrComposerFactory implements Factory<OcrComposer> {
  private final GalleroSdkModule module;

  private final Provider<BlobManager> blobManagerProvider;

  private final Provider<OcrPdfRenderer> pdfRendererProvider;

  private final Provider<SimpleComposer> simpleComposerProvider;

  private final Provider<SapManager> sapManagerProvider;

  private final Provider<OcrSettings> ocrSettingsProvider;

  /**
   * Only stores the providers; nothing is resolved at construction, so a provider that cannot
   * deliver fails on the first get() and not here.
   */
  public GalleroSdkModule_ProvideOcrComposerFactory(GalleroSdkModule module,
      Provider<BlobManager> blobManagerProvider, Provider<OcrPdfRenderer> pdfRendererProvider,
      Provider<SimpleComposer> simpleComposerProvider, Provider<SapManager> sapManagerProvider,
      Provider<OcrSettings> ocrSettingsProvider) {
    this.module = module;
    this.blobManagerProvider = blobManagerProvider;
    this.pdfRendererProvider = pdfRendererProvider;
    this.simpleComposerProvider = simpleComposerProvider;
    this.sapManagerProvider = sapManagerProvider;
    this.ocrSettingsProvider = ocrSettingsProvider;
  }

  @Override
  public OcrComposer get() {
    // Providers are resolved left to right: blob manager, PDF renderer, simple composer, SAP
    // manager, then OCR settings. If one of them throws, the ones after it are never asked.
    return provideOcrComposer(module, blobManagerProvider.get(), pdfRendererProvider.get(), simpleComposerProvider.get(), sapManagerProvider.get(), ocrSettingsProvider.get());
  }

  public static GalleroSdkModule_ProvideOcrComposerFactory create(GalleroSdkModule module,
      Provider<BlobManager> blobManagerProvider, Provider<OcrPdfRenderer> pdfRendererProvider,
      Provider<SimpleComposer> simpleComposerProvider, Provider<SapManager> sapManagerProvider,
      Provider<OcrSettings> ocrSettingsProvider) {
    // Takes the same six inputs, in the same order, as the constructor it wraps.
    return new GalleroSdkModule_ProvideOcrComposerFactory(module, blobManagerProvider, pdfRendererProvider, simpleComposerProvider, sapManagerProvider, ocrSettingsProvider);
  }

  public static OcrComposer provideOcrComposer(GalleroSdkModule instance,
      BlobManager blobManager, OcrPdfRenderer pdfRenderer, SimpleComposer simpleComposer,
      SapManager sapManager, OcrSettings ocrSettings) {
    // The module receives the five values in the order given here; a NullPointerException is
    // thrown if it returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideOcrComposer(blobManager, pdfRenderer, simpleComposer, sapManager, ocrSettings));
  }
}
