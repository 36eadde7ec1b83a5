/*
 * Supplies an MRZScanner built by GalleroSdkModule from a SapManager. get() resolves the
 * SapManager from its provider on each call and routes it through the static providesMRZScanner.
 * That method calls the module and turns a null result into a NullPointerException. Callers with a
 * SapManager in hand may call that static method themselves.
 */
package io.gallero.sdk.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sap.SapManager;
import io.gallero.sdk.mrzscanner.MRZScanner;

import javax.inject.Provider;

public final class GalleroSdkModule_ProvidesMRZScannerFactory implements Factory<MRZScanner> {
  private final GalleroSdkModule module;

  private final Provider<SapManager> sapManagerProvider;

  public GalleroSdkModule_ProvidesMRZScannerFactory(GalleroSdkModule module,
      Provider<SapManager> sapManagerProvider) {
    this.module = module;
    this.sapManagerProvider = sapManagerProvider;
  }

  @Override
  public MRZScanner get() {
    return providesMRZScanner(module, sapManagerProvider.get());
  }

  public static GalleroSdkModule_ProvidesMRZScannerFactory create(GalleroSdkModule module,
      Provider<SapManager> sapManagerProvider) {
    return new GalleroSdkModule_ProvidesMRZScannerFactory(module, sapManagerProvider);
  }

  public static MRZScanner providesMRZScanner(GalleroSdkModule instance, SapManager sapManager) {
    return Preconditions.checkNotNullFromProvides(instance.providesMRZScanner(sapManager));
  }
}
