/*
 * Sets the camera UI settings field of a BaseFragment from a provider stored at construction.
 * injectMembers draws one value per call and hands it to the static injectCameraUiSettings. That
 * method can also be called on its own with a ready value.
 */
package io.gallero.sdk.ui.view.base;

import dagger.MembersInjector;

import io.gallero.sdk.ui.camera.CameraUiSettings;

import javax.inject.Provider;

public final class BaseFragment_MembersInjector implements MembersInjector<BaseFragment> {
  private final Provider<CameraUiSettings> cameraUiSettingsProvider;

  public BaseFragment_MembersInjector(Provider<CameraUiSettings> cameraUiSettingsProvider) {
    this.cameraUiSettingsProvider = cameraUiSettingsProvider;
  }

  public static MembersInjector<BaseFragment> create(
      Provider<CameraUiSettings> cameraUiSettingsProvider) {
    return new BaseFragment_MembersInjector(cameraUiSettingsProvider);
  }

  @Override
  public void injectMembers(BaseFragment instance) {
    injectCameraUiSettings(instance, cameraUiSettingsProvider.get());
  }

  /**
   * Writes the field directly, so a null value is stored as is and nothing is validated here.
   */
  public static void injectCameraUiSettings(BaseFragment instance,
      CameraUiSettings cameraUiSettings) {
    instance.cameraUiSettings = cameraUiSettings;
  }
}
