/*
 * Pairs each OCR scheduling state with its databaseId integer; getByDatabaseId returns
 * NOT_SCHEDULED for any unlisted id, such as 9.
 */
package io.gallero.sdk.entity

enum class OcrStatus(val databaseId: Int) {

    NOT_SCHEDULED(0),
    DONE(1),
    RUNNING(2),
    PENDING(3),
    PENDING_FORCED(4),
    PENDING_ON_CHARGER(5);

    companion object {

        @JvmStatic
        fun getByDatabaseId(id: Int): OcrStatus {
            return values()
                .firstOrNull { it.databaseId == id }
                ?: NOT_SCHEDULED
        }
    }
}
