/*
 * Dagger module that registers a provider under the LicensePlateScannerCameraViewModel class key
 * in the ViewModel map. The provider builds the view model from a LicensePlateScanner resolved
 * from the graph. @PerFragment keeps one instance per fragment component.
 */
package io.gallero.sdk.ui.di.modules

import androidx.lifecycle.ViewModel

import dagger.Provides
import dagger.multibindings.IntoMap
import dagger.Module

import io.gallero.sdk.licenseplate.LicensePlateScanner
import io.gallero.sdk.ui.di.PerFragment
import io.gallero.sdk.ui.di.ViewModelKey
import io.gallero.sdk.ui.view.licenseplate.LicensePlateScannerCameraViewModel

@Module
internal class LicensePlateScannerCameraViewModule {

    @Provides
    @IntoMap
    @PerFragment
    @ViewModelKey(LicensePlateScannerCameraViewModel::class)
    fun provideLicensePlateViewModel(
        licensePlateScanner: LicensePlateScanner
    ): ViewModel {
        return LicensePlateScannerCameraViewModel(licensePlateScanner)
    }
}
