package io.gallero.sdk.dispose

/**
 * An object holding resources that [dispose] releases.
 */
interface Disposable {
    /**
     * Called when the owner is done with the object, to free what it holds.
     */
    fun dispose()
}
