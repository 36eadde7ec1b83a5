package io.gallero.sdk.camera

/**
 * Covariant in both types, so Success and Failure fit any result type through Nothing.
 * The types may be nullable: a frame with nothing detected can report Success(null).
 */
sealed class FrameHandlerResult<out T, out E> {
    class Success<out T>(val value: T) : FrameHandlerResult<T, Nothing>()
    class Failure<out E>(val error: E) : FrameHandlerResult<Nothing, E>()
}
