/*
 * Preroll decision in which YES is a singleton, while each NO carries its NoPrerollCause.
 */
package fr.telrobex.player.ads

import fr.telrobex.player.core.video.NoPrerollCause
import fr.telrobex.player.util.InternalApi

@InternalApi
sealed class CanShowPreroll {
	object YES : CanShowPreroll()
	class NO(val cause: NoPrerollCause) : CanShowPreroll()
}
