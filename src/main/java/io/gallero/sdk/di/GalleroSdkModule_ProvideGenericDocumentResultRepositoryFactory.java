/*
 * Supplies the ResultRepository<Object> for generic document results from a set of
 * ResultStorage<Object>. The set is resolved on each get() and passed to
 * GalleroSdkModule.provideGenericDocumentResultRepository. The class has the same shape as the
 * check recognizer repository factory but calls a different module method, so the two repositories
 * are built separately.
 */
package io.gallero.sdk.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.ui.result.ResultRepository;
import io.gallero.sdk.ui.result.ResultStorage;

import java.util.Set;

import javax.inject.Provider;

public final class GalleroSdkModule_ProvideGenericDocumentResultRepositoryFactory implements Factory<ResultRepository<Object>> {
  private final GalleroSdkModule module;

  private final Provider<Set<ResultStorage<Object>>> storagesProvider;

  public GalleroSdkModule_ProvideGenericDocumentResultRepositoryFactory(GalleroSdkModule module,
      Provider<Set<ResultStorage<Object>>> storagesProvider) {
    this.module = module;
    this.storagesProvider = storagesProvider;
  }

  public static GalleroSdkModule_ProvideGenericDocumentResultRepositoryFactory create(
      GalleroSdkModule module, Provider<Set<ResultStorage<Object>>> storagesProvider) {
    return new GalleroSdkModule_ProvideGenericDocumentResultRepositoryFactory(module, storagesProvider);
  }

  public static ResultRepository<Object> provideGenericDocumentResultRepository(
      GalleroSdkModule instance, Set<ResultStorage<Object>> storages) {
    return Preconditions.checkNotNullFromProvides(instance.provideGenericDocumentResultRepository(storages));
  }

  @Override
  public ResultRepository<Object> get() {
    // The storage set is fetched once per get() and handed over whole. The factory neither filters
    // the set nor checks whether it is empty.
    return provideGenericDocumentResultRepository(module, storagesProvider.get());
  }
}
