/*
 * Supplies a PageProcessor made by GalleroSdkModule from a PageFileStorage, a ContourDetector and
 * an ImageProcessor. get() resolves the three providers in that order and hands the results to the
 * static providesPageProcessor. That method calls the module and converts a null return into a
 * NullPointerException. Callers already holding these three objects can call providesPageProcessor
 * directly without providers.
 */
package io.gallero.sdk.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.core.contourdetector.ContourDetector;
import io.gallero.sdk.docprocessing.PageProcessor;
import io.gallero.sdk.persistence.PageFileStorage;
import io.gallero.sdk.process.ImageProcessor;

import javax.inject.Provider;

public final class GalleroSdkModule_ProvidesPageProcessorFactory implements Factory<PageProcessor> {
  private final GalleroSdkModule module;

  private final Provider<PageFileStorage> pageFileStorageProvider;

  private final Provider<ContourDetector> contourDetectorProvider;

  private final Provider<ImageProcessor> imageProcessorProvider;

  /**
   * The constructor stores the module and providers without resolving anything, so building this
   * factory costs no dependency lookups.
   */
  public GalleroSdkModule_ProvidesPageProcessorFactory(GalleroSdkModule module,
      Provider<PageFileStorage> pageFileStorageProvider,
      Provider<ContourDetector> contourDetectorProvider,
      Provider<ImageProcessor> imageProcessorProvider) {
    this.module = module;
    this.pageFileStorageProvider = pageFileStorageProvider;
    this.contourDetectorProvider = contourDetectorProvider;
    this.imageProcessorProvider = imageProcessorProvider;
  }

  @Override
  public PageProcessor get() {
    // Lookups run on every call, left to right; if one provider throws, the later ones and the
    // module method are not reached.
    return providesPageProcessor(module, pageFileStorageProvider.get(), contourDetectorProvider.get(), imageProcessorProvider.get());
  }

  public static GalleroSdkModule_ProvidesPageProcessorFactory create(GalleroSdkModule module,
      Provider<PageFileStorage> pageFileStorageProvider,
      Provider<ContourDetector> contourDetectorProvider,
      Provider<ImageProcessor> imageProcessorProvider) {
    return new GalleroSdkModule_ProvidesPageProcessorFactory(module, pageFileStorageProvider, contourDetectorProvider, imageProcessorProvider);
  }

  public static PageProcessor providesPageProcessor(GalleroSdkModule instance,
      PageFileStorage pageFileStorage, ContourDetector contourDetector,
      ImageProcessor imageProcessor) {
    return Preconditions.checkNotNullFromProvides(instance.providesPageProcessor(pageFileStorage, contourDetector, imageProcessor));
  }
}
