/*
 * Sets the camera UI settings field of an NFBaseActivity from a provider stored at construction.
 * injectMembers fetches one value per call and delegates to injectCameraUiSettings.
 */
package io.gallero.sdk.ui.view.base;

import dagger.MembersInjector;

import io.gallero.sdk.ui.camera.CameraUiSettings;

import javax.inject.Provider;

public final class NFBaseActivity_MembersInjector implements MembersInjector<NFBaseActivity> {
  private final Provider<CameraUiSettings> cameraUiSettingsProvider;

  public NFBaseActivity_MembersInjector(Provider<CameraUiSettings> cameraUiSettingsProvider) {
    this.cameraUiSettingsProvider = cameraUiSettingsProvider;
  }

  public static MembersInjector<NFBaseActivity> create(
      Provider<CameraUiSettings> cameraUiSettingsProvider) {
    return new NFBaseActivity_MembersInjector(cameraUiSettingsProvider);
  }

  @Override
  public void injectMembers(NFBaseActivity instance) {
    injectCameraUiSettings(instance, cameraUiSettingsProvider.get());
  }

  /**
   * The barcode, document and finder document scanner activity injectors call this static method
   * to set the field they inherit. It assigns the value with no null check.
   */
  public static void injectCameraUiSettings(NFBaseActivity instance,
      CameraUiSettings cameraUiSettings) {
    instance.cameraUiSettings = cameraUiSettings;
  }
}
