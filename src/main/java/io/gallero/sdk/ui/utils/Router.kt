package io.gallero.sdk.ui.utils

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/**
 * Sends navigation events from a view model to the screen that collects navEvents.
 */
interface Router {
    val navEvents: SharedFlow<Event>

    suspend fun <T : Event> navigate(event: T)
}

/**
 * Router over a MutableSharedFlow; navigate suspends until the collecting screen has the event.
 */
class RouterImpl : Router {
    private val events = MutableSharedFlow<Event>()

    override val navEvents: SharedFlow<Event>
        get() = events

    override suspend fun <T : Event> navigate(event: T) {
        // Without replay or buffer, emit suspends until every collector has the event. With no
        // collector, the event is dropped.
        events.emit(event)
    }
}
