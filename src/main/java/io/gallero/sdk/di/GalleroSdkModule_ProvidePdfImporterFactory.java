/*
 * Supplies a PdfPagesExtractor by calling GalleroSdkModule.providePdfImporter with a
 * PageFileStorage and a FileIOProcessor. Both are held as providers and resolved on every get(),
 * and the module's result passes through a null check before it is returned.
 */
package io.gallero.sdk.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.docprocessing.PdfPagesExtractor;
import io.gallero.sdk.persistence.PageFileStorage;
import io.gallero.sdk.persistence.fileio.FileIOProcessor;

import javax.inject.Provider;

/**
 * No extractor is kept, so each get() runs providePdfImporter again.
 */
public final class GalleroSdkModule_ProvidePdfImporterFactory implements Factory<PdfPagesExtractor> {
  private final GalleroSdkModule module;

  private final Provider<PageFileStorage> pageFileStorageProvider;

  private final Provider<FileIOProcessor> fileIOProcessorProvider;

  public GalleroSdkModule_ProvidePdfImporterFactory(GalleroSdkModule module,
      Provider<PageFileStorage> pageFileStorageProvider,
      Provider<FileIOProcessor> fileIOProcessorProvider) {
    // Stores the providers without calling them; resolution waits for get().
    this.module = module;
    this.pageFileStorageProvider = pageFileStorageProvider;
    this.fileIOProcessorProvider = fileIOProcessorProvider;
  }

  @Override
  public PdfPagesExtractor get() {
    // The PageFileStorage is resolved before the FileIOProcessor because the arguments are
    // evaluated left to right.
    return providePdfImporter(module, pageFileStorageProvider.get(), fileIOProcessorProvider.get());
  }

  public static GalleroSdkModule_ProvidePdfImporterFactory create(GalleroSdkModule module,
      Provider<PageFileStorage> pageFileStorageProvider,
      Provider<FileIOProcessor> fileIOProcessorProvider) {
    // Only wraps the constructor, with the same three inputs.
    return new GalleroSdkModule_ProvidePdfImporterFactory(module, pageFileStorageProvider, fileIOProcessorProvider);
  }

  public static PdfPagesExtractor providePdfImporter(GalleroSdkModule instance,
      PageFileStorage pageFileStorage, FileIOProcessor fileIOProcessor) {
    // The module method returns PdfPagesExtractor; a null result throws a NullPointerException
    // here.
    return Preconditions.checkNotNullFromProvides(instance.providePdfImporter(pageFileStorage, fileIOProcessor));
  }
}
