// Stand-in for the Usabilla feedback SDK (com.usabilla.sdk:ubform): not served by the registry.
// Keeps what the app sets up (theme, app id, fragment manager, custom variables) and records every
// event sent, so a run can show them. The forms come from Usabilla's servers, which are not
// reachable here, so nothing is shown.
package com.usabilla.sdk.ubform

import android.content.Context
import android.util.Log
import androidx.fragment.app.FragmentManager
import com.usabilla.sdk.ubform.sdk.form.model.UsabillaTheme

object Usabilla {
    var theme: UsabillaTheme? = null
        private set
    var appId: String? = null
        private set
    var fragmentManager: FragmentManager? = null
        private set
    var customVariables: Map<String, Any> = emptyMap()

    /** Events sent so far, each with the custom variables in force when it was sent. */
    val sentEvents: MutableList<Pair<String, Map<String, Any>>> = mutableListOf()

    fun setTheme(theme: UsabillaTheme) {
        this.theme = theme
    }

    fun initialize(context: Context, appId: String?) {
        this.appId = appId
    }

    fun updateFragmentManager(fragmentManager: FragmentManager) {
        this.fragmentManager = fragmentManager
    }

    fun sendEvent(context: Context, event: String) {
        sentEvents += event to customVariables
        Log.i("Usabilla", "event $event $customVariables")
    }
}
