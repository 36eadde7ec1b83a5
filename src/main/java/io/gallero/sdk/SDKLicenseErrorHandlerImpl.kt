package io.gallero.sdk

import io.gallero.sap.IGalleroSDKLicenseErrorHandler
import io.gallero.sap.SdkFeature
import io.gallero.sap.Status
import io.gallero.sdk.util.log.Logger

/**
 * Logs each license failure, then hands it to the user's handler, if one is set.
 */
internal class SDKLicenseErrorHandlerImpl(
    private val userHandler: IGalleroSDKLicenseErrorHandler?,
    private val logger: Logger
) : IGalleroSDKLicenseErrorHandler {

    override fun handleLicenceStatusError(status: Status, feature: SdkFeature, statusMessage: String) {
        // Logged before the user handler runs, so the failure is recorded even if that handler
        // throws.
        logger.e("GalleroSDK", "License error: $status, feature $feature: $statusMessage")
        // With no user handler, logging is the only effect.
        userHandler?.handleLicenceStatusError(status, feature, statusMessage)
    }
}
