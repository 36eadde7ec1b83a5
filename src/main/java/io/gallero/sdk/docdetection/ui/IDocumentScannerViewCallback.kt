package io.gallero.sdk.docdetection.ui

import io.gallero.sdk.ui.ICameraViewCallback

/**
 * Told by a [DocumentScannerView] when its camera has opened and when a picture has been taken.
 */
interface IDocumentScannerViewCallback : ICameraViewCallback
