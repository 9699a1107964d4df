/*
 * Two-method sender interface that UsabillaTracker calls and UsabillaEventSender implements over
 * the SDK.
 */
package tracking.usabilla

interface UsabillaSender {
    fun sendEvent(name: String)
    fun setCategory(category: String)
}
