/*
 * Reports on each invoke whether DeviceUtil treats the stored context as a tablet device.
 */
package fr.telrobex.player.ui.views

import android.content.Context
import fr.telrobex.player.util.DeviceUtil

internal class IsTabletInitializer(private val context: Context): Function0<Boolean> {
    override fun invoke(): Boolean {
        return DeviceUtil.isTabletDevice(context)
    }
}
