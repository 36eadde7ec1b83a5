/*
 * Turns an image URI into a stored Page by loading the bitmap, passing it through the rotation
 * helper, and saving it to page storage. The Page starts with an empty polygon and an OK detection
 * status.
 */
package io.gallero.sdk.sdk_native_wrapper.helpers

import android.content.Context

import io.gallero.sdk.core.contourdetector.DetectionStatus
import io.gallero.sdk.persistence.Page
import io.gallero.sdk.sdk_native_wrapper.wrapper.operations.SBNWStorageOperations

import java.io.IOException

internal object SBNWPageHelper {

    @Throws(IOException::class)
    fun createPageWithImage(imageUri: String, context: Context) : Page {
        var bitmap = SBNWBitmapHelper.loadImage(imageUri)
        bitmap = SBNWBitmapHelper.handleImageRotation(context, imageUri, bitmap)
        // The id returned by storage becomes the Page's pageId, which links the Page to the saved
        // bitmap.
        val createdPageId = SBNWStorageOperations.pageFileStorage.add(bitmap)

        return Page(
            pageId = createdPageId,
            polygon = listOf(),
            detectionStatus = DetectionStatus.OK
        )
    }
}
