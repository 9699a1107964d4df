/*
 * Reads the is_tablet boolean resource, so the answer follows whichever resource configuration
 * supplies it.
 */
package app.ui

import android.content.Context
import fr.telrobex.zouzous.R

fun Context.isTablet(): Boolean = resources.getBoolean(R.bool.is_tablet)
