/*
 * Builds native writer parameters, passing the filter as its code and converting the compression
 * option and each user-defined field.
 */
package io.gallero.sdk.tiff.model

import io.gallero.tiffwriter.model.TIFFWriterParameters

fun TIFFImageWriterParameters.toNative(): TIFFWriterParameters {
    return TIFFWriterParameters(this.filter.code,
            this.dpi,
            this.compression.toNative(),
            ArrayList(this.userDefinedFields.map { it.toNative() })
    )
}
