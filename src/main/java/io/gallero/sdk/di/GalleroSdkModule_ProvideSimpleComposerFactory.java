/*
 * Builds a SimpleComposer from a DocumentStoreStrategy, a PageFileStorage, a ComposerCache and a
 * FileIOProcessor through GalleroSdkModule.provideSimpleComposer. The four providers are resolved
 * only in get(), in the order listed, and the values go through the static helper, which rejects a
 * null composer. SimpleComposer is one of the inputs of the OcrComposer factory, and the
 * ComposerCache is also taken by the OcrPdfRenderer factory.
 */
package io.gallero.sdk.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.docprocessing.compose.ComposerCache;
import io.gallero.sdk.docprocessing.compose.SimpleComposer;
import io.gallero.sdk.persistence.DocumentStoreStrategy;
import io.gallero.sdk.persistence.PageFileStorage;
import io.gallero.sdk.persistence.fileio.FileIOProcessor;

import javax.inject.Provider;

/**
 * Keeps no composer, so every get() resolves four providers and calls the module once more.
 */
public final class GalleroSdkModule_ProvideSimpleComposerFactory implements Factory<SimpleComposer> {
  private final GalleroSdkModule module;

  private final Provider<DocumentStoreStrategy> documentStoreStrategyProvider;

  private final Provider<PageFileStorage> pageFileStorageProvider;

  private final Provider<ComposerCache> composerCacheProvider;

  private final Provider<FileIOProcessor> fileIOProcessorProvider;

  /**
   * Only records the providers; a provider that fails does so on the first get(), not during
   * construction.
   */
  public GalleroSdkModule_ProvideSimpleComposerFactory(GalleroSdkModule module,
      Provider<DocumentStoreStrategy> documentStoreStrategyProvider,
      Provider<PageFileStorage> pageFileStorageProvider,
      Provider<ComposerCache> composerCacheProvider,
      Provider<FileIOProcessor> fileIOProcessorProvider) {
    this.module = module;
    this.documentStoreStrategyProvider = documentStoreStrategyProvider;
    this.pageFileStorageProvider = pageFileStorageProvider;
    this.composerCacheProvider = composerCacheProvider;
    this.fileIOProcessorProvider = fileIOProcessorProvider;
  }

  @Override
  public SimpleComposer get() {
    // Resolution order is document store strategy, page file storage, composer cache, then file
    // I/O processor. A failure in one provider leaves the later ones unasked.
    return provideSimpleComposer(module, documentStoreStrategyProvider.get(), pageFileStorageProvider.get(), composerCacheProvider.get(), fileIOProcessorProvider.get());
  }

  public static GalleroSdkModule_ProvideSimpleComposerFactory create(GalleroSdkModule module,
      Provider<DocumentStoreStrategy> documentStoreStrategyProvider,
      Provider<PageFileStorage> pageFileStorageProvider,
      Provider<ComposerCache> composerCacheProvider,
      Provider<FileIOProcessor> fileIOProcessorProvider) {
    // Same parameters, in the same order, as the constructor.
    return new GalleroSdkModule_ProvideSimpleComposerFactory(module, documentStoreStrategyProvider, pageFileStorageProvider, composerCacheProvider, fileIOProcessorProvider);
  }

  public static SimpleComposer provideSimpleComposer(GalleroSdkModule instance,
      DocumentStoreStrategy documentStoreStrategy, PageFileStorage pageFileStorage,
      ComposerCache composerCache, FileIOProcessor fileIOProcessor) {
    // The constructor, create, get and this helper must list the four dependencies in one order.
    // Because each has a distinct type, a swap fails to compile rather than passing the wrong
    // object. A null result throws a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideSimpleComposer(documentStoreStrategy, pageFileStorage, composerCache, fileIOProcessor));
  }
}
