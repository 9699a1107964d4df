/*
 * Resolves a drawable by its resource name at runtime and returns a Compose painter, using a
 * fallback icon when the name matches no drawable.
 */
package ui.theme2

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import fr.telrobex.zouzous.R

@Composable
fun painterFromDrawableName(context: Context, name: String): Painter {
    val id = context.resources.getIdentifier(
        name, "drawable",
        context.packageName
    )
    // getIdentifier returns 0 when no drawable has that name
    return painterResource(if (id == 0) R.drawable.ic_fab_fallback else id)
}
