/*
 * A stateless section card defined only by its layout id, with no image request.
 */
package cards

import app.image.ImageRequestBuilder
import fr.telrobex.zouzous.R

/**
 * Section card item
 */
object SectionCardItem : CardContract {
    override val layoutId = R.layout.card_section
    override fun getImageOptions(): ImageRequestBuilder? = null
}
