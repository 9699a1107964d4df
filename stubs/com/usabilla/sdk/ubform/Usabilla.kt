// Stand-in for Usabilla (com.usabilla.sdk:ubform): not served by the registry.
// Keeps the custom variables it is given and records every event sent, so a run can show them.
package com.usabilla.sdk.ubform

import android.content.Context
import android.util.Log

object Usabilla {
    var customVariables: Map<String, Any> = emptyMap()

    /** Events sent so far, each with the custom variables in force when it was sent. */
    val sentEvents: MutableList<Pair<String, Map<String, Any>>> = mutableListOf()

    fun sendEvent(context: Context, event: String) {
        sentEvents += event to customVariables
        Log.i("Usabilla", "event $event $customVariables")
    }
}
