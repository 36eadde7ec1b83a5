/*
 * Composer input of image file URIs; when inputEncrypted is true, SimpleComposer reads them
 * through FileIOProcessor.
 */
package io.gallero.sdk.docprocessing.compose

import android.net.Uri

data class PdfRendererUriInput(val uris: List<Uri>, val inputEncrypted: Boolean = false) : PdfRendererInput() {
    override val size: Int get() = uris.size
}
