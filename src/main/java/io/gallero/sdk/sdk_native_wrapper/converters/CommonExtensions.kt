/*
 * Converts wrapper inputs such as strings, string lists and maps into SDK types, and converts SDK
 * results into plain values that can be sent back as JSON. Unknown input names are handled in
 * three ways. Most converters throw SBNWCommonExceptions, the bitmap converters return null, and
 * the page-size converter falls back to AUTO. The file-related helpers check that the file exists.
 * withHash reads part of the file to build a content-based query parameter, and falls back to
 * toFilePath if reading fails.
 */
package io.gallero.sdk.sdk_native_wrapper.converters

import android.graphics.Bitmap
import android.graphics.PointF
import android.graphics.RectF
import android.net.Uri
import io.gallero.sap.Status
import io.gallero.sdk.barcode.entity.EngineMode
import io.gallero.sdk.core.contourdetector.DetectionStatus
import io.gallero.sdk.entity.Language
import io.gallero.sdk.process.ImageFilterType
import io.gallero.sdk.process.PDFPageSize
import io.gallero.sdk.sdk_native_wrapper.errors.SBNWCommonExceptions
import io.gallero.sdk.sdk_native_wrapper.extensions.toFilePath
import io.gallero.sdk.ui.view.edit.configuration.CroppingAccessibilityConfiguration
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.io.RandomAccessFile
import java.math.BigInteger
import java.nio.ByteBuffer
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Date
import org.json.JSONArray

/**
 * A null date becomes -1 rather than being left out, so callers always get a number; otherwise the
 * value is epoch milliseconds.
 */
internal fun Date?.toJson(): Long =
    this?.time ?: -1L

/**
 * The first pathless or missing entry throws SBSDKUriParsingError and stops the whole conversion,
 * so no partial list is ever returned; an empty input gives an empty list.
 */
internal fun List<String>.toUris(): List<Uri> {
    return map {
        val uri = Uri.parse(it)

        if (null != uri.path) {
            val file = File(uri.path!!)
            if (!file.exists()) {
                throw SBNWCommonExceptions.SBSDKUriParsingError("File not found: $uri")
            }
        } else {
            throw SBNWCommonExceptions.SBSDKUriParsingError()
        }

        uri
    }
}

/**
 * x and y are the rectangle's center, not its left and top edges. For example, left 10, top 20,
 * right 30 and bottom 60 gives x 20, y 40, width 20 and height 40.
 */
internal fun RectF.toJson(): Map<String, Any> =
    mapOf(
        "x" to this.centerX(),
        "y" to this.centerY(),
        "width" to this.width(),
        "height" to this.height()
    )

/**
 * Duplicate tags collapse into one set entry. Any tag that languageByLanguageTag cannot resolve
 * throws SBSDKInvalidJSON, and the languages already collected are discarded.
 */
internal fun List<String>.toSdkLanguagesSet(): HashSet<Language> {
    val languageSet = HashSet<Language>()

    forEach {
        val language = Language.languageByLanguageTag(it)

        // The elvis sits outside the let lambda, so the $it in the message is the tag string from
        // forEach. let returns add's non-null Boolean, so a duplicate that returns false does not
        // throw.
        language?.let {
            languageSet.add(it)
        } ?: throw SBNWCommonExceptions.SBSDKInvalidJSON("Cannot find language for tag: $it")

    }

    return languageSet
}

/**
 * Only the two exact, case-sensitive names are accepted; anything else throws.
 */
internal fun String.toSdkEngineMode(): EngineMode = when (this) {
    "LEGACY"   -> EngineMode.LegacyFast
    "NEXT_GEN" -> EngineMode.NextGen
    else       -> throw SBNWCommonExceptions.SBSDKInvalidJSON("Engine Mode '$this' does not exist")
}

/**
 * Unlike the engine-mode and filter converters, an unrecognised name silently becomes AUTO instead
 * of throwing.
 */
internal fun String.toSdkPdfPageSize(): PDFPageSize = when (this) {
    "AUTO_LOCALE"     -> PDFPageSize.AUTO_LOCALE
    "FROM_IMAGE"      -> PDFPageSize.FROM_IMAGE
    "A4"              -> PDFPageSize.A4
    "AUTO"            -> PDFPageSize.AUTO
    "US_LETTER"       -> PDFPageSize.US_LETTER
    "FIXED_A4"        -> PDFPageSize.FIXED_A4
    "FIXED_US_LETTER" -> PDFPageSize.FIXED_US_LETTER
    else              -> PDFPageSize.AUTO
}

/**
 * Names must match exactly, including case; an unknown name throws SBSDKInvalidJSON.
 */
internal fun String.toSdkFilterType(): ImageFilterType = when (this) {
    "LOW_LIGHT_BINARIZATION_2" -> ImageFilterType.LOW_LIGHT_BINARIZATION_2
    "COLOR_DOCUMENT"           -> ImageFilterType.COLOR_DOCUMENT
    "EDGE_HIGHLIGHT"           -> ImageFilterType.EDGE_HIGHLIGHT
    "BACKGROUND_CLEAN"         -> ImageFilterType.BACKGROUND_CLEAN
    "COLOR_ENHANCED"           -> ImageFilterType.COLOR_ENHANCED
    "NONE"                     -> ImageFilterType.NONE
    "DEEP_BINARIZATION"        -> ImageFilterType.DEEP_BINARIZATION
    "OTSU_BINARIZATION"        -> ImageFilterType.OTSU_BINARIZATION
    "BLACK_AND_WHITE"          -> ImageFilterType.BLACK_AND_WHITE
    "LOW_LIGHT_BINARIZATION"   -> ImageFilterType.LOW_LIGHT_BINARIZATION
    "BINARIZED"                -> ImageFilterType.BINARIZED
    "GRAYSCALE"                -> ImageFilterType.GRAYSCALE
    "PURE_BINARIZED"           -> ImageFilterType.PURE_BINARIZED
    "PURE_GRAYSCALE"           -> ImageFilterType.PURE_GRAYSCALE
    else                       -> throw SBNWCommonExceptions.SBSDKInvalidJSON("Filter Type '$this' does not exist")
}

/**
 * valueOf throws for a name that is not an exact constant name; that exception is turned into
 * null, so the caller chooses the default.
 */
internal fun String.toBitmapConfig(): Bitmap.Config? {
    return try {
        Bitmap.Config.valueOf(this)
    } catch (e: Exception) {
        null
    }
}

/**
 * This follows the same rule as toBitmapConfig: an unknown or wrongly cased name gives null
 * instead of throwing.
 */
internal fun String.toBitmapCompressFormat(): Bitmap.CompressFormat? {
    return try {
        Bitmap.CompressFormat.valueOf(this)
    } catch (e: Exception) {
        null
    }
}

/**
 * The when has no else branch, so it compiles only while it covers every Status value; a new value
 * must be mapped here.
 */
internal fun Status.toJson(): String {
    return when (this) {
        Status.StatusOkay -> "Okay"
        Status.StatusTrial -> "Trial"
        Status.StatusFailureNotSet -> "NotSet"
        Status.StatusFailureCorrupted -> "Corrupted"
        Status.StatusFailureWrongOS -> "WrongOS"
        Status.StatusFailureAppIDMismatch -> "AppIDMismatch"
        Status.StatusFailureExpired -> "Expired"
    }
}

/**
 * Bytes stay signed, so a byte 0xFF appears in the array as -1 rather than 255.
 */
internal fun ByteArray.toJson(): JSONArray {
    return JSONArray().apply {
        this@toJson.forEach {
            put(it)
        }
    }
}

/**
 * All ten keys must be present with String values. A missing key or a non-string value throws
 * SBSDKInvalidJSON, and the error does not name the offending key.
 */
internal fun Map<*, *>.toSdkCroppingAccessibilityConfiguration() = CroppingAccessibilityConfiguration(
    cancelButtonAccessibilityLabel = (this["cancelButtonAccessibilityLabel"] as? String) ?: throw SBNWCommonExceptions.SBSDKInvalidJSON(),
    cancelButtonAccessibilityHint = (this["cancelButtonAccessibilityHint"] as? String) ?: throw SBNWCommonExceptions.SBSDKInvalidJSON(),
    doneButtonAccessibilityLabel = (this["doneButtonAccessibilityLabel"] as? String) ?: throw SBNWCommonExceptions.SBSDKInvalidJSON(),
    doneButtonAccessibilityHint = (this["doneButtonAccessibilityHint"] as? String) ?: throw SBNWCommonExceptions.SBSDKInvalidJSON(),
    detectButtonAccessibilityLabel = (this["detectButtonAccessibilityLabel"] as? String) ?: throw SBNWCommonExceptions.SBSDKInvalidJSON(),
    detectButtonAccessibilityHint = (this["detectButtonAccessibilityHint"] as? String) ?: throw SBNWCommonExceptions.SBSDKInvalidJSON(),
    resetButtonAccessibilityLabel = (this["resetButtonAccessibilityLabel"] as? String) ?: throw SBNWCommonExceptions.SBSDKInvalidJSON(),
    resetButtonAccessibilityHint = (this["resetButtonAccessibilityHint"] as? String) ?: throw SBNWCommonExceptions.SBSDKInvalidJSON(),
    rotateButtonAccessibilityLabel = (this["rotateButtonAccessibilityLabel"] as? String) ?: throw SBNWCommonExceptions.SBSDKInvalidJSON(),
    rotateButtonAccessibilityHint = (this["rotateButtonAccessibilityHint"] as? String) ?: throw SBNWCommonExceptions.SBSDKInvalidJSON(),
)

/**
 * Each output string equals the constant's own name, and the when must cover every DetectionStatus
 * value to compile.
 */
internal fun DetectionStatus.toJson(): String {
    return when (this) {
        DetectionStatus.OK -> "OK"
        DetectionStatus.OK_BUT_TOO_SMALL -> "OK_BUT_TOO_SMALL"
        DetectionStatus.OK_BUT_BAD_ANGLES -> "OK_BUT_BAD_ANGLES"
        DetectionStatus.OK_BUT_BAD_ASPECT_RATIO -> "OK_BUT_BAD_ASPECT_RATIO"
        DetectionStatus.OK_OFF_CENTER -> "OK_OFF_CENTER"
        DetectionStatus.OK_BARCODE -> "OK_BARCODE"
        DetectionStatus.ERROR_NOTHING_DETECTED -> "ERROR_NOTHING_DETECTED"
        DetectionStatus.ERROR_TOO_DARK -> "ERROR_TOO_DARK"
        DetectionStatus.ERROR_TOO_NOISY -> "ERROR_TOO_NOISY"
    }
}

/**
 * A null list gives an empty list, never null, so the output always contains an array.
 */
internal fun List<PointF>?.toJson(): List<Map<String, Any>> =
    (this?.map { mapOf("x" to it.x, "y" to it.y) }) ?: arrayListOf()

/**
 * Appends a "minihash" query parameter holding an MD5 hex digest of the file length followed by
 * one 32768-byte sample. Only a null path throws; caught I/O or digest failures return toFilePath
 * instead.
 */
internal fun Uri.withHash(): String {
    if (null == this.path) throw SBNWCommonExceptions.SBSDKUriParsingError()

    var raf: RandomAccessFile? = null
    try {
        val file = File(this.path!!)
        val digest: MessageDigest = MessageDigest.getInstance("MD5")

        // ByteBuffer writes big-endian by default, so the size is hashed as 8 big-endian bytes.
        // Files whose sampled bytes match but whose sizes differ still get different hashes.
        val lengthBuffer = ByteBuffer.allocate(Long.SIZE_BYTES)
        val fileSize = file.length()
        lengthBuffer.putLong(fileSize)

        digest.update(lengthBuffer.array())

        raf = RandomAccessFile(file, "r")

        val miniHashBufferLength: Long = 32768

        // The whole buffer is always hashed. For a file shorter than 32768 bytes, read fills only
        // the start and the rest stays zero; a 100-byte file hashes 100 bytes plus 32668 zeros.
        val buffer = ByteArray(miniHashBufferLength.toInt())

        // Hash one 32 kB chunk: taken from the middle of larger files, from the start otherwise
        if (fileSize > miniHashBufferLength) {
            // The sample is centered in the file. For a 100000-byte file, the seek goes to (100000
            // - 32768) / 2 = 33616, so bytes 33616 through 66383 are read.
            raf.seek((fileSize - miniHashBufferLength) / 2)
        }
        raf.read(buffer)
        digest.update(buffer)

        // Signum 1 keeps the digest positive. toString(16) drops leading zeros, so the hex string
        // can be shorter than 32 characters.
        val md5Hex = BigInteger(1, digest.digest()).toString(16)

        // appendQueryParameter encodes the value and keeps any query already on the Uri.
        return this.buildUpon().appendQueryParameter("minihash", md5Hex).build().toString()

    } catch (e: NoSuchAlgorithmException) {
        e.printStackTrace()
    } catch (e: FileNotFoundException) {
        e.printStackTrace()
    } catch (e: IOException) {
        e.printStackTrace()
    } finally {
        try {
            raf?.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    // This line is reached only after one of the caught exceptions.
    return this.toFilePath()

}
