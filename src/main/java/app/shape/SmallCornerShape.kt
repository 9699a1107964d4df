/*
 * Supplies the card_mea corner radius resource to ShapeProvider's rounded-rectangle path.
 */
package app.shape

import fr.telrobex.zouzous.R

object SmallCornerShape : ShapeProvider {
    override val cornerRadius
        get() = R.dimen.card_mea_corner_radius
}
