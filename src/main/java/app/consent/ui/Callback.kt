/*
 * Single-method listener, usable as a lambda, called once an operation completes.
 */
package app.consent.ui

fun interface Callback {
    fun onComplete()
}
