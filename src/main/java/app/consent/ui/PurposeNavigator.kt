/*
 * Declares an empty interface that has no members.
 */
package app.consent.ui

interface PurposeNavigator
