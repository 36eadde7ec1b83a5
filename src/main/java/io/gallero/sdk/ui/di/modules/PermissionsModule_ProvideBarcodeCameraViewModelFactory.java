/*
 * Supplies a ViewModel by resolving a CheckCameraPermissionUseCase and passing it to
 * PermissionsModule's provideBarcodeCameraViewModel. The use case is the only input. It is fetched
 * from its provider inside get, so building the factory through create does no more than store the
 * module and the provider.
 */
package io.gallero.sdk.ui.di.modules;

import androidx.lifecycle.ViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase;

import javax.inject.Provider;

public final class PermissionsModule_ProvideBarcodeCameraViewModelFactory implements Factory<ViewModel> {
  private final PermissionsModule module;

  private final Provider<CheckCameraPermissionUseCase> checkCameraPermissionUseCaseProvider;

  public PermissionsModule_ProvideBarcodeCameraViewModelFactory(PermissionsModule module,
      Provider<CheckCameraPermissionUseCase> checkCameraPermissionUseCaseProvider) {
    this.module = module;
    this.checkCameraPermissionUseCaseProvider = checkCameraPermissionUseCaseProvider;
  }

  @Override
  public ViewModel get() {
    // Resolving the use case here rather than in the constructor defers its creation until a
    // ViewModel is actually requested.
    return provideBarcodeCameraViewModel(module, checkCameraPermissionUseCaseProvider.get());
  }

  public static PermissionsModule_ProvideBarcodeCameraViewModelFactory create(
      PermissionsModule module,
      Provider<CheckCameraPermissionUseCase> checkCameraPermissionUseCaseProvider) {
    return new PermissionsModule_ProvideBarcodeCameraViewModelFactory(module, checkCameraPermissionUseCaseProvider);
  }

  public static ViewModel provideBarcodeCameraViewModel(PermissionsModule instance,
      CheckCameraPermissionUseCase checkCameraPermissionUseCase) {
    // A null from the module becomes a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideBarcodeCameraViewModel(checkCameraPermissionUseCase));
  }
}
