package io.gallero.sdk.blob

import android.content.res.AssetManager
import io.gallero.sdk.connectivity.BlobsStorage
import io.gallero.sdk.entity.Blob
import io.gallero.sdk.persistence.BlobStoreStrategy
import java.io.File
import java.io.IOException
import java.util.HashSet

class BlobFactory(
    private val blobStoreStrategy: BlobStoreStrategy,
    private val blobsStorage: BlobsStorage,
    private val assetManager: AssetManager
) {

    fun getFileForType(blobType: BlobType): File {
        // The bare filename, relative to the assets root; the OCR data ships in the "tessdata" asset
        // folder too (the OCR blobs path names a destination, not an asset).
        return File(blobType.filename)
    }

    /**
     * Folder types yield one blob per asset entry, pairing local and asset paths by entry name;
     * file types yield exactly one blob.
     */
    fun getBlobsForType(blobType: BlobType): Collection<Blob> {
        val assetPath = getFileForType(blobType).path
        val localFile = blobStoreStrategy.getLocalFileFor(blobType)

        return if (blobType.isFolder) {
            val blobs = HashSet<Blob>()
            // A null listing leaves the set empty rather than failing.
            val files = assetManager.list(assetPath)
            files?.forEach { file ->
                val localPath = File(localFile, file).path
                val remotePath = File(assetPath, file).path
                blobs.add(Blob(localPath, remotePath))
            }
            blobs
        } else {
            val blob = Blob(localFile.path, assetPath)
            setOf(blob)
        }
    }

    /**
     * Returns true, if the given blobType exists as file or folder in the assets directory of the apk package.
     *
     * @param blobType - the type of the blob
     * @return true, if the given blobType exists as file or folder in the assets directory of the apk package
     */
    fun isAvailableInAssets(blobType: BlobType): Boolean {
        return try {
            if (blobType.isFolder)
                // A folder counts as present only if it lists at least one entry.
                assetManager.list(blobType.filename)?.isNotEmpty() ?: false
            else
                assetManager.list("")?.contains(blobType.filename) ?: false
        } catch (e: IOException) {
            // Any listing failure is reported as unavailable instead of propagating.
            false
        }
    }

}
