/*
 * Provides the medical certificate camera screen's ViewModel in two steps: one binding narrows the
 * multibound set of result repositories to the one for certificate results, and the ViewModel
 * binding takes that repository along with the recognizer and dispatchers and enters the map under
 * its class key.
 */
package io.gallero.sdk.ui.di.modules

import androidx.lifecycle.ViewModel
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoMap
import io.gallero.sdk.mcrecognizer.MedicalCertificateRecognizer
import io.gallero.sdk.mcrecognizer.entity.MedicalCertificateRecognizerResult
import io.gallero.sdk.ui.coroutines.IDispatchersProvider
import io.gallero.sdk.ui.di.PerFragment
import io.gallero.sdk.ui.di.ViewModelKey
import io.gallero.sdk.ui.result.ResultRepository
import io.gallero.sdk.ui.view.mc.MedicalCertificateCameraViewModel

/**
 * Selects the medical certificate result repository out of the multibound set and feeds it to the
 * camera ViewModel.
 */
@Module
class MedicalCertificateCameraViewModule {

    /**
     * first throws when no repository in the set accepts MedicalCertificateRecognizerResult, so
     * creating the ViewModel fails; if several accept it, the set's iteration order decides.
     */
    @Provides
    @PerFragment
    internal fun provideMedicalCertificateRecognizerResultRepository(
        repositories: Set<ResultRepository<Any>>
    ): ResultRepository<Any> = repositories.first { it.acceptedType == MedicalCertificateRecognizerResult::class.java }

    /**
     * The ResultRepository<Any> parameter is the one picked by type above, so the unchecked cast
     * matches what that repository keeps.
     */
    @Provides
    @IntoMap
    @PerFragment
    @ViewModelKey(MedicalCertificateCameraViewModel::class)
    fun provideMedicalCertificateRecognizerViewModel(
        medicalCertificateRecognizer: MedicalCertificateRecognizer,
        dispatchersProvider: IDispatchersProvider,
        mcScannerResultRepository: ResultRepository<Any>
    ): ViewModel = MedicalCertificateCameraViewModel(
        medicalCertificateRecognizer,
        dispatchersProvider,
        mcScannerResultRepository as ResultRepository<MedicalCertificateRecognizerResult>
    )
}
