/*
 * Supplies an OcrPdfRenderer.BitmapBinarizer by passing an ImageProcessorBitmapBinarizer from its
 * provider to the module's providesBitmapBinarizer method. Each get call resolves the provider and
 * calls the module again, and a null from the module raises NullPointerException.
 */
package io.gallero.sdk.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.intelligence.ImageProcessorBitmapBinarizer;
import io.gallero.sdk.ocr.intelligence.OcrPdfRenderer;

import javax.inject.Provider;

/**
 * Consumers receive the nested OcrPdfRenderer.BitmapBinarizer type, not the
 * ImageProcessorBitmapBinarizer this class takes in, so they see only what the module method
 * returns.
 */
public final class GalleroSdkModule_ProvidesBitmapBinarizerFactory implements Factory<OcrPdfRenderer.BitmapBinarizer> {
  private final GalleroSdkModule module;

  private final Provider<ImageProcessorBitmapBinarizer> bitmapBinarizerProvider;

  public GalleroSdkModule_ProvidesBitmapBinarizerFactory(GalleroSdkModule module,
      Provider<ImageProcessorBitmapBinarizer> bitmapBinarizerProvider) {
    this.module = module;
    this.bitmapBinarizerProvider = bitmapBinarizerProvider;
  }

  public static GalleroSdkModule_ProvidesBitmapBinarizerFactory create(GalleroSdkModule module,
      Provider<ImageProcessorBitmapBinarizer> bitmapBinarizerProvider) {
    return new GalleroSdkModule_ProvidesBitmapBinarizerFactory(module, bitmapBinarizerProvider);
  }

  public static OcrPdfRenderer.BitmapBinarizer providesBitmapBinarizer(GalleroSdkModule instance,
      ImageProcessorBitmapBinarizer bitmapBinarizer) {
    return Preconditions.checkNotNullFromProvides(instance.providesBitmapBinarizer(bitmapBinarizer));
  }

  @Override
  public OcrPdfRenderer.BitmapBinarizer get() {
    // The provider is queried on every call, before the module method runs.
    return providesBitmapBinarizer(module, bitmapBinarizerProvider.get());
  }
}
