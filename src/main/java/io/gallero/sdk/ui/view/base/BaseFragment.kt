/*
 * Base for the SDK's fragments. It forwards cancel and invalid-license requests to the hosting
 * activity and throws IllegalStateException when the host lacks the matching interface.
 * getSDKUIComponent takes the component from a host that implements HasComponent.
 */
package io.gallero.sdk.ui.view.base

import androidx.fragment.app.Fragment
import io.gallero.sdk.ui.camera.CameraUiSettings
import io.gallero.sdk.ui.di.HasComponent
import javax.inject.Inject

abstract class BaseFragment : Fragment(), Cancelable, Licensable {

    @Inject
    lateinit var cameraUiSettings: CameraUiSettings

    /**
     * Throws if there is no host, if the host does not implement HasComponent, or if the component
     * is null or not of componentType.
     */
    @Suppress("UNCHECKED_CAST")
    protected fun <C> getSDKUIComponent(componentType: Class<C>): C =
        componentType.cast((activity as HasComponent<C>).component)!!

    override fun cancel() {
        with(requireActivity()) {
            if (this is Cancelable) {
                cancel()
            } else throw IllegalStateException("Activity hosting this fragment does not implement ${Cancelable::class.simpleName}!. Should be ${BaseActivity::class.simpleName} or it's descendant")
        }
    }

    override fun cancelWithInvalidLicense() {
        with(requireActivity()) {
            if (this is Licensable) {
                cancelWithInvalidLicense()
            } else throw IllegalStateException("Activity hosting this fragment does not implement ${Licensable::class.simpleName}!. Should be ${BaseActivity::class.simpleName} or it's descendant")
        }
    }
}
