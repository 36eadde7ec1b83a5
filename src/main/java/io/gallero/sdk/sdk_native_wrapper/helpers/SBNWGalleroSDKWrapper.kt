package io.gallero.sdk.sdk_native_wrapper.helpers

import android.app.Application

import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.blob.BlobFactory
import io.gallero.sdk.blob.BlobManager
import io.gallero.sdk.core.contourdetector.ContourDetector
import io.gallero.sdk.persistence.cleanup.Cleaner
import io.gallero.sdk.process.ImageProcessor

/**
 * All SDK helpers are created eagerly from the same GalleroSDK instance, so constructing this
 * class initializes every one of them.
 */
internal class SBNWGalleroSDKWrapper(
    val application: Application
) {
    val galleroSDK = GalleroSDK(application)
    val sdkCleaner: Cleaner = galleroSDK.createCleaner()
    val blobManager: BlobManager = galleroSDK.createBlobManager()
    val blobFactory: BlobFactory = galleroSDK.createBlobFactory()

    val imageProcessor: ImageProcessor = galleroSDK.imageProcessor()
    val contourDetector: ContourDetector = galleroSDK.createContourDetector()
}
