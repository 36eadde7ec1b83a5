/*
 * Produces a PageStorage by passing the PageStorageSettings, fetched from its provider at each
 * get(), to the storage module's providePageStorage method. The factory stores only the module and
 * the provider, so each request reaches the module again.
 */
package io.gallero.sdk.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.persistence.PageStorage;
import io.gallero.sdk.persistence.PageStorageSettings;

import javax.inject.Provider;

public final class SdkStorageModule_ProvidePageStorageFactory implements Factory<PageStorage> {
  private final SdkStorageModule module;

  private final Provider<PageStorageSettings> pageStorageSettingsProvider;

  public SdkStorageModule_ProvidePageStorageFactory(SdkStorageModule module,
      Provider<PageStorageSettings> pageStorageSettingsProvider) {
    this.module = module;
    this.pageStorageSettingsProvider = pageStorageSettingsProvider;
  }

  @Override
  public PageStorage get() {
    // The settings are fetched here, on each get(), rather than once when the factory is made.
    return providePageStorage(module, pageStorageSettingsProvider.get());
  }

  public static SdkStorageModule_ProvidePageStorageFactory create(SdkStorageModule module,
      Provider<PageStorageSettings> pageStorageSettingsProvider) {
    return new SdkStorageModule_ProvidePageStorageFactory(module, pageStorageSettingsProvider);
  }

  public static PageStorage providePageStorage(SdkStorageModule instance,
      PageStorageSettings pageStorageSettings) {
    // checkNotNullFromProvides guarantees a non-null PageStorage or throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.providePageStorage(pageStorageSettings));
  }
}
