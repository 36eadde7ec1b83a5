/*
 * Dagger module that turns an optional FormattedBarcodeDataMapper class into an instance and
 * registers a BatchBarcodeListViewModel provider. That provider receives the mapper, the shared
 * scanning session and a dispatchers provider. The mapper is created by reflection, so the view
 * model has to accept a null mapper when no class was given.
 */
package io.gallero.sdk.ui.di.modules

import androidx.lifecycle.ViewModel

import dagger.Provides
import dagger.multibindings.IntoMap
import dagger.Module

import io.gallero.sdk.barcode.entity.FormattedBarcodeDataMapper
import io.gallero.sdk.exceptions.barcode.BatchBarcodesConfigurationException
import io.gallero.sdk.ui.coroutines.IDispatchersProvider
import io.gallero.sdk.ui.di.PerFragment
import io.gallero.sdk.ui.di.ViewModelKey
import io.gallero.sdk.ui.view.barcode.BarcodeScanningSession
import io.gallero.sdk.ui.view.barcode.batch.BatchBarcodeListViewModel

@Module
internal class BatchBarcodeModule(private val formattedBarcodeDataMapperClass: Class<out FormattedBarcodeDataMapper>?) {

    @Provides
    @PerFragment
    internal fun provideFormattedBarcodeDataMapper(): FormattedBarcodeDataMapper? {
        try {
            // The safe calls make a null class yield a null mapper. getDeclaredConstructor() with
            // no arguments throws NoSuchMethodException when the class has no zero-argument
            // constructor. A Kotlin inner class is one such case, because its constructor takes
            // the outer instance.
            return formattedBarcodeDataMapperClass?.getDeclaredConstructor()?.newInstance()
        } catch (e: NoSuchMethodException) {
            throw BatchBarcodesConfigurationException(
                "Cannot instantiate callback: make sure that class implementing io.gallero.sdk.barcode.entity.FormattedBarcodeDataMapper " +
                        "is static (java) or non-inner (Kotlin), has default (empty) constructor and does not touch members of enclosing method or class. " +
                        "See example: https://sdk-examples.example/ready-to-use-ui-demo/rtu_ui_components/src/main/java/MainActivity.kt"
            )
        }
    }

    @Provides
    @IntoMap
    @PerFragment
    @ViewModelKey(BatchBarcodeListViewModel::class)
    fun provideBatchBarcodeListViewModel(dataMapper: FormattedBarcodeDataMapper?,
                                         barcodeScanningSession: BarcodeScanningSession,
                                         dispatchersProvider: IDispatchersProvider): ViewModel {
        return BatchBarcodeListViewModel(dataMapper, barcodeScanningSession, dispatchersProvider)
    }
}
