/*
 * Dagger component for DocumentScannerActivity, combining DocumentScannerModule with the shared
 * factory, permissions and dispatcher modules. Other types come from SDKUIComponent, which must be
 * passed to the builder.
 */
package io.gallero.sdk.ui.di.components

import dagger.Component
import io.gallero.sdk.ui.di.PerFragment
import io.gallero.sdk.ui.di.modules.DispatchersModule
import io.gallero.sdk.ui.di.modules.DocumentScannerModule
import io.gallero.sdk.ui.di.modules.PermissionsModule
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule
import io.gallero.sdk.ui.view.camera.DocumentScannerActivity

@PerFragment
@Component(
    modules = [DocumentScannerModule::class,
        ViewModelFactoryModule::class,
        PermissionsModule::class,
        DispatchersModule::class],
    dependencies = [SDKUIComponent::class]
)
interface DocumentScannerComponent {
    /**
     * Fills the activity's injected members; the activity calls it before using them.
     */
    fun inject(documentScannerActivity: DocumentScannerActivity)
}
