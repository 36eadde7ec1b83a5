/*
 * Helpers for building maps and converting between maps and org.json objects. Null values are
 * dropped both when building and when reading JSON.
 */
package io.gallero.sdk.sdk_native_wrapper.extensions

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Swaps keys and values of the map.
 */
fun <K, V> Map<K, V>.inverseMap(): Map<V, K> =
    map { (key, value) -> value to key }
        .toMap()

/**
 * Example: ("a" to 1, "b" to null) gives {a=1}. For a repeated key, the later pair wins.
 */
fun <K, V : Any> mapOfNonNullValues(
    vararg pairs: Pair<K, V?>
): Map<K, V> =
    mapOf(
        *pairs
            .mapNotNull { (key, value) -> value?.let { key to it } }
            .toTypedArray()
    )

fun Map<String, Any?>.toSdkString(
    screenName: String? = null
): String = this
        .toMutableMap()
        .apply {
            // The key is set on the copy, replacing any existing "screen" entry. The receiver map
            // is not changed.
            if (screenName != null) this["screen"] = screenName
        }
        .run {
            (this as? Map<*, *>)?.let { JSONObject(it).toString() } ?: "Invalid JSON dictionary"
        }

@Throws(JSONException::class)
fun JSONObject.toMap(): Map<String, Any> = keys()
    .asSequence()
    .associateWith { key ->
        when (val value = get(key)) {
            is JSONArray -> {
                // The array becomes an object keyed "0", "1" and so on, so the recursive toMap
                // converts nested values and drops JSON nulls. For example, [1, null] yields [1].
                val map = (0 until value.length()).associate { it.toString() to value[it] }
                JSONObject(map).toMap().values.toList()
            }
            is JSONObject -> value.toMap()
            JSONObject.NULL -> null
            else -> value
        }
    }
    .filterValues { it != null }
    .mapValues { it.value as Any }
