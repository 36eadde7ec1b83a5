/*
 * Supplies a CheckRecognizer made by the module's providesCheckRecognizer from a SapManager and an
 * ImageProcessor. get resolves both providers, SapManager first, then calls the module; this
 * repeats on every call. A null from the module becomes a NullPointerException.
 */
package io.gallero.sdk.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sap.SapManager;
import io.gallero.sdk.check.CheckRecognizer;
import io.gallero.sdk.process.ImageProcessor;

import javax.inject.Provider;

public final class GalleroSdkModule_ProvidesCheckRecognizerFactory implements Factory<CheckRecognizer> {
  private final GalleroSdkModule module;

  private final Provider<SapManager> sapManagerProvider;

  private final Provider<ImageProcessor> imageProcessorProvider;

  public GalleroSdkModule_ProvidesCheckRecognizerFactory(GalleroSdkModule module,
      Provider<SapManager> sapManagerProvider, Provider<ImageProcessor> imageProcessorProvider) {
    this.module = module;
    this.sapManagerProvider = sapManagerProvider;
    this.imageProcessorProvider = imageProcessorProvider;
  }

  public static GalleroSdkModule_ProvidesCheckRecognizerFactory create(GalleroSdkModule module,
      Provider<SapManager> sapManagerProvider, Provider<ImageProcessor> imageProcessorProvider) {
    // Gives the same result as calling the constructor with these arguments.
    return new GalleroSdkModule_ProvidesCheckRecognizerFactory(module, sapManagerProvider, imageProcessorProvider);
  }

  public static CheckRecognizer providesCheckRecognizer(GalleroSdkModule instance,
      SapManager sapManager, ImageProcessor imageProcessor) {
    return Preconditions.checkNotNullFromProvides(instance.providesCheckRecognizer(sapManager, imageProcessor));
  }

  @Override
  public CheckRecognizer get() {
    // If the SapManager provider throws, the ImageProcessor provider is never asked and the module
    // is not called.
    return providesCheckRecognizer(module, sapManagerProvider.get(), imageProcessorProvider.get());
  }
}
