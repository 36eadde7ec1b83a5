/*
 * Supplies a DocumentStoreStrategy from a Context and a SharedPreferences instance, both taken
 * from providers when get() runs and passed to GalleroSdkModule.provideDocumentStoreStrategy. The
 * Cleaner, PDFRenderer and CombinedDocumentDraftExtractor factories each take a
 * Provider<DocumentStoreStrategy> as one of their inputs.
 */
package io.gallero.sdk.di;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.persistence.DocumentStoreStrategy;

import javax.inject.Provider;

public final class GalleroSdkModule_ProvideDocumentStoreStrategyFactory implements Factory<DocumentStoreStrategy> {
  private final GalleroSdkModule module;

  private final Provider<Context> contextProvider;

  private final Provider<SharedPreferences> preferencesProvider;

  public GalleroSdkModule_ProvideDocumentStoreStrategyFactory(GalleroSdkModule module,
      Provider<Context> contextProvider, Provider<SharedPreferences> preferencesProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.preferencesProvider = preferencesProvider;
  }

  public static GalleroSdkModule_ProvideDocumentStoreStrategyFactory create(GalleroSdkModule module,
      Provider<Context> contextProvider, Provider<SharedPreferences> preferencesProvider) {
    return new GalleroSdkModule_ProvideDocumentStoreStrategyFactory(module, contextProvider, preferencesProvider);
  }

  public static DocumentStoreStrategy provideDocumentStoreStrategy(GalleroSdkModule instance,
      Context context, SharedPreferences preferences) {
    // The Context is passed before the preferences, matching the module method. A null strategy
    // throws a NullPointerException rather than being returned.
    return Preconditions.checkNotNullFromProvides(instance.provideDocumentStoreStrategy(context, preferences));
  }

  @Override
  public DocumentStoreStrategy get() {
    return provideDocumentStoreStrategy(module, contextProvider.get(), preferencesProvider.get());
  }
}
