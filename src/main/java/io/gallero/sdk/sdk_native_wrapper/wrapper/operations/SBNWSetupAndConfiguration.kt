package io.gallero.sdk.sdk_native_wrapper.wrapper.operations

import android.app.Application

import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.GalleroSDKInitializer
import io.gallero.sdk.persistence.PageStorageSettings
import io.gallero.sdk.sdk_native_wrapper.SBNWOperations
import io.gallero.sdk.sdk_native_wrapper.converters.toJson
import io.gallero.sdk.sdk_native_wrapper.helpers.SBNWGalleroSDKWrapper
import io.gallero.sdk.sdk_native_wrapper.helpers.SBNWJsonMap

/**
 * Starts the SDK for a plugin host and holds what the other operations use afterwards.
 *
 * Configuration keys: `licenseKey` (String), `loggingEnabled` (Boolean), `storageImageQuality`
 * (number, 0 to 100), `fileEncryptionEnabled` (Boolean). All are optional.
 */
internal object SBNWSetupAndConfiguration {

    /**
     * These are null until initializeSdk completes. Calling it again replaces all of them.
     */
    internal var wrapper: SBNWGalleroSDKWrapper? = null

    internal var internalSdk: GalleroSDK? = null

    internal var pageStorageSettings: PageStorageSettings? = null

    private var encryptionEnabled = false

    /**
     * Both conditions must hold: internalSdk is set only after initialize() returned, and the
     * initializer's own flag is checked as well.
     */
    fun isInitialized(): Boolean = internalSdk != null && GalleroSDKInitializer.isInitialized

    fun isEncryptionEnabled(): Boolean = encryptionEnabled

    /**
     * Initializes the SDK with the given configuration; the reply is the licence info.
     */
    fun initializeSdk(application: Application, configuration: Map<String, Any>): Map<String, Any> {
        val config = SBNWJsonMap(configuration)
        val storageSettings = PageStorageSettings.Builder().apply {
            // The quality is set only when given. Otherwise the builder's default applies.
            config.getNumberAsInt("storageImageQuality")?.let { imageQuality(it) }
        }.build()
        val encryption = config.getBoolean("fileEncryptionEnabled") ?: false

        val initializer = GalleroSDKInitializer()
            .withLogging(config.getBoolean("loggingEnabled") ?: false)
            .usePageStorageSettings(storageSettings)
            .useFileEncryption(encryption)
        // The license is applied before initialize(). Without a key, no license call is made.
        config.getString("licenseKey")?.let { initializer.license(application, it) }
        initializer.initialize(application)

        // State is stored only after initialize() returns, so an initialization that throws leaves
        // the previous values in place.
        pageStorageSettings = storageSettings
        encryptionEnabled = encryption
        val sdkWrapper = SBNWGalleroSDKWrapper(application)
        wrapper = sdkWrapper
        // internalSdk is set last, so isInitialized turns true only once the wrapper and settings
        // are in place.
        internalSdk = sdkWrapper.galleroSDK
        return getLicenseInfo()
    }

    /**
     * The licence status as `isLicenseValid`, `licenseStatus` and `licenseStatusMessage`.
     */
    fun getLicenseInfo(): Map<String, Any> {
        val licenseInfo = SBNWOperations.internalSdk.licenseInfo
        return mapOf(
            "isLicenseValid" to licenseInfo.isValid,
            "licenseStatus" to licenseInfo.status.toJson(),
            "licenseStatusMessage" to licenseInfo.licenseStatusMessage
        )
    }

    /**
     * Where the OCR language data lives and which languages are installed there.
     */
    fun getOCRConfigs(): Map<String, Any> {
        val recognizer = SBNWOperations.internalSdk.createOcrRecognizer()
        return mapOf(
            "languageDataPath" to recognizer.languageDataPath.absolutePath,
            "installedLanguages" to recognizer.installedLanguages.map { it.ocrBlobLanguageTag }
        )
    }
}
