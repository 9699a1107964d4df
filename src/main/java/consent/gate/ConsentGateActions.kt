/*
 * Declares three no-argument actions, confirm, cancel and start, each returning nothing.
 */
package consent.gate

interface ConsentGateActions {
    fun confirm()
    fun cancel()
    fun start()
}
