/*
 * Supplies a CombinedDocumentDraftExtractor by resolving a DocumentStoreStrategy and a
 * SharedPreferences instance and passing them to
 * GalleroSdkModule.provideCombinedDocumentDraftExtractor. Nothing is resolved at construction.
 * Both providers are queried on each get(), and no extractor is kept between calls.
 */
package io.gallero.sdk.di;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.docprocessing.draft.CombinedDocumentDraftExtractor;
import io.gallero.sdk.persistence.DocumentStoreStrategy;

import javax.inject.Provider;

public final class GalleroSdkModule_ProvideCombinedDocumentDraftExtractorFactory implements Factory<CombinedDocumentDraftExtractor> {
  private final GalleroSdkModule module;

  private final Provider<DocumentStoreStrategy> documentStoreStrategyProvider;

  /**
   * Which SharedPreferences file this yields is decided by the binding behind the provider, not by
   * this factory.
   */
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public GalleroSdkModule_ProvideCombinedDocumentDraftExtractorFactory(GalleroSdkModule module,
      Provider<DocumentStoreStrategy> documentStoreStrategyProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.module = module;
    this.documentStoreStrategyProvider = documentStoreStrategyProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static GalleroSdkModule_ProvideCombinedDocumentDraftExtractorFactory create(
      GalleroSdkModule module, Provider<DocumentStoreStrategy> documentStoreStrategyProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new GalleroSdkModule_ProvideCombinedDocumentDraftExtractorFactory(module, documentStoreStrategyProvider, sharedPreferencesProvider);
  }

  public static CombinedDocumentDraftExtractor provideCombinedDocumentDraftExtractor(
      GalleroSdkModule instance, DocumentStoreStrategy documentStoreStrategy,
      SharedPreferences sharedPreferences) {
    // Serves get() and direct callers alike. A null extractor from the module is turned into a
    // NullPointerException before it can be injected.
    return Preconditions.checkNotNullFromProvides(instance.provideCombinedDocumentDraftExtractor(documentStoreStrategy, sharedPreferences));
  }

  @Override
  public CombinedDocumentDraftExtractor get() {
    // The strategy is resolved before the preferences, matching the parameter order of the module
    // method.
    return provideCombinedDocumentDraftExtractor(module, documentStoreStrategyProvider.get(), sharedPreferencesProvider.get());
  }
}
