/*
 * Binds a SectionItem header; a blank title, including a whitespace-only one, hides the title view
 * as GONE so it takes no space.
 */
package it

import androidx.core.view.isGone
import app.binding.SettingsSectionBinding
import settings.SettingsItem

class TitleViewHolder(private val binding: SettingsSectionBinding) : BaseViewHolder(binding.root) {

    override fun bind(item: SettingsItem) {
        check(item is SettingsItem.SectionItem)
        with(binding) {
            titleTextView.isGone = item.title.isBlank()
            titleTextView.text = item.title
        }
    }
}
