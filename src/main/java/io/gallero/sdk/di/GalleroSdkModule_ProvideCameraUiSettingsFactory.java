/*
 * Supplies CameraUiSettings by calling GalleroSdkModule.provideCameraUiSettings, which takes no
 * dependencies, so the factory holds only the module.
 */
package io.gallero.sdk.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.ui.camera.CameraUiSettings;

public final class GalleroSdkModule_ProvideCameraUiSettingsFactory implements Factory<CameraUiSettings> {
  private final GalleroSdkModule module;

  public GalleroSdkModule_ProvideCameraUiSettingsFactory(GalleroSdkModule module) {
    this.module = module;
  }

  public static GalleroSdkModule_ProvideCameraUiSettingsFactory create(GalleroSdkModule module) {
    return new GalleroSdkModule_ProvideCameraUiSettingsFactory(module);
  }

  public static CameraUiSettings provideCameraUiSettings(GalleroSdkModule instance) {
    // Each call asks the module afresh. A null result throws a NullPointerException rather than
    // reaching the injected field or parameter.
    return Preconditions.checkNotNullFromProvides(instance.provideCameraUiSettings());
  }

  @Override
  public CameraUiSettings get() {
    return provideCameraUiSettings(module);
  }
}
