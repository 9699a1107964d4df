/*
 * Supplies the card-group corner radius to ShapeProvider's rounded-rectangle path.
 */
package app.shape

import fr.telrobex.zouzous.R

object LargeCornerShape : ShapeProvider {
    override val cornerRadius
        get() = R.dimen.card_group_corner_radius
}
