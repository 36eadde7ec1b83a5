package io.gallero.sdk.camera

/**
 * Receives the results a [FrameHandler] reports for each preview frame.
 */
interface BaseResultHandler<T, E> {
    /**
     * Handles one result: a [FrameHandlerResult.Success] with the detection or a
     * [FrameHandlerResult.Failure] with the error. Returns whether the result has been processed.
     */
    fun handle(result: FrameHandlerResult<T, E>): Boolean
}
