/*
 * Dagger module that exposes a BarcodeScanningSession passed in at construction and registers a
 * BarcodeCameraViewModel provider in the ViewModel map. The view-model provider takes the session
 * as a parameter, so it receives the object handed to this module's constructor. It also receives
 * a detector, two frame-saving use cases and a dispatchers provider from the graph.
 */
package io.gallero.sdk.ui.di.modules

import androidx.lifecycle.ViewModel

import dagger.Provides
import dagger.multibindings.IntoMap
import dagger.Module

import io.gallero.sdk.barcode.GalleroBarcodeDetector
import io.gallero.sdk.ui.coroutines.IDispatchersProvider
import io.gallero.sdk.ui.di.PerFragment
import io.gallero.sdk.ui.di.ViewModelKey
import io.gallero.sdk.ui.view.barcode.BarcodeCameraViewModel
import io.gallero.sdk.ui.view.barcode.BarcodeScanningSession
import io.gallero.sdk.ui.view.interactor.SaveBarcodePreviewFrameUseCase
import io.gallero.sdk.ui.view.interactor.SaveBarcodeTakenPictureUseCase

@Module
internal class BarcodeModule(private val barcodeScanningSession: BarcodeScanningSession) {

    /**
     * Returns the constructor argument unchanged. The module never creates a session, so whoever
     * builds the module decides which session the fragment's graph shares.
     */
    @Provides
    @PerFragment
    internal fun provideBarcodeScanningSession() = barcodeScanningSession

    @Provides
    @IntoMap
    @PerFragment
    @ViewModelKey(BarcodeCameraViewModel::class)
    fun provideBarcodeCameraViewModel(
        detector: GalleroBarcodeDetector,
        saveBarcodeTakenPictureUseCase: SaveBarcodeTakenPictureUseCase,
        saveBarcodePreviewFrameUseCase: SaveBarcodePreviewFrameUseCase,
        barcodeScanningSession: BarcodeScanningSession,
        dispatchersProvider: IDispatchersProvider
    ): ViewModel {
        return BarcodeCameraViewModel(
            detector, saveBarcodeTakenPictureUseCase,
            saveBarcodePreviewFrameUseCase, barcodeScanningSession, dispatchersProvider
        )
    }
}
