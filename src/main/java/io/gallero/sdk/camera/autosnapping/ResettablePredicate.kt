package io.gallero.sdk.camera.autosnapping

/**
 * A predicate that keeps state between checks and can forget it.
 */
interface ResettablePredicate {
    /**
     * After this, the next check starts with no state kept from before.
     */
    fun reset()
}
