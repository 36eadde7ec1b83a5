/*
 * Yields one ResultRepository<Object> for the check flow by passing a whole set of repositories to
 * CheckModule. The set is requested from its provider on every get, and the module decides which
 * repository comes back from it.
 */
package io.gallero.sdk.ui.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.ui.result.ResultRepository;

import java.util.Set;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CheckModule_ProvideCheckRecognizerResultRepository$rtu_ui_bundle_releaseFactory implements Factory<ResultRepository<Object>> {
  private final CheckModule module;

  private final Provider<Set<ResultRepository<Object>>> repositoriesProvider;

  public CheckModule_ProvideCheckRecognizerResultRepository$rtu_ui_bundle_releaseFactory(
      CheckModule module, Provider<Set<ResultRepository<Object>>> repositoriesProvider) {
    this.module = module;
    this.repositoriesProvider = repositoriesProvider;
  }

  @Override
  public ResultRepository<Object> get() {
    // The set is resolved fresh on each call and nothing is cached, so any change in the set's
    // provider output shows up on the next get.
    return provideCheckRecognizerResultRepository$rtu_ui_bundle_release(module, repositoriesProvider.get());
  }

  public static CheckModule_ProvideCheckRecognizerResultRepository$rtu_ui_bundle_releaseFactory create(
      CheckModule module, Provider<Set<ResultRepository<Object>>> repositoriesProvider) {
    return new CheckModule_ProvideCheckRecognizerResultRepository$rtu_ui_bundle_releaseFactory(module, repositoriesProvider);
  }

  // A null return from the module is converted to a NullPointerException by
  // checkNotNullFromProvides.
  public static ResultRepository<Object> provideCheckRecognizerResultRepository$rtu_ui_bundle_release(
      CheckModule instance, Set<ResultRepository<Object>> repositories) {
    return Preconditions.checkNotNullFromProvides(instance.provideCheckRecognizerResultRepository$rtu_ui_bundle_release(repositories));
  }
}
