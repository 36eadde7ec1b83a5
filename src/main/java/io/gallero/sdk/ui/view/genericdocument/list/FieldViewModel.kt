/*
 * Wraps one recognised field as a list row of the field kind.
 */
package io.gallero.sdk.ui.view.genericdocument.list

import io.gallero.genericdocument.entity.Field

class FieldViewModel(
    val field: Field,
) : GenericDocumentListViewModel(GenericDocumentListViewType.FIELD)
