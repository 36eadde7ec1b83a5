/*
 * Supplies a ResultRepository<Object> built by
 * GalleroSdkModule.provideMedicalCertificateRecognizerResultRepository from a set of
 * ResultStorage<Object> values. The set is taken from its provider on each get() and handed to the
 * module unchanged. ResultStorage<Object> is also the type that the
 * ProvideMedicalCertificateRecognizerResultStorageFactory class supplies.
 */
package io.gallero.sdk.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.ui.result.ResultRepository;
import io.gallero.sdk.ui.result.ResultStorage;

import java.util.Set;

import javax.inject.Provider;

/**
 * Keeps no repository, so every get() fetches the set again and makes the module build again.
 */
public final class GalleroSdkModule_ProvideMedicalCertificateRecognizerResultRepositoryFactory implements Factory<ResultRepository<Object>> {
  private final GalleroSdkModule module;

  private final Provider<Set<ResultStorage<Object>>> storagesProvider;

  public GalleroSdkModule_ProvideMedicalCertificateRecognizerResultRepositoryFactory(
      GalleroSdkModule module, Provider<Set<ResultStorage<Object>>> storagesProvider) {
    this.module = module;
    this.storagesProvider = storagesProvider;
  }

  @Override
  public ResultRepository<Object> get() {
    // The set is passed on without checks here, so an empty set reaches the module as it is.
    return provideMedicalCertificateRecognizerResultRepository(module, storagesProvider.get());
  }

  public static GalleroSdkModule_ProvideMedicalCertificateRecognizerResultRepositoryFactory create(
      GalleroSdkModule module, Provider<Set<ResultStorage<Object>>> storagesProvider) {
    return new GalleroSdkModule_ProvideMedicalCertificateRecognizerResultRepositoryFactory(module, storagesProvider);
  }

  public static ResultRepository<Object> provideMedicalCertificateRecognizerResultRepository(
      GalleroSdkModule instance, Set<ResultStorage<Object>> storages) {
    // Only the repository returned by the module is checked; a null one throws a
    // NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideMedicalCertificateRecognizerResultRepository(storages));
  }
}
