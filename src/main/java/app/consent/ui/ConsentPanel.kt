package app.consent.ui

/**
 * Adds no members to ConsentItem.
 */
interface ConsentPanel : ConsentItem {

}
