/*
 * Dagger component for TextDataScannerActivity using its camera view module, the ViewModel factory
 * and permissions. SDKUIComponent supplies the text recognizer and other shared types.
 */
package io.gallero.sdk.ui.di.components

import dagger.Component
import io.gallero.sdk.ui.di.PerFragment
import io.gallero.sdk.ui.di.modules.PermissionsModule
import io.gallero.sdk.ui.di.modules.TextDataScannerCameraViewModule
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule
import io.gallero.sdk.ui.view.generictext.TextDataScannerActivity

@PerFragment
@Component(
        modules = [TextDataScannerCameraViewModule::class,
            ViewModelFactoryModule::class,
            PermissionsModule::class],
        dependencies = [SDKUIComponent::class]
)
interface TextDataScannerComponent {
    /**
     * The activity calls this to receive its injected fields.
     */
    fun inject(textDataScannerActivity: TextDataScannerActivity)
}
