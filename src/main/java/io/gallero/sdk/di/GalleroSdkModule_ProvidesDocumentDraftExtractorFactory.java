/*
 * Supplies a DocumentDraftExtractor to Dagger by having GalleroSdkModule build one from a
 * CombinedDocumentDraftExtractor and a MultipleDocumentsDraftExtractor. The instance get() pulls
 * both inputs from their providers and hands them, with the module, to the static
 * providesDocumentDraftExtractor. That static method runs the module method and rejects a null
 * result. Code that already holds both extractors can call the static method directly and skip the
 * providers.
 */
package io.gallero.sdk.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.docprocessing.draft.CombinedDocumentDraftExtractor;
import io.gallero.sdk.docprocessing.draft.DocumentDraftExtractor;
import io.gallero.sdk.docprocessing.draft.MultipleDocumentsDraftExtractor;

import javax.inject.Provider;

public final class GalleroSdkModule_ProvidesDocumentDraftExtractorFactory implements Factory<DocumentDraftExtractor> {
  private final GalleroSdkModule module;

  private final Provider<CombinedDocumentDraftExtractor> combinedDocumentDraftExtractorProvider;

  private final Provider<MultipleDocumentsDraftExtractor> multipleDocumentsDraftExtractorProvider;

  public GalleroSdkModule_ProvidesDocumentDraftExtractorFactory(GalleroSdkModule module,
      Provider<CombinedDocumentDraftExtractor> combinedDocumentDraftExtractorProvider,
      Provider<MultipleDocumentsDraftExtractor> multipleDocumentsDraftExtractorProvider) {
    this.module = module;
    this.combinedDocumentDraftExtractorProvider = combinedDocumentDraftExtractorProvider;
    this.multipleDocumentsDraftExtractorProvider = multipleDocumentsDraftExtractorProvider;
  }

  @Override
  public DocumentDraftExtractor get() {
    // Both providers are queried on each call, the combined extractor first; if one throws, the
    // module method is never reached. Nothing is cached here.
    return providesDocumentDraftExtractor(module, combinedDocumentDraftExtractorProvider.get(), multipleDocumentsDraftExtractorProvider.get());
  }

  public static GalleroSdkModule_ProvidesDocumentDraftExtractorFactory create(
      GalleroSdkModule module,
      Provider<CombinedDocumentDraftExtractor> combinedDocumentDraftExtractorProvider,
      Provider<MultipleDocumentsDraftExtractor> multipleDocumentsDraftExtractorProvider) {
    return new GalleroSdkModule_ProvidesDocumentDraftExtractorFactory(module, combinedDocumentDraftExtractorProvider, multipleDocumentsDraftExtractorProvider);
  }

  public static DocumentDraftExtractor providesDocumentDraftExtractor(GalleroSdkModule instance,
      CombinedDocumentDraftExtractor combinedDocumentDraftExtractor,
      MultipleDocumentsDraftExtractor multipleDocumentsDraftExtractor) {
    // A null from the module method becomes a NullPointerException here, so callers get a non-null
    // extractor or an exception.
    return Preconditions.checkNotNullFromProvides(instance.providesDocumentDraftExtractor(combinedDocumentDraftExtractor, multipleDocumentsDraftExtractor));
  }
}
