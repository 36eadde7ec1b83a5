package io.gallero.sdk.sdkcoregenericdocument

import io.gallero.genericdocument.entity.DocumentProperties

object PairFactory {
    /**
     * Builds a map entry from a normalized document key to the properties showing displayName.
     */
    @JvmStatic
    fun create(displayName: String, key: String): Pair<String, DocumentProperties> =
        key to DocumentProperties(displayName)
}
