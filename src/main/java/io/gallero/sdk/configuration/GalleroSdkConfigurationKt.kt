/*
 * Builds a new GalleroSDKInitializer from a JSON configuration string; the receiver is not used,
 * and the new instance is returned. Gson parses the input into GalleroSdkJsonConfiguration. Each
 * optional field that is present is then passed to the matching initializer setter, and absent
 * ones are skipped. Page storage settings, logging and file encryption are always set, with
 * defaults or false where fields are missing. The three toSdk helpers map the JSON enums one to
 * one onto SDK types.
 */
@file:JvmName("GalleroSdkConfigurationKt")

package io.gallero.sdk.configuration

import android.app.Application
import io.gallero.sdk.GalleroSDKInitializer
import io.gallero.sdk.configuration.json.JsonFileEncryptionMode
import io.gallero.sdk.configuration.json.JsonStorageImageFormat
import io.gallero.sdk.configuration.json.GalleroSdkJsonConfiguration
import io.gallero.sdk.core.contourdetector.ContourDetector
import io.gallero.sdk.persistence.CameraImageFormat
import io.gallero.sdk.persistence.PageStorageSettings
import io.gallero.sdk.persistence.fileio.AESEncryptedFileIOProcessor
import io.gallero.sdk.ui.configuration.json.GsonHelper
import io.gallero.sdk.ui.configuration.json.JsonDocumentDetectorMode
import java.io.File
import java.security.spec.InvalidKeySpecException

@Throws(InvalidKeySpecException::class)
fun GalleroSDKInitializer.fromJson(application: Application, input: String): GalleroSDKInitializer {

    val gson = GsonHelper.prepareGson()
    val parsed = gson.fromJson(input, GalleroSdkJsonConfiguration::class.java)

    val initializer = GalleroSDKInitializer()

    // build PageStorageSettings

    val pageStorageSettingsBuilder = PageStorageSettings.Builder()
    parsed.storageImageFormat?.let {
        pageStorageSettingsBuilder.imageFormat(it.toSdk())
    }
    parsed.storageImageQuality?.let {
        pageStorageSettingsBuilder.imageQuality(it)
    }

    // The settings are always applied. When neither format nor quality is given, they come from
    // the builder's defaults.
    initializer.usePageStorageSettings(pageStorageSettingsBuilder.build())

    // logging

    val loggingEnabled = parsed.loggingEnabled ?: false
    val nativeLoggingEnabled = parsed.enableNativeLogging ?: false

    initializer.withLogging(
        useLog = loggingEnabled,
        enableNativeLogging = nativeLoggingEnabled
    )


    parsed.documentDetectorMode?.let {
        initializer.contourDetectorType(it.toSdk())
    }

    // A processor is created only when an encryption mode is present; otherwise fileIOProcessor is
    // null.
    val fileIOProcessor =
        parsed.fileEncryptionMode?.let { mode ->
            AESEncryptedFileIOProcessor(
                password = parsed.fileEncryptionPassword ?: "",
                encrypterMode = mode.toSdk()
            )
        }

    // Encryption is enabled exactly when a mode was parsed, which is also exactly when
    // fileIOProcessor is non-null.
    initializer.useFileEncryption(
        enableFileEncryption = parsed?.fileEncryptionMode != null,
        fileIOProcessor = fileIOProcessor,
    )

    parsed.storageBaseDirectory?.let {
        initializer.sdkFilesDirectory(application, File(it))
    }

    parsed.useCameraX?.let {
        initializer.useCameraXRtuUi(it)
    }

    parsed.licenseKey?.let { initializer.license(application, it) }

    parsed.allowGpuAcceleration?.let {
        initializer.allowGpuAcceleration(it)
    }
    parsed.allowXnnpackAcceleration?.let {
        initializer.allowXnnpackAcceleration(it)
    }

    return initializer
}

/**
 * This when is exhaustive, so adding a JsonStorageImageFormat constant will not compile until it
 * gets a mapping here.
 */
fun JsonStorageImageFormat.toSdk() = when (this) {
    JsonStorageImageFormat.PNG -> CameraImageFormat.PNG
    JsonStorageImageFormat.JPG -> CameraImageFormat.JPG
}

fun JsonDocumentDetectorMode.toSdk() = when (this) {
    JsonDocumentDetectorMode.ML_BASED -> ContourDetector.Type.ML_BASED
    JsonDocumentDetectorMode.EDGE_BASED -> ContourDetector.Type.EDGE_BASED
}

fun JsonFileEncryptionMode.toSdk() = when (this) {
    JsonFileEncryptionMode.AES128 -> AESEncryptedFileIOProcessor.AESEncrypterMode.AES128
    JsonFileEncryptionMode.AES256 -> AESEncryptedFileIOProcessor.AESEncrypterMode.AES256
}
