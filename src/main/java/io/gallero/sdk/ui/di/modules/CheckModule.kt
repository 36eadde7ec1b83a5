/*
 * Dagger module that selects the check result repository from the multibound set of
 * ResultRepository instances. It passes that repository, with the recognizer, contour detector,
 * image processor and dispatchers, to the CheckCameraViewModel registered in the ViewModel map.
 * The "CheckRecognizerResult" qualifier links the selected repository to the view-model parameter.
 */
package io.gallero.sdk.ui.di.modules

import androidx.lifecycle.ViewModel

import dagger.Provides
import dagger.multibindings.IntoMap
import dagger.Module

import io.gallero.sdk.check.CheckRecognizer
import io.gallero.sdk.check.entity.CheckRecognizerResult
import io.gallero.sdk.core.contourdetector.ContourDetector
import io.gallero.sdk.process.ImageProcessor
import io.gallero.sdk.ui.coroutines.IDispatchersProvider
import io.gallero.sdk.ui.di.PerFragment
import io.gallero.sdk.ui.di.ViewModelKey
import io.gallero.sdk.ui.result.ResultRepository
import io.gallero.sdk.ui.view.check.CheckCameraViewModel

import javax.inject.Named

@Module
internal class CheckModule {

    @Provides
    @PerFragment
    @Named("CheckRecognizerResult")
    internal fun provideCheckRecognizerResultRepository(
        repositories: Set<ResultRepository<Any>>
    ): ResultRepository<Any> {
        // Matches on an exact class equality with CheckRecognizerResult::class.java. first throws
        // NoSuchElementException when no repository matches. When several match, the set's
        // iteration order decides which one is used.
        return repositories.first { repository ->
            repository.acceptedType == CheckRecognizerResult::class.java
        }
    }

    @Provides
    @IntoMap
    @PerFragment
    @ViewModelKey(CheckCameraViewModel::class)
    fun provideCheckCameraViewModel(
        checkRecognizer: CheckRecognizer,
        contourDetector: ContourDetector,
        imageProcessor: ImageProcessor,
        dispatchersProvider: IDispatchersProvider,
        @Named("CheckRecognizerResult") checkRecognizerResultRepository: ResultRepository<Any>
    ): ViewModel {
        // The unchecked cast changes only the static type. Generic arguments are erased at
        // runtime, so nothing is checked at this point.
        return CheckCameraViewModel(
            checkRecognizer,
            contourDetector,
            imageProcessor,
            dispatchersProvider,
            checkRecognizerResultRepository as ResultRepository<CheckRecognizerResult>
        )
    }
}
