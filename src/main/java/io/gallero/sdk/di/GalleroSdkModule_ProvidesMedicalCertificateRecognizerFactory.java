/*
 * Builds the MedicalCertificateRecognizer through GalleroSdkModule from a SapManager and a
 * BlobManager. On every call, get() resolves both providers, SapManager first, and forwards them
 * to the static providesMedicalCertificateRecognizer, which invokes the module and throws rather
 * than return null.
 */
package io.gallero.sdk.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sap.SapManager;
import io.gallero.sdk.blob.BlobManager;
import io.gallero.sdk.mcrecognizer.MedicalCertificateRecognizer;

import javax.inject.Provider;

public final class GalleroSdkModule_ProvidesMedicalCertificateRecognizerFactory implements Factory<MedicalCertificateRecognizer> {
  private final GalleroSdkModule module;

  private final Provider<SapManager> sapManagerProvider;

  private final Provider<BlobManager> blobManagerProvider;

  /**
   * Providers are only stored here; their values are resolved later, once per get().
   */
  public GalleroSdkModule_ProvidesMedicalCertificateRecognizerFactory(GalleroSdkModule module,
      Provider<SapManager> sapManagerProvider, Provider<BlobManager> blobManagerProvider) {
    this.module = module;
    this.sapManagerProvider = sapManagerProvider;
    this.blobManagerProvider = blobManagerProvider;
  }

  @Override
  public MedicalCertificateRecognizer get() {
    return providesMedicalCertificateRecognizer(module, sapManagerProvider.get(), blobManagerProvider.get());
  }

  public static GalleroSdkModule_ProvidesMedicalCertificateRecognizerFactory create(
      GalleroSdkModule module, Provider<SapManager> sapManagerProvider,
      Provider<BlobManager> blobManagerProvider) {
    return new GalleroSdkModule_ProvidesMedicalCertificateRecognizerFactory(module, sapManagerProvider, blobManagerProvider);
  }

  public static MedicalCertificateRecognizer providesMedicalCertificateRecognizer(
      GalleroSdkModule instance, SapManager sapManager, BlobManager blobManager) {
    // When the module method returns null, checkNotNullFromProvides throws a NullPointerException,
    // so get() yields a non-null recognizer or throws.
    return Preconditions.checkNotNullFromProvides(instance.providesMedicalCertificateRecognizer(sapManager, blobManager));
  }
}
