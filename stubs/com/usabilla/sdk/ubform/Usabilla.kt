// Stand-in for the Usabilla feedback SDK (com.usabilla.sdk:ubform): not served by the registry.
// Keeps what the app sets up (theme, app id, fragment manager, custom variables) and records every
// event sent, so a run can show them. Usabilla's servers (campaigns, forms, the feedback collect
// server) are not reachable: the campaign triggers are the setting `feedback_campaign_events`, and an
// event among them hands on to the project's own form (app.form.FeedbackFormFragment) in the bound
// fragment manager; initialize resends the feedback the project's queue still holds.
package com.usabilla.sdk.ubform

import android.content.Context
import android.util.Log
import androidx.fragment.app.FragmentManager
import app.feedback.FeedbackGraph
import app.form.FeedbackFormFragment
import com.usabilla.sdk.ubform.sdk.form.model.UsabillaTheme
import fr.telrobex.zouzous.R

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
        FeedbackGraph.createSubmitter(context).resendPending()
    }

    fun updateFragmentManager(fragmentManager: FragmentManager) {
        this.fragmentManager = fragmentManager
    }

    fun sendEvent(context: Context, event: String) {
        sentEvents += event to customVariables
        Log.i("Usabilla", "event $event $customVariables")
        val manager = fragmentManager ?: return
        if (event in context.resources.getStringArray(R.array.feedback_campaign_events)) {
            FeedbackFormFragment.show(manager, formId = event)
        }
    }
}
