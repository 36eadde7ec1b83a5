/*
 * Hosts the finder document scanner screen and hands its outcome back to the caller through Intent
 * extras. ResultContract packs the configuration's camera settings into a Bundle to start the
 * activity. Dagger injects the activity's dependencies in initDependencies. When snapping closes,
 * closeSnapping writes the snapped pages and flash state under fixed keys and finishes.
 * parseResult reads those same keys back, so renaming a key on one side means renaming it on the
 * other.
 */
package io.gallero.sdk.ui.view.camera

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.result.contract.ActivityResultContract
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.persistence.Page
import io.gallero.sdk.ui.GalleroActivityResult
import io.gallero.sdk.ui.di.HasComponent
import io.gallero.sdk.ui.di.components.DaggerFinderDocumentScannerComponent
import io.gallero.sdk.ui.di.components.DaggerSDKUIComponent
import io.gallero.sdk.ui.di.components.SDKUIComponent
import io.gallero.sdk.ui.view.GalleroSdkTerminateCondition
import io.gallero.sdk.ui.view.base.NFBaseActivity
import io.gallero.sdk.ui.view.base.TerminateCondition
import io.gallero.sdk.ui.view.camera.configuration.FinderDocumentScannerConfiguration
import kotlinx.parcelize.Parcelize

class FinderDocumentScannerActivity : BaseFinderDocumentScannerActivity(), HasComponent<SDKUIComponent> {

    /**
     * Built only on first access through the component getter and then reused for the life of the
     * activity.
     */
    private val sdkUIComponent: SDKUIComponent by lazy {
        DaggerSDKUIComponent.builder()
            .sdkComponent(GalleroSDK(application).sdkComponent)
            .build()
    }

    override val terminateCondition: TerminateCondition = GalleroSdkTerminateCondition()

    override val component: SDKUIComponent
        get() = sdkUIComponent


    override fun onCreate(savedInstanceState: Bundle?) {
        performOnCreate(savedInstanceState)
    }

    /**
     * Builds its own SDKUIComponent rather than reading the lazy sdkUIComponent, so the two are
     * separate instances.
     */
    override fun initDependencies() {
        val component = DaggerFinderDocumentScannerComponent.builder()
            .sDKUIComponent(
                DaggerSDKUIComponent.builder().sdkComponent(GalleroSDK(application).sdkComponent).build()
            )
            .build()

        component.inject(this)
    }

    override fun closeSnapping(closeSnapping: DocumentScannerNavigationEvent.CloseSnapping) {
        val resultIntent = Intent()
        // The pages go in as an array of Parcelables, which parseResult reads back with
        // getParcelableArrayExtra under the same "rtuResult" key.
        resultIntent.putExtra("rtuResult", closeSnapping.snappedPages.toTypedArray())
        resultIntent.putExtra("rtuSettings",
            FinderDocumentScannerSettings(closeSnapping.flashEnabled)
        )
        setResult(Activity.RESULT_OK, resultIntent)
        finish()
    }

    @Parcelize
    data class FinderDocumentScannerSettings(val flashEnabled: Boolean) : Parcelable

    /**
     * Kept as static helpers for Java callers; extractResult and newIntent route through a fresh
     * ResultContract, so both paths share one encoding of the Intent.
     */
    companion object : NFBaseActivity.RtuCompanion<FinderDocumentScannerActivity.Result> {
        @JvmStatic
        @Deprecated(message = "Migrate to new AndroidX Result API. Please see ResultContract.", level = DeprecationLevel.WARNING)
        fun newIntent(
            context: Context,
            documentScannerConfiguration: FinderDocumentScannerConfiguration
        ): Intent = ResultContract().createIntent(context, documentScannerConfiguration)

        @JvmStatic
        override fun extractResult(resultCode: Int, data: Intent?): Result = ResultContract().parseResult(resultCode, data)

        @JvmStatic
        fun forceClose(context: Context, keepResult: Boolean) {
            // Forwards to the base activity's shared force-close routine, with keepResult passed
            // through unchanged.
            NFBaseActivity.forceCloseInternal(context, FinderDocumentScannerActivity::class.java, keepResult)
        }
        }
    data class Result(
        override val resultCode: Int,
        override val result: Page?,
        override val isLicenseInvalid: Boolean,
        override val sdkIsNotInitialized: Boolean,
        val settings: FinderDocumentScannerSettings
    ) : GalleroActivityResult<Page>

    class ResultContract : ActivityResultContract<FinderDocumentScannerConfiguration, Result>() {

        /**
         * Copies each camera configuration entry into a Bundle with putSerializable, under its own
         * key, and attaches the Bundle as "CUSTOM_CONFIGURATION".
         */
        override fun createIntent(context: Context, input: FinderDocumentScannerConfiguration): Intent {
            return Intent(context, FinderDocumentScannerActivity::class.java).apply {
                val bundle = Bundle().apply {
                    input.cameraConfiguration.forEach {
                        putSerializable(it.key, it.value)
                    }
                }
                putExtra("CUSTOM_CONFIGURATION", bundle)
            }
        }

        override fun parseResult(resultCode: Int, intent: Intent?): Result {
            // A missing "rtuResult" extra on an OK result throws at the !!, while any other result
            // code gives a null array and so a null page.
            val resultArray = if (resultCode == Activity.RESULT_OK && intent != null) {
                intent.getParcelableArrayExtra("rtuResult")!!
            } else {
                null
            }

            // Only the first snapped page becomes the result; an empty array yields a null page,
            // and any element that is not a Page fails the cast.
            val data: Page? = resultArray?.map { it as Page }?.firstOrNull()

            // The flags come straight from the code, so 501 gives isLicenseInvalid true and a null
            // page, and 502 gives sdkIsNotInitialized true. When "rtuSettings" is absent, the
            // settings fall back to flash off.
            return Result(
                resultCode,
                data,
                resultCode == 501,
                resultCode == 502,
                intent?.getParcelableExtra<FinderDocumentScannerSettings>("rtuSettings") ?: FinderDocumentScannerSettings(false)
            )
        }
    }
}
