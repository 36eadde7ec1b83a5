/*
 * Supplies a BlurEstimator built by the module's providesBlurEstimator from a SapManager. get
 * resolves the SapManager and calls the module once per call, and a null result raises
 * NullPointerException.
 */
package io.gallero.sdk.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sap.SapManager;
import io.gallero.sdk.process.BlurEstimator;

import javax.inject.Provider;

public final class GalleroSdkModule_ProvidesBlurEstimatorFactory implements Factory<BlurEstimator> {
  private final GalleroSdkModule module;

  private final Provider<SapManager> sapManagerProvider;

  public GalleroSdkModule_ProvidesBlurEstimatorFactory(GalleroSdkModule module,
      Provider<SapManager> sapManagerProvider) {
    this.module = module;
    this.sapManagerProvider = sapManagerProvider;
  }

  public static GalleroSdkModule_ProvidesBlurEstimatorFactory create(GalleroSdkModule module,
      Provider<SapManager> sapManagerProvider) {
    return new GalleroSdkModule_ProvidesBlurEstimatorFactory(module, sapManagerProvider);
  }

  public static BlurEstimator providesBlurEstimator(GalleroSdkModule instance,
      SapManager sapManager) {
    return Preconditions.checkNotNullFromProvides(instance.providesBlurEstimator(sapManager));
  }

  @Override
  public BlurEstimator get() {
    // The SapManager is resolved before the module is called, so if the provider fails, the module
    // method is never entered.
    return providesBlurEstimator(module, sapManagerProvider.get());
  }
}
