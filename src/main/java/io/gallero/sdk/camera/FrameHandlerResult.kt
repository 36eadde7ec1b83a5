package io.gallero.sdk.camera

/**
 * Covariant in both types, so Success and Failure fit any result type through Nothing.
 */
sealed class FrameHandlerResult<out T : Any, out E : Any> {
    class Success<out T : Any>(val value: T) : FrameHandlerResult<T, Nothing>()
    class Failure<out E : Any>(val error: E) : FrameHandlerResult<Nothing, E>()
}
