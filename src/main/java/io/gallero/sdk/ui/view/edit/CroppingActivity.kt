/*
 * Launches the cropping screen and turns its outcome into a typed Result. Callers build the launch
 * Intent through newIntent or ResultContract.createIntent, which pack the configuration into one
 * nested Bundle. During creation, initDependencies reads a Page back out of that Bundle and builds
 * the edit-polygon component that injects this activity. ResultContract.parseResult and
 * extractResult share one mapping from result code and Intent to Result.
 */
package io.gallero.sdk.ui.view.edit

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.activity.result.contract.ActivityResultContract

import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.persistence.Page
import io.gallero.sdk.ui.GalleroActivityResult
import io.gallero.sdk.ui.di.HasComponent
import io.gallero.sdk.ui.di.components.DaggerEditPolygonComponent
import io.gallero.sdk.ui.di.components.DaggerSDKUIComponent
import io.gallero.sdk.ui.di.components.EditPolygonComponent
import io.gallero.sdk.ui.di.components.SDKUIComponent
import io.gallero.sdk.ui.di.modules.EditPolygonModule
import io.gallero.sdk.ui.view.GalleroSdkTerminateCondition
import io.gallero.sdk.ui.view.base.NFBaseActivity
import io.gallero.sdk.ui.view.base.TerminateCondition
import io.gallero.sdk.ui.view.edit.configuration.CroppingConfiguration
import io.gallero.sdk.ui.view.edit.configuration.CroppingConfigurationParams

class CroppingActivity : BaseCroppingActivity(), HasComponent<SDKUIComponent> {

    /**
     * Built on first access from the application; component and initDependencies both read this
     * same instance.
     */
    private val sdkUIComponent: SDKUIComponent by lazy {
        val sdk = GalleroSDK(application)
        DaggerSDKUIComponent.builder()
            .sdkComponent(sdk.sdkComponent)
            .build()
    }
    override val component: SDKUIComponent
        get() = sdkUIComponent

    private lateinit var editPolygonComponent: EditPolygonComponent

    override val terminateCondition: TerminateCondition = GalleroSdkTerminateCondition()

    /**
     * Hands the whole creation sequence to performOnCreate instead of running setup here.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        performOnCreate(savedInstanceState)
    }

    override fun initDependencies() {
        // The extra key must match the one newIntent writes; with no Bundle or no Page under the
        // PAGE key, nothing is injected and editPolygonComponent stays uninitialized.
        val bundle = intent.getBundleExtra("CUSTOM_CONFIGURATION")
        bundle?.getParcelable<Page>(CroppingConfigurationParams.PAGE.key)?.let { page ->
            editPolygonComponent = DaggerEditPolygonComponent.builder()
                .editPolygonModule(EditPolygonModule(page))
                .sDKUIComponent(sdkUIComponent)
                .build()

            editPolygonComponent.inject(this)
        }
    }

    companion object : NFBaseActivity.RtuCompanion<Result> {

        @JvmStatic
        @Deprecated("Migrate to new AndroidX Result API. Please see ResultContract.")
        fun newIntent(context: Context, croppingConfiguration: CroppingConfiguration): Intent =
            Intent(context, CroppingActivity::class.java).apply {
                // Each configuration entry is copied under its own key, and the whole Bundle
                // travels as a single extra.
                val config = Bundle().apply {
                    croppingConfiguration.editPolygonConfiguration.entries.forEach {
                        putSerializable(it.key, it.value)
                    }
                }

                putExtra("CUSTOM_CONFIGURATION", config)
            }

        @JvmStatic
        fun forceClose(context: Context) {
            forceCloseInternal(
                context = context,
                clazz = CroppingActivity::class.java
            )
        }

        /**
         * Gives the older onActivityResult path the same Result that ResultContract produces.
         */
        @JvmStatic
        override fun extractResult(resultCode: Int, data: Intent?): Result = ResultContract().parseResult(resultCode, data)
    }

    /**
     * The internal constructor keeps creation inside this module, through parseResult.
     */
    data class Result internal constructor(
        override val resultCode: Int,
        override val result: Page?,
        override val isLicenseInvalid: Boolean,
        override val sdkIsNotInitialized: Boolean,
    ) : GalleroActivityResult<Page>

    internal class ResultContract : ActivityResultContract<CroppingConfiguration, Result>() {
        override fun createIntent(context: Context, input: CroppingConfiguration): Intent =
            newIntent(context, input)

        override fun parseResult(resultCode: Int, intent: Intent?): Result {
            // A Page is read only for RESULT_OK with an Intent, and that Intent must carry it
            // under rtuResult or the non-null assertion throws; any other case yields null.
            val page = if (resultCode == Activity.RESULT_OK && intent != null) {
                intent.getParcelableExtra<Page>(
                    "rtuResult"
                )!!
            } else {
                null
            }

            // For example, code 501 gives result null, isLicenseInvalid true and
            // sdkIsNotInitialized false.
            return Result(
                resultCode = resultCode,
                result = page,
                isLicenseInvalid = resultCode == 501,
                sdkIsNotInitialized = resultCode == 502
            )
        }
    }
}
