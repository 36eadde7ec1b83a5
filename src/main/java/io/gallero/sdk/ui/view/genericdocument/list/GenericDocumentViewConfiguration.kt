/*
 * Holds the texts, colors and display lookups that a generic-document field list view reads, with
 * most properties mutable so callers can change them after creation. prepareDefault builds a
 * default instance: texts come from string resources, and each color comes from a theme attribute
 * that getColor resolves to a color resource, so the colors follow the theme of the context passed
 * in. The two display maps start as new HashMap copies of ModelConstants' maps, so adding or
 * removing entries on one instance leaves the shared constants unchanged. No field is excluded by
 * default.
 */
package io.gallero.sdk.ui.view.genericdocument.list

import android.annotation.SuppressLint
import android.content.Context
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import io.gallero.genericdocument.entity.DocumentProperties
import io.gallero.genericdocument.entity.FieldProperties
import io.gallero.genericdocument.entity.ModelConstants
import io.gallero.sdk.ui.genericdocument.R

/**
 * As a data class, equals and copy cover all nineteen constructor properties, but copy is shallow:
 * a copied instance shares the same display map objects, so an edit made through one instance
 * shows up in the other.
 */
data class GenericDocumentViewConfiguration(
    var scanBackSideTitle: String,
    var scanFrontSideTitle: String,
    var startScanningTitle: String,
    var scannedEverythingTitle: String,
    var confidenceValue: String,
    var fieldsCountText: String,
    var imageTitle: String,
    var noDataTitle: String,
    @ColorInt var primaryColor: Int,
    @ColorInt var fieldsCountTextColor: Int,
    @ColorInt var fieldConfidenceHighColor: Int,
    @ColorInt var fieldConfidenceModerateColor: Int,
    @ColorInt var fieldConfidenceLowColor: Int,
    @ColorInt var fieldConfidenceTextColor: Int,
    @ColorInt var tipTextColor: Int,
    @ColorInt var tipBackgroundColor: Int,
    val fieldsDisplayMap: MutableMap<String, FieldProperties> = HashMap(),
    val documentDisplayMap: MutableMap<String, DocumentProperties> = HashMap(),
    var excludedFields: Set<String>
) {
    companion object {
        @SuppressLint("ResourceAsColor")
        fun prepareDefault(
            context: Context,
        ): GenericDocumentViewConfiguration {
            // Each getColor call below reads from the context's theme, so a context without these
            // attributes defined in its theme cannot produce a default configuration.
            return GenericDocumentViewConfiguration(
                scanBackSideTitle = context.getString(R.string.generic_document_scan_back_side_title),
                scanFrontSideTitle = context.getString(R.string.generic_document_scan_front_side_title),
                startScanningTitle = context.getString(R.string.generic_document_start_scanning_title),
                scannedEverythingTitle = context.getString(R.string.generic_document_scanned_everything),
                confidenceValue = context.getString(R.string.generic_document_confidence_value),
                fieldsCountText = context.getString(R.string.generic_document_fields_count),
                imageTitle = context.getString(R.string.generic_document_image_title),
                noDataTitle = context.getString(R.string.generic_document_no_data_title),
                primaryColor = getColor(context, R.attr.details_color_primary),
                fieldsCountTextColor = getColor(context, R.attr.generic_document_fields_count_text_color),
                fieldConfidenceHighColor = getColor(
                    context,
                    R.attr.generic_document_field_confidence_high_color
                ),
                fieldConfidenceModerateColor = getColor(
                    context,
                    R.attr.generic_document_field_confidence_moderate_color
                ),
                fieldConfidenceLowColor = getColor(
                    context,
                    R.attr.generic_document_field_confidence_low_color
                ),
                fieldConfidenceTextColor = getColor(
                    context,
                    R.attr.generic_document_field_confidence_text_color
                ),
                tipTextColor = getColor(context, R.attr.generic_document_field_tip_text_color),
                tipBackgroundColor = getColor(context, R.attr.generic_document_field_tip_background_color),
                fieldsDisplayMap = HashMap(ModelConstants.fieldProps),
                documentDisplayMap = HashMap(ModelConstants.docProps),
                excludedFields = emptySet()
            )
        }

        @ColorInt
        private fun getColor(context: Context, @AttrRes colorAttr: Int): Int {
            // Reads only the one requested attribute, so index 0 of the returned TypedArray is
            // that attribute.
            val ta = context.obtainStyledAttributes(intArrayOf(colorAttr))
            val resourceId = try {
                // The default 0 is returned when the attribute is unset or holds a literal color
                // rather than a resource reference, and ContextCompat.getColor then fails with a
                // not-found error for id 0.
                ta.getResourceId(0, 0)
            } finally {
                // Recycling in finally returns the TypedArray even if reading throws, and it
                // happens before the color lookup so the array is never held longer than needed.
                ta.recycle()
            }
            return ContextCompat.getColor(context, resourceId)
        }
    }
}
