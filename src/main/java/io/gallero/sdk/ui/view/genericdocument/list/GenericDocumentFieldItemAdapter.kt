/*
 * Fills a RecyclerView with a scanned document's rows. Section rows show a header, and field rows
 * show text or an image, a type label and a confidence mark. getItemViewType maps each item to an
 * enum ordinal, and onCreateViewHolder inflates and colours the matching layout. onBindViewHolder
 * then writes the item's data into it. DocumentFieldDiffCallback works out row changes when a new
 * list is submitted.
 */
package io.gallero.sdk.ui.view.genericdocument.list

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import io.gallero.genericdocument.entity.CommonFieldType
import io.gallero.sdk.ui.genericdocument.R
import io.gallero.sdk.ui.view.genericdocument.GenericDocumentScanningSession
import javax.inject.Provider
import kotlin.math.roundToInt

class GenericDocumentFieldItemAdapter(
    private val context: Context,
    private val configProvider: Provider<GenericDocumentViewConfiguration>,
) : ListAdapter<GenericDocumentListViewModel, DocumentItemViewHolder>(DocumentFieldDiffCallback()) {

    /**
     * Alphas are on the 0 to 255 scale of Color.argb, so 180 leaves the type label about 70
     * percent opaque and 100 about 39 percent. For example, a primary colour of 0xFF2060A0 becomes
     * 0xB42060A0 for the label.
     */
    companion object {
        // Text color transparency
        private const val TYPE_TITLE_FIELD_ALPHA = 180

        // Image title background color transparency
        private const val IMAGE_GENERIC_DOCUMENT_FIELD_ALPHA = 100
    }

    /**
     * viewType is the ordinal returned by getItemViewType, so the two must stay in step. Colours
     * are set here once per new holder, and recycled holders keep them across binds.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DocumentItemViewHolder = when (viewType) {
            GenericDocumentListViewType.FIELD.ordinal -> {
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.gallero_sdk_generic_document_field_item, parent, false)
                DocumentFieldItemViewHolder(view).also {
                    val primaryColor = configProvider.get().primaryColor
                    it.value.setTextColor(primaryColor)
                    it.type.setTextColor(
                            Color.argb(
                                    TYPE_TITLE_FIELD_ALPHA,
                                    Color.red(primaryColor),
                                    Color.green(primaryColor),
                                    Color.blue(primaryColor),
                            )
                    )
                    it.image.backgroundTintList =
                            ColorStateList.valueOf(
                                    Color.argb(
                                            IMAGE_GENERIC_DOCUMENT_FIELD_ALPHA,
                                            Color.red(primaryColor),
                                            Color.green(primaryColor),
                                            Color.blue(primaryColor),
                                    )
                            )

                    val fieldConfidenceTextColor = configProvider.get().fieldConfidenceTextColor
                    it.confidenceImage.imageTintList = ColorStateList.valueOf(fieldConfidenceTextColor)
                    it.confidence.setTextColor(fieldConfidenceTextColor)
                }
            }

            GenericDocumentListViewType.SECTION.ordinal -> {
                val view = LayoutInflater.from(context)
                        .inflate(R.layout.gallero_sdk_generic_document_section_item, parent, false)
                DocumentSectionItemViewHolder(view).also {
                    val primaryColor = configProvider.get().primaryColor
                    it.value.setTextColor(primaryColor)
                }
            }
            else -> throw IllegalArgumentException("Unknown type of view holder $viewType")
        }

    /**
     * The when has no else branch, so these two subclasses are the only list items. Each yields
     * the ordinal that onCreateViewHolder switches on.
     */
    override fun getItemViewType(position: Int): Int = when (getItem(position)) {
        is FieldViewModel -> GenericDocumentListViewType.FIELD.ordinal
        is SectionViewModel -> GenericDocumentListViewType.SECTION.ordinal
    }

    override fun onBindViewHolder(holder: DocumentItemViewHolder, position: Int) {
        when (val item = getItem(position)) {
            is FieldViewModel -> {
                // The cast holds because this position's view type made onCreateViewHolder build a
                // field holder.
                holder as DocumentFieldItemViewHolder
                val field = item.field
                holder.image.setImageBitmap(field.image)
                holder.value.text = field.value?.text
                // Display text comes from the configuration's map, keyed by the normalized type
                // name. Without an entry, the raw type name is shown.
                val fieldProperties = configProvider.get().fieldsDisplayMap[field.type.normalizedName]
                holder.type.text = fieldProperties?.defaultDisplayText ?: field.type.name

                val isImageType = field.type.commonType in listOf(CommonFieldType.Signature, CommonFieldType.Photo)
                // Image fields and fields without text count as fully confident
                val fieldConfidence = if (isImageType || field.value?.text.isNullOrBlank()) 1F else field.value?.confidence ?: 0F

                // Holders are recycled, so the confidence text is cleared and every branch sets
                // the icon's visibility, dropping what an earlier row left.
                holder.confidence.text = ""
                // Image fields swap the value text for the configured image title and always show
                // the checked icon.
                if (isImageType) {
                    holder.value.text = configProvider.get().imageTitle
                    holder.confidenceImage.visibility = View.VISIBLE
                    holder.confidenceImage.setImageResource(R.drawable.generic_document_scanner_checked)
                } else if (fieldConfidence == 1F) {
                    holder.confidenceImage.visibility = View.VISIBLE
                    holder.confidenceImage.setImageResource(R.drawable.generic_document_scanner_checked)
                } else if (fieldConfidence == 0F) {
                    holder.confidenceImage.visibility = View.VISIBLE
                    holder.confidenceImage.setImageResource(R.drawable.generic_document_scanner_crossed)
                } else {
                    // Between 0 and 1 a percentage replaces the icon: for example, 0.874 becomes
                    // 87.4, which rounds to 87.
                    holder.confidence.text = (fieldConfidence * 100).roundToInt().toString()
                    holder.confidenceImage.visibility = View.GONE
                }

                val configuration = configProvider.get()

                // Both tests are strict, so a confidence equal to a threshold gets the lower
                // colour. Anything not above the moderate value, including 0, gets the low colour.
                holder.confidenceLayout.backgroundTintList = when {
                    fieldConfidence > GenericDocumentScanningSession.HIGH_CONFIDENCE_VALUE -> ColorStateList.valueOf(configuration.fieldConfidenceHighColor)
                    fieldConfidence > GenericDocumentScanningSession.MODERATE_CONFIDENCE_VALUE -> ColorStateList.valueOf(configuration.fieldConfidenceModerateColor)
                    else -> ColorStateList.valueOf(configuration.fieldConfidenceLowColor)
                }
            }
            is SectionViewModel -> {
                holder as DocumentSectionItemViewHolder
                holder.value.text = item.header
            }
        }
    }
}
