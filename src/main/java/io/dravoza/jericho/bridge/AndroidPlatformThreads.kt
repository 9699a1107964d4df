/*
 * Subclass of JavaPlatformThreads that adds only a companion holding the main-thread Looper.
 */
package io.dravoza.jericho.bridge

import android.os.Looper

internal class AndroidPlatformThreads constructor(name: String, func: ThreadFn?) :
    JavaPlatformThreads(name, func) {


    companion object {
        private val sMainLooper = Looper.getMainLooper()
    }

}
