/*
 * Exposes the SDK's operations to a native-wrapper caller as one object whose entry points each
 * run their work through sdkFunction, which checks initialization and license state and then
 * reports the returned map through the delegate's sendSuccess or sendFailure. The configuration
 * state lives in SBNWSetupAndConfiguration, and the wrapper, internalSdk and pageStorageSettings
 * getters read it on every access. Calls need an order: initializeSdk must succeed first, because
 * every other delegate-based entry point except initializeSdk is rejected until the SDK reports
 * itself initialized. The actual work is handed to the specific SBNW*Operations objects.
 */
package io.gallero.sdk.sdk_native_wrapper

import android.app.Application

import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.persistence.PageStorageSettings
import io.gallero.sdk.sdk_native_wrapper.base.SBNWProxyDelegate
import io.gallero.sdk.sdk_native_wrapper.base.SBNWProxyDelegate.Companion.sendFailure
import io.gallero.sdk.sdk_native_wrapper.base.SBNWProxyDelegate.Companion.sendSuccess
import io.gallero.sdk.sdk_native_wrapper.errors.SBNWCommonExceptions
import io.gallero.sdk.sdk_native_wrapper.helpers.SBNWGalleroSDKWrapper
import io.gallero.sdk.sdk_native_wrapper.utils.SBNWStorageUtils
import io.gallero.sdk.sdk_native_wrapper.wrapper.operations.SBNWSetupAndConfiguration
import io.gallero.sdk.sdk_native_wrapper.wrapper.operations.SBNWFilterOperations
import io.gallero.sdk.sdk_native_wrapper.wrapper.operations.SBNWStorageOperations
import io.gallero.sdk.sdk_native_wrapper.wrapper.operations.SBNWPdfOperations
import io.gallero.sdk.sdk_native_wrapper.wrapper.operations.SBNWPageOperations
import io.gallero.sdk.sdk_native_wrapper.wrapper.operations.SBNWBarcodeOperations
import io.gallero.sdk.sdk_native_wrapper.wrapper.operations.SBNWDocumentOperations
import io.gallero.sdk.sdk_native_wrapper.wrapper.operations.SBNWImageOperations
import io.gallero.sdk.sdk_native_wrapper.wrapper.operations.SBNWOCROperations
import io.gallero.sdk.sdk_native_wrapper.wrapper.operations.SBNWCheckOperations
import io.gallero.sdk.sdk_native_wrapper.wrapper.operations.SBNWMRZOperations

import java.io.File

object SBNWOperations {

    /**
     * Read fresh on every access, so it reflects the current configuration and throws
     * SBSDKRuntimeConfigurationError while it is unset. Inside an sdkFunction lambda, this becomes
     * a failure reply only if that error is an SBSDKBaseRuntimeException, the one type caught
     * there.
     */
    internal val wrapper: SBNWGalleroSDKWrapper
        get() {
            return SBNWSetupAndConfiguration.wrapper ?: throw SBNWCommonExceptions.SBSDKRuntimeConfigurationError()
        }

    /**
     * The license check reads this getter, so calling it before the configuration holds an SDK
     * throws instead of returning a license result.
     */
    internal val internalSdk: GalleroSDK
        get() {
            return SBNWSetupAndConfiguration.internalSdk ?: throw SBNWCommonExceptions.SBSDKRuntimeConfigurationError()
        }

    internal val pageStorageSettings: PageStorageSettings
        get() {
            return SBNWSetupAndConfiguration.pageStorageSettings ?: throw SBNWCommonExceptions.SBSDKRuntimeConfigurationError()
        }

    fun isInitialized(): Boolean {
        return SBNWSetupAndConfiguration.isInitialized()
    }

    fun isEncryptionEnabled(): Boolean {
        return SBNWSetupAndConfiguration.isEncryptionEnabled()
    }

    /**
     * Both gates are off because neither could pass before setup: the license check reads
     * internalSdk, which throws while it is still unset.
     */
    fun initializeSdk(
        application: Application,
        configuration: Map<String, Any>,
        delegate: SBNWProxyDelegate
    ) = sdkFunction(delegate, requiresInitialization = false, requiresValidLicense = false) {
        SBNWSetupAndConfiguration.initializeSdk(application, configuration)
    }

    // License info must be readable even when the license is invalid
    fun getLicenseInfo(delegate: SBNWProxyDelegate) = sdkFunction(delegate, requiresValidLicense = false) {
        SBNWSetupAndConfiguration.getLicenseInfo()
    }

    fun getOCRConfigs(delegate: SBNWProxyDelegate) = sdkFunction(delegate) {
        SBNWSetupAndConfiguration.getOCRConfigs()
    }

    fun cleanup(delegate: SBNWProxyDelegate) = sdkFunction(delegate) {
        // wrapper is read inside the lambda, so it is only touched after both gates have passed.
        SBNWStorageOperations.cleanupStorage(wrapper.application)
    }

    /**
     * Unlike the other entry points, this neither takes a delegate nor goes through sdkFunction,
     * so a missing configuration throws straight to the caller.
     */
    fun getStorageDirectory(): File = SBNWStorageUtils.getPluginStorageBaseDirectory(wrapper.application)

    fun detectBarcodesOnImage(options: Map<String, Any>, delegate: SBNWProxyDelegate) =
        sdkFunction(delegate) {
            SBNWBarcodeOperations.detectBarcodesOnImage(options)
        }

    fun detectBarcodesOnImages(options: Map<String, Any>, delegate: SBNWProxyDelegate) =
        sdkFunction(delegate) {
            SBNWBarcodeOperations.detectBarcodesOnImages(options)
        }

    fun detectDocumentOnImage(options: Map<String, Any>, delegate: SBNWProxyDelegate) =
        sdkFunction(delegate) {
            SBNWDocumentOperations.detectDocumentOnImage(options)
        }

    fun detectDocumentOnPage(jsonPage: Map<String, Any>, delegate: SBNWProxyDelegate) =
        sdkFunction(delegate) {
            SBNWDocumentOperations.detectDocumentOnPage(jsonPage)
        }

    fun createPage(imageUri: String, delegate: SBNWProxyDelegate) =
        sdkFunction(delegate) {
            SBNWPageOperations.createPage(imageUri, wrapper.application)
        }

    fun removePage(page: Map<String, Any>, delegate: SBNWProxyDelegate) =
        sdkFunction(delegate) {
            SBNWPageOperations.removePage(page)
        }

    fun extractPagesFromPdf(options: Map<String, Any>, delegate: SBNWProxyDelegate) =
        sdkFunction(delegate) {
            SBNWPdfOperations.extractPagesFromPdf(options, wrapper.application)
        }

    fun extractImagesFromPdf(options: Map<String, Any>, delegate: SBNWProxyDelegate) =
        sdkFunction(delegate) {
            SBNWPdfOperations.extractImagesFromPdf(options)
        }

    fun rotatePage(page: Map<String, Any>, times: Int, delegate: SBNWProxyDelegate) =
        sdkFunction(delegate) {
            SBNWPageOperations.rotatePage(page, times)
        }

    fun getFilteredDocumentPreviewUri(page: Map<String, Any>, filterName: String, delegate: SBNWProxyDelegate) =
        sdkFunction(delegate) {
            SBNWPageOperations.getFilteredDocumentPreviewUri(page, filterName)
        }

    fun applyImageFilter(imageFileUri: String, filterType: String, delegate: SBNWProxyDelegate) =
        sdkFunction(delegate) {
            SBNWFilterOperations.applyImageFilter(imageFileUri, filterType)
        }

    fun applyImageFilterOnPage(page: Map<String, Any>, filterType: String, delegate: SBNWProxyDelegate) =
        sdkFunction(delegate) {
            SBNWFilterOperations.applyImageFilterOnPage(page, filterType)
        }

    fun createPDF(imageFileUris: List<String>, pageSize: String, delegate: SBNWProxyDelegate) =
        sdkFunction(delegate) {
            SBNWPdfOperations.createPDF(imageFileUris, pageSize)
        }

    /**
     * The public name says TIFF creation, but the call goes to writeTiff on the PDF operations
     * object.
     */
    fun createTIFF(options: Map<String, Any>, delegate: SBNWProxyDelegate) =
        sdkFunction(delegate) {
            SBNWPdfOperations.writeTiff(options)
        }

    fun estimateBlur(options: Map<String, Any>, delegate: SBNWProxyDelegate) =
        sdkFunction(delegate) {
            SBNWImageOperations.estimateBlur(options)
        }

    fun getImageData(options: Map<String, Any>, delegate: SBNWProxyDelegate) =
        sdkFunction(delegate) {
            SBNWImageOperations.getBase64ImageData(options)
        }

    fun rotateImage(options: Map<String, Any>, delegate: SBNWProxyDelegate) =
        sdkFunction(delegate) {
            SBNWImageOperations.rotateImage(options)
        }

    fun setDocumentImage(options: Map<String, Any>, delegate: SBNWProxyDelegate) =
        sdkFunction(delegate) {
            SBNWDocumentOperations.setDocumentImage(options)
        }

    /**
     * It forwards to recreatePages, so the public name differs from the operation that runs.
     */
    fun refreshImageUris(options: Map<String, Any>, delegate: SBNWProxyDelegate) = sdkFunction(delegate) {
        SBNWPageOperations.recreatePages(options)
    }

    fun recognizeCheckOnImage(options: Map<String, Any>, delegate: SBNWProxyDelegate) = sdkFunction(delegate) {
        SBNWCheckOperations.recognizeCheckOnImage(options)
    }

    fun performOCR(options: Map<String, Any>, delegate: SBNWProxyDelegate) = sdkFunction(delegate) {
        SBNWOCROperations.performOCR(options)
    }

    fun recognizeMrz(options: Map<String, Any>, delegate: SBNWProxyDelegate) = sdkFunction(delegate) {
        SBNWMRZOperations.recognizeMrzOnImage(options)
    }


    /**
     * A true result means a failure has already been sent to the delegate and the caller must
     * stop. A false result means nothing was sent.
     */
    private fun rejectIfUninitialized(delegate: SBNWProxyDelegate): Boolean {
        if (!isInitialized()) {
            delegate.sendFailure("GalleroSDK is not initialized. You must initialize the Gallero SDK before usage.")
            return true
        }
        return false
    }

    /**
     * Call this only after initialization, because internalSdk throws while it is unset. When the
     * status message is null, the text ends with "valid. " and nothing follows.
     */
    private fun rejectIfLicenseNotValid(delegate: SBNWProxyDelegate): Boolean {
        if (!internalSdk.licenseInfo.isValid) {
            delegate.sendFailure("GalleroSDK license is not valid. ${internalSdk.licenseInfo.licenseStatusMessage ?: ""}")
            return true
        }
        return false
    }

    /**
     * For each call, the delegate gets at most one reply: a gate failure, the success map returned
     * by sdkFunctionCall, or a failure built from a caught SBSDKBaseRuntimeException. Exceptions
     * of other types are not caught here. The defaults gate every call, so only initializeSdk and
     * getLicenseInfo loosen them.
     */
    private fun sdkFunction(
        delegate: SBNWProxyDelegate,
        requiresInitialization: Boolean = true,
        requiresValidLicense: Boolean = true,
        sdkFunctionCall: () -> Map<String, Any>
    ) {
        // The initialization check comes first because the license check reads internalSdk. With
        // the order reversed, an uninitialized call would throw instead of sending the
        // not-initialized failure.
        if (requiresInitialization && rejectIfUninitialized(delegate)) {
            return
        }
        if (requiresValidLicense && rejectIfLicenseNotValid(delegate)) {
            return
        }
        try {
            // The lambda runs only here, after the gates have passed. Its map goes unchanged to
            // sendSuccess.
            delegate.sendSuccess(sdkFunctionCall())
        } catch (e: SBNWCommonExceptions.SBSDKBaseRuntimeException) {
            // When the exception has no message, the delegate receives "Unexpected error" rather
            // than an empty reason.
            delegate.sendFailure(e.message ?: "Unexpected error")
        }
    }
}
