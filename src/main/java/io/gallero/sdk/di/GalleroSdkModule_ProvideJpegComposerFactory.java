/*
 * Builds a JpegComposer for the dependency graph from a DocumentStoreStrategy and a
 * PageFileStorage by calling GalleroSdkModule.provideJpegComposer. The two dependencies are held
 * as providers and resolved only when get() is called. The static helper lets a caller that
 * already has both values reach the module directly, with the same null check.
 */
package io.gallero.sdk.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.docprocessing.compose.JpegComposer;
import io.gallero.sdk.persistence.DocumentStoreStrategy;
import io.gallero.sdk.persistence.PageFileStorage;

import javax.inject.Provider;

/**
 * Stores nothing but the module and two providers; no JpegComposer is cached here, so each get()
 * reaches the module again.
 */
public final class GalleroSdkModule_ProvideJpegComposerFactory implements Factory<JpegComposer> {
  private final GalleroSdkModule module;

  private final Provider<DocumentStoreStrategy> documentStoreStrategyProvider;

  private final Provider<PageFileStorage> pageFileStorageProvider;

  public GalleroSdkModule_ProvideJpegComposerFactory(GalleroSdkModule module,
      Provider<DocumentStoreStrategy> documentStoreStrategyProvider,
      Provider<PageFileStorage> pageFileStorageProvider) {
    this.module = module;
    this.documentStoreStrategyProvider = documentStoreStrategyProvider;
    this.pageFileStorageProvider = pageFileStorageProvider;
  }

  @Override
  public JpegComposer get() {
    // The DocumentStoreStrategy provider is asked first and the PageFileStorage provider second,
    // because the arguments are evaluated in the order they are written.
    return provideJpegComposer(module, documentStoreStrategyProvider.get(), pageFileStorageProvider.get());
  }

  /**
   * Does nothing beyond the constructor; it only gives callers a static way to build the factory
   * from the same three inputs.
   */
  public static GalleroSdkModule_ProvideJpegComposerFactory create(GalleroSdkModule module,
      Provider<DocumentStoreStrategy> documentStoreStrategyProvider,
      Provider<PageFileStorage> pageFileStorageProvider) {
    return new GalleroSdkModule_ProvideJpegComposerFactory(module, documentStoreStrategyProvider, pageFileStorageProvider);
  }

  public static JpegComposer provideJpegComposer(GalleroSdkModule instance,
      DocumentStoreStrategy documentStoreStrategy, PageFileStorage pageFileStorage) {
    // A null from the module's provideJpegComposer ends in a NullPointerException here rather than
    // being returned.
    return Preconditions.checkNotNullFromProvides(instance.provideJpegComposer(documentStoreStrategy, pageFileStorage));
  }
}
