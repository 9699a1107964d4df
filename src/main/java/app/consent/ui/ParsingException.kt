/*
 * Wraps any throwable as the cause under the fixed message "Parsing error".
 */
package app.consent.ui

internal class ParsingException(throwable: Throwable): Throwable("Parsing error", throwable)
