/*
 * Supplies a BlobFactory, which the module's providesBlobFactory builds from a BlobStoreStrategy,
 * a BlobsStorage and an AssetManager. The three come from providers stored at construction and are
 * resolved only when get runs, once per call and in that order. The result passes a non-null check
 * before it is returned.
 */
package io.gallero.sdk.di;

import android.content.res.AssetManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.blob.BlobFactory;
import io.gallero.sdk.connectivity.BlobsStorage;
import io.gallero.sdk.persistence.BlobStoreStrategy;

import javax.inject.Provider;

public final class GalleroSdkModule_ProvidesBlobFactoryFactory implements Factory<BlobFactory> {
  private final GalleroSdkModule module;

  private final Provider<BlobStoreStrategy> blobStoreStrategyProvider;

  private final Provider<BlobsStorage> blobsStorageProvider;

  private final Provider<AssetManager> assetManagerProvider;

  public GalleroSdkModule_ProvidesBlobFactoryFactory(GalleroSdkModule module,
      Provider<BlobStoreStrategy> blobStoreStrategyProvider,
      Provider<BlobsStorage> blobsStorageProvider,
      Provider<AssetManager> assetManagerProvider) {
    this.module = module;
    this.blobStoreStrategyProvider = blobStoreStrategyProvider;
    this.blobsStorageProvider = blobsStorageProvider;
    this.assetManagerProvider = assetManagerProvider;
  }

  public static GalleroSdkModule_ProvidesBlobFactoryFactory create(GalleroSdkModule module,
      Provider<BlobStoreStrategy> blobStoreStrategyProvider,
      Provider<BlobsStorage> blobsStorageProvider,
      Provider<AssetManager> assetManagerProvider) {
    return new GalleroSdkModule_ProvidesBlobFactoryFactory(module, blobStoreStrategyProvider, blobsStorageProvider, assetManagerProvider);
  }

  public static BlobFactory providesBlobFactory(GalleroSdkModule instance,
      BlobStoreStrategy blobStoreStrategy, BlobsStorage blobsStorage,
      AssetManager assetManager) {
    // Used by get and by any caller that already has the three values; a null return from the
    // module becomes a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.providesBlobFactory(blobStoreStrategy, blobsStorage, assetManager));
  }

  @Override
  public BlobFactory get() {
    // The argument order sets the order of resolution: BlobStoreStrategy, then BlobsStorage, then
    // AssetManager. A failure in an earlier provider stops the later ones from being asked, and
    // the module is not called.
    return providesBlobFactory(module, blobStoreStrategyProvider.get(), blobsStorageProvider.get(), assetManagerProvider.get());
  }
}
