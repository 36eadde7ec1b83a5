@file:JvmName("CheckRecognizerResultKt")

package io.gallero.sdk.check.entity

import android.graphics.Bitmap
import io.gallero.check.entity.RootDocumentType
import io.gallero.check.model.CheckRecognizerStatus
import io.gallero.check.model.Result

/**
 * An empty acceptedCheckStandards list accepts every type; a null check keeps the native status
 * unchanged.
 */
internal fun Result.toPublicResult(acceptedCheckStandards: ArrayList<RootDocumentType>, croppedImage: Bitmap? = null): CheckRecognizerResult {
    // A recognized check whose type is not among the accepted standards counts as a failure
    val status = if (acceptedCheckStandards.isNotEmpty() && check != null && check!!.type !in acceptedCheckStandards.map { it.type }) {
        CheckRecognizerStatus.FAIL
    } else {
        status
    }
    return CheckRecognizerResult(status = status, check = check, croppedImage = croppedImage)
}
