/*
 * Creates the DraftPageStorageProcessor that GalleroSdkModule builds from six parts: a
 * ContourDetector, a DraftPageStorage, a main PageStorage, PageStorageSettings, an ImageProcessor
 * and an ImageFileIOProcessor. Each part arrives through its own provider, which is set once in
 * the constructor and read on every get(). get() resolves all six and forwards them, with the
 * module, to the static providesDraftPageStorageProcessor. That method calls the module and
 * refuses a null result. The same static method serves callers that already hold the six parts.
 */
package io.gallero.sdk.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.core.contourdetector.ContourDetector;
import io.gallero.sdk.persistence.DraftPageStorage;
import io.gallero.sdk.persistence.DraftPageStorageProcessor;
import io.gallero.sdk.persistence.PageStorage;
import io.gallero.sdk.persistence.PageStorageSettings;
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor;
import io.gallero.sdk.process.ImageProcessor;

import javax.inject.Provider;

public final class GalleroSdkModule_ProvidesDraftPageStorageProcessorFactory implements Factory<DraftPageStorageProcessor> {
  private final GalleroSdkModule module;

  private final Provider<ContourDetector> contourDetectorProvider;

  private final Provider<DraftPageStorage> draftPageStorageProvider;

  /**
   * Separate from draftPageStorageProvider: this one supplies the PageStorage binding, passed to
   * the module as mainPageStorage, while the draft storage comes from its own DraftPageStorage
   * binding.
   */
  private final Provider<PageStorage> mainPageStorageProvider;

  private final Provider<PageStorageSettings> pageStorageSettingsProvider;

  private final Provider<ImageProcessor> imageProcessorProvider;

  private final Provider<ImageFileIOProcessor> imageFileIOProcessorProvider;

  public GalleroSdkModule_ProvidesDraftPageStorageProcessorFactory(GalleroSdkModule module,
      Provider<ContourDetector> contourDetectorProvider,
      Provider<DraftPageStorage> draftPageStorageProvider,
      Provider<PageStorage> mainPageStorageProvider,
      Provider<PageStorageSettings> pageStorageSettingsProvider,
      Provider<ImageProcessor> imageProcessorProvider,
      Provider<ImageFileIOProcessor> imageFileIOProcessorProvider) {
    this.module = module;
    this.contourDetectorProvider = contourDetectorProvider;
    this.draftPageStorageProvider = draftPageStorageProvider;
    this.mainPageStorageProvider = mainPageStorageProvider;
    this.pageStorageSettingsProvider = pageStorageSettingsProvider;
    this.imageProcessorProvider = imageProcessorProvider;
    this.imageFileIOProcessorProvider = imageFileIOProcessorProvider;
  }

  @Override
  public DraftPageStorageProcessor get() {
    // The six lookups run left to right, once per call, and an exception from any provider stops
    // the remaining lookups and the module call.
    return providesDraftPageStorageProcessor(module, contourDetectorProvider.get(), draftPageStorageProvider.get(), mainPageStorageProvider.get(), pageStorageSettingsProvider.get(), imageProcessorProvider.get(), imageFileIOProcessorProvider.get());
  }

  /**
   * Equivalent to the constructor; the providers are stored as given and not resolved until get().
   */
  public static GalleroSdkModule_ProvidesDraftPageStorageProcessorFactory create(
      GalleroSdkModule module, Provider<ContourDetector> contourDetectorProvider,
      Provider<DraftPageStorage> draftPageStorageProvider,
      Provider<PageStorage> mainPageStorageProvider,
      Provider<PageStorageSettings> pageStorageSettingsProvider,
      Provider<ImageProcessor> imageProcessorProvider,
      Provider<ImageFileIOProcessor> imageFileIOProcessorProvider) {
    return new GalleroSdkModule_ProvidesDraftPageStorageProcessorFactory(module, contourDetectorProvider, draftPageStorageProvider, mainPageStorageProvider, pageStorageSettingsProvider, imageProcessorProvider, imageFileIOProcessorProvider);
  }

  public static DraftPageStorageProcessor providesDraftPageStorageProcessor(
      GalleroSdkModule instance, ContourDetector contourDetector,
      DraftPageStorage draftPageStorage, PageStorage mainPageStorage,
      PageStorageSettings pageStorageSettings, ImageProcessor imageProcessor,
      ImageFileIOProcessor imageFileIOProcessor) {
    // A null from the module method ends in a NullPointerException, so the processor returned is
    // non-null.
    return Preconditions.checkNotNullFromProvides(instance.providesDraftPageStorageProcessor(contourDetector, draftPageStorage, mainPageStorage, pageStorageSettings, imageProcessor, imageFileIOProcessor));
  }
}
