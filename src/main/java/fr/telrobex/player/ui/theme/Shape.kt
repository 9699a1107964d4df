/*
 * Material shape set: small components are fully circular, medium corners round by 10dp and large
 * by 4dp.
 */
package fr.telrobex.player.ui.theme

import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Shapes
import androidx.compose.ui.unit.dp

val PlayerShapes = Shapes(
    medium = RoundedCornerShape(10.dp),
    small = CircleShape,
    large = RoundedCornerShape(4.dp),
)
