/*
 * Turns check recognizer results into maps ready for JSON, and converts check document types and
 * field types between SDK values and strings from the caller. The ResultWrapper path looks up the
 * stored result by id, writes the cropped image to a file, and passes that file's path to
 * CheckUtils.checkResultToJson, which builds the final map.
 */
package io.gallero.sdk.sdk_native_wrapper.converters

import android.net.Uri

import io.gallero.check.entity.RootDocumentType
import io.gallero.genericdocument.entity.Field
import io.gallero.sdk.check.entity.CheckRecognizerResult
import io.gallero.sdk.sdk_native_wrapper.SBNWOperations
import io.gallero.sdk.sdk_native_wrapper.errors.SBNWCommonExceptions
import io.gallero.sdk.sdk_native_wrapper.extensions.toFilePath
import io.gallero.sdk.sdk_native_wrapper.utils.SBNWStorageUtils
import io.gallero.sdk.ui.result.ResultWrapper

fun ResultWrapper<CheckRecognizerResult>.toJson(): Map<String, Any>? {
    val error = SBNWCommonExceptions.SBSDKFunctionError("Cannot extract Check Recognizer Result")
    // The lookup uses the wrapper's class and resultId, and a null result throws
    // SBSDKFunctionError with the message built above.
    val result = SBNWOperations.wrapper.galleroSDK.resultRepositoryForClass(clazz)
            .getResultAndErase(resultId) ?: throw error

    // With no cropped image, the chain stops early and imageFileUri stays null. The image is
    // stored with the quality taken from the page storage settings.
    val imageFileUri = result.croppedImage?.let { image ->
        SBNWStorageUtils.storeImageAsFile(image, SBNWOperations.pageStorageSettings.imageQuality)
    }?.let { file -> Uri.fromFile(file) }?.toFilePath()

    return result.toJson(imageFileUri)
}

fun CheckRecognizerResult.toJson(imageFileUri: String? = null) = CheckUtils.checkResultToJson(this, imageFileUri)

fun String.toSdkCheckDocumentType(): RootDocumentType {
    return SBNWJsonConverters.checkDocumentType.convertToSdkValue(this)
}

fun RootDocumentType.toJson(): String {
    return SBNWJsonConverters.checkDocumentType.convertToJsonValue(this)
}

/**
 * Known field type names map to lowerCamel keys, so "BSB" becomes "bsb". Any other name passes
 * through unchanged.
 */
fun Field.Type.toJson(): String {
    return when (name) {
        "ExtraAuxDomestic" -> "extraAuxDomestic"
        "RoutingNumber" -> "routingNumber"
        "TransitNumber" -> "transitNumber"
        "AccountNumber" -> "accountNumber"
        "BSB" -> "bsb"
        "RawString" -> "rawString"
        "CountryCode" -> "countryCode"
        "AuxiliaryOnUs" -> "auxiliaryOnUs"
        "SerialNumber" -> "serialNumber"
        "TransactionCode" -> "transactionCode"
        "FontType" -> "fontType"
        "ChequeNumber" -> "chequeNumber"
        "AuxDomestic" -> "auxDomestic"
        "SortNumber" -> "sortNumber"
        "SortCode" -> "sortCode"
        else -> name
    }
}

/**
 * A null list selects a new ArrayList copy of RootDocumentType.ALL_TYPES. Otherwise each string is
 * converted in order.
 */
fun List<String>?.toSdkCheckStandards(): ArrayList<RootDocumentType> {

    return this?.mapNotNull {
        it.toSdkCheckDocumentType()
    }?.toCollection(ArrayList()) ?: ArrayList(RootDocumentType.ALL_TYPES)
}
