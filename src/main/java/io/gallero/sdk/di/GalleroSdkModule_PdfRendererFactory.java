/*
 * Supplies a PDFRenderer by pulling eight collaborators from their providers and handing them to
 * GalleroSdkModule.pdfRenderer. The constructor and create only store the providers, so nothing is
 * resolved until get() runs. The static pdfRenderer method is the single path that calls the
 * module; get() uses it, and so can any caller that already has the dependencies in hand. The
 * factory keeps no result, so every get() yields whatever the module method returns on that call.
 */
package io.gallero.sdk.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sap.SapManager;
import io.gallero.sdk.docprocessing.DocumentProcessor;
import io.gallero.sdk.docprocessing.compose.SimpleComposer;
import io.gallero.sdk.docprocessing.draft.DocumentDraftExtractor;
import io.gallero.sdk.persistence.DocumentStoreStrategy;
import io.gallero.sdk.persistence.cleanup.Cleaner;
import io.gallero.sdk.persistence.fileio.FileIOProcessor;
import io.gallero.sdk.process.PDFRenderer;

import javax.inject.Provider;

public final class GalleroSdkModule_PdfRendererFactory implements Factory<PDFRenderer> {
  private final GalleroSdkModule module;

  private final Provider<Context> contextProvider;

  private final Provider<FileIOProcessor> fileIOProcessorProvider;

  private final Provider<DocumentDraftExtractor> documentDraftExtractorProvider;

  private final Provider<DocumentProcessor> documentProcessorProvider;

  private final Provider<DocumentStoreStrategy> documentStoreStrategyProvider;

  private final Provider<SimpleComposer> simpleComposerProvider;

  private final Provider<Cleaner> cleanerProvider;

  private final Provider<SapManager> sapManagerProvider;

  /**
   * Each provider has a distinct type, so an argument placed in the wrong slot fails to compile
   * rather than wiring the wrong object.
   */
  public GalleroSdkModule_PdfRendererFactory(GalleroSdkModule module,
      Provider<Context> contextProvider, Provider<FileIOProcessor> fileIOProcessorProvider,
      Provider<DocumentDraftExtractor> documentDraftExtractorProvider,
      Provider<DocumentProcessor> documentProcessorProvider,
      Provider<DocumentStoreStrategy> documentStoreStrategyProvider,
      Provider<SimpleComposer> simpleComposerProvider, Provider<Cleaner> cleanerProvider,
      Provider<SapManager> sapManagerProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.fileIOProcessorProvider = fileIOProcessorProvider;
    this.documentDraftExtractorProvider = documentDraftExtractorProvider;
    this.documentProcessorProvider = documentProcessorProvider;
    this.documentStoreStrategyProvider = documentStoreStrategyProvider;
    this.simpleComposerProvider = simpleComposerProvider;
    this.cleanerProvider = cleanerProvider;
    this.sapManagerProvider = sapManagerProvider;
  }

  /**
   * Static entry point used in place of the constructor. It adds no checks, so a null provider
   * only fails when get() calls it.
   */
  public static GalleroSdkModule_PdfRendererFactory create(GalleroSdkModule module,
      Provider<Context> contextProvider, Provider<FileIOProcessor> fileIOProcessorProvider,
      Provider<DocumentDraftExtractor> documentDraftExtractorProvider,
      Provider<DocumentProcessor> documentProcessorProvider,
      Provider<DocumentStoreStrategy> documentStoreStrategyProvider,
      Provider<SimpleComposer> simpleComposerProvider, Provider<Cleaner> cleanerProvider,
      Provider<SapManager> sapManagerProvider) {
    return new GalleroSdkModule_PdfRendererFactory(module, contextProvider, fileIOProcessorProvider, documentDraftExtractorProvider, documentProcessorProvider, documentStoreStrategyProvider, simpleComposerProvider, cleanerProvider, sapManagerProvider);
  }

  public static PDFRenderer pdfRenderer(GalleroSdkModule instance, Context context,
      FileIOProcessor fileIOProcessor, DocumentDraftExtractor documentDraftExtractor,
      DocumentProcessor documentProcessor, DocumentStoreStrategy documentStoreStrategy,
      SimpleComposer simpleComposer, Cleaner cleaner, SapManager sapManager) {
    // checkNotNullFromProvides turns a null result from the module into an immediate
    // NullPointerException, so callers of get() never receive a null renderer.
    return Preconditions.checkNotNullFromProvides(instance.pdfRenderer(context, fileIOProcessor, documentDraftExtractor, documentProcessor, documentStoreStrategy, simpleComposer, cleaner, sapManager));
  }

  @Override
  public PDFRenderer get() {
    // Providers are queried in argument order, Context first and SapManager last. A provider that
    // throws stops the sequence before the module method is called, and the providers already
    // queried have done their work by then.
    return pdfRenderer(module, contextProvider.get(), fileIOProcessorProvider.get(), documentDraftExtractorProvider.get(), documentProcessorProvider.get(), documentStoreStrategyProvider.get(), simpleComposerProvider.get(), cleanerProvider.get(), sapManagerProvider.get());
  }
}
