/*
 * Runs the cropping screen. create copies the "CUSTOM_CONFIGURATION" bundle into the helper, binds
 * the root of the layout and applies the configuration to that binding. It then follows the
 * polygon view model's events. Save sets RESULT_OK with the page and finishes; Cancel and
 * InvalidLicense take the inherited cancel paths.
 */
package io.gallero.sdk.ui.view.edit

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import io.gallero.sap.SapManager
import io.gallero.sdk.ui.docdetector.R
import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkActivityCroppingBinding
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Event
import io.gallero.sdk.ui.view.base.NFBaseActivity
import io.gallero.sdk.ui.view.edit.configuration.CroppingConfigurationHelper
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * The cropping screen: the page with its editable polygon, the view model from the injected
 * factory and the configuration from "CUSTOM_CONFIGURATION". Saving returns the updated page under
 * "rtuResult".
 */
abstract class BaseCroppingActivity : NFBaseActivity() {

    @Inject
    lateinit var factory: ViewModelProvider.Factory

    @Inject
    lateinit var sapManager: SapManager

    /**
     * Built on first access from the injected factory and scoped to this Activity; factory must be
     * injected before that first read in create.
     */
    internal val editPolygonViewModel: EditPolygonViewModel by lazy {
        ViewModelProvider(this, factory).get(EditPolygonViewModel::class.java)
    }

    private val configurationHelper = CroppingConfigurationHelper()

    lateinit var croppingBinding: GalleroSdkActivityCroppingBinding

    override fun provideLayoutId(): Int = R.layout.gallero_sdk_activity_cropping

    override fun create(savedInstanceState: Bundle?) {
        // Unlike the camera screens, values are read with bundle.get, so entries need not be
        // Serializable; a key stored with a null value makes the !! throw.
        intent.getBundleExtra("CUSTOM_CONFIGURATION")?.let { bundle ->
            configurationHelper.setConfiguration(bundle.keySet().associateWith { bundle.get(it)!! })
        }
        super.onCreate(savedInstanceState)

        // NFBaseActivity.onCreate has just set the layout from provideLayoutId, so the content
        // frame's first child is that layout's root; binding before super.onCreate would find no
        // child.
        croppingBinding = GalleroSdkActivityCroppingBinding.bind(findViewById<ViewGroup>(android.R.id.content).getChildAt(0))
        configurationHelper.applyConfiguration(croppingBinding, this)

        editPolygonViewModel.navEvents
            .onEach { proceedNavEvent(it) }
            .launchIn(lifecycleScope)
    }

    /**
     * Runs after create, once the layout is attached, so the polygon view finds its lifecycle owner.
     */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        croppingBinding.polygonView.attachViewModel(editPolygonViewModel)
    }

    private fun proceedNavEvent(event: Event) {
        // Events other than these three are ignored.
        when (event) {
            is EditPolygonNavigationEvent.Save -> {
                // The cast picks the Parcelable overload of putExtra and throws if the page is not
                // Parcelable.
                setResult(Activity.RESULT_OK, Intent().putExtra("rtuResult", event.page as Parcelable))
                finish()
            }
            CommonNavigationEvent.Cancel -> cancel()
            CommonNavigationEvent.InvalidLicense -> cancelWithInvalidLicense()
        }
    }
}
