/*
 * Settings row base: subclasses bind a SettingsItem into the view; unbind is an optional no-op
 * hook.
 */
package it

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import settings.SettingsItem

abstract class BaseViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {
    abstract fun bind(item: SettingsItem)

    open fun unbind() {}
}
