/*
 * Forwards messages to a later-set logger only when debug logging is enabled; messages are dropped
 * until setDelegate is called.
 */
package tracker

class DelegatingLogger(private val debugLogEnabled: Boolean) : Logger {

    private var delegate: Logger? = null

    override fun log(message: String) {
        if (debugLogEnabled) delegate?.log(message)
    }

    fun setDelegate(logger: Logger) {
        delegate = logger
    }
}
