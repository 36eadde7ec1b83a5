/*
 * Builds a TextRecognition from a SapManager and a deferred TextRecognizerFactory through the
 * module's providesTextRecognition method. The SapManager is fetched at once on each get(). The
 * recognizer factory is handed over wrapped in a Lazy, so the module decides whether and when it
 * is created.
 */
package io.gallero.sdk.di;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sap.SapManager;
import io.gallero.sdk.ocr.intelligence.TextRecognizerFactory;
import io.gallero.sdk.ocr.process.TextRecognition;

import javax.inject.Provider;

public final class GalleroSdkModule_ProvidesTextRecognitionFactory implements Factory<TextRecognition> {
  private final GalleroSdkModule module;

  private final Provider<SapManager> sapManagerProvider;

  private final Provider<TextRecognizerFactory> textRecognizerFactoryProvider;

  public GalleroSdkModule_ProvidesTextRecognitionFactory(GalleroSdkModule module,
      Provider<SapManager> sapManagerProvider,
      Provider<TextRecognizerFactory> textRecognizerFactoryProvider) {
    this.module = module;
    this.sapManagerProvider = sapManagerProvider;
    this.textRecognizerFactoryProvider = textRecognizerFactoryProvider;
  }

  @Override
  public TextRecognition get() {
    // DoubleCheck.lazy wraps the TextRecognizerFactory provider so the provider is called only on
    // the first Lazy.get(), and that same value is returned afterwards. A new Lazy is made on
    // every get(), so that remembered value is not shared between separate TextRecognition
    // instances built here.
    return providesTextRecognition(module, sapManagerProvider.get(), DoubleCheck.lazy(textRecognizerFactoryProvider));
  }

  public static GalleroSdkModule_ProvidesTextRecognitionFactory create(GalleroSdkModule module,
      Provider<SapManager> sapManagerProvider,
      Provider<TextRecognizerFactory> textRecognizerFactoryProvider) {
    return new GalleroSdkModule_ProvidesTextRecognitionFactory(module, sapManagerProvider, textRecognizerFactoryProvider);
  }

  /**
   * Static entry taking an already built Lazy; a null result from the module throws
   * NullPointerException.
   */
  public static TextRecognition providesTextRecognition(GalleroSdkModule instance,
      SapManager sapManager, Lazy<TextRecognizerFactory> textRecognizerFactory) {
    return Preconditions.checkNotNullFromProvides(instance.providesTextRecognition(sapManager, textRecognizerFactory));
  }
}
