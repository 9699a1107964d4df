/*
 * A callback pair, notified when something starts and when it finishes.
 */
package app.contract

interface Listener {
  fun onStart()
  fun onFinish()
}
