/*
 * Holds the views of one field row. They are looked up once, when the holder is made. The adapter
 * colours them on creation and fills them with the field's image, text, type label and confidence
 * mark on each bind.
 */
package io.gallero.sdk.ui.view.genericdocument.list

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import io.gallero.sdk.ui.genericdocument.R

class DocumentFieldItemViewHolder(view: View) : DocumentItemViewHolder(view) {
    val image: ImageView = view.findViewById(R.id.generic_document_field_image)
    val value: TextView = view.findViewById(R.id.generic_document_field_value)
    val type: TextView = view.findViewById(R.id.generic_document_field_type)
    val confidence: TextView = view.findViewById(R.id.generic_document_field_confidence)
    val confidenceLayout: View = view.findViewById(R.id.generic_document_field_confidence_layout)
    val confidenceImage: ImageView = view.findViewById(R.id.generic_document_field_confidence_image)
}
