package io.gallero.sdk.util

import android.database.Cursor

/**
 * Cursor helpers.
 */
object CursorUtil {

    /**
     * Closes the cursor, ignoring any error while closing.
     */
    @JvmStatic
    fun closeQuietly(cursor: Cursor?) {
        try {
            // A null cursor does nothing. Any Exception thrown by close is swallowed.
            cursor?.close()
        } catch (ignored: Exception) {
        }
    }
}
