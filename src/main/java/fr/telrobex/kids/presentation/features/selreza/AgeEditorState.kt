/*
 * Loaded is the only state; choosing an age hands that age as an Int to its callbacks.
 */
package fr.telrobex.kids.presentation.features.selreza

import preselect.PreSelectAge

/** The TV age choice: the texts above the ages, the age selected first, and what choosing one does. */
sealed class AgeEditorState {
    data class Loaded(
        val title: String,
        val subtitle: String,
        val age: Int,
        val callbacks: Callbacks,
        val preSelectAge: PreSelectAge,
    ) : AgeEditorState()

    /**
     * A plain class, so Loaded values are equal only when they share one Callbacks instance.
     */
    class Callbacks(val onSelected: (Int) -> Unit)
}
