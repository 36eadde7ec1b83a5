/*
 * Injects a BaseGenericDocumentRecognizerActivity's fields from a camera-settings provider and a
 * view-model-factory provider. injectMembers sets the base-class camera settings through the
 * shared NFBaseActivity helper first, then assigns the activity's own factory field. Each call
 * draws a value from each provider.
 */
package io.gallero.sdk.ui.view.genericdocument;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import io.gallero.sdk.ui.camera.CameraUiSettings;
import io.gallero.sdk.ui.view.base.NFBaseActivity_MembersInjector;

import javax.inject.Provider;

public final class BaseGenericDocumentRecognizerActivity_MembersInjector implements MembersInjector<BaseGenericDocumentRecognizerActivity> {
  private final Provider<CameraUiSettings> cameraUiSettingsProvider;

  private final Provider<ViewModelProvider.Factory> factoryProvider;

  public BaseGenericDocumentRecognizerActivity_MembersInjector(
      Provider<CameraUiSettings> cameraUiSettingsProvider,
      Provider<ViewModelProvider.Factory> factoryProvider) {
    this.cameraUiSettingsProvider = cameraUiSettingsProvider;
    this.factoryProvider = factoryProvider;
  }

  public static MembersInjector<BaseGenericDocumentRecognizerActivity> create(
      Provider<CameraUiSettings> cameraUiSettingsProvider,
      Provider<ViewModelProvider.Factory> factoryProvider) {
    return new BaseGenericDocumentRecognizerActivity_MembersInjector(cameraUiSettingsProvider, factoryProvider);
  }

  @Override
  public void injectMembers(BaseGenericDocumentRecognizerActivity instance) {
    // Camera settings live on the base class, so they go through the base helper rather than a
    // setter here.
    NFBaseActivity_MembersInjector.injectCameraUiSettings(instance, cameraUiSettingsProvider.get());
    injectFactory(instance, factoryProvider.get());
  }

  /**
   * This assigns the field directly, so the field must stay reachable from this package; no null
   * check is done.
   */
  public static void injectFactory(BaseGenericDocumentRecognizerActivity instance,
      ViewModelProvider.Factory factory) {
    instance.factory = factory;
  }
}
