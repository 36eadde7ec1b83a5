/*
 * Base for page storages that hold draft pages, giving subclasses the application and the
 * "draft_snapping_pages" folder name.
 */
package io.gallero.sdk.persistence

import android.app.Application

abstract class DraftPageStorage(
    val application: Application,
    pageStorageSettings: PageStorageSettings
): PageStorageBase(pageStorageSettings) {

    val draftSdkPagesFolderName = "draft_snapping_pages"

}
