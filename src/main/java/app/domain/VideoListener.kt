/*
 * Receives a list of app events in a single call.
 */
package app.domain

import app.catalog.AppEvent

interface VideoListener {
    fun onEvent(userActionEvent: List<AppEvent>)
}
