/*
 * Dagger component for GenericDocumentRecognizerActivity that leaves out DispatchersModule.
 * Anything injected here therefore cannot rely on bindings from that module unless another module
 * supplies them.
 */
package io.gallero.sdk.ui.di.components

import dagger.Component
import io.gallero.sdk.ui.di.PerFragment
import io.gallero.sdk.ui.di.modules.GenericDocumentModule
import io.gallero.sdk.ui.di.modules.PermissionsModule
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule
import io.gallero.sdk.ui.view.genericdocument.GenericDocumentRecognizerActivity

@PerFragment
@Component(
    modules = [GenericDocumentModule::class,
        ViewModelFactoryModule::class,
        PermissionsModule::class],
    dependencies = [SDKUIComponent::class]
)
interface GenericDocumentComponent {
    /**
     * The activity calls this to receive its injected fields.
     */
    fun inject(genericDocumentRecognizerActivity: GenericDocumentRecognizerActivity)
}
