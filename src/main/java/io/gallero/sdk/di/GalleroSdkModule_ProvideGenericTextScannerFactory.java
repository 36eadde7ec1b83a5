/*
 * Supplies a GenericTextRecognizer to the dependency graph by passing it on to
 * GalleroSdkModule.provideGenericTextScanner. Each get() first resolves a SapManager and a
 * BlobManager from their providers. It then hands both to the module through the static helper,
 * which turns away a null result.
 */
package io.gallero.sdk.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sap.SapManager;
import io.gallero.sdk.blob.BlobManager;
import io.gallero.sdk.generictext.GenericTextRecognizer;

import javax.inject.Provider;

/**
 * Keeps no recognizer of its own, so two get() calls run the module method twice; whether that
 * yields one object or two is decided by the module.
 */
public final class GalleroSdkModule_ProvideGenericTextScannerFactory implements
        Factory<GenericTextRecognizer> {
  private final GalleroSdkModule module;

  private final Provider<SapManager> sapManagerProvider;

  private final Provider<BlobManager> blobManagerProvider;

  public GalleroSdkModule_ProvideGenericTextScannerFactory(GalleroSdkModule module,
      Provider<SapManager> sapManagerProvider, Provider<BlobManager> blobManagerProvider) {
    this.module = module;
    this.sapManagerProvider = sapManagerProvider;
    this.blobManagerProvider = blobManagerProvider;
  }

  @Override
  public GenericTextRecognizer get() {
    // Java evaluates arguments left to right, so the SapManager is resolved before the
    // BlobManager, and both before the module method runs.
    return provideGenericTextScanner(module, sapManagerProvider.get(), blobManagerProvider.get());
  }

  public static GalleroSdkModule_ProvideGenericTextScannerFactory create(GalleroSdkModule module,
      Provider<SapManager> sapManagerProvider, Provider<BlobManager> blobManagerProvider) {
    return new GalleroSdkModule_ProvideGenericTextScannerFactory(module, sapManagerProvider, blobManagerProvider);
  }

  public static GenericTextRecognizer provideGenericTextScanner(GalleroSdkModule instance,
      SapManager sapManager, BlobManager blobManager) {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null, so a null
    // never reaches the caller.
    return Preconditions.checkNotNullFromProvides(instance.provideGenericTextScanner(sapManager, blobManager));
  }
}
