/*
 * Supplies string values for eStat level fields: two constant labels, a level read from player
 * attributes, and the current date formatted day first.
 */
package fr.telrobex.player.tracking.estat

import fr.telrobex.player.config.FtvPlayerAttrs
import fr.telrobex.player.util.TextUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

internal object EStatLevelValueHelper {
    private val mInfo1DiffusionDateFormatter =
        SimpleDateFormat("dd/MM/yyyy", Locale.FRANCE)
    const val CHAINE_DEFAULT_VALUE = "telrobex"

    @JvmStatic
    val info3: String
        get() = CHAINE_DEFAULT_VALUE

    @JvmStatic
    val info6: String
        get() = "online"

    /**
     * Returns an empty string when the attributes are null or their eStatLevel5 is empty, so
     * callers never get null.
     */
    @JvmStatic
    fun getInfo7(ftvPlayerAttrs: FtvPlayerAttrs?): String {
        var info7 = ""
        if (ftvPlayerAttrs != null) {
            if (!TextUtils.isEmpty(ftvPlayerAttrs.eStatLevel5)) {
                info7 = ftvPlayerAttrs.eStatLevel5
            }
        }
        return info7
    }

    /**
     * Formats the current time with the dd/MM/yyyy pattern, so single-digit days and months get a
     * leading zero, as in 05.
     */
    @JvmStatic
    val info5: String
        get() = mInfo1DiffusionDateFormatter.format(Date(System.currentTimeMillis()))
}
