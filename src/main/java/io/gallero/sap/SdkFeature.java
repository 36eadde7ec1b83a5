package io.gallero.sap;

/**
 * Features of the SDK that a license may cover. {@link #NoSdkFeature} stands for the base license.
 */
public enum SdkFeature {
    /**
     * Names appear in the license error log and reach the user's handler; renaming changes what
     * they report.
     */
    NoSdkFeature,
    Barcode,
    OCR,
    MRZRecognition,
    Check,
    MedicalCertRecognition,
    EHICRecognition,
    IdCardScanning,
    FeatureDriverLicenseRecognition,
    TextLineRecognition,
    PDFCreation,
    MultipleObjectsDetection,
    FeatureLicensePlateScanning,
    TextOrientationDetection,
    ImageProcessing,
    EdgeDetection
}
