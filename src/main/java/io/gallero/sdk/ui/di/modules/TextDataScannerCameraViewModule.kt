/*
 * Binds the generic text scanning screen's ViewModel into the ViewModel map under its class key,
 * built from the injected GenericTextRecognizer.
 */
package io.gallero.sdk.ui.di.modules

import androidx.lifecycle.ViewModel
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoMap
import io.gallero.sdk.generictext.GenericTextRecognizer
import io.gallero.sdk.ui.di.PerFragment
import io.gallero.sdk.ui.di.ViewModelKey
import io.gallero.sdk.ui.view.generictext.TextDataScannerCameraViewModel

/**
 * Contributes TextDataScannerCameraViewModel to the ViewModel map.
 */
@Module
internal class TextDataScannerCameraViewModule {

    /**
     * The PerFragment scope makes the map's provider return one instance per screen component.
     */
    @Provides
    @IntoMap
    @PerFragment
    @ViewModelKey(TextDataScannerCameraViewModel::class)
    fun provideTextDataScannerViewModel(genericTextRecognizer: GenericTextRecognizer): ViewModel {
        return TextDataScannerCameraViewModel(genericTextRecognizer)
    }
}
