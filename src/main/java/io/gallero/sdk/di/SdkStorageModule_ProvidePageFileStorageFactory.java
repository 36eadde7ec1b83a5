/*
 * Assembles a PageFileStorage from a PageStorageProcessor, a PageStorage and a FileIOProcessor
 * using the storage module's providePageFileStorage method. get() queries the three providers in
 * parameter order and hands the values to the static method, which calls the module and rejects
 * null. Nothing is cached, so each get() repeats the three lookups and the module call.
 */
package io.gallero.sdk.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.persistence.PageFileStorage;
import io.gallero.sdk.persistence.PageStorage;
import io.gallero.sdk.persistence.PageStorageProcessor;
import io.gallero.sdk.persistence.fileio.FileIOProcessor;

import javax.inject.Provider;

public final class SdkStorageModule_ProvidePageFileStorageFactory implements Factory<PageFileStorage> {
  private final SdkStorageModule module;

  private final Provider<PageStorageProcessor> pageStorageProcessorProvider;

  private final Provider<PageStorage> pageStorageProvider;

  private final Provider<FileIOProcessor> fileIOProcessorProvider;

  public SdkStorageModule_ProvidePageFileStorageFactory(SdkStorageModule module,
      Provider<PageStorageProcessor> pageStorageProcessorProvider,
      Provider<PageStorage> pageStorageProvider,
      Provider<FileIOProcessor> fileIOProcessorProvider) {
    this.module = module;
    this.pageStorageProcessorProvider = pageStorageProcessorProvider;
    this.pageStorageProvider = pageStorageProvider;
    this.fileIOProcessorProvider = fileIOProcessorProvider;
  }

  @Override
  public PageFileStorage get() {
    // Left-to-right evaluation fixes the order: processor, then page storage, then file IO
    // processor. An exception from one provider skips the rest and the module call.
    return providePageFileStorage(module, pageStorageProcessorProvider.get(), pageStorageProvider.get(), fileIOProcessorProvider.get());
  }

  public static SdkStorageModule_ProvidePageFileStorageFactory create(SdkStorageModule module,
      Provider<PageStorageProcessor> pageStorageProcessorProvider,
      Provider<PageStorage> pageStorageProvider,
      Provider<FileIOProcessor> fileIOProcessorProvider) {
    return new SdkStorageModule_ProvidePageFileStorageFactory(module, pageStorageProcessorProvider, pageStorageProvider, fileIOProcessorProvider);
  }

  /**
   * Usable without a factory instance when the three values are already available; a null return
   * from the module throws NullPointerException.
   */
  public static PageFileStorage providePageFileStorage(SdkStorageModule instance,
      PageStorageProcessor pageStorageProcessor, PageStorage pageStorage,
      FileIOProcessor fileIOProcessor) {
    return Preconditions.checkNotNullFromProvides(instance.providePageFileStorage(pageStorageProcessor, pageStorage, fileIOProcessor));
  }
}
