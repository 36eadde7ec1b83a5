/*
 * Wraps a string-keyed map of loosely typed values, as produced by parsed JSON, and reads entries
 * with type checks. Most getters share one pattern: an absent key returns null, a key mapped to
 * null throws SBSDKFunctionError, a value of the wrong type throws SBSDKInvalidTypeException, and
 * any other value is returned as is. Each OrThrow variant calls its plain getter and turns a null
 * result into SBSDKInvalidJSON. So a missing key and a mistyped key fail with different
 * exceptions. getMap and getMaps rewrap nested objects so the same checks apply further down the
 * tree.
 */
package io.gallero.sdk.sdk_native_wrapper.helpers

import io.gallero.sdk.sdk_native_wrapper.errors.SBNWCommonExceptions
import io.gallero.sdk.sdk_native_wrapper.errors.SBNWCommonExceptions.SBSDKFunctionError
import io.gallero.sdk.sdk_native_wrapper.errors.SBNWCommonExceptions.SBSDKInvalidJSON

class SBNWJsonMap(@PublishedApi internal val map: Map<String, Any>) {

    /**
     * The message is built from the KClass text of the value found and the type requested, so both
     * appear in the error.
     */
    class SBSDKInvalidTypeException(key: String, found: String, expected: String) : SBNWCommonExceptions.SBSDKBaseRuntimeException("Invalid value for key '$key'. Expected $expected; found $found")
    class SBSDKMissingRequiredParameter(key: String) : SBNWCommonExceptions.SBSDKBaseRuntimeException("Missing required parameter '$key'")

    /**
     * Because T is reified, the is-T test runs against the real class at runtime. With
     * skipTypeCheck set, a mismatch returns null instead of throwing, so the caller cannot tell it
     * apart from an absent key.
     */
    inline fun <reified T : Any> get(key: String, skipTypeCheck: Boolean = false): T? {
        if (!map.containsKey(key)) return null
        val value = map[key]?: throw SBSDKFunctionError("Cannot extract value for key '$key'")
        @Suppress("SENSELESS_COMPARISON") // because it's reified
        when (value) {
            is T -> return value
            else -> {
                if (!skipTypeCheck) {
                    throw SBSDKInvalidTypeException(key, value::class.toString(), T::class.toString())
                } else {
                    return null
                }

            }
        }
    }

    /**
     * This only builds the exception, and each OrThrow caller throws it. Since the plain getters
     * throw on a type mismatch, a null reaching here means the key was absent.
     */
    private fun missingParameterErr(key: String) = SBSDKInvalidJSON("Missing required parameter '$key'")

    fun getStringOrThrow(key: String) = getString(key) ?: throw missingParameterErr(key)
    /**
     * This accepts Int, Float or Double and truncates toward zero, so 2.9 gives 2 and -2.9 gives
     * -2. Any other type, such as Long or String, returns null instead of throwing.
     */
    fun getNumberAsInt(key: String): Int? {
        if (!map.containsKey(key)) return null
        return when (val value = map[key] ?: throw SBSDKFunctionError("Cannot extract value for key '$key'")) {
            is Int -> value
            is Float -> value.toInt()
            is Double -> value.toInt()
            else -> null
        }
    }
    /**
     * Because getNumberAsInt returns null for unsupported types, a value like the string "5" is
     * reported here as a missing parameter rather than a wrong type.
     */
    fun getNumberAsIntOrThrow(key: String): Int = getNumberAsInt(key) ?: throw missingParameterErr(key)
    fun getIntOrThrow(key: String): Int = getInt(key) ?: throw missingParameterErr(key)
    fun getBooleanOrThrow(key: String): Boolean = getBoolean(key) ?: throw missingParameterErr(key)
    fun getFloatOrThrow(key: String): Float = getFloat(key) ?: throw missingParameterErr(key)
    fun getDoubleOrThrow(key: String): Double = getDouble(key) ?: throw missingParameterErr(key)
    fun getStringsOrThrow(key: String): List<String> = getStrings(key) ?: throw missingParameterErr(key)
    fun getIntsOrThrow(key: String): List<Int> = getInts(key) ?: throw missingParameterErr(key)
    fun getFloatsOrThrow(key: String): List<Float> = getFloats(key) ?: throw missingParameterErr(key)
    fun getDoublesOrThrow(key: String): List<Double> = getDoubles(key) ?: throw missingParameterErr(key)
    fun getRawMapOrThrow(key: String): Map<String, Any> = getRawMap(key) ?: throw missingParameterErr(key)
    /**
     * Unlike getRawMap, the nested object is wrapped in a new SBNWJsonMap so its entries get the
     * same typed getters. Only the Map shape is tested; the String key type is assumed.
     */
    fun getMap(key: String): SBNWJsonMap? {
        if (!map.containsKey(key)) return null
        val value = map[key]?: throw SBSDKFunctionError("Cannot extract value for key '$key'")
        when (value) {
            is Map<*, *> -> return SBNWJsonMap(value as Map<String, Any>)
            else -> throw SBSDKInvalidTypeException(key, value::class.toString(), Map::class.toString())
        }
    }
    fun getMapOrThrow(key: String): SBNWJsonMap = getMap(key) ?: throw missingParameterErr(key)
    fun getRawMapsOrThrow(key: String): List<Map<String, Any>> = getRawMaps(key) ?: throw missingParameterErr(key)
    /**
     * This builds on getRawMaps and wraps each element, so an empty list gives an empty list and
     * an absent key gives null.
     */
    fun getMaps(key: String): List<SBNWJsonMap>? {
        val rawMaps = getRawMaps(key)?: return null
        return rawMaps.map { SBNWJsonMap(it) }
    }
    fun getMapsOrThrow(key: String): List<SBNWJsonMap> = getMaps(key) ?: throw missingParameterErr(key)

    fun getString(key: String): String? {
        if (!map.containsKey(key)) return null
        val value = map[key]?: throw SBSDKFunctionError("Cannot extract value for key '$key'")
        when (value) {
            is String -> return value
            else -> throw SBSDKInvalidTypeException(key, value::class.toString(), String::class.toString())
        }
    }

    /**
     * This is strict Int. A stored Double such as 3.0 throws here, whereas getNumberAsInt would
     * return 3.
     */
    fun getInt(key: String): Int? {
        if (!map.containsKey(key)) return null
        val value = map[key]?: throw SBSDKFunctionError("Cannot extract value for key '$key'")
        when (value) {
            is Int -> return value
            else -> throw SBSDKInvalidTypeException(key, value::class.toString(), Int::class.toString())
        }
    }

    fun getBoolean(key: String): Boolean? {
        if (!map.containsKey(key)) return null
        val value = map[key]?: throw SBSDKFunctionError("Cannot extract value for key '$key'")
        when (value) {
            is Boolean -> return value
            else -> throw SBSDKInvalidTypeException(key, value::class.toString(), Boolean::class.toString())
        }
    }

    /**
     * No widening or narrowing is done: a value stored as Double, such as 1.5, throws here instead
     * of being converted to Float.
     */
    fun getFloat(key: String): Float? {
        if (!map.containsKey(key)) return null
        val value = map[key]?: throw SBSDKFunctionError("Cannot extract value for key '$key'")
        when (value) {
            is Float -> return value
            else -> throw SBSDKInvalidTypeException(key, value::class.toString(), Float::class.toString())
        }
    }

    fun getDouble(key: String): Double? {
        if (!map.containsKey(key)) return null
        val value = map[key]?: throw SBSDKFunctionError("Cannot extract value for key '$key'")
        when (value) {
            is Double -> return value
            else -> throw SBSDKInvalidTypeException(key, value::class.toString(), Double::class.toString())
        }
    }

    /**
     * The check stops at List. Generics are erased, so the elements are cast without inspection
     * and their types only matter where the caller uses them.
     */
    fun getStrings(key: String): List<String>? {
        if (!map.containsKey(key)) return null
        val value = map[key]?: throw SBSDKFunctionError("Cannot extract value for key '$key'")
        when (value) {
            is List<*> -> return value as List<String>
            else -> throw SBSDKInvalidTypeException(key, value::class.toString(), List::class.toString())
        }
    }

    /**
     * This uses the same List-only check as getStrings, with no conversion from other number
     * types.
     */
    fun getInts(key: String): List<Int>? {
        if (!map.containsKey(key)) return null
        val value = map[key]?: throw SBSDKFunctionError("Cannot extract value for key '$key'")
        when (value) {
            is List<*> -> return value as List<Int>
            else -> throw SBSDKInvalidTypeException(key, value::class.toString(), List::class.toString())
        }
    }

    fun getFloats(key: String): List<Float>? {
        if (!map.containsKey(key)) return null
        val value = map[key]?: throw SBSDKFunctionError("Cannot extract value for key '$key'")
        when (value) {
            is List<*> -> return value as List<Float>
            else -> throw SBSDKInvalidTypeException(key, value::class.toString(), List::class.toString())
        }
    }

    fun getDoubles(key: String): List<Double>? {
        if (!map.containsKey(key)) return null
        val value = map[key]?: throw SBSDKFunctionError("Cannot extract value for key '$key'")
        when (value) {
            is List<*> -> return value as List<Double>
            else -> throw SBSDKInvalidTypeException(key, value::class.toString(), List::class.toString())
        }
    }

    /**
     * This returns the nested map unwrapped; use getMap to get the typed getters on it.
     */
    fun getRawMap(key: String): Map<String, Any>? {
        if (!map.containsKey(key)) return null
        val value = map[key]?: throw SBSDKFunctionError("Cannot extract value for key '$key'")
        when (value) {
            is Map<*, *> -> return value as Map<String, Any>?
            else -> throw SBSDKInvalidTypeException(key, value::class.toString(), Map::class.toString())
        }
    }

    /**
     * Only the outer List is checked; each element is assumed to be a string-keyed map and is not
     * tested here.
     */
    fun getRawMaps(key: String): List<Map<String, Any>>? {
        if (!map.containsKey(key)) return null
        val value = map[key]?: throw SBSDKFunctionError("Cannot extract value for key '$key'")
        when (value) {
            is List<*> -> return value as List<Map<String, Any>>
            else -> throw SBSDKInvalidTypeException(key, value::class.toString(), List::class.toString())
        }
    }

    /**
     * This returns the backing map itself, the same instance passed to the constructor, not a
     * copy.
     */
    fun toBoringNormalMap(): Map<String, Any> {
        return map
    }
}
