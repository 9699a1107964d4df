/*
 * Turns a SettingsItemType into a newly inflated view binding wrapped in the matching view holder;
 * SettingsAdapter calls create from onCreateViewHolder. SimpleItem, IconItem and SwitchItem share
 * the same switch-row layout and differ only in their holder class, while section, age and
 * dashboard rows each have their own layout. The when is exhaustive over the enum, so a new
 * SettingsItemType will not compile until a branch is added here.
 */
package app.settings2

import android.view.LayoutInflater
import android.view.ViewGroup
import app.binding.SettingsItemAgeBinding
import app.binding.SettingsItemDashboardBinding
import app.binding.SettingsItemWithSwitchBinding
import app.binding.SettingsSectionBinding
import it.DelayedClickViewHolder
import it.DescriptionViewHolder
import it.IconTextViewHolder
import it.SettingsViewHolder
import it.TitleViewHolder
import it.ToggleViewHolder
import it.BaseViewHolder

class SettingsViewHolderFactory {

    fun create(parent: ViewGroup, sectionedItem: SettingsItemType): BaseViewHolder =
        when (sectionedItem) {
            SettingsItemType.Section -> {
                // Unlike the other branches, the section layout is inflated without the parent, so
                // the layout parameters on its XML root are not applied against the RecyclerView.
                val viewBinding = SettingsSectionBinding.inflate(LayoutInflater.from(parent.context))
                TitleViewHolder(viewBinding)
            }
            SettingsItemType.SimpleItem -> {
                val viewBinding =
                    SettingsItemWithSwitchBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                DelayedClickViewHolder(viewBinding)
            }

            SettingsItemType.IconItem -> {
                val viewBinding =
                    SettingsItemWithSwitchBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                DescriptionViewHolder(viewBinding)
            }

            SettingsItemType.SwitchItem -> {
                val viewBinding =
                    SettingsItemWithSwitchBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                ToggleViewHolder(viewBinding)
            }

            SettingsItemType.AgeItem -> {
                val viewBinding = SettingsItemAgeBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                IconTextViewHolder(viewBinding)
            }

            SettingsItemType.DashboardItem -> {
                val viewBinding =
                    SettingsItemDashboardBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                SettingsViewHolder(viewBinding)
            }
        }
}
