/*
 * Part of the stand-in for the SDK's native engine library, which is not available: the engine
 * objects that the shadows create live here, behind the Long pointers the Kotlin code keeps.
 */
package io.gallero.shadows

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

object NativeHandles {
    private val next = AtomicLong(1)
    private val objects = ConcurrentHashMap<Long, Any>()

    /** Keeps the engine object and returns its pointer (never 0, which means failure). */
    fun put(engineObject: Any): Long = next.getAndIncrement().also { objects[it] = engineObject }

    @Suppress("UNCHECKED_CAST")
    fun <T> get(pointer: Long): T = objects[pointer] as T

    fun remove(pointer: Long) {
        objects.remove(pointer)
    }
}
