/*
 * Supplies a MultipleDocumentsDraftExtractor by passing an Android SharedPreferences to
 * GalleroSdkModule.provideMultipleDocumentsDraftExtractor. The preferences are resolved from their
 * provider only when get() runs, not when the factory is built.
 */
package io.gallero.sdk.di;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.docprocessing.draft.MultipleDocumentsDraftExtractor;

import javax.inject.Provider;

/**
 * No extractor is stored, so two get() calls resolve the preferences twice and call the module
 * twice.
 */
public final class GalleroSdkModule_ProvideMultipleDocumentsDraftExtractorFactory implements Factory<MultipleDocumentsDraftExtractor> {
  private final GalleroSdkModule module;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public GalleroSdkModule_ProvideMultipleDocumentsDraftExtractorFactory(GalleroSdkModule module,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.module = module;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public MultipleDocumentsDraftExtractor get() {
    // The SharedPreferences provider is resolved before the module method runs; if that provider
    // fails, the module is never reached.
    return provideMultipleDocumentsDraftExtractor(module, sharedPreferencesProvider.get());
  }

  public static GalleroSdkModule_ProvideMultipleDocumentsDraftExtractorFactory create(
      GalleroSdkModule module, Provider<SharedPreferences> sharedPreferencesProvider) {
    return new GalleroSdkModule_ProvideMultipleDocumentsDraftExtractorFactory(module, sharedPreferencesProvider);
  }

  public static MultipleDocumentsDraftExtractor provideMultipleDocumentsDraftExtractor(
      GalleroSdkModule instance, SharedPreferences sharedPreferences) {
    // Throws a NullPointerException if the module returns null for the extractor.
    return Preconditions.checkNotNullFromProvides(instance.provideMultipleDocumentsDraftExtractor(sharedPreferences));
  }
}
