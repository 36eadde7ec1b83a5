/*
 * Tells section entries apart from field entries in the generic document list.
 */
package io.gallero.sdk.ui.view.genericdocument.list

enum class GenericDocumentListViewType {
    SECTION,
    FIELD,
}
