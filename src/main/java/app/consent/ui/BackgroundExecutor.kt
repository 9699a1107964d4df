package app.consent.ui

import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

internal object BackgroundExecutor {
    private val executor by lazy {
        // Created on first execute. With an unbounded queue, no second thread is created, so tasks
        // run one at a time, in order.
        ThreadPoolExecutor(
            /* 1 core thread */1,
            /* 2 as max */ 2,
            /* 30 minutes keep alive */30L,
            /* When no operation, kills the thread after 30 minutes */TimeUnit.MINUTES,
            /* works as a FIFO pool */LinkedBlockingQueue()
        )
    }

    fun execute(runnable: Runnable) {
        executor.execute(runnable)
    }

}
