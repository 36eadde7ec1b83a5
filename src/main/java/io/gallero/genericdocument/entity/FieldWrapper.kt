package io.gallero.genericdocument.entity

import android.graphics.Bitmap

/**
 * Provide a wrapper that simplifies access under well known properties.
 */
open class FieldWrapper(field: Field) {

    /**
     * Snapshot taken at construction; later field changes are not reflected since Field is
     * immutable anyway.
     */
    val type: Field.Type = field.type
    val image: Bitmap? = field.image

}
