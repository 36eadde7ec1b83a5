/*
 * Supplies a Cleaner built from the document store strategy and the page and draft page storage
 * processors. Each is resolved from its provider when get() runs and passed to
 * GalleroSdkModule.provideCleaner. Holding providers rather than instances defers creating those
 * three collaborators until a Cleaner is actually requested. The static provideCleaner method is
 * the shared path to the module, used by get() and by callers that already have the three objects.
 */
package io.gallero.sdk.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.persistence.DocumentStoreStrategy;
import io.gallero.sdk.persistence.DraftPageStorageProcessor;
import io.gallero.sdk.persistence.PageStorageProcessor;
import io.gallero.sdk.persistence.cleanup.Cleaner;

import javax.inject.Provider;

public final class GalleroSdkModule_ProvideCleanerFactory implements Factory<Cleaner> {
  private final GalleroSdkModule module;
  private final Provider<DocumentStoreStrategy> documentStoreStrategyProvider;
  private final Provider<PageStorageProcessor> pageStorageProcessorProvider;
  private final Provider<DraftPageStorageProcessor> draftPageStorageProcessorProvider;

  /**
   * PageStorageProcessor and DraftPageStorageProcessor are distinct types, so mixing up the two
   * storage processors here fails to compile.
   */
  public GalleroSdkModule_ProvideCleanerFactory(GalleroSdkModule module, Provider<DocumentStoreStrategy> documentStoreStrategyProvider, Provider<PageStorageProcessor> pageStorageProcessorProvider, Provider<DraftPageStorageProcessor> draftPageStorageProcessorProvider) {
    this.module = module;
    this.documentStoreStrategyProvider = documentStoreStrategyProvider;
    this.pageStorageProcessorProvider = pageStorageProcessorProvider;
    this.draftPageStorageProcessorProvider = draftPageStorageProcessorProvider;
  }

  public static GalleroSdkModule_ProvideCleanerFactory create(GalleroSdkModule module, Provider<DocumentStoreStrategy> documentStoreStrategyProvider, Provider<PageStorageProcessor> pageStorageProcessorProvider, Provider<DraftPageStorageProcessor> draftPageStorageProcessorProvider) {
    return new GalleroSdkModule_ProvideCleanerFactory(module, documentStoreStrategyProvider, pageStorageProcessorProvider, draftPageStorageProcessorProvider);
  }

  public static Cleaner provideCleaner(GalleroSdkModule instance, DocumentStoreStrategy documentStoreStrategy, PageStorageProcessor pageStorageProcessor, DraftPageStorageProcessor draftPageStorageProcessor) {
    return Preconditions.checkNotNullFromProvides(instance.provideCleaner(documentStoreStrategy, pageStorageProcessor, draftPageStorageProcessor));
  }

  @Override
  public Cleaner get() {
    // Providers are called in argument order, strategy first. If any of them fails, the module is
    // never asked for a Cleaner.
    return provideCleaner(module, documentStoreStrategyProvider.get(), pageStorageProcessorProvider.get(), draftPageStorageProcessorProvider.get());
  }
}
