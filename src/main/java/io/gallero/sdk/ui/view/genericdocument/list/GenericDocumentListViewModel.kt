/*
 * Sealed base for list entries, each tagged with its GenericDocumentListViewType.
 */
package io.gallero.sdk.ui.view.genericdocument.list

sealed class GenericDocumentListViewModel(
    val type: GenericDocumentListViewType
)
