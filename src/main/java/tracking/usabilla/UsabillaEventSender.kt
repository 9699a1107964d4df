/*
 * Forwards calls to the Usabilla SDK object, its singleton by default. setCategory replaces all
 * custom variables with the single "categorie" entry, and sendEvent fires the named event with the
 * held Context.
 */
package tracking.usabilla

import android.content.Context
import com.usabilla.sdk.ubform.Usabilla

internal class UsabillaEventSender(
    private val context: Context,
    private val usabilla: Usabilla = Usabilla
) :
    UsabillaSender {
    override fun setCategory(category: String) {
        usabilla.customVariables = mapOf("categorie" to category)
    }

    override fun sendEvent(name: String) {
        usabilla.sendEvent(context, name)
    }

    companion object
}
