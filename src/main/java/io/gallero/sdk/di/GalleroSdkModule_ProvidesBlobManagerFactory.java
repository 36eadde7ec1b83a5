/*
 * Supplies a BlobManager by resolving a BlobStoreStrategy, an AssetManager and a BlobFactory and
 * passing them to the module's providesBlobManager method. Nothing is resolved until get, which
 * queries the providers again each time in that order and calls the module once per call. A null
 * result is rejected with a NullPointerException.
 */
package io.gallero.sdk.di;

import android.content.res.AssetManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.blob.BlobFactory;
import io.gallero.sdk.blob.BlobManager;
import io.gallero.sdk.persistence.BlobStoreStrategy;

import javax.inject.Provider;

public final class GalleroSdkModule_ProvidesBlobManagerFactory implements Factory<BlobManager> {
  private final GalleroSdkModule module;

  private final Provider<BlobStoreStrategy> blobStoreStrategyProvider;

  private final Provider<AssetManager> assetManagerProvider;

  /**
   * Queried last in get, after the strategy and the asset manager. The module also has a
   * providesBlobFactory method that returns this type.
   */
  private final Provider<BlobFactory> blobFactoryProvider;

  public GalleroSdkModule_ProvidesBlobManagerFactory(GalleroSdkModule module,
      Provider<BlobStoreStrategy> blobStoreStrategyProvider,
      Provider<AssetManager> assetManagerProvider,
      Provider<BlobFactory> blobFactoryProvider) {
    this.module = module;
    this.blobStoreStrategyProvider = blobStoreStrategyProvider;
    this.assetManagerProvider = assetManagerProvider;
    this.blobFactoryProvider = blobFactoryProvider;
  }

  public static GalleroSdkModule_ProvidesBlobManagerFactory create(GalleroSdkModule module,
      Provider<BlobStoreStrategy> blobStoreStrategyProvider,
      Provider<AssetManager> assetManagerProvider,
      Provider<BlobFactory> blobFactoryProvider) {
    return new GalleroSdkModule_ProvidesBlobManagerFactory(module, blobStoreStrategyProvider, assetManagerProvider, blobFactoryProvider);
  }

  public static BlobManager providesBlobManager(GalleroSdkModule instance,
      BlobStoreStrategy blobStoreStrategy, AssetManager assetManager,
      BlobFactory blobFactory) {
    // The precondition check throws NullPointerException if the module returns null, so no null
    // BlobManager leaves this method.
    return Preconditions.checkNotNullFromProvides(instance.providesBlobManager(blobStoreStrategy, assetManager, blobFactory));
  }

  @Override
  public BlobManager get() {
    return providesBlobManager(module, blobStoreStrategyProvider.get(), assetManagerProvider.get(), blobFactoryProvider.get());
  }
}
