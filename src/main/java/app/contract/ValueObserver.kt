/*
 * A Listener holder that also accepts a new value of type V through setValue.
 */
package app.contract

import listeners.ListenerHolder

interface ValueObserver<M, V> : ListenerHolder<Listener> {
  fun setValue(newValue: V)
}
