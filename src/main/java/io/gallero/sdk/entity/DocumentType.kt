/*
 * Lists the document categories, each with a lowercase key, and maps in both directions. A key
 * maps back to its type, and a type maps to a localized label taken from a string array resource.
 */
package io.gallero.sdk.entity

import android.content.Context
import io.gallero.sdk.common.R
import java.util.Locale
import kotlin.jvm.JvmStatic

enum class DocumentType (val mimeType: String) {

    ACADEMIA("academia"),
    ACCOUNTING("accounting"),
    APPLICATION("application"),
    BUSINESS_CARD("businesscard"),
    CASE_FILE("casefile"),
    CERTIFICATE("certificate"),
    CONFIRMATION("confirmation"),
    CONTRACT("contract"),
    DELIVERY_NOTE("deliverynote"),
    DISCOUNT("discount"),
    FORM("form"),
    HEALTH("health"),
    HOME("home"),
    INFO("info"),
    INVOICE("invoice"),
    MANUAL("manual"),
    OFFER("offer"),
    ORDER("order"),
    PAYMENT_REMINDER("paymentreminder"),
    PAY_SLIP("payslip"),
    POLICY("policy"),
    POWER_OFF_ATTORNEY("powerofattorney"),
    PRESS_RELEASE("pressrelease"),
    RECEIPT("receipt"),
    REPORT("report"),
    STATEMENT("statement"),
    STUDIES("studies"),
    TAC("tac"),
    TAX("tax"),
    TERMINATION("termination"),
    TICKET("ticket"),
    UNKNOWN("unknown"),
    WILL("will");

    fun getDisplayName(context: Context): String {
        // The label is picked by ordinal, so the resource array must list labels in the same order
        // as the constants here.
        return getDisplayNames(context)[ordinal]
    }

    companion object {
        // Display names are reloaded only when the configured locale changes.
        private var cachedLocale: Locale? = null
        private var displayNames: List<String>? = emptyList()
        fun getDisplayNames(context: Context): List<String> {
            val configLocale = context.resources.configuration.locale
            // Locales are compared by reference, so an equal but separate Locale instance still
            // triggers a reload.
            if (configLocale !== cachedLocale) {
                cachedLocale = configLocale
                displayNames = context.resources.getStringArray(R.array.document_types).toList()
            }
            return displayNames ?: emptyList()
        }

        private val typesByMimeType = HashMap<String, DocumentType>()

        /**
         * This runs after all constants exist, so values() is complete; for example "payslip" maps
         * to PAY_SLIP.
         */
        init {
            for (docType in values()) {
                typesByMimeType[docType.mimeType] = docType
            }
        }
        @JvmStatic
        fun getByMimeType(mimeType: String): DocumentType {
            // An unmapped key such as "pdf" gives UNKNOWN rather than null.
            return typesByMimeType.get(mimeType) ?: DocumentType.UNKNOWN
        }
    }
}
