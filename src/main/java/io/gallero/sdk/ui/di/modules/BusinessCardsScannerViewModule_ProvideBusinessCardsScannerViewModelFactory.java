/*
 * Creates the business cards scanner ViewModel from a MultipleObjectsDetector and a
 * DetectSaveMultipleObjectsUseCase. Construction only stores the two providers. Each get resolves
 * both and passes them to BusinessCardsScannerViewModule through the static
 * provideBusinessCardsScannerViewModel, without keeping the result.
 */
package io.gallero.sdk.ui.di.modules;

import androidx.lifecycle.ViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.multipleobjectsscanner.MultipleObjectsDetector;
import io.gallero.sdk.ui.view.interactor.DetectSaveMultipleObjectsUseCase;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BusinessCardsScannerViewModule_ProvideBusinessCardsScannerViewModelFactory implements Factory<ViewModel> {
  private final BusinessCardsScannerViewModule module;

  private final Provider<MultipleObjectsDetector> multipleObjectsDetectorProvider;

  private final Provider<DetectSaveMultipleObjectsUseCase> detectSaveMultipleObjectsUseCaseProvider;

  public BusinessCardsScannerViewModule_ProvideBusinessCardsScannerViewModelFactory(
      BusinessCardsScannerViewModule module,
      Provider<MultipleObjectsDetector> multipleObjectsDetectorProvider,
      Provider<DetectSaveMultipleObjectsUseCase> detectSaveMultipleObjectsUseCaseProvider) {
    this.module = module;
    this.multipleObjectsDetectorProvider = multipleObjectsDetectorProvider;
    this.detectSaveMultipleObjectsUseCaseProvider = detectSaveMultipleObjectsUseCaseProvider;
  }

  @Override
  public ViewModel get() {
    // The detector is resolved before the use case. A new call to the module is made every time,
    // so repeated gets can yield different view models unless a caller memoizes this factory.
    return provideBusinessCardsScannerViewModel(module, multipleObjectsDetectorProvider.get(), detectSaveMultipleObjectsUseCaseProvider.get());
  }

  public static BusinessCardsScannerViewModule_ProvideBusinessCardsScannerViewModelFactory create(
      BusinessCardsScannerViewModule module,
      Provider<MultipleObjectsDetector> multipleObjectsDetectorProvider,
      Provider<DetectSaveMultipleObjectsUseCase> detectSaveMultipleObjectsUseCaseProvider) {
    return new BusinessCardsScannerViewModule_ProvideBusinessCardsScannerViewModelFactory(module, multipleObjectsDetectorProvider, detectSaveMultipleObjectsUseCaseProvider);
  }

  // Callers may use this directly with ready-made values. A null from the module becomes a
  // NullPointerException via checkNotNullFromProvides.
  public static ViewModel provideBusinessCardsScannerViewModel(
      BusinessCardsScannerViewModule instance, MultipleObjectsDetector detector,
      DetectSaveMultipleObjectsUseCase detectSaveMultipleObjectsUseCase) {
    return Preconditions.checkNotNullFromProvides(instance.provideBusinessCardsScannerViewModel(detector, detectSaveMultipleObjectsUseCase));
  }
}
