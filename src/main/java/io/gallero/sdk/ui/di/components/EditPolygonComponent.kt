/*
 * Dagger component for CroppingActivity that leaves out PermissionsModule, so nothing in this
 * graph can depend on its bindings.
 */
package io.gallero.sdk.ui.di.components

import dagger.Component
import io.gallero.sdk.ui.di.PerFragment
import io.gallero.sdk.ui.di.modules.DispatchersModule
import io.gallero.sdk.ui.di.modules.EditPolygonModule
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule
import io.gallero.sdk.ui.view.edit.CroppingActivity

@PerFragment
@Component(
    modules = [ViewModelFactoryModule::class, EditPolygonModule::class, DispatchersModule::class],
    dependencies = [SDKUIComponent::class]
)
interface EditPolygonComponent {
    /**
     * The activity calls this to fill its injected fields.
     */
    fun inject(croppingActivity: CroppingActivity)
}
