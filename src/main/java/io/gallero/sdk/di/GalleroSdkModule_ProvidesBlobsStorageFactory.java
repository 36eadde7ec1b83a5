/*
 * Supplies a BlobsStorage by passing the SharedPreferences from its provider to the module's
 * providesBlobsStorage method; the provider is resolved and the module called on every get.
 */
package io.gallero.sdk.di;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.connectivity.BlobsStorage;

import javax.inject.Provider;

public final class GalleroSdkModule_ProvidesBlobsStorageFactory implements Factory<BlobsStorage> {
  private final GalleroSdkModule module;

  private final Provider<SharedPreferences> preferencesProvider;

  public GalleroSdkModule_ProvidesBlobsStorageFactory(GalleroSdkModule module,
      Provider<SharedPreferences> preferencesProvider) {
    this.module = module;
    this.preferencesProvider = preferencesProvider;
  }

  public static GalleroSdkModule_ProvidesBlobsStorageFactory create(GalleroSdkModule module,
      Provider<SharedPreferences> preferencesProvider) {
    return new GalleroSdkModule_ProvidesBlobsStorageFactory(module, preferencesProvider);
  }

  public static BlobsStorage providesBlobsStorage(GalleroSdkModule instance,
      SharedPreferences preferences) {
    // checkNotNullFromProvides returns a non-null value unchanged and throws NullPointerException
    // for null, so a null from the module never reaches a consumer.
    return Preconditions.checkNotNullFromProvides(instance.providesBlobsStorage(preferences));
  }

  @Override
  public BlobsStorage get() {
    return providesBlobsStorage(module, preferencesProvider.get());
  }
}
