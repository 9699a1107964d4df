/*
 * Binds a legitimate-interest vendor detail to a check box row. A click on the row flips the box,
 * switches the title between the item's on and off status texts, and passes the new checked state
 * to the caller's callback.
 */
package app.consent.ui

import android.view.View

internal class LegitimateInterestViewHolder(private val binding: CheckBoxItemBinding) : BindingViewHolder(binding) {
    private fun onItemClick(binding: CheckBoxItemBinding, item: VendorDetailItem.LegitimateInterest, onCheckboxClick: (Boolean) -> Unit, view: View) {
        // The new state is computed from the box before it changes, so the title and the callback
        // both get the value the box shows after this click.
        val isChecked = !binding.checkBox.isChecked
        val label = if (isChecked) item.statusOn else item.statusOff
        binding.titleView.text = label
        binding.checkBox.isChecked = isChecked
        onCheckboxClick(isChecked)
    }

    fun bind(legitimateInterest: VendorDetailItem.LegitimateInterest, callback: (Boolean) -> Unit) {
        with(binding) {
            descriptionView.text = legitimateInterest.text
            titleView.text = if (legitimateInterest.isChecked) legitimateInterest.statusOn else legitimateInterest.statusOff
            checkBox.isChecked = legitimateInterest.isChecked
            itemView.setOnClickListener { onItemClick(binding, legitimateInterest, callback, it) }
        }
    }
}
