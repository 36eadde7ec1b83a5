/*
 * Produces a DraftPageStorage from the PageStorageSettings supplied by its provider, through the
 * storage module's provideDraftPageStorage method. Each get() fetches the settings again and calls
 * the module again, since nothing is stored.
 */
package io.gallero.sdk.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.persistence.DraftPageStorage;
import io.gallero.sdk.persistence.PageStorageSettings;

import javax.inject.Provider;

public final class SdkStorageModule_ProvideDraftPageStorageFactory implements Factory<DraftPageStorage> {
  private final SdkStorageModule module;

  private final Provider<PageStorageSettings> pageStorageSettingsProvider;

  public SdkStorageModule_ProvideDraftPageStorageFactory(SdkStorageModule module,
      Provider<PageStorageSettings> pageStorageSettingsProvider) {
    this.module = module;
    this.pageStorageSettingsProvider = pageStorageSettingsProvider;
  }

  @Override
  public DraftPageStorage get() {
    // The settings are read at request time, so the value passed to the module is whatever the
    // settings provider returns at that call.
    return provideDraftPageStorage(module, pageStorageSettingsProvider.get());
  }

  public static SdkStorageModule_ProvideDraftPageStorageFactory create(SdkStorageModule module,
      Provider<PageStorageSettings> pageStorageSettingsProvider) {
    return new SdkStorageModule_ProvideDraftPageStorageFactory(module, pageStorageSettingsProvider);
  }

  public static DraftPageStorage provideDraftPageStorage(SdkStorageModule instance,
      PageStorageSettings pageStorageSettings) {
    // A null result from the module method becomes a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideDraftPageStorage(pageStorageSettings));
  }
}
