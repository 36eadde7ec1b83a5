/*
 * Turns a medical certificate recognizer result into a nested string-keyed map of form type,
 * patient fields, dates and checkboxes, and adds the URI of a stored copy of the cropped image
 * when one can be saved. The wrapper overload first takes the result out of the SDK's result
 * repository by its id, then hands it to the result overload. That overload uses the enum
 * converters below to turn each field, date and checkbox type into a string key. Any enum case
 * that those converters do not list raises SBSDKOptionNotHandled, which aborts the whole
 * conversion.
 */
package io.gallero.sdk.sdk_native_wrapper.converters

import android.net.Uri
import android.util.Log

import io.gallero.mcscanner.model.CheckBoxType
import io.gallero.mcscanner.model.DateRecordType
import io.gallero.mcscanner.model.McFormType
import io.gallero.mcscanner.model.McPatientInfoFieldType
import io.gallero.sdk.mcrecognizer.entity.MedicalCertificateRecognizerResult
import io.gallero.sdk.sdk_native_wrapper.SBNWOperations
import io.gallero.sdk.sdk_native_wrapper.errors.SBNWCommonExceptions
import io.gallero.sdk.sdk_native_wrapper.extensions.toFilePath
import io.gallero.sdk.sdk_native_wrapper.utils.SBNWStorageUtils
import io.gallero.sdk.ui.result.ResultWrapper

/**
 * The result is looked up by resultId through getResultAndErase; a null lookup ends in
 * SBSDKRepositoryResultNotFound.
 */
internal fun ResultWrapper<MedicalCertificateRecognizerResult>.toJson(): SBMap {
    SBNWOperations.internalSdk
        .resultRepositoryForClass(MedicalCertificateRecognizerResult::class.java)
        .getResultAndErase(this.resultId)
        ?.let {
            // Because let is inline, this return leaves toJson itself, so the elvis throw runs
            // only when the lookup gave null.
            return it.toJson()
        } ?: throw SBNWCommonExceptions.SBSDKRepositoryResultNotFound()
}

internal fun MedicalCertificateRecognizerResult.toJson(): SBMap {
    // LinkedHashMap keeps keys in insertion order: formType, patientData, dates, checkboxes and
    // then the optional imageFileUri.
    val jsonMap = LinkedHashMap<String, Any>()

    jsonMap["formType"] = mcFormType.toJson()

    val patientInfoMap = LinkedHashMap<String, Any?>()
    // Keys come from the field type, so two fields of the same type collapse into one entry and
    // the later value wins; values may be null, hence Any?.
    patientInfoBox.fields.forEach {
        patientInfoMap[it.patientInfoFieldType.toJson()] = it.value
    }
    jsonMap["patientData"] = patientInfoMap

    val datesMap = LinkedHashMap<String, Any>()
    // Each date becomes a nested map of its string and confidence; as with patient data, a
    // repeated type overwrites the earlier entry.
    dates.forEach {
        datesMap[it.type.toJson()] = mapOf(
            "dateString" to it.dateString,
            "recognitionConfidence" to it.recognitionConfidenceValue
        )
    }
    jsonMap["dates"] = datesMap

    val checkboxesMap = LinkedHashMap<String, Any>()
    // isChecked is taken from hasContents, and confidence from the contents validation confidence.
    checkboxes.forEach {
        checkboxesMap[it.type.toJson()] = mapOf(
            "isChecked" to it.hasContents,
            "confidence" to it.contentsValidationConfidenceValue
        )
    }
    jsonMap["checkboxes"] = checkboxesMap

    // Any exception while saving the image is logged and swallowed, so the map is still returned,
    // just without imageFileUri.
    try {
        croppedImage?.let {
            val file = SBNWStorageUtils.storeImageAsFile(
                it,
                SBNWStorageUtils.customStorageImageQuality,
                SBNWOperations.wrapper.application
            )
            // A null file from storeImageAsFile, or a null path from toFilePath, also leaves
            // imageFileUri out rather than failing.
            file?.apply {
                val uri = Uri.fromFile(this)
                val fileUri = uri.toFilePath()
                fileUri?.let {
                    jsonMap["imageFileUri"] = it
                }
            }
        }
    } catch (e: Exception) {
        Log.e("SBSDK", "Cannot save Bitmap in storage")
        e.printStackTrace()
    }

    return jsonMap
}

/**
 * Maps form types to upper-case codes, for example Form_21a_back to "21A_BACK"; any unlisted case
 * throws SBSDKOptionNotHandled.
 */
internal fun McFormType.toJson() = when (this) {
    McFormType.Form_1a -> "1A"
    McFormType.Form_1b -> "1B"
    McFormType.Form_1c -> "1C"
    McFormType.Form_1d -> "1D"
    McFormType.Form_21a -> "21A"
    McFormType.Form_21a_back -> "21A_BACK"
    McFormType.Form_1b_Custom -> "1B_CUSTOM"
    McFormType.Unknown -> "UNKNOWN"
    else -> throw SBNWCommonExceptions.SBSDKOptionNotHandled(name)
}

/**
 * Undefined maps to "unknown"; these strings become the keys of the patientData map.
 */
internal fun McPatientInfoFieldType.toJson() = when (this) {
    McPatientInfoFieldType.InsuranceProvider -> "insuranceProvider"
    McPatientInfoFieldType.FirstName -> "firstName"
    McPatientInfoFieldType.LastName -> "lastName"
    McPatientInfoFieldType.AddressString1 -> "address1"
    McPatientInfoFieldType.AddressString2 -> "address2"
    McPatientInfoFieldType.Diagnose -> "diagnose"
    McPatientInfoFieldType.HealthInsuranceNumber -> "healthInsuranceNumber"
    McPatientInfoFieldType.InsuredPersonNumber -> "insuredPersonNumber"
    McPatientInfoFieldType.Status -> "status"
    McPatientInfoFieldType.PlaceOfOperationNumber -> "placeOfOperationNumber"
    McPatientInfoFieldType.DoctorNumber -> "doctorNumber"
    McPatientInfoFieldType.Undefined -> "unknown"
    else -> throw SBNWCommonExceptions.SBSDKOptionNotHandled(name)
}

/**
 * Produces the keys of the dates map; DateRecordUndefined maps to "unknown".
 */
internal fun DateRecordType.toJson() = when (this) {
    DateRecordType.DateRecordIncapableOfWorkSince -> "incapableOfWorkSince"
    DateRecordType.DateRecordIncapableOfWorkUntil -> "incapableOfWorkUntil"
    DateRecordType.DateRecordDiagnosedOn -> "diagnosedOn"
    DateRecordType.DateRecordDocumentDate -> "documentDate"
    DateRecordType.DateRecordBirthDate -> "birthDate"
    DateRecordType.DateRecordChildNeedsCareFrom -> "childNeedsCareFrom"
    DateRecordType.DateRecordChildNeedsCareUntil -> "childNeedsCareUntil"
    DateRecordType.DateRecordUndefined -> "unknown"
    else -> throw SBNWCommonExceptions.SBSDKOptionNotHandled(name)
}

/**
 * There is no else branch, so this when expression compiles only while every CheckBoxType case is
 * listed here.
 */
internal fun CheckBoxType.toJson() = when (this) {
    CheckBoxType.McBoxUnknown -> "unknown"
    CheckBoxType.McBoxWorkAccident -> "workAccident"
    CheckBoxType.McBoxAssignedToAccidentInsuranceDoctor -> "assignedToAccidentInsuranceDoctor"
    CheckBoxType.McBoxInitialCertificate -> "initialCertificate"
    CheckBoxType.McBoxRenewedCertificate -> "renewedCertificate"
    CheckBoxType.McBoxInsuredPayCase -> "insuredPayCase"
    CheckBoxType.McBoxFinalCertificate -> "finalCertificate"
    CheckBoxType.McBoxRequiresCareYes -> "requiresCareYes"
    CheckBoxType.McBoxRequiresCareNo -> "requiresCareNo"
    CheckBoxType.McBoxAccidentYes -> "accidentYes"
    CheckBoxType.McBoxAccidentNo -> "accidentNo"
    CheckBoxType.McBoxOtherAccident -> "otherAccident"
    CheckBoxType.McBoxEntitlementToContinuedPaymentYes -> "entitlementToContinuedPaymentYes"
    CheckBoxType.McBoxEntitlementToContinuedPaymentNo -> "entitlementToContinuedPaymentNo"
    CheckBoxType.McBoxSickPayWasClaimedNo -> "sickPayWasClaimedNo"
    CheckBoxType.McBoxSickPayWasClaimedYes -> "sickPayWasClaimedYes"
    CheckBoxType.McBoxSingleParentNo -> "singleParentNo"
    CheckBoxType.McBoxSingleParentYes -> "singleParentYes"
}
