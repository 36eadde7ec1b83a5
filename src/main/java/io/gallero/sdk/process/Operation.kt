package io.gallero.sdk.process

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * The ImageProcessor Operation class.
 */

sealed class Operation(
    @SerializedName("operation") val operationType: OperationType
) : Parcelable, Serializable
