package io.gallero.sdk.camera

/**
 * Hands preview frames to the attached [FrameHandler]s.
 */
interface PreviewBuffer {
    fun addFrameHandler(frameHandler: FrameHandler)

    /**
     * A removed handler receives no further frames from this buffer.
     */
    fun removeFrameHandler(frameHandler: FrameHandler)

    /**
     * Returns the attached frame handler of exactly the given class, or null.
     */
    fun <T : FrameHandler> getAttachedFrameHandler(clazz: Class<T>): T?
}
