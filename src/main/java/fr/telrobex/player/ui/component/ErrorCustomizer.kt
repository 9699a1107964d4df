/*
 * Supplies the error screen's texts from the stored FtvPlayerException, reading them again on
 * every access. Each description is the same as its text. A null exception gives the default
 * message, no code and no button.
 */
package fr.telrobex.player.ui.component

import android.content.Context
import fr.telrobex.player.core.exception.FtvPlayerException
import fr.telrobex.player.ui.R

/**
 * Texts of the error screen, from the last error: its message, its code when the error shows it,
 * and a retry button when the error can be retried.
 */
class ErrorCustomizer(
    private val context: Context,
    override val id: Int,
) : InterruptionComponent.Customizer {

    private var exception: FtvPlayerException? = null

    fun setException(exception: FtvPlayerException?) {
        this.exception = exception
    }

    /**
     * Every text is read from resources on access, so a refresh after a configuration change picks
     * up the new values.
     */
    override fun shouldRefreshOnConfigChanged(): Boolean = true

    /**
     * False both for a null exception and for one that cannot be retried.
     */
    override fun shouldShowButton(): Boolean = exception?.canRetry() == true

    override val buttonText: String
        get() = context.getString(R.string.ftv_player_error_retry)
    override val buttonTextDesc: String
        get() = buttonText

    override val mainText: String
        get() = exception?.message?.takeIf { it.isNotEmpty() } ?: context.getString(R.string.ftv_player_error_default)
    override val mainDesc: String
        get() = mainText
    override val mainOnlyText: String
        get() = mainText
    override val mainOnlyDesc: String
        get() = mainDesc

    override val secondaryText: String
        get() = exception?.takeIf { it.showCode() }?.let { context.getString(R.string.ftv_player_error_code, it.code) } ?: ""
    override val secondaryDesc: String
        get() = secondaryText
}
