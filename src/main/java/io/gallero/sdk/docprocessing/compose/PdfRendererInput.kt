/*
 * Sealed base for composer inputs; size counts the images it holds.
 */
package io.gallero.sdk.docprocessing.compose

sealed class PdfRendererInput {
    abstract val size: Int
}
