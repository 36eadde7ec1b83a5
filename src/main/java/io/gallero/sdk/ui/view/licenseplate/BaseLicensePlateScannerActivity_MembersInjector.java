/*
 * Fills the injectable fields of a license plate scanner activity through Dagger's MembersInjector
 * contract. Each injectMembers call reads one value from each of the two providers. It hands the
 * camera UI settings to the shared NFBaseActivity injector, then stores the view model factory
 * through injectFactory.
 */
package io.gallero.sdk.ui.view.licenseplate;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import io.gallero.sdk.ui.camera.CameraUiSettings;
import io.gallero.sdk.ui.view.base.NFBaseActivity_MembersInjector;

import javax.inject.Provider;

public final class BaseLicensePlateScannerActivity_MembersInjector
        implements MembersInjector<BaseLicensePlateScannerActivity> {
    private final Provider<CameraUiSettings> cameraUiSettingsProvider;
    private final Provider<ViewModelProvider.Factory> factoryProvider;

    public BaseLicensePlateScannerActivity_MembersInjector(Provider<CameraUiSettings> cameraUiSettingsProvider, Provider<ViewModelProvider.Factory> factoryProvider) {
        this.cameraUiSettingsProvider = cameraUiSettingsProvider;
        this.factoryProvider = factoryProvider;
    }

    public static MembersInjector<BaseLicensePlateScannerActivity> create(Provider<CameraUiSettings> cameraUiSettingsProvider, Provider<ViewModelProvider.Factory> factoryProvider) {
        return new BaseLicensePlateScannerActivity_MembersInjector(cameraUiSettingsProvider, factoryProvider);
    }

    @Override
    public void injectMembers(BaseLicensePlateScannerActivity instance) {
        // Provider.get runs on every call, so each injected activity gets whatever the binding
        // yields at that moment, not a value captured when this injector was built.
        NFBaseActivity_MembersInjector.injectCameraUiSettings(instance, cameraUiSettingsProvider.get());
        injectFactory(instance, factoryProvider.get());
    }

    public static void injectFactory(BaseLicensePlateScannerActivity instance, ViewModelProvider.Factory factory) {
        instance.factory = factory;
    }
}
