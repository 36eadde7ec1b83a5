package io.gallero.sdk.ui.di

/**
 * Implemented by a screen that holds a Dagger component its fragments and views read.
 */
interface HasComponent<C> {
    /**
     * The type parameter lets each screen expose its own component type without casts.
     */
    val component: C
}
