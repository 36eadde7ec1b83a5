/*
 * Creates the detector fragment with its configuration stored in its arguments, and wires its
 * dependencies when it is created. onCreate builds a MultipleObjectsDetectorComponent on top of
 * the SDKUIComponent fetched through getSDKUIComponent and injects the fragment into it.
 */
package io.gallero.sdk.ui.view.multiple_objects

import android.os.Bundle
import io.gallero.sdk.ui.di.components.DaggerMultipleObjectsDetectorComponent
import io.gallero.sdk.ui.di.components.MultipleObjectsDetectorComponent
import io.gallero.sdk.ui.di.components.SDKUIComponent
import java.io.Serializable

class MultipleObjectsDetectorFragment : BaseMultipleObjectsDetectorFragment() {

    private lateinit var component: MultipleObjectsDetectorComponent

    override fun onCreate(savedInstanceState: Bundle?) {
        component = DaggerMultipleObjectsDetectorComponent.builder()
            .sDKUIComponent(getSDKUIComponent(SDKUIComponent::class.java)).build()
        // Injection runs before super.onCreate so the injected members are already set when the
        // inherited onCreate runs.
        component.inject(this)

        super.onCreate(savedInstanceState)
    }

    companion object {

        fun newInstance(scannerConfiguration: Map<String, Serializable>): MultipleObjectsDetectorFragment {
            return MultipleObjectsDetectorFragment().apply {
                val bundle = Bundle().apply {
                    // This inner bundle holds the configuration and is nested in the arguments
                    // under "CUSTOM_CONFIGURATION", matching the activity's extra layout.
                    val configurationBundle = Bundle()
                    scannerConfiguration.forEach {
                        configurationBundle.putSerializable(it.key, it.value)
                    }
                    putBundle("CUSTOM_CONFIGURATION", configurationBundle)
                }
                // The arguments are set on the new instance before it is returned, so the
                // configuration lives in the fragment's arguments.
                arguments = bundle
            }
        }
    }
}
