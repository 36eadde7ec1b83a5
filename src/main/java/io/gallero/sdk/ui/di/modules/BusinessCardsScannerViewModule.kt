/*
 * Dagger module that registers a provider under the BusinessCardsScannerViewModel class key in the
 * ViewModel map. The provider builds that view model from a MultipleObjectsDetector and a
 * DetectSaveMultipleObjectsUseCase, both resolved elsewhere in the graph. @PerFragment keeps one
 * instance per fragment component.
 */
package io.gallero.sdk.ui.di.modules

import androidx.lifecycle.ViewModel

import dagger.Provides
import dagger.multibindings.IntoMap
import dagger.Module

import io.gallero.multipleobjectsscanner.MultipleObjectsDetector
import io.gallero.sdk.ui.di.PerFragment
import io.gallero.sdk.ui.di.ViewModelKey
import io.gallero.sdk.ui.view.interactor.DetectSaveMultipleObjectsUseCase
import io.gallero.sdk.ui.view.multiple_objects.BusinessCardsScannerViewModel

@Module
internal class BusinessCardsScannerViewModule {
    @Provides
    @IntoMap
    @PerFragment
    @ViewModelKey(BusinessCardsScannerViewModel::class)
    fun provideBusinessCardsScannerViewModel(
        multipleObjectsDetector: MultipleObjectsDetector,
        detectSaveMultipleObjectsUseCase: DetectSaveMultipleObjectsUseCase
    ): ViewModel {
        return BusinessCardsScannerViewModel(multipleObjectsDetector, detectSaveMultipleObjectsUseCase)
    }
}
