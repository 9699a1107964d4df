/*
 * Throwable subclass that carries only a message string.
 */
package app.consent.ui

class ConfigurationException(message: String) : Throwable(message)
