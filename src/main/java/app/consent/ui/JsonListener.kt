/*
 * Callback contract extending PurposeNavigator; received payloads may be null, updated ones may
 * not.
 */
package app.consent.ui

import org.json.JSONObject

internal interface JsonListener : PurposeNavigator {
    fun onPayloadReceived(payload: JSONObject?)
    fun onPayloadUpdated(payload: JSONObject)
}
