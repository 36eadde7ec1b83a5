/*
 * Launches the document scanner screen and turns its outcome into a typed Result. Callers use
 * either ResultContract with the AndroidX result API or the companion helpers, and both go through
 * the same contract. When scanning ends, closeSnapping writes the pages and toggle states under
 * "rtuResult" and "rtuSettings", and parseResult reads them back under those keys.
 * DocumentScannerSettings writes its own Parcelable form so the toggle states survive that round
 * trip.
 */
package io.gallero.sdk.ui.view.camera

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

import androidx.activity.result.contract.ActivityResultContract

import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.persistence.Page
import io.gallero.sdk.ui.GalleroActivityResult
import io.gallero.sdk.ui.di.HasComponent
import io.gallero.sdk.ui.di.components.DaggerDocumentScannerComponent
import io.gallero.sdk.ui.di.components.DaggerSDKUIComponent
import io.gallero.sdk.ui.di.components.SDKUIComponent
import io.gallero.sdk.ui.view.GalleroSdkTerminateCondition
import io.gallero.sdk.ui.view.base.NFBaseActivity
import io.gallero.sdk.ui.view.base.TerminateCondition
import io.gallero.sdk.ui.view.camera.configuration.DocumentScannerConfiguration

import kotlin.jvm.JvmStatic

/**
 * Use [DocumentScannerActivity] to run the Document Scanner UI.
 */
class DocumentScannerActivity : BaseDocumentScannerActivity(), HasComponent<SDKUIComponent> {

    class ResultContract : ActivityResultContract<DocumentScannerConfiguration, Result>() {
        /**
         * Each configuration entry is copied under its own key with putSerializable, and the whole
         * Bundle is nested under the single extra "CUSTOM_CONFIGURATION". An empty configuration
         * still adds an empty Bundle.
         */
        override fun createIntent(context: Context, input: DocumentScannerConfiguration): Intent = Intent(
            context, DocumentScannerActivity::class.java
        ).apply {
            // Copy config as Serializable Bundle:
            val bundle = Bundle()
            // noinspection Since15
            input.cameraConfiguration.forEach { (k, v) -> bundle.putSerializable(k, v) }
            putExtra("CUSTOM_CONFIGURATION", bundle)
        }

        override fun parseResult(resultCode: Int, intent: Intent?): Result {
            val result = if (resultCode == Activity.RESULT_OK && intent != null) {
                // Pages are read only when the code is RESULT_OK and an intent came back. The !!
                // then throws if "rtuResult" is missing, and each element is cast to Page; any
                // other code gives a null result.
                intent.getParcelableArrayExtra("rtuResult")!!.map { it as Page }
            } else {
                null
            }
            // noinspection Since15
            val settings = intent?.getParcelableExtra<DocumentScannerSettings>("rtuSettings") ?: DocumentScannerSettings(
                flashEnabled = false,
                multiPageEnabled = false,
                autoSnappingEnabled = false,
            )

            // Settings fall back to all three flags false when there is no intent or no
            // "rtuSettings" extra. For example, resultCode 502 with a null intent yields a null
            // result, sdkIsNotInitialized true, isLicenseInvalid false and all settings off.
            return Result(
                resultCode = resultCode,
                result = result,
                isLicenseInvalid = resultCode == 501,
                sdkIsNotInitialized = resultCode == 502,
                settings = settings,
            )
        }
    }

    data class Result(
        override val resultCode: Int,
        override val result: List<Page>?,
        override val isLicenseInvalid: Boolean,
        override val sdkIsNotInitialized: Boolean,
        val settings: DocumentScannerSettings,
    ) : GalleroActivityResult<List<Page>?>

    /**
     * newIntent and extractResult each build a fresh ResultContract, so they create and parse
     * exactly the same extras as the contract.
     */
    companion object : NFBaseActivity.RtuCompanion<Result> {
        /**
         * Creates an Intent to invoke the Document Scanner UI Activity.
         * @param context The current Android Context.
         * @param documentScannerConfiguration Document scanner configuration parameters.
         * @return an Intent to be started.
         */
        @Deprecated("Migrate to new AndroidX Result API. Please see ResultContract.")
        @JvmStatic
        fun newIntent(context: Context, documentScannerConfiguration: DocumentScannerConfiguration): Intent =
            ResultContract().createIntent(context, documentScannerConfiguration)

        /**
         * Extracts the typed Result from the activity result.
         */
        @JvmStatic
        override fun extractResult(resultCode: Int, data: Intent?): Result =
            ResultContract().parseResult(resultCode, data)

        /**
         * Forces terminating the document scanner activity from an external context.
         */
        @JvmStatic
        fun forceClose(context: Context, keepResult: Boolean) {
            NFBaseActivity.forceCloseInternal(context, DocumentScannerActivity::class.java, keepResult)
        }
    }

    /**
     * Built on the first access to component and reused afterwards, wrapping the SDK component of
     * a GalleroSDK made from the application.
     */
    private val sdkUIComponent: SDKUIComponent by lazy {
        DaggerSDKUIComponent.builder()
            .sdkComponent(GalleroSDK(application).sdkComponent)
            .build()
    }

    override val component: SDKUIComponent
        get() = this.sdkUIComponent

    override val terminateCondition: TerminateCondition = GalleroSdkTerminateCondition()


    override fun onCreate(savedInstanceState: Bundle?) {
        performOnCreate(savedInstanceState)
    }

    /**
     * Builds its own SDKUIComponent instead of reusing the lazy one above, then injects this
     * activity through the document scanner component.
     */
    override fun initDependencies() {
        val component = DaggerSDKUIComponent.builder()
            .sdkComponent(GalleroSDK(application).sdkComponent)
            .build()
        DaggerDocumentScannerComponent.builder()
            .sDKUIComponent(component)
            .build()
            .inject(this)
    }

    /**
     * Reports a finished scan with the same extra keys that parseResult reads.
     */
    override fun closeSnapping(closeSnapping: DocumentScannerNavigationEvent.CloseSnapping) {
        setResult(
            Activity.RESULT_OK,
            Intent().apply {
                putExtra("rtuResult", closeSnapping.snappedPages.toTypedArray())
                putExtra(
                    "rtuSettings",
                    DocumentScannerSettings(
                        flashEnabled = closeSnapping.flashEnabled,
                        multiPageEnabled = closeSnapping.multiPageEnabled,
                        autoSnappingEnabled = closeSnapping.autoSnappingEnabled,
                    )
                )
            }
        )
        // setResult must come before finish so the caller receives RESULT_OK with these extras.
        finish()
    }

    data class DocumentScannerSettings(
        val flashEnabled: Boolean,
        val multiPageEnabled: Boolean,
        val autoSnappingEnabled: Boolean,
    ) : Parcelable {

        override fun describeContents(): Int = 0

        /**
         * Each flag is written as 1 or 0, in the order flash, multi-page, auto-snapping.
         * createFromParcel must read them in that same order.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(if (flashEnabled) 1 else 0)
            out.writeInt(if (multiPageEnabled) 1 else 0)
            out.writeInt(if (autoSnappingEnabled) 1 else 0)
        }

        class Creator : Parcelable.Creator<DocumentScannerSettings> {
            override fun newArray(size: Int): Array<DocumentScannerSettings?> {
                return arrayOfNulls(size)
            }

            /**
             * Any non-zero int reads as true, so a written 1 or 0 maps back to the original flag.
             */
            override fun createFromParcel(parcel: Parcel): DocumentScannerSettings {
                return DocumentScannerSettings(
                    flashEnabled = parcel.readInt() != 0,
                    multiPageEnabled = parcel.readInt() != 0,
                    autoSnappingEnabled = parcel.readInt() != 0,
                )
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<DocumentScannerSettings> = Creator()
        }
    }
}
