/*
 * Delegates Lockable's lock and unlock straight to a wrapped Lock, which is a ReentrantLock by
 * default.
 */
package app.locking

import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

internal open class LockWrapper(
  protected val lock: Lock = ReentrantLock()
) : Lockable {

  override fun lock() {
    lock.lock()
  }

  override fun unlock() {
    lock.unlock()
  }
}
