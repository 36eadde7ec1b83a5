/*
 * Tells the ListAdapter which rows of an old and a new list of document view models stand for the
 * same entry, and whether a row must be redrawn. Field rows match on field type and section rows
 * on header text. Photo and signature contents are compared by bitmap, and other fields by
 * recognised text and confidence.
 */
package io.gallero.sdk.ui.view.genericdocument.list

import androidx.recyclerview.widget.DiffUtil
import io.gallero.genericdocument.entity.CommonFieldType

internal class DocumentFieldDiffCallback : DiffUtil.ItemCallback<GenericDocumentListViewModel>() {

    override fun areItemsTheSame(oldItem: GenericDocumentListViewModel, newItem: GenericDocumentListViewModel): Boolean {
        // Check if both items are just instances of the same class.
        if (oldItem.type != newItem.type) {
            return false
        }
        return when (oldItem) {
            is FieldViewModel -> {
                newItem as FieldViewModel
                oldItem.field.type == newItem.field.type
            }

            is SectionViewModel -> {
                newItem as SectionViewModel
                oldItem.header == newItem.header
            }
        }
    }

    override fun areContentsTheSame(oldItem: GenericDocumentListViewModel, newItem: GenericDocumentListViewModel): Boolean {
        if (oldItem.type != newItem.type) {
            return false
        }
        return when (oldItem) {
            is FieldViewModel -> {
                newItem as FieldViewModel
                // Image fields have no text to compare, so their bitmaps are compared instead; a
                // null old image gives false, so the row is rebound.
                if (oldItem.field.type.commonType in listOf(CommonFieldType.Photo, CommonFieldType.Signature)) {
                    oldItem.field.image?.sameAs(newItem.field.image) ?: false
                } else oldItem.field.value?.text == newItem.field.value?.text &&
                        oldItem.field.value?.confidence == newItem.field.value?.confidence
            }
            is SectionViewModel -> {
                newItem as SectionViewModel
                oldItem.header == newItem.header
            }
        }
    }
}
