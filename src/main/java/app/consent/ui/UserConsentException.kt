/*
 * Throwable subclass carrying no message or cause.
 */
package app.consent.ui

class UserConsentException : Throwable()
