/*
 * Declares DisplayRow as an empty interface with no members.
 */
package app.consent.ui

interface DisplayRow
