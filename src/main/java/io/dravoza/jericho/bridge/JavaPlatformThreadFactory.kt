/*
 * Factory whose create builds a JavaPlatformThreads, which starts running func at once.
 */
package io.dravoza.jericho.bridge

internal open class JavaPlatformThreadFactory : PlatformThreadFactory() {

    override fun create(name: String, func: ThreadFn?): JavaPlatformThreads {
        return JavaPlatformThreads(name, func)
    }
}
