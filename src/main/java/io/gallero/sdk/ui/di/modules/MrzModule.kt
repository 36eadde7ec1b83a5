package io.gallero.sdk.ui.di.modules

import androidx.lifecycle.ViewModel
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoMap
import io.gallero.sdk.mrzscanner.MRZScanner
import io.gallero.sdk.ui.di.PerFragment
import io.gallero.sdk.ui.di.ViewModelKey
import io.gallero.sdk.ui.view.mrz.MrzCameraViewModel
import io.gallero.sdk.ui.view.mrz.MrzScanningSession

/**
 * Dagger module that hands one externally created MrzScanningSession into the screen's graph and
 * contributes MrzCameraViewModel to the ViewModel map.
 */
@Module
internal class MrzModule(private val mrzScanningSession: MrzScanningSession) {

    /**
     * Returns the one session the module was built with, so everything in the component shares
     * that instance.
     */
    @Provides
    @PerFragment
    internal fun provideMrzScanningSession() = mrzScanningSession

    /**
     * The session parameter is that same instance from provideMrzScanningSession.
     */
    @Provides
    @IntoMap
    @PerFragment
    @ViewModelKey(MrzCameraViewModel::class)
    fun provideMrzCameraViewModel(mrzScanner: MRZScanner, mrzScanningSession: MrzScanningSession): ViewModel {
        return MrzCameraViewModel(mrzScanner, mrzScanningSession)
    }
}
