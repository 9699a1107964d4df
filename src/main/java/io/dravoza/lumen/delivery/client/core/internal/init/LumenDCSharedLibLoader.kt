/*
 * Loads one named native library at most once and caches the outcome, so later calls answer from
 * the stored status instead of linking again. A coroutine Mutex guards the status: the callback
 * variant takes it on a GlobalScope coroutine and releases it inside LumenReLinker's listener,
 * while the blocking variant and status() take it inside runBlocking. A successful link also sets
 * the shared libLoaded flag that the ifSharedLibReady helpers read.
 */
package io.dravoza.lumen.delivery.client.core.internal.init

import android.content.Context

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class LumenDCSharedLibLoader(private val nativeLibName: String) : LumenSharedLibLoader {
    private val mutex = Mutex()
    private var nativeLibraryStatus = LumenSharedLibLoader.Status.LOAD_NEEDED

    /**
     * @param result will call with true if loaded
     */
    override fun loadNativeIfNeeded(context: Context, result: (Boolean) -> Unit) {
        @Suppress("OPT_IN_USAGE")
        GlobalScope.launch {
            // The lock is taken by hand rather than with withLock because it must stay held until
            // the link callback fires; each branch unlocks before calling result, so result can
            // call status() without waiting on this lock.
            mutex.lock()
            if (nativeLibraryStatus == LumenSharedLibLoader.Status.LOAD_NEEDED) {
                LumenReLinker.linkTo(context, nativeLibName) {
                    // A non-null throwable means the link failed; LOAD_FAILED is kept, so every
                    // later call reports false without retrying.
                    it?.let {
                        nativeLibraryStatus = LumenSharedLibLoader.Status.LOAD_FAILED
                        mutex.unlock()
                        result(false)
                    } ?: run {
                        libLoaded.set(true)
                        nativeLibraryStatus = LumenSharedLibLoader.Status.LOADED
                        mutex.unlock()
                        result(true)
                    }
                }
            } else {
                // Status is LOADED or LOAD_FAILED here, so the stored outcome is reported without
                // linking again.
                val loaded = nativeLibraryStatus == LumenSharedLibLoader.Status.LOADED
                mutex.unlock()
                result(loaded)
            }
        }
    }

    /**
     * Blocks the calling thread until the lock is free and the link finishes, because the link
     * runs on the caller's thread inside runBlocking.
     */
    override fun loadNativeIfNeeded(context: Context): Boolean {
        return runBlocking {
            mutex.withLock {
                if (nativeLibraryStatus == LumenSharedLibLoader.Status.LOAD_NEEDED) {
                    if (LumenReLinker.linkTo(context, nativeLibName)) {
                        libLoaded.set(true)
                        nativeLibraryStatus = LumenSharedLibLoader.Status.LOADED
                        true
                    } else {
                        nativeLibraryStatus = LumenSharedLibLoader.Status.LOAD_FAILED
                        false
                    }
                } else {
                    // Only the first call links the library, later calls report its outcome
                    nativeLibraryStatus == LumenSharedLibLoader.Status.LOADED
                }
            }
        }
    }

    /**
     * Waits for any link in progress, because the callback variant holds the lock until its link
     * ends.
     */
    @Throws(InterruptedException::class)
    override fun status(): LumenSharedLibLoader.Status = runBlocking {
        mutex.withLock {
            nativeLibraryStatus
        }
    }
}
