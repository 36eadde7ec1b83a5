/*
 * Loads images from file paths and from file, content, asset and SAF URIs into Bitmaps, turns them
 * upright by their EXIF orientation, estimates blur, and returns raw image bytes as Base64.
 * loadImage first tries the SDK's file IO processor and then falls back to the application's
 * content resolver, so a caller gets either a Bitmap or an exception. getBase64Data picks a stream
 * by URI scheme through getInputStream; if that fails, it reads the URI's path as a file. Every
 * member relies on SBNWOperations having its wrapper and internal SDK set up before use.
 */
package io.gallero.sdk.sdk_native_wrapper.helpers

import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.net.Uri
import android.util.Base64

import androidx.core.net.toFile

import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.sdk_native_wrapper.SBNWOperations
import io.gallero.sdk.sdk_native_wrapper.errors.SBNWCommonExceptions.SBSDKFunctionError
import io.gallero.sdk.sdk_native_wrapper.errors.SBNWCommonExceptions.SBSDKInvalidJSON
import io.gallero.sdk.sdk_native_wrapper.errors.SBNWCommonExceptions.SBSDKUriParsingError
import io.gallero.sdk.sdk_native_wrapper.extensions.isSAFUri

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream

object SBNWBitmapHelper {

    /**
     * Get Bitmap from image file URI or file path
     */
    @Throws(IOException::class, SBSDKInvalidJSON::class)
    fun loadImage(imageFile: String?): Bitmap {
        // Null, empty or whitespace-only input is rejected before any parsing; for example, "  "
        // trims to "" and throws SBSDKInvalidJSON.
        if (imageFile == null || imageFile.trim() == "") {
            throw SBSDKInvalidJSON(
                "Invalid imageFile. Must be a file URI or a file path: $imageFile"
            )
        }

        // Any failure of the SDK reader, including the IOException from loadAndDecodeBitmap, sends
        // the same string to the content-resolver path. A failure there surfaces as
        // SBSDKFunctionError, not as the first exception.
        return try {
            loadAndDecodeBitmap(imageFile)
        } catch (e: Exception) {
            val contentUri = Uri.parse(imageFile)
            loadImageFromContentUri(contentUri)
        }
    }

    private fun loadImageFromContentUri(contentUri: Uri): Bitmap {
        return try {
            val fis = SBNWOperations.wrapper.application.contentResolver.openInputStream(contentUri)
            // A null from decodeStream, meaning the data could not be decoded, is turned into an
            // exception so that the catch reports it as SBSDKFunctionError.
            val bitmap = BitmapFactory.decodeStream(fis) ?: throw IOException()
            fis?.close()
            bitmap
        } catch (e: Exception) {
            throw SBSDKFunctionError(
                "Cannot load image: $contentUri"
            )
        }
    }

    /**
     * Reads through the SDK's file IO processor with a null second argument. A null result becomes
     * an IOException, which loadImage treats as its signal to try the content resolver.
     */
    @Throws(IOException::class)
    fun loadAndDecodeBitmap(imageFilePath: String): Bitmap {
        val fileUri = Uri.parse(imageFilePath)
            ?: throw IOException("Invalid URI. Cannot load $imageFilePath")

        return SBNWOperations.internalSdk.fileIOProcessor().readImage(fileUri, null)
            ?: throw IOException("Cannot load $imageFilePath")
    }

    /**
     * Rotate the image based on the exif interface orientation.
     */
    fun handleImageRotation(context: Context, imagePath: String, bitmap: Bitmap): Bitmap {
        // Starts as the input, so any failure while reading EXIF returns the bitmap unrotated.
        var rotatedBitmap: Bitmap = bitmap

        try {
            // Content URIs must be read through the resolver; a file URI is read from its file, and
            // any other string is handed to ExifInterface as a file path.
            val ei: ExifInterface = if (imagePath.startsWith("content:/")) {
                val inp = context.contentResolver.openInputStream(Uri.parse(imagePath))
                ExifInterface(inp ?: throw IOException("Cannot process given image"))
            } else {
                ExifInterface(Uri.parse(imagePath).takeIf { it.scheme == ContentResolver.SCHEME_FILE }?.toFile()?.path ?: imagePath)
            }

            // A missing tag yields ORIENTATION_UNDEFINED, which falls to the else branch.
            val orientationInExif = ei
                .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED)

            // Only the three pure rotations are applied; NORMAL, UNDEFINED and the flipped or
            // transposed orientations return the original bitmap. For example, ROTATE_90 on a
            // 400x300 bitmap gives a 300x400 one.
            rotatedBitmap = when (orientationInExif) {
                ExifInterface.ORIENTATION_ROTATE_90 -> {
                    rotateImage(bitmap, 90f)
                }
                ExifInterface.ORIENTATION_ROTATE_180 -> {
                    rotateImage(bitmap, 180f)
                }
                ExifInterface.ORIENTATION_ROTATE_270 -> {
                    rotateImage(bitmap, 270f)
                }
                else -> {
                    // ignore it
                    bitmap
                }
            }
        } catch (e: Exception) {
            // Errors are printed, not rethrown, so the caller always gets a bitmap back.
            e.printStackTrace()
        }

        return rotatedBitmap
    }

    /**
     * Applies blur estimation on the given image bitmap.
     */
    fun estimateBlur(bitmap: Bitmap): Float = SBNWOperations.internalSdk.createBlurEstimator().estimateInBitmap(bitmap, 0)

    /**
     * Goes through loadImage, so it throws the same errors for empty or unreadable URIs.
     */
    fun estimateBlur(imageUri: String): Float {
        val bitmap = loadImage(imageUri)
        return estimateBlur(bitmap)
    }

    /**
     * Returns the source's raw bytes, not a re-encoded bitmap, as Base64 without line breaks.
     */
    @Throws(SBSDKUriParsingError::class)
    fun getBase64Data(imageUri: String): String {
        val uri = Uri.parse(imageUri)

        try {
            // The outer stream supplies the bytes. A second, separate stream is decoded only to
            // check that the data is an image, and a null decode throws so that control reaches
            // the fallback.
            getInputStream(uri).use {
                getInputStream(uri).use { img -> BitmapFactory.decodeStream(img) ?: throw IOException() }
                return Base64.encodeToString(getInputStreamBytes(it), Base64.NO_WRAP)
            }
        } catch (e: Exception) {
            // Fallback for any failure, including an unsupported scheme: the URI's path is read as
            // a file. For example, "/sdcard/a.jpg" parsed without a scheme has the path
            // "/sdcard/a.jpg". Only a null path gives SBSDKUriParsingError.
            val path = uri.path
            val file = if (path == null) null else File(path)
            if (file == null) {
                throw SBSDKUriParsingError()
            }
            return Base64.encodeToString(GalleroSDK(SBNWOperations.wrapper.application).fileIOProcessor().read(file), Base64.NO_WRAP)
        }
    }

    @Throws(IOException::class)
    private fun getInputStream(uri: Uri): InputStream {
        // Schemes are checked in order: file, then "asset", then SAF; anything else is an
        // IOException.
        return if (uri.scheme == ContentResolver.SCHEME_FILE) {
            FileInputStream(uri.toFile())
        } else if (uri.scheme == "asset") {
            openAssetInputStream(uri)
        } else if (uri.isSAFUri()) {
            SBNWOperations.wrapper.application.contentResolver.openInputStream(uri)
                ?: throw SBSDKFunctionError(
                    "Cannot open input stream for URI: $uri"
                )
        } else {
            throw IOException("Unsupported scheme for location '$uri'.")
        }
    }

    @Throws(IOException::class)
    private fun openAssetInputStream(uri: Uri): InputStream {
        val assetName = requireNotNull(uri.path)

        val relativeAssetPath = assetName.substring(1)
        return SBNWOperations.wrapper.application.assets.open(relativeAssetPath)
    }

    @Throws(IOException::class)
    private fun getInputStreamBytes(inputStream: InputStream): ByteArray {
        val baos = ByteArrayOutputStream()
        val buffer = ByteArray(1024)
        var len: Int
        try {
            while (-1 != inputStream.read(buffer).also { len = it }) {
                baos.write(buffer, 0, len)
            }
            return baos.toByteArray()
        } finally {
            try {
                baos.close()
            } catch (ignored: IOException) {
            }
        }
    }

    /**
     * Rotating about the origin works because createBitmap sizes the result to the rotated bounds.
     * The final true enables filtering.
     */
    fun rotateImage(source: Bitmap, angle: Float): Bitmap {
        val matrix = Matrix()
        matrix.postRotate(angle)
        return Bitmap.createBitmap(source, 0, 0, source.width, source.height,
                matrix, true)
    }
}
