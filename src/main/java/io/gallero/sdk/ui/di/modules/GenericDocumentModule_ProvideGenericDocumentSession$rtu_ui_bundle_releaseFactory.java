/*
 * Creates a GenericDocumentScanningSession from a GenericDocumentRecognizer through
 * GenericDocumentModule's provideGenericDocumentSession$rtu_ui_bundle_release. The camera and
 * field-list ViewModel factories in this package take this session type through their session
 * providers.
 */
package io.gallero.sdk.ui.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.genericdocument.GenericDocumentRecognizer;
import io.gallero.sdk.ui.view.genericdocument.GenericDocumentScanningSession;

import javax.inject.Provider;

public final class GenericDocumentModule_ProvideGenericDocumentSession$rtu_ui_bundle_releaseFactory implements Factory<GenericDocumentScanningSession> {
  private final GenericDocumentModule module;

  /**
   * The recognizer is resolved only when a session is requested, not when the factory is built.
   */
  private final Provider<GenericDocumentRecognizer> genericDocumentRecognizerProvider;

  public GenericDocumentModule_ProvideGenericDocumentSession$rtu_ui_bundle_releaseFactory(
      GenericDocumentModule module,
      Provider<GenericDocumentRecognizer> genericDocumentRecognizerProvider) {
    this.module = module;
    this.genericDocumentRecognizerProvider = genericDocumentRecognizerProvider;
  }

  /**
   * Each call gets a recognizer and asks the module for a session; the factory itself does not
   * keep a session for reuse.
   */
  @Override
  public GenericDocumentScanningSession get() {
    return provideGenericDocumentSession$rtu_ui_bundle_release(module, genericDocumentRecognizerProvider.get());
  }

  public static GenericDocumentModule_ProvideGenericDocumentSession$rtu_ui_bundle_releaseFactory create(
      GenericDocumentModule module,
      Provider<GenericDocumentRecognizer> genericDocumentRecognizerProvider) {
    return new GenericDocumentModule_ProvideGenericDocumentSession$rtu_ui_bundle_releaseFactory(module, genericDocumentRecognizerProvider);
  }

  /**
   * The session returned is never null, because checkNotNullFromProvides throws
   * NullPointerException on a null module result.
   */
  public static GenericDocumentScanningSession provideGenericDocumentSession$rtu_ui_bundle_release(
      GenericDocumentModule instance, GenericDocumentRecognizer genericDocumentRecognizer) {
    return Preconditions.checkNotNullFromProvides(instance.provideGenericDocumentSession$rtu_ui_bundle_release(genericDocumentRecognizer));
  }
}
