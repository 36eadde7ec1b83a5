/*
 * Dagger component for HealthInsuranceCardScannerActivity, without DispatchersModule. The scanner
 * and other shared types come through SDKUIComponent's provision methods.
 */
package io.gallero.sdk.ui.di.components

import dagger.Component
import io.gallero.sdk.ui.di.PerFragment
import io.gallero.sdk.ui.di.modules.HealthInsuranceCardCameraModule
import io.gallero.sdk.ui.di.modules.PermissionsModule
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule
import io.gallero.sdk.ui.view.hic.HealthInsuranceCardScannerActivity

@PerFragment
@Component(
        modules = [HealthInsuranceCardCameraModule::class,
            ViewModelFactoryModule::class,
            PermissionsModule::class],
        dependencies = [SDKUIComponent::class]
)
interface HealthInsuranceCardCameraComponent {
    /**
     * Fills the activity's injected members from this graph.
     */
    fun inject(healthInsuranceCardScannerActivity: HealthInsuranceCardScannerActivity)
}
