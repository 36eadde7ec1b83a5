/*
 * Copies blobs bundled in the APK assets into local files whose paths come from BlobStoreStrategy,
 * and reports what is already copied. A blob counts as present when its local file exists and its
 * length equals the byte count the opened asset stream reports as available. fetch skips such
 * blobs; otherwise it creates the parent folders and copies the asset. forceFetch expands a
 * BlobType into blobs through BlobFactory, so folder types are copied file by file. The remaining
 * getters only resolve local paths.
 */
package io.gallero.sdk.blob

import android.content.res.AssetManager
import android.net.Uri
import io.gallero.sdk.entity.Blob
import io.gallero.sdk.entity.Language
import io.gallero.sdk.exceptions.files.blobManager.BlobsDirectoryException
import io.gallero.sdk.exceptions.files.blobManager.BlobsException
import io.gallero.sdk.persistence.BlobStoreStrategy
import io.gallero.sdk.util.copyToFileAndClose
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider
import java.io.File
import java.io.IOException
import java.util.EnumSet

class BlobManager(
    private val blobStoreStrategy: BlobStoreStrategy,
    private val assetManager: AssetManager,
    private val blobFactory: BlobFactory
) {

    /**
     * Resolves the path for the type and throws BlobsException if nothing is there yet; it never
     * fetches, so callers must fetch first.
     */
    fun getExistingLocalFile(blobType: BlobType): File {
        val file = blobStoreStrategy.getLocalFileFor(blobType)
        if (!file.exists()) {
            throw BlobsException("Can't get file for blob type: $blobType")
        }

        return file
    }

    /**
     * Check if all blobs from the given Collection are available in the local filesystem.
     * Returns true, if all blobs are available. Returns false, if not all blobs are in place.
     *
     * @return true, if all blobs are available, false otherwise
     */
    fun allBlobsAvailable(blobs: Collection<Blob>): Boolean {
        // Stops at the first missing blob, and an empty collection yields true. Each check opens
        // an asset, so a blob with no matching asset makes AssetManager.open throw instead of
        // returning false.
        for (blob in blobs) {
            if (!isBlobAvailable(blob)) {
                return false
            }
        }
        return true
    }

    fun fetch(blob: Blob) {
        if (isBlobAvailable(blob)) {
            return
        }

        // Parent folders must exist before the copy; createParentDirectories throws if they cannot
        // be made, and then nothing is copied.
        createParentDirectories(blob)

        // The remote path is parsed as a URI, and the copy uses only its path part.
        val remoteUri = Uri.parse(blob.remotePath)

        copyAssetToFile(blob, remoteUri)
    }

    fun forceFetch(blobType: BlobType) {
        // Each blob still goes through fetch, so a blob whose local size already matches is
        // skipped rather than copied again.
        for (blob in blobFactory.getBlobsForType(blobType)) {
            fetch(blob)
        }
    }


    /**
     * Get a set of all languages that have available OCR blob(s) in the blob store.
     *
     * @return Set<Language> of all available languages, can be empty if there are no blobs available
     */
    val allLanguagesWithAvailableOcrBlobs: Set<Language> get() {
        // Uses an EnumSet, so two files that map to the same tag add one language.
        val foundLanguages = EnumSet.noneOf(Language::class.java)
        val ocrBlobsDirectory = blobStoreStrategy.ocrDataDirectory

        // listFiles returns null when the directory is missing or unreadable, and the empty set is
        // returned then; unlike ocrBlobsDirectory, this never creates the folder.
        val ocrBlobFiles = ocrBlobsDirectory.listFiles() ?: return foundLanguages
        for (file in ocrBlobFiles) {
            if (!file.isDirectory) {
                // The tag is the name before the last dot, e.g. "eng.traineddata" gives "eng";
                // names that map to no Language are skipped.
                val tessTag = file.nameWithoutExtension
                val language = Language.languageByTessTag(tessTag)
                if (language != null) {
                    foundLanguages.add(language)
                }
            }
        }

        return foundLanguages
    }


    fun isBlobAvailable(blob: Blob): Boolean {
        val localFile = File(blob.localPath)
        // Opened before the existence check so the finally block can close it; a missing asset
        // makes open throw IOException, which reaches the caller.
        val assetStream = assetManager.open(blob.remotePath)
        return try {
            if (localFile.exists()) {
                // Compares sizes only: a 4096-byte local file matches an asset stream reporting
                // 4096 available bytes, whatever the contents are.
                assetStream.available().toLong() == localFile.length()
            } else {
                false
            }
        } finally {
            assetStream.close()
        }
    }

    @Throws(IOException::class)
    private fun copyAssetToFile(blob: Blob, blobUri: Uri) {
        // If the parsed URI has no path, the method returns without copying and without raising an
        // error.
        val assetPath = blobUri.path ?: return
        val assetStream = assetManager.open(assetPath)
        val localFile = File(blob.localPath)

        copyToFileAndClose(assetStream, localFile)
    }

    private fun createParentDirectories(blob: Blob) {
        val parent = File(blob.localPath).parentFile
        // Checked first because mkdirs also returns false when the folder already exists, and that
        // case would otherwise throw here.
        if (!parent.exists()) {
            val parentCreated = parent.mkdirs()
            if (!parentCreated) {
                throw BlobsDirectoryException("Can't create destination directory")
            }
        }
    }

    val ocrBlobsDirectory: File
        /**
         * JvmName renames this getter on the JVM so that it does not clash with the explicit
         * getOcrBlobsDirectory() below, which has the same signature.
         */
        @JvmName("ocrBlobsDirectoryFile") get() {
            val ocrDataDirectory = blobStoreStrategy.ocrDataDirectory

            // Creates the folder on demand and throws BlobsDirectoryException if mkdirs fails, so
            // callers get an existing directory.
            if (!ocrDataDirectory.exists()) {
                if (!ocrDataDirectory.mkdirs()) {
                    throw BlobsDirectoryException("Can't get OCR blobs directory")
                }
            }
            return ocrDataDirectory
        }

    fun getOcrBlobsDirectory(): File = ocrBlobsDirectory

    private val logger: Logger = LoggerProvider.getLogger()

    /**
     * Each deprecated getter below only resolves a local path through the store strategy; none
     * checks that the file exists or fetches it.
     */
    @Deprecated("check_digit_model files are outdated and removed from the library assets.", level = DeprecationLevel.WARNING)
    val checkDigitPredictionModelFile: File
        get() = blobStoreStrategy.getLocalFileFor(BlobType.CHECK_DIGIT_RECOGNITION_MODEL)

    @Deprecated("filterPredictionModelFile is outdated and removed from the library assets.", level = DeprecationLevel.WARNING)
    val filterPredictionModelFile: File
        get() = blobStoreStrategy.getLocalFileFor(BlobType.FILTER_PREDICTION_MODEL)

    @Deprecated("documentDetectorModelFile is outdated and removed from the library assets.", level = DeprecationLevel.WARNING)
    val documentDetectorModelFile: File
        get() = blobStoreStrategy.getLocalFileFor(BlobType.DOC_DETECTOR_MODEL)


    @Deprecated("idCardScannerModelsFolderFile is outdated and removed from the library assets.", level = DeprecationLevel.WARNING)
    val idCardScannerModelsFolderFile: File
        get() = blobStoreStrategy.getLocalFileFor(BlobType.IDCARD_SCANNER_MODELS)

    @Deprecated("genericTextRecognizerModelsFolderFile is outdated and removed from the library assets.", level = DeprecationLevel.WARNING)
    val genericTextRecognizerModelsFolderFile: File
        get() = blobStoreStrategy.getLocalFileFor(BlobType.GENERIC_TEXT_RECOGNIZER_MODELS)

    @Deprecated("barcodeDetectionModel is outdated and removed from the library assets.", level = DeprecationLevel.WARNING)
    val barcodeDetectionModelFile: File
        get() = blobStoreStrategy.getLocalFileFor(BlobType.BARCODE_DETECTION_MODEL)

    @Deprecated("barcodeBinarizationModel is outdated and removed from the library assets.", level = DeprecationLevel.WARNING)
    val barcodeBinarizationModelFile: File
        get() = blobStoreStrategy.getLocalFileFor(BlobType.BARCODE_BINARIZATION_MODEL)

    @Deprecated("blurEstimatorModel file is outdated and removed from the library assets.", level = DeprecationLevel.WARNING)
    val blurEstimatorModelFile: File
        get() = blobStoreStrategy.getLocalFileFor(BlobType.BLUR_ESTIMATOR_MODEL)

    @Deprecated("dc_forms_models files are outdated and removed from the library assets.", level = DeprecationLevel.WARNING)
    val dcModelsFolderFile: File
        get() = blobStoreStrategy.getLocalFileFor(BlobType.DC_FORM_MODELS)

    @Deprecated("banksDataFile is outdated and removed from the library assets.", level = DeprecationLevel.WARNING)
    val banksDataFile: File
        get() = blobStoreStrategy.getLocalFileFor(BlobType.BANKS_DATA)

    @Deprecated("mrzTrainedData is outdated and removed from the library assets.", level = DeprecationLevel.WARNING)
    val mrzTrainedDataFile: File
        get() = blobStoreStrategy.getLocalFileFor(BlobType.MRZ_TRAINEDDATA)

    @Deprecated("cascadeFile is outdated and removed from the library assets.", level = DeprecationLevel.WARNING)
    val mrzCascadeFile: File
        get() = blobStoreStrategy.getLocalFileFor(BlobType.MRZ_CASCADE)

    /**
     * Same path-only lookup as the deprecated getters, for a folder type, with no existence check.
     */
    fun getImageProcessorModelsFolderFile(): File =
        blobStoreStrategy.getLocalFileFor(BlobType.IMAGE_PROCESSOR_MODELS)
}
