/*
 * Dagger component that wires CheckRecognizerActivity from CheckModule, the ViewModel factory,
 * permissions and dispatcher modules, and what SDKUIComponent exposes. PerFragment bindings are
 * shared within one component instance.
 */
package io.gallero.sdk.ui.di.components

import dagger.Component
import io.gallero.sdk.ui.di.PerFragment
import io.gallero.sdk.ui.di.modules.CheckModule
import io.gallero.sdk.ui.di.modules.DispatchersModule
import io.gallero.sdk.ui.di.modules.PermissionsModule
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule
import io.gallero.sdk.ui.view.check.CheckRecognizerActivity

@PerFragment
@Component(
        modules = [CheckModule::class,
            ViewModelFactoryModule::class,
            PermissionsModule::class,
            DispatchersModule::class],
        dependencies = [SDKUIComponent::class]
)
interface CheckRecognizerComponent {
    /**
     * The activity calls this to receive its injected fields.
     */
    fun inject(activity: CheckRecognizerActivity)
}
