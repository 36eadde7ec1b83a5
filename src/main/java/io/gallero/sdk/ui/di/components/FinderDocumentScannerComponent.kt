/*
 * Dagger component for FinderDocumentScannerActivity, built from FinderDocumentScannerModule and
 * the shared factory, permissions and dispatcher modules. Types not bound in these modules must be
 * exposed by SDKUIComponent's provision methods.
 */
package io.gallero.sdk.ui.di.components

import dagger.Component
import io.gallero.sdk.ui.di.PerFragment
import io.gallero.sdk.ui.di.modules.DispatchersModule
import io.gallero.sdk.ui.di.modules.FinderDocumentScannerModule
import io.gallero.sdk.ui.di.modules.PermissionsModule
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule
import io.gallero.sdk.ui.view.camera.FinderDocumentScannerActivity

@PerFragment
@Component(
        modules = [FinderDocumentScannerModule::class,
            ViewModelFactoryModule::class,
            PermissionsModule::class,
            DispatchersModule::class],
        dependencies = [SDKUIComponent::class]
)
interface FinderDocumentScannerComponent {
    /**
     * The activity calls this to receive its injected fields.
     */
    fun inject(documentScannerActivity: FinderDocumentScannerActivity)
}
