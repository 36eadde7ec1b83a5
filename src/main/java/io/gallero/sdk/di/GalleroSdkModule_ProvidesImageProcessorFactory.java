/*
 * Produces an ImageProcessor by passing a BlobManager, taken from its provider on every get(), to
 * GalleroSdkModule through the static providesImageProcessor. That static method calls the module
 * and throws a NullPointerException instead of returning null. It can also be called directly with
 * an existing BlobManager.
 */
package io.gallero.sdk.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.blob.BlobManager;
import io.gallero.sdk.process.ImageProcessor;

import javax.inject.Provider;

public final class GalleroSdkModule_ProvidesImageProcessorFactory implements Factory<ImageProcessor> {
  private final GalleroSdkModule module;

  private final Provider<BlobManager> blobManagerProvider;

  public GalleroSdkModule_ProvidesImageProcessorFactory(GalleroSdkModule module,
      Provider<BlobManager> blobManagerProvider) {
    this.module = module;
    this.blobManagerProvider = blobManagerProvider;
  }

  @Override
  public ImageProcessor get() {
    // Each call asks the provider again; any reuse comes from the provider or the module.
    return providesImageProcessor(module, blobManagerProvider.get());
  }

  public static GalleroSdkModule_ProvidesImageProcessorFactory create(GalleroSdkModule module,
      Provider<BlobManager> blobManagerProvider) {
    return new GalleroSdkModule_ProvidesImageProcessorFactory(module, blobManagerProvider);
  }

  public static ImageProcessor providesImageProcessor(GalleroSdkModule instance,
      BlobManager blobManager) {
    return Preconditions.checkNotNullFromProvides(instance.providesImageProcessor(blobManager));
  }
}
