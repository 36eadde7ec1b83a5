/*
 * Dagger module that registers a provider under the HealthInsuranceCardCameraViewModel class key
 * in the ViewModel map. The provider wraps a HealthInsuranceCardScanner resolved from the graph.
 * @PerFragment keeps one view model per fragment component.
 */
package io.gallero.sdk.ui.di.modules

import androidx.lifecycle.ViewModel

import dagger.Provides
import dagger.multibindings.IntoMap
import dagger.Module

import io.gallero.sdk.hicscanner.HealthInsuranceCardScanner
import io.gallero.sdk.ui.di.PerFragment
import io.gallero.sdk.ui.di.ViewModelKey
import io.gallero.sdk.ui.view.hic.HealthInsuranceCardCameraViewModel

@Module
internal class HealthInsuranceCardCameraModule {

    @Provides
    @IntoMap
    @PerFragment
    @ViewModelKey(HealthInsuranceCardCameraViewModel::class)
    fun provideHealthInsuranceCardCameraViewModel(
        healthInsuranceCardScanner: HealthInsuranceCardScanner
    ): ViewModel {
        return HealthInsuranceCardCameraViewModel(healthInsuranceCardScanner)
    }
}
