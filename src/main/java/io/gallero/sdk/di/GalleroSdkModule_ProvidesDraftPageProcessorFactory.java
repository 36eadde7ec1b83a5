/*
 * Gives Dagger a DraftPageProcessor assembled by GalleroSdkModule from a DraftPageFileStorage, a
 * ContourDetector and an ImageProcessor. get() resolves the three providers and passes the results
 * to the static providesDraftPageProcessor. There the module method runs, and a null return is
 * turned into a NullPointerException. Code that already holds the three parts can call that static
 * method without any providers.
 */
package io.gallero.sdk.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.core.contourdetector.ContourDetector;
import io.gallero.sdk.docprocessing.DraftPageProcessor;
import io.gallero.sdk.persistence.DraftPageFileStorage;
import io.gallero.sdk.process.ImageProcessor;

import javax.inject.Provider;

public final class GalleroSdkModule_ProvidesDraftPageProcessorFactory implements Factory<DraftPageProcessor> {
  private final GalleroSdkModule module;

  private final Provider<DraftPageFileStorage> draftPageFileStorageProvider;

  private final Provider<ContourDetector> contourDetectorProvider;

  private final Provider<ImageProcessor> imageProcessorProvider;

  public GalleroSdkModule_ProvidesDraftPageProcessorFactory(GalleroSdkModule module,
      Provider<DraftPageFileStorage> draftPageFileStorageProvider,
      Provider<ContourDetector> contourDetectorProvider,
      Provider<ImageProcessor> imageProcessorProvider) {
    this.module = module;
    this.draftPageFileStorageProvider = draftPageFileStorageProvider;
    this.contourDetectorProvider = contourDetectorProvider;
    this.imageProcessorProvider = imageProcessorProvider;
  }

  @Override
  public DraftPageProcessor get() {
    // Storage, detector and image processor are fetched in that order on every call, matching the
    // static method's parameter positions; an exception from one provider skips the later ones.
    return providesDraftPageProcessor(module, draftPageFileStorageProvider.get(), contourDetectorProvider.get(), imageProcessorProvider.get());
  }

  public static GalleroSdkModule_ProvidesDraftPageProcessorFactory create(GalleroSdkModule module,
      Provider<DraftPageFileStorage> draftPageFileStorageProvider,
      Provider<ContourDetector> contourDetectorProvider,
      Provider<ImageProcessor> imageProcessorProvider) {
    return new GalleroSdkModule_ProvidesDraftPageProcessorFactory(module, draftPageFileStorageProvider, contourDetectorProvider, imageProcessorProvider);
  }

  public static DraftPageProcessor providesDraftPageProcessor(GalleroSdkModule instance,
      DraftPageFileStorage draftPageFileStorage, ContourDetector contourDetector,
      ImageProcessor imageProcessor) {
    // Guards against a null module result by throwing, so get() never hands out null.
    return Preconditions.checkNotNullFromProvides(instance.providesDraftPageProcessor(draftPageFileStorage, contourDetector, imageProcessor));
  }
}
