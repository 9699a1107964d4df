/*
 * Wraps a daemon java.lang.Thread that runs func and is started inside the constructor. join
 * blocks until it ends, and joinable reports whether it is still alive.
 */
package io.dravoza.jericho.bridge

internal open class JavaPlatformThreads constructor(
    val name: String,
    val func: ThreadFn?
) : PlatformThread() {

    val thread: Thread = Thread(Runnable { func!!.run() }, name)

    init {
        // Daemon status must be set before start; a daemon thread does not keep the JVM alive.
        thread.isDaemon = true
        configureThread()
        thread.start()
    }

    private fun configureThread() {

    }

    override fun detach() {

    }

    @Throws(InterruptedException::class)
    override fun join() {
        thread.join()
    }

    override fun isMainThread(): Boolean {
        return false
    }

    override fun joinable(): Boolean {
        return thread.isAlive
    }

}
