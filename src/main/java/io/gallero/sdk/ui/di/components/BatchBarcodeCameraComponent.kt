/*
 * Dagger component for BatchBarcodeScannerActivity that uses BatchBarcodeModule together with
 * BarcodeModule. Dagger reports an error if both modules bind the same type, so new bindings must
 * go in only one of them.
 */
package io.gallero.sdk.ui.di.components

import dagger.Component
import io.gallero.sdk.ui.di.PerFragment
import io.gallero.sdk.ui.di.modules.BarcodeModule
import io.gallero.sdk.ui.di.modules.BatchBarcodeModule
import io.gallero.sdk.ui.di.modules.DispatchersModule
import io.gallero.sdk.ui.di.modules.PermissionsModule
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule
import io.gallero.sdk.ui.view.barcode.batch.BatchBarcodeScannerActivity

@PerFragment
@Component(
    modules = [
        BarcodeModule::class, BatchBarcodeModule::class,
        ViewModelFactoryModule::class,
        PermissionsModule::class,
        DispatchersModule::class
    ],
    dependencies = [SDKUIComponent::class]
)
interface BatchBarcodeCameraComponent {
    /**
     * The activity calls this to have its injected members filled from this graph and
     * SDKUIComponent.
     */
    fun inject(batchBarcodeActivity: BatchBarcodeScannerActivity)
}
