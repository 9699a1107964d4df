package app.consent.ui

/**
 * Declares no members; it only marks the types that implement it.
 */
internal interface PurposeNavigator
