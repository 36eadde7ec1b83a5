package io.gallero.sdk.camera.autosnapping

/**
 * One condition an auto snapping controller checks on each detection before it snaps.
 */
interface IAutoSnappingPredicate<T> {
    /**
     * Returns whether [param] lets the snap go ahead.
     */
    fun checkState(param: T): Boolean
}
