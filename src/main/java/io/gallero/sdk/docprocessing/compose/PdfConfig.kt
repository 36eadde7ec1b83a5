/*
 * Carries the PDF page size that SimpleComposer reads from its config.
 */
package io.gallero.sdk.docprocessing.compose

import io.gallero.sdk.process.PDFPageSize

class PdfConfig(val pdfPageSize: PDFPageSize) : ComposerConfig
