/*
 * A two-method contract: work runs between lock() and its matching unlock().
 */
package app.locking

/** A lock taken and released around a piece of work; [LockWrapper] implements it. */
interface Lockable {
  fun lock()

  fun unlock()
}
