/*
 * Lists one callback per settings action; only openLegalDocument takes arguments, the id, title
 * and url of the document to show.
 */
package app.settings

import app.catalog.SettingId

/**
 * What a settings row does when it is clicked (see ActionDispatcher), and the long press on the
 * version row (PushIdAction).
 */
internal interface ActionExecutor {
    fun openLegalInformation()
    fun openDashboard()
    fun openChangeAge()
    fun openLicense()
    fun openConsentManagement()
    fun openTimer()
    fun openAgeSecurity()
    fun openLegalDocument(id: SettingId, title: String, url: String)
    fun openCanPlaySound()
    fun openDownloadMode()
    fun showAppVersion()
    fun postPushId()
}
