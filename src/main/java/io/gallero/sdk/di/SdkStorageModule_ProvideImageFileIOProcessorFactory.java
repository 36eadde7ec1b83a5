/*
 * Builds an ImageFileIOProcessor by giving the storage module a FileIOProcessor, taken from its
 * provider at each get(). No instance is kept, so every get() performs a fresh lookup and module
 * call.
 */
package io.gallero.sdk.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.persistence.fileio.FileIOProcessor;
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor;

import javax.inject.Provider;

public final class SdkStorageModule_ProvideImageFileIOProcessorFactory implements Factory<ImageFileIOProcessor> {
  private final SdkStorageModule module;

  private final Provider<FileIOProcessor> fileIOProcessorProvider;

  public SdkStorageModule_ProvideImageFileIOProcessorFactory(SdkStorageModule module,
      Provider<FileIOProcessor> fileIOProcessorProvider) {
    this.module = module;
    this.fileIOProcessorProvider = fileIOProcessorProvider;
  }

  @Override
  public ImageFileIOProcessor get() {
    // The FileIOProcessor lookup runs first; if it throws, the module method is not reached.
    return provideImageFileIOProcessor(module, fileIOProcessorProvider.get());
  }

  public static SdkStorageModule_ProvideImageFileIOProcessorFactory create(SdkStorageModule module,
      Provider<FileIOProcessor> fileIOProcessorProvider) {
    return new SdkStorageModule_ProvideImageFileIOProcessorFactory(module, fileIOProcessorProvider);
  }

  public static ImageFileIOProcessor provideImageFileIOProcessor(SdkStorageModule instance,
      FileIOProcessor fileIOProcessor) {
    // Static form for callers already holding a FileIOProcessor; a null from the module is turned
    // into a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideImageFileIOProcessor(fileIOProcessor));
  }
}
