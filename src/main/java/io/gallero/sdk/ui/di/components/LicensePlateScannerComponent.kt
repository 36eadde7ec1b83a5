/*
 * Dagger component for LicensePlateScannerActivity using its camera view module, the ViewModel
 * factory and permissions. No dispatcher module is included.
 */
package io.gallero.sdk.ui.di.components

import dagger.Component
import io.gallero.sdk.ui.di.PerFragment
import io.gallero.sdk.ui.di.modules.LicensePlateScannerCameraViewModule
import io.gallero.sdk.ui.di.modules.PermissionsModule
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule
import io.gallero.sdk.ui.view.licenseplate.LicensePlateScannerActivity

@PerFragment
@Component(
        modules = [LicensePlateScannerCameraViewModule::class,
            ViewModelFactoryModule::class,
            PermissionsModule::class],
        dependencies = [SDKUIComponent::class]
)
interface LicensePlateScannerComponent {
    /**
     * The activity calls this to receive its injected fields.
     */
    fun inject(activity: LicensePlateScannerActivity)
}
