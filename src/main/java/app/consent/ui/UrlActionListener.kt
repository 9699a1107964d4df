/*
 * Listener contract that adds two URL-opening calls to PurposeNavigator.
 */
package app.consent.ui

interface UrlActionListener : PurposeNavigator {

    fun openUrl(url: String)

    fun openLink(url: String)
}
