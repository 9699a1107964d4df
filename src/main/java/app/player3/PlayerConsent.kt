/*
 * Holds one consent flag for each of three named providers.
 */
package app.player3

data class PlayerConsent (
    val pianoConsent: Boolean,
    val estatConsent: Boolean,
    val youboraConsent: Boolean
)
