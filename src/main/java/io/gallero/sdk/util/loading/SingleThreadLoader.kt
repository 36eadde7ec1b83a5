/*
 * Runs a subclass's doInBackground on one executor thread shared by every loader, then posts the
 * result back through a Handler for delivery. Each forceLoad cancels the previous future and bumps
 * a generation counter. A result whose generation is no longer current is dropped. Started,
 * stopped and abandoned states decide whether finished data is delivered or only cached.
 */
package io.gallero.sdk.util.loading

import android.content.Context
import android.content.Loader
import android.os.Handler
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.RejectedExecutionException

abstract class SingleThreadLoader<D>(context: Context) : Loader<D>(context) {
    /**
     * The no-argument Handler binds to the constructing thread's looper, so results are delivered
     * on that thread.
     */
    private val handler = Handler()
    private var future: Future<*>? = null
    private var data: D? = null
    private val logger: Logger = LoggerProvider.getLogger()
    @Volatile
    private var loadGeneration = 0

    private val loadDataTask: Runnable = Runnable {
        // Example: a task starts at generation 3 and a later forceLoad makes it 4, so this result
        // is dropped when the post runs.
        val generation = loadGeneration
        val newData = doInBackground()
        handler.post {
            if (generation == loadGeneration) {
                dispatchOnLoadComplete(newData)
            }
        }
    }

    init {
        // the executor is shared by all loaders and created on first use
        synchronized(SingleThreadLoader::class.java) {
            if (executor == null) {
                executor = Executors.newSingleThreadExecutor()
            }
        }
    }

    override fun onForceLoad() {
        super.onForceLoad()
        try {
            // cancel existing task
            future?.cancel(true)
            loadGeneration++
            // Cancelling first keeps one pending load per loader; a cancelled task that already
            // ran discards its result.
            future = executor?.submit(loadDataTask)
        } catch (e: RejectedExecutionException) {
            // If the executor refuses the task, listeners get a null result instead of waiting
            // forever.
            deliverResult(null)
        }

    }

    protected abstract fun doInBackground(): D

    private fun dispatchOnLoadComplete(newData: D) {
        future = null
        // Data is cached even when it is not delivered, so a later onStartLoading can deliver it.
        data = newData

        if (isAbandoned) {
            logger.d("Loader", "Loader was abandoned, not delivering")
        } else if (isStarted) {
            logger.d("Loader", "Delivering new result=$newData")
            deliverResult(newData)
        } else {
            logger.d("Loader", "Loader was stopped, not delivering")
        }
    }

    override fun onReset() {
        super.onReset()
        future?.cancel(true)
        loadGeneration++
        data = null
        future = null
    }

    override fun onStartLoading() {
        super.onStartLoading()
        val data = this.data
        // if we have previous data, this will call deliverResult(data) again
        if (data != null) {
            deliverResult(data)
        } else if (!takeContentChanged() && future != null) {
            logger.d("OCR", "Doing nothing")
        } else {
            forceLoad()
        }
    }

    companion object {
        private var executor: ExecutorService? = null
    }
}
