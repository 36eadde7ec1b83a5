/*
 * Launches a multiple objects detector screen. The screen's scanning fragment is built from a
 * serializable configuration map, and the activity turns the screen's finish into a typed result.
 * Callers start it through ResultContract or the deprecated newIntent, and both put the map into a
 * Bundle under "CUSTOM_CONFIGURATION". The activity builds its dependency component lazily and
 * exposes it through HasComponent. Results come back through extractResult or parseActivityResult,
 * which both run ResultContract.parseResult.
 */
package io.gallero.sdk.ui.view.multiple_objects

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContract
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.persistence.Page
import io.gallero.sdk.ui.GalleroActivityResult
import io.gallero.sdk.ui.di.HasComponent
import io.gallero.sdk.ui.di.components.DaggerSDKUIComponent
import io.gallero.sdk.ui.di.components.SDKUIComponent
import io.gallero.sdk.ui.view.GalleroSdkTerminateCondition
import io.gallero.sdk.ui.view.base.BaseActivity
import io.gallero.sdk.ui.view.base.TerminateCondition
import io.gallero.sdk.ui.view.multiple_objects.configuration.MultipleObjectsDetectorConfiguration
import java.io.Serializable
import kotlin.jvm.JvmStatic

class MultipleObjectsDetectorActivity : BaseMultipleObjectsDetectorActivity(), HasComponent<SDKUIComponent> {

    companion object : BaseActivity.RtuCompanion<Result> {

        @JvmStatic
        @Deprecated(
            "Migrate to new AndroidX Result API. " +
                    "Please see ResultContract."
        )
        fun newIntent(
            context: Context,
            multipleObjectsDetectorConfiguration: MultipleObjectsDetectorConfiguration
        ): Intent {
            // Each configuration entry becomes one serializable value in a nested Bundle, so the
            // extra carries the whole map under a single key.
            return Intent(context, MultipleObjectsDetectorActivity::class.java).apply {
                putExtra(
                    "CUSTOM_CONFIGURATION",
                    Bundle().apply {
                        multipleObjectsDetectorConfiguration.cameraConfiguration.forEach {
                            putSerializable(it.key, it.value)
                        }
                    })
            }
        }

        @Deprecated("Deprecated in favor of extractResult method (for consistency with other components' API)",
            ReplaceWith("MultipleObjectsDetectorActivity.extractResult(data)")
        )
        @JvmStatic
        fun parseActivityResult(data: Intent?): List<Page> {
            // Passes RESULT_OK whatever the real outcome was, so the list is empty only when data
            // is null.
            return extractResult(Activity.RESULT_OK, data).result ?: emptyList()
        }

        @JvmStatic
        fun forceClose(context: Context) {
            forceCloseInternal(context, MultipleObjectsDetectorActivity::class.java)
        }

        @JvmStatic
        override fun extractResult(resultCode: Int, data: Intent?): Result {
            return ResultContract().parseResult(resultCode, data)
        }
    }

    /**
     * Built on the first read of component, not when the activity object is constructed, from the
     * SDK component of a GalleroSDK made with the application.
     */
    private val sdkUiComponent by lazy {
        DaggerSDKUIComponent.builder().sdkComponent(
            GalleroSDK(application).sdkComponent
        ).build()
    }

    private val terminateConditionInstance = GalleroSdkTerminateCondition()

    override val component: SDKUIComponent
        get() = sdkUiComponent

    override val terminateCondition: TerminateCondition
        get() = terminateConditionInstance

    override fun onCreate(savedInstanceState: Bundle?) {
        performOnCreate(savedInstanceState)
    }

    /**
     * The same map goes on to the fragment, which nests it in its arguments under the same key as
     * the activity extra.
     */
    override fun createFragment(scannerConfiguration: Map<String, Serializable>): BaseMultipleObjectsDetectorFragment {
        return MultipleObjectsDetectorFragment.newInstance(scannerConfiguration)
    }

    data class Result(
        override val resultCode: Int,
        override val result: List<Page>?,
        override val isLicenseInvalid: Boolean,
        override val sdkIsNotInitialized: Boolean
    ) : GalleroActivityResult<List<Page>>

    class ResultContract : ActivityResultContract<MultipleObjectsDetectorConfiguration, Result>() {

        override fun createIntent(context: Context, input: MultipleObjectsDetectorConfiguration): Intent {
            return newIntent(context, input)
        }

        /**
         * Pages are read only when the code is RESULT_OK and an intent is present, and otherwise
         * result is null. For example, code 502 gives result null, sdkIsNotInitialized true and
         * isLicenseInvalid false.
         */
        override fun parseResult(resultCode: Int, intent: Intent?): Result {
            val pages = if (resultCode == Activity.RESULT_OK && intent != null) {
                intent.getParcelableArrayExtra("rtuResult")!!.map { it as Page }.toList()
            } else {
                null
            }
            // 501: license invalid, 502: SDK not initialized
            return Result(resultCode, pages,
                resultCode == 501,
                resultCode == 502
            )
        }
    }
}
