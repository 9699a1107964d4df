/*
 * Two callbacks a consent screen can raise: dismiss and accept.
 */
package app.consent.ui

interface ConsentActions {
    fun onDismiss()
    fun onAccept()
}
