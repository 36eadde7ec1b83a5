/*
 * Represents a list entry that shows a section header, typed as SECTION.
 */
package io.gallero.sdk.ui.view.genericdocument.list

class SectionViewModel(val header: String) : GenericDocumentListViewModel(GenericDocumentListViewType.SECTION)
