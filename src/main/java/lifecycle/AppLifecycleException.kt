/*
 * Base IllegalStateException for inconsistent lifecycle transitions, carrying only a message.
 */
package lifecycle

internal open class AppLifecycleException(message: String) : IllegalStateException(message)
