/*
 * Defines polygon-editing navigation events; the only case, Save, carries a Page.
 */
package io.gallero.sdk.ui.view.edit

import io.gallero.sdk.persistence.Page
import io.gallero.sdk.ui.utils.Event

internal sealed class EditPolygonNavigationEvent : Event {
    data class Save(val page: Page) : EditPolygonNavigationEvent()
}
