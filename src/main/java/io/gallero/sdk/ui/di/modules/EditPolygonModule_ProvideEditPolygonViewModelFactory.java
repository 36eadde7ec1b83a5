/*
 * Assembles the edit-polygon ViewModel from a crop-and-rotate use case, a polygon-detection use
 * case and a dispatchers provider, and hands construction to
 * EditPolygonModule.provideEditPolygonViewModel. Both use cases come in through Provider fields
 * whose types match what the other two EditPolygonModule factories in this package build. All
 * three inputs are resolved only when get() runs, and nothing is kept between calls.
 */
package io.gallero.sdk.ui.di.modules;

import androidx.lifecycle.ViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.ui.coroutines.IDispatchersProvider;
import io.gallero.sdk.ui.view.interactor.CropAndRotateUseCase;
import io.gallero.sdk.ui.view.interactor.DetectPolygonOnPageUseCase;

import javax.inject.Provider;

public final class EditPolygonModule_ProvideEditPolygonViewModelFactory implements Factory<ViewModel> {
  /**
   * The module whose provideEditPolygonViewModel method receives the resolved inputs; the same
   * reference serves every get() call.
   */
  private final EditPolygonModule module;

  private final Provider<CropAndRotateUseCase> cropAndRotateUseCaseProvider;

  private final Provider<DetectPolygonOnPageUseCase> detectPolygonOnPageUseCaseProvider;

  private final Provider<IDispatchersProvider> dispatchersProvider;

  /**
   * Takes providers rather than instances, so the use cases and the dispatchers are looked up
   * lazily, once per get() call.
   */
  public EditPolygonModule_ProvideEditPolygonViewModelFactory(EditPolygonModule module,
      Provider<CropAndRotateUseCase> cropAndRotateUseCaseProvider,
      Provider<DetectPolygonOnPageUseCase> detectPolygonOnPageUseCaseProvider,
      Provider<IDispatchersProvider> dispatchersProvider) {
    this.module = module;
    this.cropAndRotateUseCaseProvider = cropAndRotateUseCaseProvider;
    this.detectPolygonOnPageUseCaseProvider = detectPolygonOnPageUseCaseProvider;
    this.dispatchersProvider = dispatchersProvider;
  }

  /**
   * Fetches the three dependencies in the order crop-and-rotate, polygon detection, dispatchers,
   * then delegates; a second call repeats all three lookups and the module call.
   */
  @Override
  public ViewModel get() {
    return provideEditPolygonViewModel(module, cropAndRotateUseCaseProvider.get(), detectPolygonOnPageUseCaseProvider.get(), dispatchersProvider.get());
  }

  public static EditPolygonModule_ProvideEditPolygonViewModelFactory create(
      EditPolygonModule module, Provider<CropAndRotateUseCase> cropAndRotateUseCaseProvider,
      Provider<DetectPolygonOnPageUseCase> detectPolygonOnPageUseCaseProvider,
      Provider<IDispatchersProvider> dispatchersProvider) {
    return new EditPolygonModule_ProvideEditPolygonViewModelFactory(module, cropAndRotateUseCaseProvider, detectPolygonOnPageUseCaseProvider, dispatchersProvider);
  }

  /**
   * The returned ViewModel is never null: a null from the module makes checkNotNullFromProvides
   * throw NullPointerException.
   */
  public static ViewModel provideEditPolygonViewModel(EditPolygonModule instance,
      CropAndRotateUseCase cropAndRotateUseCase,
      DetectPolygonOnPageUseCase detectPolygonOnPageUseCase,
      IDispatchersProvider dispatchersProvider) {
    return Preconditions.checkNotNullFromProvides(instance.provideEditPolygonViewModel(cropAndRotateUseCase, detectPolygonOnPageUseCase, dispatchersProvider));
  }
}
