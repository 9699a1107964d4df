/*
 * Supplies texts for an interruption screen about a token that is about to expire. The button and
 * main texts are looked up on every read and switch between live and replay strings based on the
 * video's isLive flag. The descriptions and secondary text are always empty.
 */
package fr.telrobex.player.ui.component

import android.content.Context

import fr.telrobex.player.core.init.FtvVideo
import fr.telrobex.player.ui.R

class TokenAlmostExpiredCustomizer(
    private val context: Context,
    override val id: Int
) : InterruptionComponent.Customizer {

    /**
     * While this is null, isLive == true is false, so the replay strings are used.
     */
    var video: FtvVideo? = null

    override fun shouldRefreshOnConfigChanged(): Boolean = false

    override fun shouldShowButton(): Boolean = true

    override val buttonText: String
        get() = context.getString(
            if (video?.isLive == true) R.string.ftv_player_token_live_button
            else R.string.ftv_player_token_replay_button
        )

    override val mainText: String
        get() = context.getString(
            if (video?.isLive == true) R.string.ftv_player_token_live
            else R.string.ftv_player_token_replay
        )

    override val buttonTextDesc = ""
    override val mainDesc = ""
    /**
     * The main-only variants simply return the main description and text.
     */
    override val mainOnlyDesc: String
        get() = mainDesc
    override val mainOnlyText: String
        get() = mainText
    override val secondaryDesc = ""
    override val secondaryText = ""
}
