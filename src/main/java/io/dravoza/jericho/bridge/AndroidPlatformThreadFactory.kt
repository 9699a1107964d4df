/*
 * Subclasses the Java factory; create still builds and starts a JavaPlatformThreads.
 */
package io.dravoza.jericho.bridge

internal open class AndroidPlatformThreadFactory : JavaPlatformThreadFactory() {
    override fun create(name: String, func: ThreadFn?): JavaPlatformThreads {
        return JavaPlatformThreads(name, func)
    }
}
