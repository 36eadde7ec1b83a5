package io.gallero.sdk.blob

/**
 * Definition of the specific file types that are used within the SDK.
 *
 * @param filename the name of the file blob
 * @param isFolder true, if the blob contains complete folder contents
 * @param isOcrBlob true, if the blob contains OCR data files that are used for OCR detection of the text within the scanned images
 */
enum class BlobType constructor(val filename: String, val isFolder: Boolean = false, val isOcrBlob: Boolean = false) {

    /**
     * Stored as a folder; its path comes from the blob storage rather than the filename.
     */
    OCR_BLOBS("tessdata", true, false),
    /**
     * Flagged as an OCR blob although it is a font file, while the folder type above is not
     * flagged.
     */
    PDF_FONT("pdf.ttf", false, true),
    BANKS_DATA("banks.csv", false, false),
    /**
     * One of the two OCR-flagged types; isFolder false means a single file directly under the
     * assets root.
     */
    MRZ_TRAINEDDATA("ocrb.traineddata", false, true),
    MRZ_CASCADE("mrz.xml", false, false),
    /**
     * Folder types copy every entry listed under this asset directory.
     */
    IMAGE_PROCESSOR_MODELS("image_processor_models", true, false),
    CHECK_DIGIT_RECOGNITION_MODEL("ChequeDigitRecognizerModel.tflite", false, false),
    FILTER_PREDICTION_MODEL("FilterPrediction.tflite", false, false),
    DOC_DETECTOR_MODEL("DocumentDetectorModel.tflite", false, false),
    IDCARD_SCANNER_MODELS("idcard_scanner_models", true, false),
    GENERIC_TEXT_RECOGNIZER_MODELS("generic_text_recognizer_models", true, false),
    BARCODE_DETECTION_MODEL("barcode_detector.tflite", false, false),
    BARCODE_BINARIZATION_MODEL("barcode_binarization.tflite", false, false),
    DC_FORM_MODELS("dc_forms_models", true, false),
    BLUR_ESTIMATOR_MODEL("blur_estimator_model.tflite", false, false);

}
