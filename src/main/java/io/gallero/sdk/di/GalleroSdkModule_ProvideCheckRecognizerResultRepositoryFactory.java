/*
 * Supplies the ResultRepository<Object> for check recognizer results by resolving a set of
 * ResultStorage<Object> and passing it to GalleroSdkModule.provideCheckRecognizerResultRepository.
 * The set is requested from its provider on every get(), so each repository is built from the
 * storages that provider returns at that moment.
 */
package io.gallero.sdk.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.ui.result.ResultRepository;
import io.gallero.sdk.ui.result.ResultStorage;

import java.util.Set;

import javax.inject.Provider;

public final class GalleroSdkModule_ProvideCheckRecognizerResultRepositoryFactory implements Factory<ResultRepository<Object>> {
  private final GalleroSdkModule module;

  /**
   * Yields the whole set of storages as one object rather than one provider per storage. Whatever
   * set it returns, including an empty one, goes to the module unchanged.
   */
  private final Provider<Set<ResultStorage<Object>>> storagesProvider;

  public GalleroSdkModule_ProvideCheckRecognizerResultRepositoryFactory(GalleroSdkModule module,
      Provider<Set<ResultStorage<Object>>> storagesProvider) {
    this.module = module;
    this.storagesProvider = storagesProvider;
  }

  public static GalleroSdkModule_ProvideCheckRecognizerResultRepositoryFactory create(
      GalleroSdkModule module, Provider<Set<ResultStorage<Object>>> storagesProvider) {
    return new GalleroSdkModule_ProvideCheckRecognizerResultRepositoryFactory(module, storagesProvider);
  }

  public static ResultRepository<Object> provideCheckRecognizerResultRepository(
      GalleroSdkModule instance, Set<ResultStorage<Object>> storages) {
    return Preconditions.checkNotNullFromProvides(instance.provideCheckRecognizerResultRepository(storages));
  }

  @Override
  public ResultRepository<Object> get() {
    return provideCheckRecognizerResultRepository(module, storagesProvider.get());
  }
}
