/*
 * Supplies an OpticalCharacterRecognizer to the dependency graph by resolving four dependencies
 * through their providers and passing them to GalleroSdkModule.ocrRecogniser. The providers are
 * stored at construction and queried only inside get(), so building the factory creates no
 * Context, SapManager, TextRecognition or BlobManager. Each get() call runs the module method
 * again. Any reuse of one recognizer comes from the scope around this binding, not from the
 * factory.
 */
package io.gallero.sdk.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sap.SapManager;
import io.gallero.sdk.blob.BlobManager;
import io.gallero.sdk.ocr.OpticalCharacterRecognizer;
import io.gallero.sdk.ocr.process.TextRecognition;

import javax.inject.Provider;

public final class GalleroSdkModule_OcrRecogniserFactory implements Factory<OpticalCharacterRecognizer> {
  private final GalleroSdkModule module;

  private final Provider<Context> contextProvider;

  private final Provider<SapManager> sapManagerProvider;

  private final Provider<TextRecognition> textRecognitionProvider;

  private final Provider<BlobManager> blobManagerProvider;

  public GalleroSdkModule_OcrRecogniserFactory(GalleroSdkModule module,
      Provider<Context> contextProvider, Provider<SapManager> sapManagerProvider,
      Provider<TextRecognition> textRecognitionProvider,
      Provider<BlobManager> blobManagerProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.sapManagerProvider = sapManagerProvider;
    this.textRecognitionProvider = textRecognitionProvider;
    this.blobManagerProvider = blobManagerProvider;
  }

  public static GalleroSdkModule_OcrRecogniserFactory create(GalleroSdkModule module,
      Provider<Context> contextProvider, Provider<SapManager> sapManagerProvider,
      Provider<TextRecognition> textRecognitionProvider,
      Provider<BlobManager> blobManagerProvider) {
    return new GalleroSdkModule_OcrRecogniserFactory(module, contextProvider, sapManagerProvider, textRecognitionProvider, blobManagerProvider);
  }

  /**
   * Lets a caller that already holds the four dependencies build the recognizer without providers.
   * If the module returns null, checkNotNullFromProvides throws a NullPointerException instead of
   * passing null on.
   */
  public static OpticalCharacterRecognizer ocrRecogniser(GalleroSdkModule instance,
      Context context, SapManager sapManager, TextRecognition textRecognition,
      BlobManager blobManager) {
    return Preconditions.checkNotNullFromProvides(instance.ocrRecogniser(context, sapManager, textRecognition, blobManager));
  }

  @Override
  public OpticalCharacterRecognizer get() {
    // Arguments are evaluated left to right, so the Context is resolved first. If a provider
    // throws, the later providers and the module method are never reached.
    return ocrRecogniser(module, contextProvider.get(), sapManagerProvider.get(), textRecognitionProvider.get(), blobManagerProvider.get());
  }
}
