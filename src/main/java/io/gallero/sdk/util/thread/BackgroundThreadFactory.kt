/*
 * Creates daemon threads with a fixed priority and numbered names for executors, so threads from
 * this factory do not keep the JVM running once other threads finish.
 */
package io.gallero.sdk.util.thread

import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

/**
 * Default implementation of [ThreadFactory] interface, creates daemon threads
 * EXAMPLE:
 *      val threadFactory = BackgroundThreadFactory()
 *      val executorService = Executors.newSingleThreadExecutor(threadFactory)
 */

class BackgroundThreadFactory @JvmOverloads constructor(
    private val priority: Int = defaultPriority,
    private val namePrefix: String = defaultNamePrefix
) : ThreadFactory {

    companion object {
        const val defaultPriority = 4
        const val defaultNamePrefix = "WORKER_THREAD_"
    }

    private val threadCounter = AtomicInteger(0)

    override fun newThread(r: Runnable): Thread {
        val thread = Thread(r)
        thread.priority = priority
        // incrementAndGet runs before the name is built, so with the defaults the first thread is
        // WORKER_THREAD_1, and concurrent calls never get the same number.
        thread.name = namePrefix + threadCounter.incrementAndGet()
        thread.isDaemon = true
        return thread
    }
}
