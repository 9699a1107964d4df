/*
 * Names the three skip-button kinds; SkipSectionView.setType maps each one to its label.
 */
package fr.telrobex.player.ui.views

/**
 * The gateway sections a skip button can jump over or announce: the opening credits, the recap of
 * earlier episodes, and the "coming next" end section.
 */
enum class SkipSectionType {
    INTRO,
    RECAP,
    COMING_NEXT,
}
