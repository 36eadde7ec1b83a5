/*
 * Supplies a BlobStoreStrategy, which the module's providesBlobStoreStrategy builds from the
 * Application and a SharedPreferences instance. get resolves both providers on every call,
 * Application first, and calls the module each time. A null return is turned into a
 * NullPointerException by the precondition check.
 */
package io.gallero.sdk.di;

import android.app.Application;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.persistence.BlobStoreStrategy;

import javax.inject.Provider;

public final class GalleroSdkModule_ProvidesBlobStoreStrategyFactory implements Factory<BlobStoreStrategy> {
  private final GalleroSdkModule module;

  private final Provider<Application> applicationProvider;

  /**
   * The preferences come through their own provider; this class does not choose which
   * SharedPreferences instance is used.
   */
  private final Provider<SharedPreferences> preferencesProvider;

  public GalleroSdkModule_ProvidesBlobStoreStrategyFactory(GalleroSdkModule module,
      Provider<Application> applicationProvider,
      Provider<SharedPreferences> preferencesProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
    this.preferencesProvider = preferencesProvider;
  }

  public static GalleroSdkModule_ProvidesBlobStoreStrategyFactory create(GalleroSdkModule module,
      Provider<Application> applicationProvider,
      Provider<SharedPreferences> preferencesProvider) {
    return new GalleroSdkModule_ProvidesBlobStoreStrategyFactory(module, applicationProvider, preferencesProvider);
  }

  public static BlobStoreStrategy providesBlobStoreStrategy(GalleroSdkModule instance,
      Application application, SharedPreferences preferences) {
    return Preconditions.checkNotNullFromProvides(instance.providesBlobStoreStrategy(application, preferences));
  }

  @Override
  public BlobStoreStrategy get() {
    // Nothing is cached here, so repeated get calls repeat both provider lookups and the module
    // call.
    return providesBlobStoreStrategy(module, applicationProvider.get(), preferencesProvider.get());
  }
}
