/*
 * Turns a set of ResultRepository<Object> instances into the single repository that
 * GenericDocumentModule's provideGenericDocumentResultRepository$rtu_ui_bundle_release returns.
 * How the set is reduced to one is left to that module method.
 */
package io.gallero.sdk.ui.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.ui.result.ResultRepository;

import java.util.Set;

import javax.inject.Provider;

public final class GenericDocumentModule_ProvideGenericDocumentResultRepository$rtu_ui_bundle_releaseFactory implements Factory<ResultRepository<Object>> {
  private final GenericDocumentModule module;

  /**
   * Provides the whole set; an empty set is passed on unchanged, so the module method decides what
   * happens when no repository is bound.
   */
  private final Provider<Set<ResultRepository<Object>>> repositoriesProvider;

  public GenericDocumentModule_ProvideGenericDocumentResultRepository$rtu_ui_bundle_releaseFactory(
      GenericDocumentModule module,
      Provider<Set<ResultRepository<Object>>> repositoriesProvider) {
    this.module = module;
    this.repositoriesProvider = repositoriesProvider;
  }

  /**
   * Fetches the set on each call and keeps no reference to it afterwards.
   */
  @Override
  public ResultRepository<Object> get() {
    return provideGenericDocumentResultRepository$rtu_ui_bundle_release(module, repositoriesProvider.get());
  }

  public static GenericDocumentModule_ProvideGenericDocumentResultRepository$rtu_ui_bundle_releaseFactory create(
      GenericDocumentModule module,
      Provider<Set<ResultRepository<Object>>> repositoriesProvider) {
    return new GenericDocumentModule_ProvideGenericDocumentResultRepository$rtu_ui_bundle_releaseFactory(module, repositoriesProvider);
  }

  /**
   * If the module returns null, checkNotNullFromProvides throws NullPointerException, so a missing
   * repository fails here rather than later in a ViewModel.
   */
  public static ResultRepository<Object> provideGenericDocumentResultRepository$rtu_ui_bundle_release(
      GenericDocumentModule instance, Set<ResultRepository<Object>> repositories) {
    return Preconditions.checkNotNullFromProvides(instance.provideGenericDocumentResultRepository$rtu_ui_bundle_release(repositories));
  }
}
