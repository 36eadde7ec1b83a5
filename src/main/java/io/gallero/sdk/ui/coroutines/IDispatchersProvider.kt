package io.gallero.sdk.ui.coroutines

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * The dispatchers the screens' view models run their work on.
 */
interface IDispatchersProvider {
    val background: CoroutineDispatcher
    val io: CoroutineDispatcher
}

/**
 * Computation work on Dispatchers.Default, file work on Dispatchers.IO.
 */
class DispatchersProvider : IDispatchersProvider {
    override val background: CoroutineDispatcher = Dispatchers.Default
    /**
     * Dispatchers.IO shares threads with Default but lets many more of them block at once.
     */
    override val io: CoroutineDispatcher = Dispatchers.IO
}
