/*
 * Dagger component for MRZScannerActivity built from MrzModule, the ViewModel factory and
 * permissions, with shared types from SDKUIComponent.
 */
package io.gallero.sdk.ui.di.components

import dagger.Component
import io.gallero.sdk.ui.di.PerFragment
import io.gallero.sdk.ui.di.modules.MrzModule
import io.gallero.sdk.ui.di.modules.PermissionsModule
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule
import io.gallero.sdk.ui.view.mrz.MRZScannerActivity

@PerFragment
@Component(
        modules = [
            MrzModule::class,
            ViewModelFactoryModule::class,
            PermissionsModule::class],
        dependencies = [SDKUIComponent::class]
)
interface MRZCameraComponent {
    /**
     * The activity calls this to receive its injected fields.
     */
    fun inject(mrzScannerActivity: MRZScannerActivity)
}
