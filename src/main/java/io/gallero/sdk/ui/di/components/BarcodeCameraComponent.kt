/*
 * Dagger component that builds the graph for BarcodeScannerActivity from four modules plus the
 * types SDKUIComponent exposes. Bindings scoped PerFragment live as long as one instance of this
 * component.
 */
package io.gallero.sdk.ui.di.components

import dagger.Component
import io.gallero.sdk.ui.di.PerFragment
import io.gallero.sdk.ui.di.modules.BarcodeModule
import io.gallero.sdk.ui.di.modules.DispatchersModule
import io.gallero.sdk.ui.di.modules.PermissionsModule
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule
import io.gallero.sdk.ui.view.barcode.BarcodeScannerActivity

@PerFragment
@Component(
    modules = [
        BarcodeModule::class,
        ViewModelFactoryModule::class,
        PermissionsModule::class,
        DispatchersModule::class
    ],
    dependencies = [SDKUIComponent::class]
)
interface BarcodeCameraComponent {
    /**
     * Field injection entry point; the activity calls it with a component built from an
     * SDKUIComponent instance.
     */
    fun inject(barcodeActivity: BarcodeScannerActivity)
}
