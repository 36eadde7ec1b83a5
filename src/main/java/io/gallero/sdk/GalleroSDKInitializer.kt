package io.gallero.sdk

import android.app.Application
import android.preference.PreferenceManager
import android.util.Log
import io.gallero.common.util.NativeLogger
import io.gallero.common.util.TensorFlowUtils
import io.gallero.sap.IGalleroSDKLicenseErrorHandler
import io.gallero.sap.SdkLicenseInfo
import io.gallero.sdk.blob.BlobFactory
import io.gallero.sdk.blob.BlobManager
import io.gallero.sdk.blob.BlobType
import io.gallero.sdk.core.contourdetector.ContourDetector
import io.gallero.sdk.core.contourdetector.ContourDetectorSettings
import io.gallero.sdk.di.GalleroSdkModule
import io.gallero.sdk.di.SdkStorageModule
import io.gallero.sdk.docprocessing.draft.DocumentDraftExtractor
import io.gallero.sdk.entity.Blob
import io.gallero.sdk.exceptions.imageprocessing.ImageProcessorBlobRuntimeException
import io.gallero.sdk.ocr.intelligence.OcrSettings
import io.gallero.sdk.persistence.FileStorageSettings
import io.gallero.sdk.persistence.PageStorageSettings
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.process.ImageProcessor
import io.gallero.sdk.process.ImageProcessorSettings
import io.gallero.sdk.security.SapSingleton
import io.gallero.sdk.ui.camera.CameraUiSettings
import io.gallero.sdk.util.log.DebugLog
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.sdk.util.log.StubLogger
import java.io.File
import java.io.IOException
import java.util.concurrent.Executors
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class GalleroSDKInitializer {

    companion object {
        @JvmStatic
        var isInitialized: Boolean = false
            private set

        /**
         * One shared thread for every initializer, so blob preparation and GPU model
         * precompilation run one after another and never at the same time, even across repeated
         * initialize() calls.
         */
        private val singleThreadDispatcher = Executors.newSingleThreadExecutor()
            .asCoroutineDispatcher()
    }

    /**
     * Assigned only by precompileGpuMlModels(), which also sets precompileGpuMlModels; it is read
     * only when that flag is true, so it is never read unassigned.
     */
    private lateinit var precompilingGpuMlModelsCallback: () -> Unit

    private var logger: Logger? = null
    private var useLog: Boolean = false
    private var enableNativeLogging: Boolean = false
    private var allowXnnpackAcceleration: Boolean = true
    private var allowGpuAcceleration: Boolean = true
    private var precompileGpuMlModels: Boolean = false

    // Whether a license key was set via license()
    private var licenseSet: Boolean = false

    // Gallero SDK license error handler
    private var licenseErrorHandler: IGalleroSDKLicenseErrorHandler? = null

    // Flag to state if OCR language blobs should be prepared right on the initialization
    private var prepareOCRLanguagesBlobs: Boolean = false

    // Type of Contour Detector to be used
    private var contourDetectorType: ContourDetector.Type = ContourDetector.Type.ML_BASED

    // Type of image processor to be used
    private var imageProcessorType: ImageProcessor.Type = ImageProcessor.Type.BASE

    // OCR Settings for languages and trained languages data
    private var ocrSettings: OcrSettings = OcrSettings.Builder().build()

    // CameraX implementation for camera screen
    private var cameraUiSettings: CameraUiSettings = CameraUiSettings(useCameraX = true)

    // Document Draft extraction plugin
    private var documentDraftExtractor: DocumentDraftExtractor? = null

    private val mainScope = MainScope()

    /**
     * Enables GPU acceleration. GPU acceleration is enabled by default.
     *
     * @param enable - enable/disable GPU acceleration
     * @return initializer
     */
    fun allowGpuAcceleration(enable: Boolean): GalleroSDKInitializer {
        this.allowGpuAcceleration = enable
        return this
    }

    /**
     * Enables XNNPACK acceleration. XNNPACK acceleration is enabled by default.
     *
     * @param enable - enable/disable XNNPACK acceleration
     * @return initializer
     */
    fun allowXnnpackAcceleration(enable: Boolean): GalleroSDKInitializer {
        this.allowXnnpackAcceleration = enable
        return this
    }

    /**
     * Set the type of contour detector to be initialized. By default, uses ML_BASED.
     *
     * @param type - ContourDetector type
     * @return initializer
     */
    fun contourDetectorType(type: ContourDetector.Type): GalleroSDKInitializer {
        this.contourDetectorType = type
        return this
    }

    /**
     * Set custom implementation of document draft extractor to be used in SDK.
     */
    fun documentDraftExtractor(extractor: DocumentDraftExtractor): GalleroSDKInitializer {
        this.documentDraftExtractor = extractor
        return this
    }

    protected fun getLogger(): Logger? {
        return logger
    }

    protected fun getUseLog(): Boolean {
        return useLog
    }

    /**
     * Set the type of image processor to be initialized. By default, uses BASE.
     *
     * @return initializer
     */
    fun imageProcessorType(type: ImageProcessor.Type): GalleroSDKInitializer {
        this.imageProcessorType = type
        return this
    }

    /**
     * Start SDK initialization procedure
     *
     * @param application Application instance
     * @return license info
     */
    fun initialize(application: Application): SdkLicenseInfo {
        // An explicit logger() wins; otherwise withLogging(true) selects DebugLog and anything
        // else falls back to StubLogger. The choice is published before native libraries load so
        // later steps log through it.
        val currentLogger = logger ?: if (useLog) DebugLog(application) else StubLogger()
        LoggerProvider.setLogger(currentLogger)

        // Without a prior license() call, any key stored by an earlier run is removed, so an old
        // key never carries over into this initialization.
        if (!licenseSet) {
            PreferenceManager.getDefaultSharedPreferences(application).edit().remove("GALLERO_SDK_LICENSE_KEY").apply()
        }

        // Native libraries must be loaded before NativeLogger, SapSingleton and TensorFlowUtils
        // are used below, since those calls go through them.
        loadNativeLibraries()

        val logger = LoggerProvider.getLogger()

        if (enableNativeLogging) {
            // The native side gets the same logger resolved above, which can be StubLogger, so
            // enabling this alone does not produce output.
            NativeLogger.setNativeLogger(logger)
        }

        SapSingleton.initializeSapManager(application)

        val sapManager = SapSingleton.getInstance()

        // The user handler may be null; the wrapper receives it along with the resolved logger.
        sapManager.setLicenceErrorHandler(
            SDKLicenseErrorHandlerImpl(licenseErrorHandler, logger)
        )

        // Set before blob preparation and TensorFlow setup start, so the background tasks launched
        // below already see the SDK as initialized.
        isInitialized = true

        prepareBlobs(application)
        prepareTensorFlow(application)

        val licenseStatus = sapManager.licenseStatus

        logger.i("GalleroSDKInitializer", licenseStatus.licenseStatusMessage)

        // Module settings are applied last, after the license status is read; builder values
        // changed after initialize() returns are not pushed here again.
        GalleroSdkModule.let {
            it.documentDraftExtractor = documentDraftExtractor
            it.ocrSettings = ocrSettings
            it.cameraUiSettings = cameraUiSettings
            it.contourDetectorSettings = (
                ContourDetectorSettings.Builder()
                    .useType(contourDetectorType)
                    .build()
            )
            it.imageProcessorSettings = (
                ImageProcessorSettings.Builder()
                    .useType(imageProcessorType)
                    .build()
            )
        }

        // Returned once configuration is done; blob fetching and precompiling may still be running
        // in the background at this point.
        return licenseStatus
    }

    /**
     * Set custom implementation of IGalleroSDKLicenseErrorHandler
     */
    fun licenceErrorHandler(licenseErrorHandler: IGalleroSDKLicenseErrorHandler): GalleroSDKInitializer {
        this.licenseErrorHandler = licenseErrorHandler
        return this
    }

    /**
     * Set the license key string.
     *
     * @param application Application instance
     * @param license String value of the license key
     * @return initializer
     */
    fun license(application: Application, license: String): GalleroSDKInitializer {
        // Stored in default shared preferences, so the key stays across restarts until it is
        // overwritten, or until initialize() runs without license() being called.
        PreferenceManager.getDefaultSharedPreferences(application)
            .edit()
            .putString("GALLERO_SDK_LICENSE_KEY", license)
            .apply()

        licenseSet = true
        return this
    }

    protected fun setLogger(logger: Logger?) {
        this.logger = logger
    }

    /**
     * Set a custom logger implementation
     * This setter has higher priority over withLogging
     *
     * @param logger Implementation of the [Logger] interface
     * @return initializer
     */
    fun logger(logger: Logger): GalleroSDKInitializer {
        this.logger = logger
        return this
    }

    protected fun setUseLog(useLog: Boolean) {
        this.useLog = useLog
    }

    /**
     * Sets the OCR blobs download destination path
     * @param application   Application instance
     * @param ocrBlobsPath  OCR blobs path to be used
     * @return initializer
     */
    fun ocrBlobsPath(application: Application, ocrBlobsPath: String): GalleroSDKInitializer {
        val sp = PreferenceManager.getDefaultSharedPreferences(application)
        // Only stored in preferences; nothing in this class reads it back.
        sp.edit().putString("GALLERO_SDK_OCR_BLOBS_PATH", ocrBlobsPath).apply()
        return this
    }

    fun precompileGpuMlModels(
        precompilingCallback: () -> Unit = { }
    ): GalleroSDKInitializer {
        precompilingGpuMlModelsCallback = precompilingCallback
        precompileGpuMlModels = true
        return this
    }

    /**
     * Prepare OCR languages blobs on initialization right away
     * If enabled, OCR languages data will be fetched as soon as the SDK is initialized.
     *
     * @param prepareOCRLanguagesBlobs
     * @return initializer
     */
    fun prepareOCRLanguagesBlobs(prepareOCRLanguagesBlobs: Boolean): GalleroSDKInitializer {
        this.prepareOCRLanguagesBlobs = prepareOCRLanguagesBlobs
        return this
    }

    /**
     * Set the path for SDK files to be placed in (directory)
     *
     * @param application       Application instance
     * @param sdkFilesDirectory Custom path for SDK files to be stored in
     * @return initializer
     */
    fun sdkFilesDirectory(application: Application, sdkFilesDirectory: File): GalleroSDKInitializer {
        val sp = PreferenceManager.getDefaultSharedPreferences(application)
        // Only the path string is stored; this call does not create or check the directory.
        sp.edit().putString("CUSTOM_SDK_FILES_PATH", sdkFilesDirectory.path).apply()
        return this
    }

    /**
     * Whether to use the camera implementation based on CameraX
     *
     * @param enable flag
     * @return initializer
     */
    fun useCameraXRtuUi(enable: Boolean): GalleroSDKInitializer {
        // Replaces the whole settings object; CameraX stays enabled unless this is called with
        // false.
        this.cameraUiSettings = CameraUiSettings(enable)
        return this
    }

    /**
     * Use the file-based encryption for all files of the SDK.
     *
     * @param enableFileEncryption flag
     * @param fileIOProcessor custom implementation of [FileIOProcessor]
     * @return initializer
     */
    fun useFileEncryption(
        enableFileEncryption: Boolean,
        fileIOProcessor: FileIOProcessor? = null,
    ): GalleroSDKInitializer {
        val fileStorageSettings = FileStorageSettings.Builder()
            .useFileEncryption(enableFileEncryption)
            .apply {
                fileIOProcessor?.also { customFileIoProcessor ->
                    this.useCustomFileIOProcessor(customFileIoProcessor)
                }
            }
            .build()

        // Applied to SdkStorageModule at once rather than in initialize(), so the setting takes
        // effect even if initialize() is never called on this builder.
        SdkStorageModule.setFileStorageSettings(fileStorageSettings)
        return this
    }

    /**
     * Set OCR settings for languages and trained languages data
     *
     * @param ocrSettings [OcrSettings]
     * @return initializer
     */
    fun useOcrSettings(ocrSettings: OcrSettings ): GalleroSDKInitializer {
        this.ocrSettings = ocrSettings
        return this
    }

    /**
     * Use custom implementation of [PageStorageSettings]
     *
     * @param pageStorageSettings storage settings
     * @return initializer
     */
    fun usePageStorageSettings(
        pageStorageSettings: PageStorageSettings,
    ): GalleroSDKInitializer {
        // Like useFileEncryption, this writes to SdkStorageModule immediately instead of waiting
        // for initialize().
        SdkStorageModule.setPageStorageSettings(pageStorageSettings)
        return this
    }

    fun withLogging(
        useLog: Boolean,
        enableNativeLogging: Boolean = false
    ): GalleroSDKInitializer {
        // The warning is written through android.util.Log, so it appears even when the SDK logger
        // is a StubLogger.
        if (useLog) {
            Log.w("Gallero SDK", "Logging enabled in non-debug build, consider switching it off")
        }

        this.useLog = useLog
        this.enableNativeLogging = enableNativeLogging

        // Turning logging off stores a StubLogger as an explicit logger, which also replaces any
        // logger set earlier through logger(). Calling logger() afterwards restores a custom
        // logger.
        if (!useLog) {
            this.logger = StubLogger()
        }

        return this
    }

    private fun loadNativeLibraries() {
        System.loadLibrary("tflite")
        System.loadLibrary("scanbotsdk")
    }

    private fun prepareBlobs(application: Application) {
        // Runs off the main thread, so initialize() returns before blobs are fetched. An exception
        // thrown inside this task is not seen by the caller of initialize().
        mainScope.launch(singleThreadDispatcher) {
            with(PrepareBlobsTask(application)) {
                prepareBlobs()
            }
        }
    }

    private fun prepareTensorFlow(application: Application) {
        TensorFlowUtils.prepareTensorFlow(
            allowXnnpackAcceleration = allowXnnpackAcceleration,
            allowGpuAcceleration = allowGpuAcceleration,
        )
        // Precompiling runs on the single background thread and writes into the app's code cache
        // directory; the callback is then posted to the main thread.
        if (precompileGpuMlModels) {
            mainScope.launch(singleThreadDispatcher) {
                TensorFlowUtils.precompilePrograms(application.codeCacheDir.absolutePath)
                withContext(Dispatchers.Main) {
                    precompilingGpuMlModelsCallback.invoke()
                }
            }
        }
    }

    inner class PrepareBlobsTask(val application: Application) {
        fun prepareBlobs() {
            val sdk = GalleroSDK(application)
            val blobManager: BlobManager = sdk.createBlobManager()
            val blobFactory: BlobFactory = sdk.createBlobFactory()
            val logger = LoggerProvider.getLogger()

            // fetch ocr blobs only if prepareOCRLanguagesBlobs is true
            if (prepareOCRLanguagesBlobs) {
                // PDF fonts are fetched together with the OCR data, and failures are logged rather
                // than thrown.
                fetchBlobs(listOf(BlobType.OCR_BLOBS, BlobType.PDF_FONT), blobFactory, blobManager, logger)
            }
            // The ML-based image processor needs its model blobs packaged in assets. When they are
            // missing, this throws inside the background task instead of falling back to another
            // processor type.
            if (imageProcessorType == ImageProcessor.Type.ML_BASED) {
                if (blobFactory.isAvailableInAssets(BlobType.IMAGE_PROCESSOR_MODELS)) {
                    fetchBlobs(listOf(BlobType.IMAGE_PROCESSOR_MODELS), blobFactory, blobManager, logger)
                } else {
                    throw ImageProcessorBlobRuntimeException(
                        "Could not fetch image processor Model blobs! " +
                                "Please, check that you added dependency on io.gallero:sdk-ml-imageprocessor-assets:VERSION"
                    )
                }
            }

            // Runs after the fetches, and also when nothing was fetched. Each listed file or
            // folder is deleted if present.
            cleanupDeprecatedBlobs(blobManager)
        }

        private fun fetchBlobs(types: List<BlobType>, blobFactory: BlobFactory, blobManager: BlobManager, logger: Logger) {
            // Collects blobs from every type first, so one type failing with IOException does not
            // stop the remaining types from being fetched.
            val blobs: MutableCollection<Blob> = ArrayList()
            for (type in types) {
                try {
                    blobs.addAll(blobFactory.getBlobsForType(type))
                } catch (e: IOException) {
                    logger.logException(e)
                    logger.e("PrepareBlobsTask", "Could not fetch $type blobs!")
                }
            }
            // Calls the Collection overload, which fetches each blob separately and keeps going
            // past individual failures.
            fetchBlobs(blobs, blobManager, logger)
        }

        private fun cleanupDeprecatedBlobs(blobManager: BlobManager) {
            cleanupBlob({blobManager.documentDetectorModelFile}, isDirectory = false)
            cleanupBlob({blobManager.barcodeBinarizationModelFile}, isDirectory = false)
            cleanupBlob({blobManager.filterPredictionModelFile}, isDirectory = false)
            cleanupBlob({blobManager.barcodeDetectionModelFile}, isDirectory = false)
            cleanupBlob({blobManager.mrzCascadeFile}, isDirectory = false)
            cleanupBlob({blobManager.mrzTrainedDataFile}, isDirectory = false)
            cleanupBlob({blobManager.idCardScannerModelsFolderFile}, isDirectory = true)
            cleanupBlob({blobManager.genericTextRecognizerModelsFolderFile}, isDirectory = true)
            cleanupBlob({blobManager.dcModelsFolderFile}, isDirectory = true)

            // Each entry is removed the same way; grouping the calls does not change the result.
            cleanupBlob({blobManager.blurEstimatorModelFile}, isDirectory = false)
            cleanupBlob({blobManager.checkDigitPredictionModelFile}, isDirectory = false)

            cleanupBlob({blobManager.banksDataFile}, isDirectory = false)
        }

        /**
         * The getter is passed as a lambda so an IOException raised while resolving the path is
         * caught here as well as one from deletion. A missing file is not an error, because
         * delete() just returns false.
         */
        private fun cleanupBlob(blobLazySafeGetter: () -> File, isDirectory: Boolean) {
            try {
                with(blobLazySafeGetter.invoke()) {
                    if (isDirectory) {
                        this.deleteRecursively()
                    } else {
                        this.delete()
                    }
                }
            } catch (e: IOException) {
                // do nothing
            }
        }

        private fun fetchBlobs(blobs: Collection<Blob>, blobManager: BlobManager, logger: Logger) {
            for (blob in blobs) {
                try {
                    blobManager.fetch(blob)
                } catch (e: IOException) {
                    logger.logException(e)
                    logger.e(
                        "PrepareBlobsTask",
                        "Could not fetch blob! /n Blob local path: " + blob.localPath +
                                " /n Blob remote path: " + blob.remotePath
                    )
                }
            }
        }
    }
}
