/*
 * Builds the barcode camera ViewModel by resolving five dependency providers and passing the
 * values to BarcodeModule.provideBarcodeCameraViewModel. The constructor and create only store the
 * providers. The work happens in get, which delegates to the static provideBarcodeCameraViewModel.
 * Nothing is cached here, so each get calls the module again, and any single-instance behavior
 * must come from whoever wraps this factory.
 */
package io.gallero.sdk.ui.di.modules;

import androidx.lifecycle.ViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.barcode.GalleroBarcodeDetector;
import io.gallero.sdk.ui.coroutines.IDispatchersProvider;
import io.gallero.sdk.ui.view.barcode.BarcodeScanningSession;
import io.gallero.sdk.ui.view.interactor.SaveBarcodePreviewFrameUseCase;
import io.gallero.sdk.ui.view.interactor.SaveBarcodeTakenPictureUseCase;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BarcodeModule_ProvideBarcodeCameraViewModelFactory implements Factory<ViewModel> {
  private final BarcodeModule module;

  private final Provider<GalleroBarcodeDetector> detectorProvider;

  private final Provider<SaveBarcodeTakenPictureUseCase> saveBarcodeTakenPictureUseCaseProvider;

  private final Provider<SaveBarcodePreviewFrameUseCase> saveBarcodePreviewFrameUseCaseProvider;

  private final Provider<BarcodeScanningSession> barcodeScanningSessionProvider;

  private final Provider<IDispatchersProvider> dispatchersProvider;

  // Stores the providers without calling them, so no dependency is built until get runs.
  public BarcodeModule_ProvideBarcodeCameraViewModelFactory(BarcodeModule module,
      Provider<GalleroBarcodeDetector> detectorProvider,
      Provider<SaveBarcodeTakenPictureUseCase> saveBarcodeTakenPictureUseCaseProvider,
      Provider<SaveBarcodePreviewFrameUseCase> saveBarcodePreviewFrameUseCaseProvider,
      Provider<BarcodeScanningSession> barcodeScanningSessionProvider,
      Provider<IDispatchersProvider> dispatchersProvider) {
    this.module = module;
    this.detectorProvider = detectorProvider;
    this.saveBarcodeTakenPictureUseCaseProvider = saveBarcodeTakenPictureUseCaseProvider;
    this.saveBarcodePreviewFrameUseCaseProvider = saveBarcodePreviewFrameUseCaseProvider;
    this.barcodeScanningSessionProvider = barcodeScanningSessionProvider;
    this.dispatchersProvider = dispatchersProvider;
  }

  @Override
  public ViewModel get() {
    // Dependencies are resolved left to right: detector, taken-picture use case, preview-frame use
    // case, session, dispatchers. If one provider throws, the later ones are never asked and the
    // module is not called.
    return provideBarcodeCameraViewModel(module, detectorProvider.get(), saveBarcodeTakenPictureUseCaseProvider.get(), saveBarcodePreviewFrameUseCaseProvider.get(), barcodeScanningSessionProvider.get(), dispatchersProvider.get());
  }

  // Does the same as the constructor; it is the entry point that component code uses.
  public static BarcodeModule_ProvideBarcodeCameraViewModelFactory create(BarcodeModule module,
      Provider<GalleroBarcodeDetector> detectorProvider,
      Provider<SaveBarcodeTakenPictureUseCase> saveBarcodeTakenPictureUseCaseProvider,
      Provider<SaveBarcodePreviewFrameUseCase> saveBarcodePreviewFrameUseCaseProvider,
      Provider<BarcodeScanningSession> barcodeScanningSessionProvider,
      Provider<IDispatchersProvider> dispatchersProvider) {
    return new BarcodeModule_ProvideBarcodeCameraViewModelFactory(module, detectorProvider, saveBarcodeTakenPictureUseCaseProvider, saveBarcodePreviewFrameUseCaseProvider, barcodeScanningSessionProvider, dispatchersProvider);
  }

  // Static so that callers already holding the five values can skip the providers. A null result
  // from the module becomes a NullPointerException via checkNotNullFromProvides, so this method
  // never returns null.
  public static ViewModel provideBarcodeCameraViewModel(BarcodeModule instance,
      GalleroBarcodeDetector detector, SaveBarcodeTakenPictureUseCase saveTakenPictureUseCase,
      SaveBarcodePreviewFrameUseCase saveBarcodePreviewFrameUseCase,
      BarcodeScanningSession barcodeScanningSession, IDispatchersProvider dispatchersProvider) {
    return Preconditions.checkNotNullFromProvides(instance.provideBarcodeCameraViewModel(detector, saveTakenPictureUseCase, saveBarcodePreviewFrameUseCase, barcodeScanningSession, dispatchersProvider));
  }
}
