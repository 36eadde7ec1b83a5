/*
 * Supplies SaveBarcodePreviewFrameUseCase instances. The factory holds providers for a
 * BarcodeFileStorage and an ImageFileIOProcessor. Each get() draws one value from each provider
 * and passes them to newInstance in that order. Code that already has both objects can call
 * newInstance directly.
 */
package io.gallero.sdk.ui.view.interactor;

import dagger.internal.Factory;

import io.gallero.sdk.persistence.BarcodeFileStorage;
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor;

import javax.inject.Provider;

public final class SaveBarcodePreviewFrameUseCase_Factory implements Factory<SaveBarcodePreviewFrameUseCase> {
  private final Provider<BarcodeFileStorage> barcodeFileStorageProvider;

  private final Provider<ImageFileIOProcessor> imageFileIOProcessorProvider;

  public SaveBarcodePreviewFrameUseCase_Factory(
      Provider<BarcodeFileStorage> barcodeFileStorageProvider,
      Provider<ImageFileIOProcessor> imageFileIOProcessorProvider) {
    this.barcodeFileStorageProvider = barcodeFileStorageProvider;
    this.imageFileIOProcessorProvider = imageFileIOProcessorProvider;
  }

  @Override
  public SaveBarcodePreviewFrameUseCase get() {
    // The storage provider is queried before the file-IO provider, and the values are passed in
    // constructor order.
    return newInstance(barcodeFileStorageProvider.get(), imageFileIOProcessorProvider.get());
  }

  public static SaveBarcodePreviewFrameUseCase_Factory create(
      Provider<BarcodeFileStorage> barcodeFileStorageProvider,
      Provider<ImageFileIOProcessor> imageFileIOProcessorProvider) {
    return new SaveBarcodePreviewFrameUseCase_Factory(barcodeFileStorageProvider, imageFileIOProcessorProvider);
  }

  public static SaveBarcodePreviewFrameUseCase newInstance(BarcodeFileStorage barcodeFileStorage,
      ImageFileIOProcessor imageFileIOProcessor) {
    // The two parameters have distinct types, so a swapped argument order would not compile.
    return new SaveBarcodePreviewFrameUseCase(barcodeFileStorage, imageFileIOProcessor);
  }
}
