/*
 * RecyclerView adapter that lists license entries. setLicenses replaces the whole list, and each
 * row is inflated from the license layout and filled by LicenseViewHolder.
 */
package app.licenses

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.TitleDescriptionBinding
import consent.gate.state.LicenseItem
import fr.telrobex.zouzous.R

class LicenseAdapter : RecyclerView.Adapter<LicenseViewHolder>()
{
    private var licenseItemList: List<LicenseItem> = emptyList()

    init {
        // Set in init because RecyclerView rejects changing stable ids once observers are
        // registered.
        setHasStableIds(true)
    }

    override fun onCreateViewHolder(parent: ViewGroup,
                                    viewType: Int): LicenseViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)

        val binding = TitleDescriptionBinding.bind(layoutInflater.inflate(
            R.layout.license_item, parent, false))

        return LicenseViewHolder(binding)
    }

    fun setLicenses(licenseList: List<LicenseItem>) {
        licenseItemList = licenseList
        // No diff is computed, so every row is rebound after any replacement.
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: LicenseViewHolder, position: Int) {
        holder.bind(licenseItemList[position])
    }

    override fun getItemCount(): Int {
        return licenseItemList.size
    }

    override fun getItemId(position: Int): Long {
        // Ids come from the item's hash code, so equal items share an id and a changed hash moves
        // the row's identity.
        return licenseItemList[position].hashCode().toLong()
    }
}
