/*
 * Supplies a BusinessCardsImageProcessor, which the module's providesBusinessCardsProcessor
 * assembles from an OpticalCharacterRecognizer, a PageFileStorage, a PageProcessor and a
 * TextOrientationScanner. The constructor and create only keep the module and the four providers.
 * When get runs, it resolves the providers in that order and passes the values to the static
 * method. That method calls the module and checks that the result is non-null before returning it.
 */
package io.gallero.sdk.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.businesscard.BusinessCardsImageProcessor;
import io.gallero.sdk.docprocessing.PageProcessor;
import io.gallero.sdk.ocr.OpticalCharacterRecognizer;
import io.gallero.sdk.persistence.PageFileStorage;
import io.gallero.sdk.textorientation.TextOrientationScanner;

import javax.inject.Provider;

public final class GalleroSdkModule_ProvidesBusinessCardsProcessorFactory implements Factory<BusinessCardsImageProcessor> {
  private final GalleroSdkModule module;

  /**
   * The first of the four providers that get resolves.
   */
  private final Provider<OpticalCharacterRecognizer> opticalCharacterRecognizerProvider;

  private final Provider<PageFileStorage> pageFileStorageProvider;

  private final Provider<PageProcessor> pageProcessorProvider;

  /**
   * The last of the four providers that get resolves, so it is reached only if the other three
   * succeed.
   */
  private final Provider<TextOrientationScanner> textOrientationScannerProvider;

  public GalleroSdkModule_ProvidesBusinessCardsProcessorFactory(GalleroSdkModule module,
      Provider<OpticalCharacterRecognizer> opticalCharacterRecognizerProvider,
      Provider<PageFileStorage> pageFileStorageProvider,
      Provider<PageProcessor> pageProcessorProvider,
      Provider<TextOrientationScanner> textOrientationScannerProvider) {
    this.module = module;
    this.opticalCharacterRecognizerProvider = opticalCharacterRecognizerProvider;
    this.pageFileStorageProvider = pageFileStorageProvider;
    this.pageProcessorProvider = pageProcessorProvider;
    this.textOrientationScannerProvider = textOrientationScannerProvider;
  }

  public static GalleroSdkModule_ProvidesBusinessCardsProcessorFactory create(
      GalleroSdkModule module,
      Provider<OpticalCharacterRecognizer> opticalCharacterRecognizerProvider,
      Provider<PageFileStorage> pageFileStorageProvider,
      Provider<PageProcessor> pageProcessorProvider,
      Provider<TextOrientationScanner> textOrientationScannerProvider) {
    return new GalleroSdkModule_ProvidesBusinessCardsProcessorFactory(module, opticalCharacterRecognizerProvider, pageFileStorageProvider, pageProcessorProvider, textOrientationScannerProvider);
  }

  /**
   * Static entry point for callers that already hold the four dependencies; because get goes
   * through it, both paths apply the same null check.
   */
  public static BusinessCardsImageProcessor providesBusinessCardsProcessor(
      GalleroSdkModule instance, OpticalCharacterRecognizer opticalCharacterRecognizer,
      PageFileStorage pageFileStorage, PageProcessor pageProcessor,
      TextOrientationScanner textOrientationScanner) {
    return Preconditions.checkNotNullFromProvides(instance.providesBusinessCardsProcessor(opticalCharacterRecognizer, pageFileStorage, pageProcessor, textOrientationScanner));
  }

  @Override
  public BusinessCardsImageProcessor get() {
    // Every call resolves all four providers and calls the module again, so this class keeps no
    // instance between calls. If any provider throws, the providers after it are not asked.
    return providesBusinessCardsProcessor(module, opticalCharacterRecognizerProvider.get(), pageFileStorageProvider.get(), pageProcessorProvider.get(), textOrientationScannerProvider.get());
  }
}
