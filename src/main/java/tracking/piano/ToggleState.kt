package tracking.piano

/**
 * Toggle state label of a flag, as sent in toggle_state.
 */
fun Boolean.getToggleState(): String = onOff(this)
