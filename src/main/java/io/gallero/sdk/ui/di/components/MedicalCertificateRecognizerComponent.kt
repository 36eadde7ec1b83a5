/*
 * Dagger component for MedicalCertificateRecognizerActivity that combines its camera view module
 * with the factory, permissions and dispatcher modules. Shared SDK types, such as the recognizer,
 * come from SDKUIComponent.
 */
package io.gallero.sdk.ui.di.components

import dagger.Component
import io.gallero.sdk.ui.di.PerFragment
import io.gallero.sdk.ui.di.modules.DispatchersModule
import io.gallero.sdk.ui.di.modules.MedicalCertificateCameraViewModule
import io.gallero.sdk.ui.di.modules.PermissionsModule
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule
import io.gallero.sdk.ui.view.mc.MedicalCertificateRecognizerActivity

@PerFragment
@Component(
    modules = [MedicalCertificateCameraViewModule::class,
        ViewModelFactoryModule::class,
        PermissionsModule::class,
        DispatchersModule::class],
    dependencies = [SDKUIComponent::class]
)
interface MedicalCertificateRecognizerComponent {
    /**
     * The activity calls this to receive its injected fields.
     */
    fun inject(activity: MedicalCertificateRecognizerActivity)
}
