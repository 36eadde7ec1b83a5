/*
 * Sets the injectable fields of the multiple objects detector fragment through Dagger's
 * MembersInjector. Unlike the activity injectors, it routes the camera UI settings through
 * BaseFragment's injector and then stores the view model factory, drawing one fresh value from
 * each provider per injectMembers call.
 */
package io.gallero.sdk.ui.view.multiple_objects;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import io.gallero.sdk.ui.camera.CameraUiSettings;
import io.gallero.sdk.ui.view.base.BaseFragment_MembersInjector;

import javax.inject.Provider;

public final class BaseMultipleObjectsDetectorFragment_MembersInjector
        implements MembersInjector<BaseMultipleObjectsDetectorFragment> {
    private final Provider<CameraUiSettings> cameraUiSettingsProvider;
    /**
     * Held as a provider so the factory is resolved at injection time rather than when this
     * injector is built.
     */
    private final Provider<ViewModelProvider.Factory> factoryProvider;

    public BaseMultipleObjectsDetectorFragment_MembersInjector(
            Provider<CameraUiSettings> cameraUiSettingsProvider,
            Provider<ViewModelProvider.Factory> factoryProvider) {
        this.cameraUiSettingsProvider = cameraUiSettingsProvider;
        this.factoryProvider = factoryProvider;
    }

    public static MembersInjector<BaseMultipleObjectsDetectorFragment> create(
            Provider<CameraUiSettings> cameraUiSettingsProvider,
            Provider<ViewModelProvider.Factory> factoryProvider) {
        return new BaseMultipleObjectsDetectorFragment_MembersInjector(cameraUiSettingsProvider, factoryProvider);
    }

    @Override
    public void injectMembers(BaseMultipleObjectsDetectorFragment instance) {
        BaseFragment_MembersInjector.injectCameraUiSettings(instance, cameraUiSettingsProvider.get());
        injectFactory(instance, factoryProvider.get());
    }

    /**
     * Assigns the field directly with no check, so whatever the provider or caller passes,
     * including null, is stored as is.
     */
    public static void injectFactory(BaseMultipleObjectsDetectorFragment instance, ViewModelProvider.Factory factory) {
        instance.factory = factory;
    }
}
