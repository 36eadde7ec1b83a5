/*
 * Performs Dagger member injection for the medical certificate recognizer activity. The two
 * providers are stored at construction. Each injectMembers call draws from them to set the camera
 * UI settings, delegated to the NFBaseActivity injector, and afterwards the view model factory.
 */
package io.gallero.sdk.ui.view.mc;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import io.gallero.sdk.ui.camera.CameraUiSettings;
import io.gallero.sdk.ui.view.base.NFBaseActivity_MembersInjector;

import javax.inject.Provider;

public final class BaseMedicalCertificateRecognizerActivity_MembersInjector
        implements MembersInjector<BaseMedicalCertificateRecognizerActivity> {
    private final Provider<CameraUiSettings> cameraUiSettingsProvider;
    private final Provider<ViewModelProvider.Factory> factoryProvider;

    public BaseMedicalCertificateRecognizerActivity_MembersInjector(
            Provider<CameraUiSettings> cameraUiSettingsProvider,
            Provider<ViewModelProvider.Factory> factoryProvider) {
        this.cameraUiSettingsProvider = cameraUiSettingsProvider;
        this.factoryProvider = factoryProvider;
    }

    public static MembersInjector<BaseMedicalCertificateRecognizerActivity> create(
            Provider<CameraUiSettings> cameraUiSettingsProvider,
            Provider<ViewModelProvider.Factory> factoryProvider) {
        return new BaseMedicalCertificateRecognizerActivity_MembersInjector(cameraUiSettingsProvider, factoryProvider);
    }

    @Override
    public void injectMembers(BaseMedicalCertificateRecognizerActivity instance) {
        NFBaseActivity_MembersInjector.injectCameraUiSettings(instance, cameraUiSettingsProvider.get());
        injectFactory(instance, factoryProvider.get());
    }

    /**
     * Public and static so callers can assign the factory without an injector instance. Because it
     * writes the field directly, that field cannot be private and must be reachable from this
     * package.
     */
    public static void injectFactory(BaseMedicalCertificateRecognizerActivity instance, ViewModelProvider.Factory factory) {
        instance.factory = factory;
    }
}
