/*
 * Supplies a ResultStorage<Object> straight from
 * GalleroSdkModule.provideMedicalCertificateRecognizerResultStorage. It needs nothing but the
 * module, so get() has no providers to resolve.
 */
package io.gallero.sdk.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.ui.result.ResultStorage;

public final class GalleroSdkModule_ProvideMedicalCertificateRecognizerResultStorageFactory implements Factory<ResultStorage<Object>> {
  private final GalleroSdkModule module;

  public GalleroSdkModule_ProvideMedicalCertificateRecognizerResultStorageFactory(
      GalleroSdkModule module) {
    this.module = module;
  }

  @Override
  public ResultStorage<Object> get() {
    // Each call reaches the module again, since nothing is cached here.
    return provideMedicalCertificateRecognizerResultStorage(module);
  }

  public static GalleroSdkModule_ProvideMedicalCertificateRecognizerResultStorageFactory create(
      GalleroSdkModule module) {
    return new GalleroSdkModule_ProvideMedicalCertificateRecognizerResultStorageFactory(module);
  }

  public static ResultStorage<Object> provideMedicalCertificateRecognizerResultStorage(
      GalleroSdkModule instance) {
    // A null storage from the module throws a NullPointerException instead of being returned.
    return Preconditions.checkNotNullFromProvides(instance.provideMedicalCertificateRecognizerResultStorage());
  }
}
