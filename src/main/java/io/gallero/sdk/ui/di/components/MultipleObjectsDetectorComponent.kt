/*
 * Dagger component whose injection target is a fragment, MultipleObjectsDetectorFragment, not an
 * activity. It uses BusinessCardsScannerViewModule along with the factory and permissions modules.
 */
package io.gallero.sdk.ui.di.components

import dagger.Component
import io.gallero.sdk.ui.di.PerFragment
import io.gallero.sdk.ui.di.modules.BusinessCardsScannerViewModule
import io.gallero.sdk.ui.di.modules.PermissionsModule
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule
import io.gallero.sdk.ui.view.multiple_objects.MultipleObjectsDetectorFragment

@PerFragment
@Component(
    modules = [
        BusinessCardsScannerViewModule::class,
        ViewModelFactoryModule::class,
        PermissionsModule::class
    ],
    dependencies = [SDKUIComponent::class]
)
interface MultipleObjectsDetectorComponent {
    /**
     * The fragment calls this to fill its injected members.
     */
    fun inject(fragment: MultipleObjectsDetectorFragment)
}
