/*
 * Passes a GenericDocumentRecognizer, taken from another provider of the same type, through
 * GenericDocumentModule's provideGenericDocumentRecognizer$rtu_ui_bundle_release and returns
 * whatever that method gives back. Input and output share one type, so if the provider were this
 * factory itself, get() would recurse without end.
 */
package io.gallero.sdk.ui.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.genericdocument.GenericDocumentRecognizer;

import javax.inject.Provider;

public final class GenericDocumentModule_ProvideGenericDocumentRecognizer$rtu_ui_bundle_releaseFactory implements Factory<GenericDocumentRecognizer> {
  private final GenericDocumentModule module;

  /**
   * The upstream recognizer binding; it is read only inside get().
   */
  private final Provider<GenericDocumentRecognizer> genericDocumentRecognizerProvider;

  public GenericDocumentModule_ProvideGenericDocumentRecognizer$rtu_ui_bundle_releaseFactory(
      GenericDocumentModule module,
      Provider<GenericDocumentRecognizer> genericDocumentRecognizerProvider) {
    this.module = module;
    this.genericDocumentRecognizerProvider = genericDocumentRecognizerProvider;
  }

  /**
   * Fetches the upstream recognizer and runs it through the module on every call, keeping no
   * instance between calls.
   */
  @Override
  public GenericDocumentRecognizer get() {
    return provideGenericDocumentRecognizer$rtu_ui_bundle_release(module, genericDocumentRecognizerProvider.get());
  }

  public static GenericDocumentModule_ProvideGenericDocumentRecognizer$rtu_ui_bundle_releaseFactory create(
      GenericDocumentModule module,
      Provider<GenericDocumentRecognizer> genericDocumentRecognizerProvider) {
    return new GenericDocumentModule_ProvideGenericDocumentRecognizer$rtu_ui_bundle_releaseFactory(module, genericDocumentRecognizerProvider);
  }

  /**
   * A null from the module makes checkNotNullFromProvides throw NullPointerException.
   */
  public static GenericDocumentRecognizer provideGenericDocumentRecognizer$rtu_ui_bundle_release(
      GenericDocumentModule instance, GenericDocumentRecognizer genericDocumentRecognizer) {
    return Preconditions.checkNotNullFromProvides(instance.provideGenericDocumentRecognizer$rtu_ui_bundle_release(genericDocumentRecognizer));
  }
}
