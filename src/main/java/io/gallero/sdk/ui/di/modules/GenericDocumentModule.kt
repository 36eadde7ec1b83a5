/*
 * Dagger module wiring the generic document screens. A camera view model and a field-list view
 * model share one GenericDocumentScanningSession per fragment component. A "PerSession" binding
 * scopes the unqualified GenericDocumentRecognizer to the fragment, so the session and the camera
 * view model receive the same recognizer object. The field-list view model also receives the
 * result repository chosen from the multibound set by its accepted type.
 */
package io.gallero.sdk.ui.di.modules

import androidx.lifecycle.ViewModel

import dagger.Provides
import dagger.multibindings.IntoMap
import dagger.Module

import io.gallero.genericdocument.entity.GenericDocument
import io.gallero.sdk.genericdocument.GenericDocumentRecognizer
import io.gallero.sdk.ui.di.PerFragment
import io.gallero.sdk.ui.di.ViewModelKey
import io.gallero.sdk.ui.result.ResultRepository
import io.gallero.sdk.ui.view.genericdocument.GenericDocumentCameraViewModel
import io.gallero.sdk.ui.view.genericdocument.GenericDocumentScanningSession
import io.gallero.sdk.ui.view.genericdocument.list.GenericDocumentFieldListViewModel

import javax.inject.Named

@Module
internal class GenericDocumentModule {

    /**
     * Scoped, so both view models that request the session within one fragment component receive
     * this same object.
     */
    @Provides
    @PerFragment
    internal fun provideGenericDocumentSession(
        @Named("PerSession") genericDocumentRecognizer: GenericDocumentRecognizer
    ) = GenericDocumentScanningSession(genericDocumentRecognizer)

    @Provides
    @PerFragment
    @Named("GenericDocument")
    internal fun provideGenericDocumentResultRepository(
        repositories: Set<ResultRepository<Any>>
    ): ResultRepository<Any> {
        // Matches on an exact class equality with GenericDocument::class.java. first throws
        // NoSuchElementException when no repository in the set matches.
        return repositories.first { repository ->
            repository.acceptedType == GenericDocument::class.java
        }
    }

    @Provides
    @IntoMap
    @PerFragment
    @ViewModelKey(GenericDocumentCameraViewModel::class)
    fun provideGenericDocumentCameraViewModel(
        scanningSession: GenericDocumentScanningSession,
        @Named("PerSession") genericDocumentRecognizer: GenericDocumentRecognizer
    ): ViewModel {
        return GenericDocumentCameraViewModel(scanningSession, genericDocumentRecognizer)
    }

    @Provides
    @IntoMap
    @PerFragment
    @ViewModelKey(GenericDocumentFieldListViewModel::class)
    fun provideGenericDocumentFieldListViewModel(
        scanningSession: GenericDocumentScanningSession,
        @Named("GenericDocument") resultRepository: ResultRepository<Any>
    ): ViewModel {
        return GenericDocumentFieldListViewModel(scanningSession, resultRepository)
    }

    /**
     * Re-exposes the unqualified recognizer under the qualifier. The scope caches the first value
     * within one component, so later "PerSession" requests get that object even when the
     * unqualified binding is unscoped.
     */
    @Provides
    @PerFragment
    @Named("PerSession")
    internal fun provideGenericDocumentRecognizer(genericDocumentRecognizer: GenericDocumentRecognizer) = genericDocumentRecognizer
}
