/*
 * Injects the MRZ scanner activity's dependencies through Dagger's MembersInjector interface,
 * reading the camera UI settings and the view model factory from their providers each time
 * injectMembers runs.
 */
package io.gallero.sdk.ui.view.mrz;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import io.gallero.sdk.ui.camera.CameraUiSettings;
import io.gallero.sdk.ui.view.base.NFBaseActivity_MembersInjector;

import javax.inject.Provider;

public final class BaseMRZScannerActivity_MembersInjector
        implements MembersInjector<BaseMRZScannerActivity> {
    private final Provider<CameraUiSettings> cameraUiSettingsProvider;
    private final Provider<ViewModelProvider.Factory> factoryProvider;

    public BaseMRZScannerActivity_MembersInjector(Provider<CameraUiSettings> cameraUiSettingsProvider, Provider<ViewModelProvider.Factory> factoryProvider) {
        this.cameraUiSettingsProvider = cameraUiSettingsProvider;
        this.factoryProvider = factoryProvider;
    }

    /**
     * Matches the constructor; every call builds a new injector, and no state is shared between
     * injectors.
     */
    public static MembersInjector<BaseMRZScannerActivity> create(Provider<CameraUiSettings> cameraUiSettingsProvider, Provider<ViewModelProvider.Factory> factoryProvider) {
        return new BaseMRZScannerActivity_MembersInjector(cameraUiSettingsProvider, factoryProvider);
    }

    @Override
    public void injectMembers(BaseMRZScannerActivity instance) {
        NFBaseActivity_MembersInjector.injectCameraUiSettings(instance, cameraUiSettingsProvider.get());
        // The factory is assigned after the camera settings, so if the first provider throws,
        // neither field is set.
        injectFactory(instance, factoryProvider.get());
    }

    public static void injectFactory(BaseMRZScannerActivity instance, ViewModelProvider.Factory factory) {
        instance.factory = factory;
    }
}
