/*
 * Callbacks for the two choices an interaction offers: cancel or confirm.
 */
package audio.interaction

interface AudioInteractionListener {
    fun onCancel()
    fun onConfirm()
}
